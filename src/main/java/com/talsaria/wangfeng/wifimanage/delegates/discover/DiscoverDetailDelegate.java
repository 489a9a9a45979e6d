/*
 * Detail screen that shows a web page for one news item. newInstance stores the address in the
 * arguments, and initViews sets the toolbar title and a visible back button. onLazyInitView then
 * creates a WebDelegate for that address, with this screen as its parent, and loads it into the
 * web_main container.
 */
package com.talsaria.wangfeng.wifimanage.delegates.discover;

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

public class DiscoverDetailDelegate extends LatteDelegate {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;


    /**
     * Stores the address under "H5_url". onLazyInitView reads the same key, so both must match. Create
     * only through this method, or getArguments() is null.
     */
    public static DiscoverDetailDelegate newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("H5_url", url);
        DiscoverDetailDelegate fragment = new DiscoverDetailDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_discover_detail;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //webdelegate
        final WebDelegate delegate = WebDelegateImpl.create(getArguments().getString("H5_url"));
        delegate.setParentDelegate(this);
        // loadRootFragment places the web delegate as a child inside this layout's web_main
        // container.
        loadRootFragment(R.id.web_main, delegate);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("\u5e7f\u573a");
        mIcBack.setVisibility(View.VISIBLE);
        // The back icon pops this screen off the stack and returns to the screen that started it.
        mIcBack.setOnClickListener(v -> pop());
    }

}
