/*
 * Shows a help page: a toolbar with the help title and a back icon that pops this screen, plus a
 * WebDelegate for a fixed web page loaded into R.id.web_main. The web child is created in
 * onLazyInitView rather than initViews, so the page loads only when this screen first becomes
 * visible.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.delegates.web.WebDelegate;
import com.talsaria.wangfeng.latte.delegates.web.WebDelegateImpl;
import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 常见问题
 */

public class HelpDelegate extends LatteDelegate {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;

    @Override
    public Object getLayout() {
        return R.layout.delegate_protocol;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("常见问题");
        mIcBack.setVisibility(View.VISIBLE);
        // Back pops only this screen, returning to whatever opened it.
        mIcBack.setOnClickListener(v -> pop());
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        WebDelegate delegate = WebDelegateImpl.create("https://mp.weixin.qq.com/s/NSdwd_kxVf2oW3qFHQO7QQ");
        delegate.setTopDelegate(this);
        // R.id.web_main is a container in delegate_protocol; loading the root fragment into it
        // makes the web page a child of this screen.
        loadRootFragment(R.id.web_main, delegate);
    }
}
