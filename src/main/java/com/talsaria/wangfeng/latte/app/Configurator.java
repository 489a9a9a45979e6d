/*
 * Keeps app-wide settings in a static map keyed by ConfigType names, filled through chained with*
 * calls on a singleton that is created on first use. The constructor stores CONFIG_READY as false.
 * configure() registers the collected icon fonts with Iconify and then sets the flag to true, and
 * getConfiguration throws until that has happened. The map and the icon list are static, so every
 * caller shares them for the life of the process.
 */
package com.talsaria.wangfeng.latte.app;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.Interceptor;

import com.joanzapata.iconify.IconFontDescriptor;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;
import java.util.HashMap;

public class Configurator {

    // 初始化配置，单例化
    private static final HashMap<String, Object> configs = new HashMap<>();

    private static final ArrayList<IconFontDescriptor> iconDescriptors = new ArrayList<>();

    // 拦截器的集合
    private static final ArrayList<Interceptor> interceptors = new ArrayList<>();

    private Configurator() {
        // Runs once, the first time Holder is loaded, so CONFIG_READY exists before any other key
        // is written.
        configs.put(ConfigType.CONFIG_READY.name(), false);
    }

    /**
     * 单例模式：内部类生产单例
     */
    private static class Holder {
        /**
         * The JVM initializes Holder on the first getInstance call, which makes the instance lazy
         * and created only once.
         */
        private static final Configurator instance = new Configurator();
    }

    public static Configurator getInstance() {
        return Holder.instance;
    }

    /**
     * Returns the live map, not a copy, so writes through it change what getConfiguration later
     * returns.
     */
    public final HashMap<String, Object> getConfigs() {
        return configs;
    }

    /**
     * 核查所有配置
     */
    private void checkConfiguration() {
        // The constructor guarantees this key exists, so the unboxing reads the flag that
        // configure() sets.
        final boolean isReady = (boolean) configs.get(ConfigType.CONFIG_READY.name());
        if (!isReady) {
            throw new RuntimeException("Configuration is not ready,call configure");
        }
    }

    /**
     * 保存 Activity 上下文
     */
    public Configurator withActivity(@NonNull Context activity) {
        configs.put(ConfigType.ACTIVITY_CONTEXT.name(), activity);
        return this;
    }

    /**
     * 初始化图标
     */
    private void initIcons() {
        // With no descriptors, Iconify is never initialized. Otherwise the first descriptor starts
        // the initializer and the rest are chained onto it in order.
        if (iconDescriptors.size() > 0) {
            // 把第一个值 交给init 初始化，get（）取不能为空
            final Iconify.IconifyInitializer iconifyInitializer = Iconify.with(iconDescriptors.get(0));

            // 往init 中添加下标，因为是以线性方式集合，所以 从第二下标开始
            for (int i = 1; i < iconDescriptors.size(); i++) {
                iconifyInitializer.with(iconDescriptors.get(i));
            }
        }
    }

    /**
     * 添加图标的方法
     */
    public Configurator withIcon(IconFontDescriptor descriptor) {
        // 将所有的 图标库(自定义的/ionicon)，添加到集合中
        iconDescriptors.add(descriptor);
        // 将图标的集合 添加到全局的 configs
        configs.put(ConfigType.ICON.name(), iconDescriptors);
        // 将自己，链式调用返回
        return this;
    }

    /**
     * T is whatever the caller assigns to. A missing key yields null, and a stored value of
     * another type fails with ClassCastException at the caller.
     */
    final <T> T getConfiguration(Enum<ConfigType> key) {
        checkConfiguration();
        return (T) configs.get(key.name());
    }

    /**
     * 开始执行配置的方法
     */
    public final void configure() {

        // 初始化完所有的图标库
        initIcons();

        // 当设置配置的时候，再次保存前的 config状况为false，设置为true
        configs.put(ConfigType.CONFIG_READY.name(), true);
    }

}
