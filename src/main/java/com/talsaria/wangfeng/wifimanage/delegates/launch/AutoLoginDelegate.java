/*
 * Decides where the app goes at launch, and logs a saved user in again in the background when auto
 * login is on. initViews reads the stored "user", the "auto_login" flag and the stored "t_box"
 * from LattePreference. With no stored user or uid it goes to LaunchDelegate, and with auto login
 * off it goes straight to BottomTabsDelegate. Otherwise it copies the box's bmac onto the user and
 * calls loginWithPassword when a password is stored, else loginWithWechat. Both login paths always
 * end in BottomTabsDelegate, and some status codes first set MainApp's user role.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import android.text.TextUtils;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;

/**
 * Launch screen that logs the saved user in again when auto login is on.
 */
public class AutoLoginDelegate extends LatteDelegate {

    @Override
    public Object getLayout() {
        return R.layout.delegate_lanunch_1;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, final View rootView) {
        // The "user" key is the one LoginResultHandler writes after a successful login, so a user
        // who never logged in has nothing here.
        final User user = LattePreference.getObject("user", User.class);
        if (user == null || user.getUid() == null) {
            // startWithPop replaces this launch screen, so Back from the next screen does not
            // return here.
            startWithPop(new LaunchDelegate());
        } else {
            if (!LattePreference.getPreferences().getBoolean("auto_login", false)) {
                startWithPop(BottomTabsDelegate.newInstance());
                return;
            }
            // The request always carries the bmac of the box stored now, or null when no box is
            // stored.
            final Box box = LattePreference.getObject("t_box", Box.class);
            user.setBmac(box == null ? null : box.getBmac());
            // TextUtils.isEmpty treats null and "" alike; LoginResultHandler stores a password
            // only when one is passed, so users saved without one take the loginWithWechat route.
            if (!TextUtils.isEmpty(user.getUpasswd())) {
                loginWithPassword(user);
            } else {
                loginWithWechat(user);
            }
        }
    }

    public void loginWithPassword(final User user) {
        registerCallback(ApiFactory.getApi()
                .login(user)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Response response) {
                    }

                    @Override
                    public void handleResponse(Response response) {
                        // Status 200 sets role 291, 300 and 301 set role 18, and any other code
                        // leaves the role as it was; nothing is written to storage here.
                        switch (response.getStatusCode()) {
                            case 200:
                                MainApp.setUserRole(291);
                                break;
                            case 300:
                            case 301:
                                MainApp.setUserRole(18);
                                break;
                            default:
                                break;
                        }

                        // Navigation runs for every status code, so a rejected login still opens
                        // the main tabs.
                        AutoLoginDelegate.this.startWithPop(BottomTabsDelegate.newInstance());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors also open the main tabs, so the launch screen
                        // never waits on a failed request.
                        AutoLoginDelegate.this.startWithPop(BottomTabsDelegate.newInstance());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Overriding onNext sends each emission straight to handleResponse, in
                        // place of BaseObserver's own onNext.
                        handleResponse((Response) o);
                    }
                }));
    }

    /**
     * Handles status codes and navigation exactly as loginWithPassword does; only the API call
     * differs.
     */
    public void loginWithWechat(final User user) {
        registerCallback(ApiFactory.getApi()
                .loginWithWechat(user)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Response response) {
                    }

                    @Override
                    public void handleResponse(Response response) {
                        switch (response.getStatusCode()) {
                            case 200:
                                MainApp.setUserRole(291);
                                break;
                            case 300:
                            case 301:
                                MainApp.setUserRole(18);
                                break;
                            default:
                                break;
                        }
                        AutoLoginDelegate.this.startWithPop(BottomTabsDelegate.newInstance());
                    }

                    @Override
                    public void onError(Throwable e) {
                        AutoLoginDelegate.this.startWithPop(BottomTabsDelegate.newInstance());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((Response) o);
                    }
                }));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

}
