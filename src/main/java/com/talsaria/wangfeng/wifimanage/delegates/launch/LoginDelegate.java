/*
 * Login screen that signs in either with a typed username and password or through WeChatUtil, and
 * hands every server reply to LoginResultHandler. clickBtnLogin builds a User from the two fields
 * and posts it. The WeChat path registers a callback on the shared WeChatUtil instance, reads
 * unionid and nickname from its JSON reply, then posts them through loginWithWechatInfo. Both
 * requests are registered with addDisposable, and onDestroyView detaches the WeChat callback.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.loader.LatteLoader;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.maple.wangfeng.otherlogin.WeChatUtil;
import com.maple.wangfeng.otherlogin.callback.IWeChatCallback;

/**
 * Desc: 用户登录
 */

public class LoginDelegate extends LatteDelegate {

    @BindView(R.id.et_no)
    TextInputEditText mEtNo;
    @BindView(R.id.et_password)
    TextInputEditText mEtPassword;
    @BindView(R.id.btn_register)
    TextView mBtnRegister;

    @Override
    public Object getLayout() {
        return R.layout.delegate_login;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        // Fields are prefilled only when a stored "user" exists and its password is non-empty;
        // otherwise both stay blank.
        User user = LattePreference.getObject("user", User.class);
        if (user != null && !TextUtils.isEmpty(user.getUpasswd())) {
            mEtNo.setText(user.getUname());
            mEtPassword.setText(user.getUpasswd());
        }
    }

    @OnClick(R.id.btn_login)
    void clickBtnLogin() {
        // Both values are trimmed, so "  bob " is sent as "bob" and spaces at either end of a
        // password are dropped too.
        String username = mEtNo.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        User user = new User();
        user.setUname(username);
        user.setUpasswd(password);

        addDisposable(ApiFactory.getApi()
                .login(user)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response response) {

                    }

                    @Override
                    public void handleResponse(Response response) {
                        // isLoadingEnabled always returns true here, so the loading indicator is
                        // always stopped before the result is handled.
                        if (isLoadingEnabled()) {
                            LatteLoader.stopLoading();
                        }
                        // This form passes the trimmed password along with the response; the
                        // WeChat path uses the two-argument form without one.
                        LoginResultHandler.handle(response, LoginDelegate.this, password);
                    }
                })
        );
    }

    @OnClick(R.id.btn_register)
    void clickBtnRegister() {
        start(new RegisterDelegate());
    }

    @Override
    public void onSupportInvisible() {
        mEtNo.clearFocus();
        mEtPassword.clearFocus();
        super.onSupportInvisible();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops this delegate and returns true so the back event is reported as handled.
        pop();
        return true;
    }

    @OnClick(R.id.img_login_wechat)
    void loginWithWechat() {
        // The callback is stored on a shared instance before login() starts, which is why
        // onDestroyView must clear it.
        WeChatUtil.getInstance()
                .onCallback(new IWeChatCallback() {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        MainApp.showToast(error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("wechat", "onSuccess: " + response);
                        // The reply must be a JSON object; unionid is sent to the server as wxuuid
                        // and nickname as uname.
                        JSONObject object = JSONObject.parseObject(response);
                        String wxuuid = object.getString("unionid");
                        String uname = object.getString("nickname");
                        loginWithWechatInfo(wxuuid, uname);
                    }
                }).login();
    }

    @SuppressLint("ApplySharedPref")
    private void loginWithWechatInfo(String wxuuid, String uname) {
        // Only wxuuid and uname are set, so no password is sent on this path.
        User user = new User();
        user.setWxuuid(wxuuid);
        user.setUname(uname);
        addDisposable(ApiFactory.getApi()
                .loginWithWechat(user)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response response) {

                    }

                    @Override
                    public void handleResponse(Response response) {
                        if (isLoadingEnabled()) {
                            LatteLoader.stopLoading();
                        }
                        LoginResultHandler.handle(response, LoginDelegate.this);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Passing null drops the shared instance's reference to this delegate's anonymous
        // callback, so a late reply cannot reach a delegate whose view is gone.
        WeChatUtil.getInstance().onCallback(null);
        super.onDestroyView();
    }
}
