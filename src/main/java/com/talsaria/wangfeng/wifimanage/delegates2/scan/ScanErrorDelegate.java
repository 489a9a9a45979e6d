package com.talsaria.wangfeng.wifimanage.delegates2.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Shown when the scan fails. Rescan reports RESULT_OK to ScanDelegate; back returns with no
 * result.
 */
public class ScanErrorDelegate extends LatteDelegate {

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    public static ScanErrorDelegate newInstance() {

        Bundle args = new Bundle();

        ScanErrorDelegate fragment = new ScanErrorDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_scan_error;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View view) {
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> onBackPressedSupport());
        mToolbarTitle.setText("搜索失败");
    }

    /**
     * The result must be set before popping so it is delivered to ScanDelegate.onFragmentResult.
     * That method needs RESULT_OK, request code 1 and non-null data.
     */
    @OnClick(R.id.btn_rescan)
    void clickRescan() {
        setFragmentResult(RESULT_OK, new Bundle());
        onBackPressedSupport();
    }

    /**
     * A plain pop. Returning true consumes the back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}
