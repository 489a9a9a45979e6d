/*
 * Shows the user agreement screen. initViews sets the toolbar title and makes the back icon pop
 * this screen. Later, onLazyInitView creates a web delegate for "protocol.html" and loads it as a
 * child into the web_main container, passing this screen to it as the top delegate.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.about;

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

public class ProtocolDelegate extends LatteDelegate {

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
        mToolbarTitle.setText("用户协议");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(view -> pop());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The super call runs first so the base class finishes its lazy setup before the child is
        // loaded.
        super.onLazyInitView(savedInstanceState);
        final WebDelegate delegate = WebDelegateImpl.create("protocol.html");
        delegate.setTopDelegate(this);
        // The child goes into R.id.web_main, so delegate_protocol must contain a container with
        // that id.
        loadRootFragment(R.id.web_main, delegate);
    }
}
