/*
 * ButterKnife binding for TestDelegate: the constructor assigns mGithub from the inflated view and
 * unbind clears it.
 */
package com.talsaria.wangfeng.wifimanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.views.GithubActivityView;

public class TestDelegate_ViewBinding<T extends TestDelegate> implements Unbinder
{
    protected T target;

    @UiThread
    public TestDelegate_ViewBinding(T target, View source)
    {
        this.target = target;

        // Throws if the view with this id is missing or is not a GithubActivityView.
        target.mGithub = Utils.findRequiredViewAsType(source, R.id.github, "field 'mGithub'", GithubActivityView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // Unbinding twice is rejected, since target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGithub = null;

        this.target = null;
    }
}
