/*
 * Holds the server's order data as one JSON string, set through its single setter.
 */
package com.sysaria.sdk.base.model;

/**
 * 下单结果：服务端返回的订单数据 JSON。
 */
public class SZOrderResultInfo {
    private String orderInfoJson;

    public void setOrderInfoJson(String orderInfoJson) {
        this.orderInfoJson = orderInfoJson;
    }
}
