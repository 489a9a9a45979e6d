/*
 * Stores plain strings and JSON-serialized objects in the app's default SharedPreferences. The
 * preferences are fetched once, when the class loads, from Latte's application context, so Latte
 * must be initialised before first use.
 */
package com.talsaria.wangfeng.latte.util.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.talsaria.wangfeng.latte.app.Latte;

import java.lang.reflect.Type;

/**
 * 本地存储类
 */

public class LattePreference {
    private static final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(Latte.getApplicationContext());

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * @param type 获取的类型
     * @param <T>  返回的类型
     */
    public static <T> T getObject(String key, Type type) {
        // A missing key yields an empty string, which goes straight to the parser.
        String json = getPreferences().getString(key, "");
        return JSON.parseObject(json, type);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean putObject(String key, Object object) {
        String dataString = JSON.toJSONString(object);
        // Unlike putString's apply, commit writes synchronously and returns whether the write
        // succeeded.
        return getPreferences().edit().putString(key, dataString).commit();
    }

}
