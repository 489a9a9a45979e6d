/*
 * Registers a new account from a username and a password typed twice. clickBtnLogin checks the
 * three fields locally, builds a User and calls register. The reply is not read in onSuccess; it
 * is handed whole to LoginResultHandler together with the typed password, the same path a login
 * takes.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.loader.LatteLoader;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;

/**
 * Desc: 用户注册。成功后与登录相同，交给 LoginResultHandler 保存用户并进入主页。
 */

public class RegisterDelegate extends LatteDelegate {
    public static final String TAG = RegisterDelegate.class.getSimpleName();

    @BindView(R.id.et_no)
    TextInputEditText mEtNo;
    @BindView(R.id.et_password)
    TextInputEditText mEtPassword;
    @BindView(R.id.et_password_copy)
    TextInputEditText mEtPasswordCopy;

    @Override
    public Object getLayout() {
        return R.layout.delegate_register;
    }

    /**
     * Nothing to set up here; all the work happens on the button click.
     */
    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
    }

    @OnClick(R.id.btn_login)
    void clickBtnLogin() {
        String username = mEtNo.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String passwordCopy = mEtPasswordCopy.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces is rejected here.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            MainApp.showToast("账号或密码不能为空");
            return;
        }
        // Compared after trimming. A filled password with an empty confirmation fails here.
        if (!password.equals(passwordCopy)) {
            MainApp.showToast("两次输入的密码不一致");
            return;
        }
        User user = new User();
        user.setUname(username);
        user.setUpasswd(password);

        registerCallback(ApiFactory.getApi()
                .register(user)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<User>>() {
                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }

                    // Left empty because the handleResponse override below does all the work.
                    @Override
                    public void onSuccess(Response<User> response) {

                    }

                    @Override
                    public void handleResponse(Response<User> response) {
                        // The loader turned on by isLoadingEnabled returning true is stopped here
                        // by hand, because this override takes over handling the response.
                        if (isLoadingEnabled()) {
                            LatteLoader.stopLoading();
                        }
                        // The password is passed exactly as typed, not read back from the reply.
                        LoginResultHandler.handle(response, RegisterDelegate.this, password);
                    }
                }));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press after this page is popped.
        pop();
        return true;
    }
}
