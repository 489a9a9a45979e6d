/*
 * Finds the scan layout's views in source, assigns eight of them to ScanDelegate's fields, and
 * routes clicks on btn_bind and btn_rescan to bindBox and rescan through debouncing listeners. The
 * two button views are kept so unbind can detach their listeners. unbind clears every field,
 * detaches the listeners and drops the target, and throws if it is called a second time.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class ScanDelegate_ViewBinding<T extends ScanDelegate> implements Unbinder {
    protected T target;

    /**
     * The delegate has no fields for these buttons, so these references are the only way unbind
     * can reach them.
     */
    private View btnBindView;
    private View btnRescanView;

    @UiThread
    public ScanDelegate_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist in source with the stated type; the field name
        // string is only for the failure message.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
        target.mImgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'mImgScan'", ImageView.class);
        target.mLlScaning = Utils.findRequiredViewAsType(source, R.id.ll_scaning, "field 'mLlScaning'", RelativeLayout.class);
        target.mLlSuccess = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'mLlSuccess'", LinearLayout.class);
        target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
        target.mTvBssid = Utils.findRequiredViewAsType(source, R.id.tv_bssid, "field 'mTvBssid'", TextView.class);
        target.mTvHboxMac = Utils.findRequiredViewAsType(source, R.id.tv_hbox_mac, "field 'mTvHboxMac'", TextView.class);
        View view;
        // A click here calls bindBox even when no box has been found yet.
        view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bindBox'");
        btnBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindBox();
            }
        });
        // Debouncing stops a burst of taps from calling rescan several times in a row.
        view = Utils.findRequiredView(source, R.id.btn_rescan, "method 'rescan'");
        btnRescanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rescan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mIcBack = null;
        target.mImgScan = null;
        target.mLlScaning = null;
        target.mLlSuccess = null;
        target.mLlError = null;
        target.mTvBssid = null;
        target.mTvHboxMac = null;

        // Detaching the listeners breaks the link from the views to the captured target before it
        // is released.
        btnBindView.setOnClickListener(null);
        btnBindView = null;
        btnRescanView.setOnClickListener(null);
        btnRescanView = null;

        this.target = null;
    }
}
