/*
 * Binds the device-edit screen's views into a DeviceEditDelegate's fields, connects two click
 * actions, and clears them on unbind. Twelve views are looked up and cast by id. The owner row is
 * stored as mRlOwner and given a debounced listener that calls clickCimgOwner. The submit button
 * is never stored on the target and only gets a listener that calls submitDev. Both clickable
 * views are kept here so unbind can detach their listeners after nulling the target's fields.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

public class DeviceEditDelegate_ViewBinding<T extends DeviceEditDelegate> implements Unbinder {
    protected T target;

    /**
     * Needed because the submit button has no field on the target, and the owner row's field is
     * nulled before listeners are removed.
     */
    private View rlOwnerView;
    private View btnSubmitView;

    @UiThread
    public DeviceEditDelegate_ViewBinding(final T target, View source) {
        this.target = target;

        // An id missing from the layout, or a view of another class, throws during construction,
        // with the quoted field name in the message.
        target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRvTypes = Utils.findRequiredViewAsType(source, R.id.rv_types, "field 'mRvTypes'", RecyclerView.class);
        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        target.mCimgOwner = Utils.findRequiredViewAsType(source, R.id.cimg_owenr, "field 'mCimgOwner'", CircleImageView.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mTvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'mTvIp'", TextView.class);
        target.mTvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'mTvMac'", TextView.class);
        target.mTvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", TextView.class);
        target.mTvOui = Utils.findRequiredViewAsType(source, R.id.tv_oui, "field 'mTvOui'", TextView.class);
        target.mTvDhcp = Utils.findRequiredViewAsType(source, R.id.tv_dhcp, "field 'mTvDhcp'", TextView.class);

        View view;
        // The listener sits on the whole owner row, so a tap anywhere in it, not only on the owner
        // image, triggers clickCimgOwner.
        view = Utils.findRequiredView(source, R.id.rl_owner, "field 'mRlOwner' and method 'clickCimgOwner'");
        target.mRlOwner = Utils.castView(view, R.id.rl_owner, "field 'mRlOwner'", RelativeLayout.class);
        rlOwnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCimgOwner();
            }
        });

        // Only the method is bound, so the delegate has no field holding this button.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submitDev'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitDev();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing twice throws, which exposes an unbalanced unbind call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcBack = null;
        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mRvTypes = null;
        target.mTvOwner = null;
        target.mCimgOwner = null;
        target.mEtName = null;
        target.mTvIp = null;
        target.mTvMac = null;
        target.mTvBrand = null;
        target.mTvOui = null;
        target.mTvDhcp = null;
        target.mRlOwner = null;

        // Detaching the listeners releases the anonymous classes that capture the target.
        rlOwnerView.setOnClickListener(null);
        rlOwnerView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        this.target = null;
    }
}
