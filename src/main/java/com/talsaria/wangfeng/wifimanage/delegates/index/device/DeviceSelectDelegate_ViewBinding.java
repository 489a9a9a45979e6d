/*
 * Binds the device-selection screen's list, title and back icon into a DeviceSelectDelegate by id,
 * and nulls them on unbind; it sets no click listeners, because the delegate attaches its own back
 * handler.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class DeviceSelectDelegate_ViewBinding<T extends DeviceSelectDelegate> implements Unbinder {
    protected T target;

    @UiThread
    public DeviceSelectDelegate_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws at construction if the id is missing or the view has another type.
        target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", RecyclerView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvDevices = null;
        target.mToolbarTitle = null;
        target.mIcBack = null;

        this.target = null;
    }
}
