/*
 * Fills a GuideDelegate's two view fields from the given root view and clears them again on
 * unbind.
 */
package com.talsaria.wangfeng.wifimanage.delegates2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class GuideDelegate_ViewBinding<T extends GuideDelegate> implements Unbinder {

    protected T target;

    @UiThread
    public GuideDelegate_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent or the view is not of the stated type,
        // naming the field in its message.
        target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcBack = null;
        target.mToolbarTitle = null;

        this.target = null;
    }
}
