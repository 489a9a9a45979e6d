/*
 * Opens the purchase page URL from a string resource with an ACTION_VIEW intent, so whichever app
 * handles web links shows it.
 */
package com.talsaria.wangfeng.wifimanage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsaria.wangfeng.wifimanage.R;

/**
 * 打开购买盒子的网页（地址在字符串资源 purchase_url 中）
 */
public class PurchaseUtil {

    public static void openPurchase(Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.purchase_url)));
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK; from an Activity it opens in the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 与 openPurchase 相同
     */
    public static void openPurchasePage(Context context) {
        openPurchase(context);
    }
}
