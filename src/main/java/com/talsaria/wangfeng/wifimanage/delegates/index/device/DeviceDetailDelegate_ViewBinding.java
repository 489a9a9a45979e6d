/*
 * Wires the device-detail screen's views to fields on a DeviceDetailDelegate, sends two icon
 * clicks to its handlers, and undoes all of it on unbind. The constructor looks up each view by id
 * in the source layout, casts it to the field's type and stores it on the target. The back and
 * edit icons also get debounced listeners that call clickIcBack and clickIcEdit. Those two views
 * are kept here so unbind can detach their listeners after nulling every target field.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

public class DeviceDetailDelegate_ViewBinding<T extends DeviceDetailDelegate> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can still reach the view to remove its listener, because the target's own
     * field is nulled before that step.
     */
    private View icBackView;
    private View icEditView;

    @UiThread
    public DeviceDetailDelegate_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the layout has no such id, findRequiredView throws with the quoted field and method
        // names in the message, so a layout that drops ic_back fails here at construction instead
        // of leaving a null field.
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'clickIcBack'");
        target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
        icBackView = view;
        // After one tap, the debouncing listener ignores further taps on any debounced view until
        // a re-enable it posts runs on the main thread, so a fast double tap calls clickIcBack
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickIcBack();
            }
        });
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.ic_edit, "field 'mIcEdit' and method 'clickIcEdit'");
        target.mIcEdit = Utils.castView(view, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
        icEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickIcEdit();
            }
        });
        target.mCimgIcon = Utils.findRequiredViewAsType(source, R.id.cimg_icon, "field 'mCimgIcon'", CircleImageView.class);
        target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
        target.mTvLasttime = Utils.findRequiredViewAsType(source, R.id.tv_lasttime, "field 'mTvLasttime'", TextView.class);
        target.mTvFirsttime = Utils.findRequiredViewAsType(source, R.id.tv_firsttime, "field 'mTvFirsttime'", TextView.class);
        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        target.mTvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'mTvIp'", TextView.class);
        target.mTvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'mTvMac'", TextView.class);
        target.mTvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", TextView.class);
        target.mTvDhcp = Utils.findRequiredViewAsType(source, R.id.tv_dhcp, "field 'mTvDhcp'", TextView.class);
        target.mCimgOwner = Utils.findRequiredViewAsType(source, R.id.cimg_owenr, "field 'mCimgOwner'", CircleImageView.class);
        target.mTvOui = Utils.findRequiredViewAsType(source, R.id.tv_oui, "field 'mTvOui'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the target was cleared, throws here instead of failing
        // later on a null view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcBack = null;
        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mIcEdit = null;
        target.mCimgIcon = null;
        target.mTvDeviceName = null;
        target.mTvLasttime = null;
        target.mTvFirsttime = null;
        target.mTvOwner = null;
        target.mTvIp = null;
        target.mTvMac = null;
        target.mTvBrand = null;
        target.mTvDhcp = null;
        target.mCimgOwner = null;
        target.mTvOui = null;

        // The anonymous listeners capture the target, so removing them stops these views from
        // keeping the delegate reachable.
        icBackView.setOnClickListener(null);
        icBackView = null;
        icEditView.setOnClickListener(null);
        icEditView = null;
        this.target = null;
    }
}
