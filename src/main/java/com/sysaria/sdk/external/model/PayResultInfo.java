package com.sysaria.sdk.external.model;

/**
 * 支付结果上报（仅作 sendPayResult 的参数类型）。
 */
public class PayResultInfo {
}
