/*
 * Static entry point over the Configurator singleton. init stores the application context and
 * returns the configurator so calls can be chained. getConfiguration reads a key only after
 * configure() has run, while getConfigs and getApplicationContext read the map without that check.
 */
package com.talsaria.wangfeng.latte.app;

import android.content.Context;

import java.util.HashMap;

public final class Latte {

    public static Configurator init(Context context) {
        getConfigs().put(ConfigType.APPLICATION_CONTEXT.name(), context);
        return Configurator.getInstance();
    }

    public static <T> T getConfiguration(ConfigType configType) {
        return getConfigurator().getConfiguration(configType);
    }

    public static HashMap<String, Object> getConfigs() {
        return Configurator.getInstance().getConfigs();
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    /**
     * 获取全局 context
     */
    public static Context getApplicationContext() {
        return (Context) getConfigs().get(ConfigType.APPLICATION_CONTEXT.name());
    }
}
