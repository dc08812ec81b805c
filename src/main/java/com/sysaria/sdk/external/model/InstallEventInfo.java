package com.sysaria.sdk.external.model;

/**
 * 首次安装事件（只带设备信息）。
 */
public class InstallEventInfo extends DeviceInfo {
}
