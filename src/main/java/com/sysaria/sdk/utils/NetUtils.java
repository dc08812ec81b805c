/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * reads local addresses directly from the network interfaces. The three connectivity checks share
 * one private lookup, and a null from it counts as offline. The address helpers catch socket
 * errors and give "" instead of throwing.
 */
package com.sysaria.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络状态与本机地址。
 */
@SuppressWarnings("deprecation")
public class NetUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Connected is required too, so a Wi-Fi network that is still connecting counts as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络类型："WIFI"、"MOBILE" 等系统类型名，未连网时为 "NONE"。
     */
    public static String getNetWorkTypeStr(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时为 ""。
     */
    public static String getIPAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            // Interfaces and their addresses are walked in enumeration order and the first match
            // returns, so with several active interfaces that order decides the result.
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address marks IPv4; IPv6 addresses have 16 bytes and are
                    // skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * wlan0 的硬件地址（如 "AA:BB:CC:DD:EE:FF"），取不到时为 ""。
     */
    public static String getMacAddress(Context context) {
        try {
            // getByName gives null when no interface has this name, which leads to "".
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // getHardwareAddress can also give null when the address is unavailable.
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Adds a colon before every byte but the first.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // The mask turns the signed byte into 0..255, so e.g. byte -1 prints as "FF"
                // instead of a sign-extended value.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
    }
}
