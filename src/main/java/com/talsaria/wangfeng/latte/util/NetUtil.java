/*
 * Reports connectivity from the active network only. No active network gives false, and a network
 * that exists but is not yet connected also gives false.
 */
package com.talsaria.wangfeng.latte.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {

    /**
     * 当前是否有已连接的网络（任意类型）
     */
    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
