/*
 * Shows a static guide screen titled 新手指导 with a back icon; both the icon and the system back
 * button pop this screen.
 */
package com.talsaria.wangfeng.wifimanage.delegates2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class GuideDelegate extends LatteDelegate {
    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @Override
    public Object getLayout() {
        return R.layout.delegate_guide;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("新手指导");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> onBackPressedSupport());
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true after pop marks the back press as handled.
        pop();
        return true;
    }
}
