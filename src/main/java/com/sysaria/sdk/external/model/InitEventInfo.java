package com.sysaria.sdk.external.model;

/**
 * 初始化事件（只带设备信息）。
 */
public class InitEventInfo extends DeviceInfo {
}
