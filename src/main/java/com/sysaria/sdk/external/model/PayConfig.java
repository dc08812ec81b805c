/*
 * Payment settings. packageId is a String here, although DeviceInfo and NoticeInfo keep packageId
 * as an int. szPay is a plain flag, and payH5 is a raw int whose values this class does not
 * interpret.
 */
package com.sysaria.sdk.external.model;

/**
 * 支付配置。
 */
public class PayConfig {

    private String packageId;

    /** 是否走 SDK 自己的支付 */
    private boolean szPay;

    private int payH5;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSzPay(boolean szPay) {
        this.szPay = szPay;
    }

    public int getPayH5() {
        return payH5;
    }

    public void setPayH5(int payH5) {
        this.payH5 = payH5;
    }

    public boolean isSzPay() {
        return szPay;
    }
}
