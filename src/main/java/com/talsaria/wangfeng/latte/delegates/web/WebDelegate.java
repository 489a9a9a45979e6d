/*
 * Base class for web pages that sit as child fragments inside a host delegate. Either setter
 * stores the host in the protected field, where subclasses can reach it.
 */
package com.talsaria.wangfeng.latte.delegates.web;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;

/**
 * 网页页面的基类，作为子 fragment 放在宿主页面（top delegate）的容器里
 */
public abstract class WebDelegate extends LatteDelegate {

    /**
     * 承载本网页的宿主页面
     */
    protected LatteDelegate mTopDelegate = null;

    public void setTopDelegate(LatteDelegate delegate) {
        mTopDelegate = delegate;
    }

    /**
     * 与 setTopDelegate 相同
     */
    public void setParentDelegate(LatteDelegate delegate) {
        setTopDelegate(delegate);
    }
}
