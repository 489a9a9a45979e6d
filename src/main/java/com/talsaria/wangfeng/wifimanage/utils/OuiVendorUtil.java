/*
 * Loads a vendor-prefix table from an asset file into a static map once, then finds the vendor of
 * a 48-bit MAC by its top 24 bits.
 */
package com.talsaria.wangfeng.wifimanage.utils;

import android.util.Log;

import com.talsaria.wangfeng.wifimanage.MainApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * MAC 前三字节（OUI）→ 厂商名。表来自 assets/oui.txt，每行 "XXXXXX<TAB>厂商"（6 位大写十六进制）
 */
public class OuiVendorUtil {

    private static final String TAG = OuiVendorUtil.class.getSimpleName();
    private static final String OUI_FILE = "oui.txt";
    /**
     * Filled only by loadOuiMap; before that call, every lookup returns the empty string.
     */
    private static final Map<Integer, String> OUI_MAP = new HashMap<>();

    /**
     * 启动时调用一次
     */
    public static void loadOuiMap() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(MainApp.getInstance().getAssets().open(OUI_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                final int tab = line.indexOf('\t');
                // Only lines with the tab at index 6, that is exactly six characters before it,
                // are used; all other lines are skipped.
                if (tab == 6) {
                    // A later line with the same prefix replaces the vendor stored by an earlier
                    // one.
                    OUI_MAP.put(Integer.parseInt(line.substring(0, 6), 16), line.substring(tab + 1).trim());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "OUI 表读取失败", e);
        }
    }

    /**
     * mac 的厂商名，查不到时为 ""
     */
    public static String getVendor(Long mac) {
        // Example: mac 0xAABBCCDDEEFF shifted right by 24 and masked gives 0xAABBCC, the key under
        // which a line starting "AABBCC" followed by a tab was stored.
        final String vendor = OUI_MAP.get((int) (mac >> 24 & 0xFFFFFF));
        return vendor == null ? "" : vendor;
    }
}
