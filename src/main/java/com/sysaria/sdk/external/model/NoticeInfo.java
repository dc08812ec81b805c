/*
 * Order status report body. Unlike the DeviceInfo requests, it carries its own packageId and
 * gameId as ints, along with the order id, login account, ysdkType and a check result. orderId is
 * the only field that can be read back.
 */
package com.sysaria.sdk.external.model;

/**
 * 订单状态上报。
 */
public class NoticeInfo {

    private int packageId;

    private String orderId;

    private String loginAccount;

    private int gameId;

    private String ysdkType;

    private boolean checkResult;

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setYsdkType(String ysdkType) {
        this.ysdkType = ysdkType;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }
}
