/*
 * Single host activity. onCreate registers this activity with Latte's configurator before the base
 * class runs, and the root of the delegate stack is the auto-login page. handleUnauthorized turns
 * off the saved auto-login flag, resets the user role to 0, and pushes one login page on top of
 * the bottom tabs.
 */
package com.talsaria.wangfeng.wifimanage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talsaria.wangfeng.latte.activities.ProxyActivity;
import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.AutoLoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;

import java.util.ArrayList;

/**
 * 唯一的 Activity，所有页面都是其中的 Delegate
 */
public class MainActivity extends ProxyActivity {

    // 最近一次加载的设备列表（旧版首页写入）
    public static final DeviceManager deviceManager = new DeviceManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 网络回调与加载框通过 ACTIVITY_CONTEXT 取到当前 Activity
        Latte.getConfigurator().withActivity(this);
        // Registration is done before super.onCreate, so it is already in place when the base
        // class sets itself up.
        super.onCreate(savedInstanceState);
    }

    @Override
    public LatteDelegate getRootDelegate() {
        return new AutoLoginDelegate();
    }

    /**
     * 会话失效(401)：关闭自动登录，清除角色，打开登录页
     */
    public void handleUnauthorized() {
        LattePreference.getPreferences().edit().putBoolean("auto_login", false).apply();
        MainApp.setUserRole(0);
        // 同时失效的多个请求只打开一个登录页
        getSupportFragmentManager().executePendingTransactions();
        final BottomTabsDelegate tabs = findFragment(BottomTabsDelegate.class);
        // Nothing is started when the tabs page is not yet on the stack or when a login page is
        // already there.
        if (tabs != null && findFragment(LoginDelegate.class) == null) {
            tabs.start(new LoginDelegate());
        }
    }

    /**
     * Holds the list reference given to setDevices. Each call replaces that reference rather than
     * copying items into the old list.
     */
    public static class DeviceManager {
        private ArrayList<Device> devices = new ArrayList<>();

        public void setDevices(ArrayList<Device> devices) {
            this.devices = devices;
        }
    }
}
