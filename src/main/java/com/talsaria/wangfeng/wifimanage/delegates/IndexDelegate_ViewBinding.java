/*
 * Wires IndexDelegate's view fields and click handlers to views found in a source view, and undoes
 * that in unbind. The constructor looks up each required view by id and assigns it to the target's
 * package-visible field. Utils fails when a view is missing or has the wrong type. Three views
 * also get listeners that call the matching handler on the target. unbind clears the fields,
 * detaches the listeners and drops the target, so it can run only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Connects IndexDelegate's fields and click handlers to the views in source. Each clickable view
 * is kept so unbind() can detach its listener.
 */
public class IndexDelegate_ViewBinding<T extends IndexDelegate> implements Unbinder {
    /**
     * Becomes null in unbind, and that null is how a second unbind is detected.
     */
    protected T target;

    private View viewLlPeople;
    private View viewLlOnlineDevice;
    private View viewLlHistory;

    @UiThread
    public IndexDelegate_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        // ll_people is both a field and a click target, so it is looked up once and then cast. The
        // field and the listener therefore share one view.
        View view = Utils.findRequiredView(source, R.id.ll_people, "field 'mLlPeople' and method 'clickLlPeople'");
        target.mLlPeople = Utils.castView(view, R.id.ll_people, "field 'mLlPeople'", LinearLayout.class);
        viewLlPeople = view;
        // ButterKnife's debouncing listener drops a rapid repeat click, so a double tap does not
        // start the member list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLlPeople();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_online_device, "field 'mLlOnlineDevice' and method 'clickLlOnlineDevice'");
        target.mLlOnlineDevice = Utils.castView(view, R.id.ll_online_device, "field 'mLlOnlineDevice'", LinearLayout.class);
        viewLlOnlineDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLlOnlineDevice();
            }
        });
        target.mRvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'mRvPeople'", RecyclerView.class);
        target.mRvOnlineDevices = Utils.findRequiredViewAsType(source, R.id.rv_online_devices, "field 'mRvOnlineDevices'", RecyclerView.class);
        target.mTvPeopleTitle = Utils.findRequiredViewAsType(source, R.id.tv_people_title, "field 'mTvPeopleTitle'", TextView.class);
        target.mTvDevicesTitle = Utils.findRequiredViewAsType(source, R.id.tv_devices_title, "field 'mTvDevicesTitle'", TextView.class);
        target.mSlMain = Utils.findRequiredViewAsType(source, R.id.sl_main, "field 'mSlMain'", SmartRefreshLayout.class);
        target.mTvBoxState = Utils.findRequiredViewAsType(source, R.id.tv_box_state, "field 'mTvBoxState'", TextView.class);
        // ll_history has a handler but no field, so only the listener view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_history, "method 'clickHistory'");
        viewLlHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHistory();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mLlPeople = null;
        target.mLlOnlineDevice = null;
        target.mRvPeople = null;
        target.mRvOnlineDevices = null;
        target.mTvPeopleTitle = null;
        target.mTvDevicesTitle = null;
        target.mSlMain = null;
        target.mTvBoxState = null;

        // Removing the listeners stops the views from holding the target through the anonymous
        // click classes.
        viewLlPeople.setOnClickListener(null);
        viewLlPeople = null;
        viewLlOnlineDevice.setOnClickListener(null);
        viewLlOnlineDevice = null;
        viewLlHistory.setOnClickListener(null);
        viewLlHistory = null;

        this.target = null;
    }
}
