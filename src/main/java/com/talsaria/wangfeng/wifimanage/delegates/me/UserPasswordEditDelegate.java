/*
 * Changes the password. initViews sets the title and the back button. The confirm button, wired
 * through the @OnClick binding, checks both fields and sends the old and new password to the
 * server. On success it shows a toast and closes the screen. Only onSuccess is overridden here.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.UserPasswd;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;

public class UserPasswordEditDelegate extends LatteDelegate {

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.et_password)
    TextInputEditText mEtPassword;
    @BindView(R.id.et_new_password)
    TextInputEditText mEtNewPassword;

    public static UserPasswordEditDelegate newInstance(Bundle args) {
        UserPasswordEditDelegate fragment = new UserPasswordEditDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_user_password_edit;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("更改密码");

        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());
    }

    @OnClick(R.id.btn_sure)
    void clickBtnSure() {
        String oldPassword = mEtPassword.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();
        // The old password is checked first, and the method returns on the first short field, so
        // only one error shows at a time. For example, a 5-character entry fails and a 6-character
        // one passes. Length is the only check, so equal old and new passwords still go through.
        if (oldPassword.length() < 6) {
            mEtPassword.setError("密码不能少于6个字符");
            return;
        }
        if (newPassword.length() < 6) {
            mEtNewPassword.setError("密码不能少于6个字符");
            return;
        }
        // The Disposable returned by subscribeWith is handed to addDisposable rather than dropped.
        addDisposable(ApiFactory.getApi()
                // 发送新密码
                .changePassword(new UserPasswd(oldPassword, newPassword))
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The toast comes before pop. pop is called on the outer delegate through
                        // UserPasswordEditDelegate.this.
                        MainApp.showToastRes(R.string.update_password_success);
                        UserPasswordEditDelegate.this.pop();
                    }

                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }
                }));
    }
}
