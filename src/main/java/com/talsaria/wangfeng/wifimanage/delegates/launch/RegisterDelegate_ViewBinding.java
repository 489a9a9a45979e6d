/*
 * Assigns RegisterDelegate's three text-input fields from source and routes clicks on btn_login to
 * target.clickBtnLogin through a debouncing listener. unbind clears those fields, detaches the
 * listener and drops the target, and it may run only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;

public class RegisterDelegate_ViewBinding<T extends RegisterDelegate> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove its listener, since the delegate has no field for this view.
     */
    private View btnLoginView;

    @UiThread
    public RegisterDelegate_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'mEtNo'", TextInputEditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
        target.mEtPasswordCopy = Utils.findRequiredViewAsType(source, R.id.et_password_copy, "field 'mEtPasswordCopy'", TextInputEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickBtnLogin'");
        btnLoginView = view;
        // The anonymous listener captures target, which is why the constructor parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtNo = null;
        target.mEtPassword = null;
        target.mEtPasswordCopy = null;

        // Detaching the listener removes the last link from the view back to target.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;

        this.target = null;
    }
}
