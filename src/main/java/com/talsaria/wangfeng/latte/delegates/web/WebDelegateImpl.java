/*
 * Shows one web page in a WebView that getLayout builds lazily. create stores the url in the
 * arguments, and initViews turns a scheme-less name into an assets file url and loads it.
 * onDestroyView destroys the WebView and clears the field, so the next view creation builds a new
 * one.
 */
package com.talsaria.wangfeng.latte.delegates.web;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示一个网页：完整的 url 直接加载；没有 scheme 的名字（如 "protocol.html"）加载 assets 里的同名文件
 */
public class WebDelegateImpl extends WebDelegate {

    private static final String ARG_URL = "url";

    private WebView mWebView = null;

    public static WebDelegateImpl create(String url) {
        final Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        final WebDelegateImpl delegate = new WebDelegateImpl();
        delegate.setArguments(args);
        return delegate;
    }

    /**
     * onCreateView 会多次调用本方法，所以同一次创建返回同一个 WebView
     */
    @Override
    public Object getLayout() {
        if (mWebView == null) {
            mWebView = new WebView(getContext());
            mWebView.getSettings().setJavaScriptEnabled(true);
            // 页面内的链接在本 WebView 中打开
            mWebView.setWebViewClient(new WebViewClient());
        }
        return mWebView;
    }

    @Override
    public void initViews(@Nullable Bundle bundle, View rootView) {
        String url = getArguments().getString(ARG_URL);
        // Example: "protocol.html" parses with a null scheme and gets the asset prefix, while any
        // url that has a scheme is loaded unchanged.
        if (Uri.parse(url).getScheme() == null) {
            url = "file:///android_asset/" + url;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView.destroy();
        mWebView = null;
    }
}
