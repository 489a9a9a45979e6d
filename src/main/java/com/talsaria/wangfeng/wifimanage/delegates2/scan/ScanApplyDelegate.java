/*
 * Screen shown when a bind request answers with status 301. It sets the toolbar title and sends
 * the back icon, the apply button and the system back key through onBackPressedSupport, which
 * returns to BottomTabsDelegate.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.joanzapata.iconify.widget.IconTextView;

public class ScanApplyDelegate extends LatteDelegate {

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Puts the box into the arguments as a Serializable under the key "BOX"; ScanDelegate passes
     * the same box it handed to bindBox.
     */
    public static ScanApplyDelegate newInstance(Box box) {

        Bundle args = new Bundle();
        args.putSerializable("BOX", box);
        ScanApplyDelegate fragment = new ScanApplyDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_scan_apply;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View view) {
        mIcBack.setVisibility(View.VISIBLE);
        // The back icon calls onBackPressedSupport rather than pop, so it leaves this screen the
        // same way as the system back key.
        mIcBack.setOnClickListener(v -> onBackPressedSupport());
        mToolbarTitle.setText("绑定成功");
    }

    @OnClick(R.id.btn_apply)
    void clickApply() {
        onBackPressedSupport();
    }



    @Override
    public boolean onBackPressedSupport() {
        // Pops every screen above BottomTabsDelegate; false leaves BottomTabsDelegate itself on
        // the stack. Returning true marks the back press as handled.
        popTo(BottomTabsDelegate.class, false);
        return true;
    }
}
