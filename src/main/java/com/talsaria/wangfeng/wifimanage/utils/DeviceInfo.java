/*
 * Reads this device's Wi-Fi IPv4 address prefix and its Wi-Fi MAC address as text, trying the
 * wlan0 network interface before WifiManager for the MAC.
 */
package com.talsaria.wangfeng.wifimanage.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.talsaria.wangfeng.wifimanage.MainApp;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;

/**
 * 本机网络信息
 */
public class DeviceInfo {

    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * 本机 Wi-Fi IPv4 地址去掉最后一段，如 "192.168.1."；未连接 Wi-Fi 时为 ""
     */
    public static String getWifiIpPrefix(Context context) {
        final WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 小端序：最低字节是第一段
        final int ip = manager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + ".";
    }

    /**
     * 本机 Wi-Fi 网卡的 MAC，如 "aa:bb:cc:dd:ee:ff"：先读 wlan0 网卡，读不到再问 WifiManager，
     * 都不行时返回系统的占位地址 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        try {
            final NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan != null && wlan.getHardwareAddress() != null) {
                final StringBuilder sb = new StringBuilder();
                // Each byte is masked with 0xFF so a negative byte prints as two hex digits: byte
                // -86 becomes 170, printed as "aa".
                for (byte b : wlan.getHardwareAddress()) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // getInstance may return null; then the WifiManager fallback is skipped and the
        // placeholder constant is returned.
        final MainApp app = MainApp.getInstance();
        if (app != null) {
            final WifiManager manager = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager.getConnectionInfo().getMacAddress();
        }
        return UNKNOWN_MAC;
    }
}
