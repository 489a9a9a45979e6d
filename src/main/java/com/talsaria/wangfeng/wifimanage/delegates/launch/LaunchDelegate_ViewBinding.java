/*
 * Connects LaunchDelegate's banner field to the banner_launch view found in source, and clears
 * that field again on unbind. The target reference is held only between construction and unbind.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.bigkoo.convenientbanner.ConvenientBanner;

public class LaunchDelegate_ViewBinding<T extends LaunchDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public LaunchDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mBannerLaunch = Utils.findRequiredViewAsType(source, R.id.banner_launch, "field 'mBannerLaunch'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBannerLaunch = null;

    this.target = null;
  }
}
