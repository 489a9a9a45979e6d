/*
 * Process-wide registry that looks up a global callback by tag; the single instance is built when
 * Holder is first loaded, and entries vanish once their tag is unreachable.
 */
package com.talsaria.wangfeng.latte.util.callback;

import java.util.WeakHashMap;

/**
 * 回调管理类，单例
 */

public class CallbackManager
{
    /**
     * 弱引用，将类与相应的action对应获取
     */
    private final WeakHashMap<Object, IGlobalCallback> callbacks = new WeakHashMap<>();

    private static class Holder
    {
        private static final CallbackManager instance = new CallbackManager();
    }

    public static CallbackManager getInstance()
    {
        return Holder.instance;
    }

    public IGlobalCallback getCallback(Object tag)
    {
        // Returns null when no callback is held for the tag.
        return callbacks.get(tag);
    }

}
