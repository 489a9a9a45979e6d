/*
 * Finds the login layout's views in source, assigns them to LoginDelegate's fields, and routes
 * clicks on the register button, login button and WeChat image to the matching delegate methods.
 * Listeners are DebouncingOnClickListener instances, which ignore rapid repeat clicks. The clicked
 * views are kept in private fields so unbind can remove their listeners and then release them
 * along with the target.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;

public class LoginDelegate_ViewBinding<T extends LoginDelegate> implements Unbinder {
    protected T target;

    /**
     * These references exist so unbind can detach listeners; btn_login and img_login_wechat have
     * no field on the delegate, so they are reachable only from here.
     */
    private View btnRegisterView;
    private View btnLoginView;
    private View imgLoginWechatView;

    @UiThread
    public LoginDelegate_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'mEtNo'", TextInputEditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
        View view;
        // btn_register is both a bound field and a click target, so it is found once as a plain
        // View and then cast for the field.
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'clickBtnRegister'");
        target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickBtnLogin'");
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_login_wechat, "method 'loginWithWechat'");
        imgLoginWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginWithWechat();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because the views and target were already released by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtNo = null;
        target.mEtPassword = null;
        target.mBtnRegister = null;

        // Removing each listener ends the view's hold on the anonymous class, which captures
        // target.
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        imgLoginWechatView.setOnClickListener(null);
        imgLoginWechatView = null;

        this.target = null;
    }
}
