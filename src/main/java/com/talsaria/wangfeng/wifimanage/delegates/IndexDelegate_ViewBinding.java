package com.talsaria.wangfeng.wifimanage.delegates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.talsaria.wangfeng.wifimanage.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Connects IndexDelegate's fields and click handlers to the views in source. Each clickable view
 * is kept so a() can detach its listener.
 */
public class IndexDelegate_ViewBinding<T extends IndexDelegate> implements Unbinder {
    protected T target;

    private View viewLlPeople;
    private View viewLlOnlineDevice;
    private View viewLlHistory;

    @UiThread
    public IndexDelegate_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbarTitle = b_2.a(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        // ll_people is both a bound field and a click target, so it is looked up once and used for
        // both.
        View view = b_2.a(source, R.id.ll_people, "field 'mLlPeople' and method 'clickLlPeople'");
        target.mLlPeople = b_2.b(view, R.id.ll_people, "field 'mLlPeople'", LinearLayout.class);
        viewLlPeople = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.clickLlPeople();
            }
        });
        view = b_2.a(source, R.id.ll_online_device, "field 'mLlOnlineDevice' and method 'clickLlOnlineDevice'");
        target.mLlOnlineDevice = b_2.b(view, R.id.ll_online_device, "field 'mLlOnlineDevice'", LinearLayout.class);
        viewLlOnlineDevice = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.clickLlOnlineDevice();
            }
        });
        target.mRvPeople = b_2.a(source, R.id.rv_people, "field 'mRvPeople'", RecyclerView.class);
        target.mRvOnlineDevices = b_2.a(source, R.id.rv_online_devices, "field 'mRvOnlineDevices'", RecyclerView.class);
        target.mTvPeopleTitle = b_2.a(source, R.id.tv_people_title, "field 'mTvPeopleTitle'", TextView.class);
        target.mTvDevicesTitle = b_2.a(source, R.id.tv_devices_title, "field 'mTvDevicesTitle'", TextView.class);
        target.mSlMain = b_2.a(source, R.id.sl_main, "field 'mSlMain'", SmartRefreshLayout.class);
        target.mTvBoxState = b_2.a(source, R.id.tv_box_state, "field 'mTvBoxState'", TextView.class);
        // ll_history has only a click handler and no field.
        view = b_2.a(source, R.id.ll_history, "method 'clickHistory'");
        viewLlHistory = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.clickHistory();
            }
        });
    }

    @Override
    @CallSuper
    public void a() {
        T target = this.target;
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

        viewLlPeople.setOnClickListener(null);
        viewLlPeople = null;
        viewLlOnlineDevice.setOnClickListener(null);
        viewLlOnlineDevice = null;
        viewLlHistory.setOnClickListener(null);
        viewLlHistory = null;

        // Cleared last, so the null check above catches any repeated call.
        this.target = null;
    }
}
