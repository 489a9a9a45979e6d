/*
 * Applies a login response. For status 200, 300 or 301 it clears the stored "t_box", saves the
 * returned user under "user" (with the given password, if any), turns auto login on, sets role 18
 * and pops back to BottomTabsDelegate. For any other status it turns auto login off, shows the
 * server's message and sets role 0.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;

/**
 * Stores a successful login and moves on, or shows the server's message.
 */

public class LoginResultHandler {
    /**
     * Passes a null password, so the saved user keeps whatever upasswd the server returned.
     */
    public static void handle(final Response<User> response, final LatteDelegate delegate) {
        handle(response, delegate, null);
    }

    public static void handle(final Response<User> response, final LatteDelegate delegate, String passwd) {
        // This runs before the status check, so it also runs for failed logins, with whatever
        // getData returns.
        MainApp.setJpushAlias(response.getData());
        switch (response.getStatusCode()) {
            // The empty case falls through, so 200 is handled exactly like 300 and 301.
            case 200:

            case 300:
            case 301:
                // Clearing the box makes the newly logged-in user choose a box again, instead of
                // reusing another account's box.
                LattePreference.getPreferences().edit()
                        .remove("t_box").apply();
                User user = response.getData();
                MainApp.setUserRole(18);
                if (passwd != null) {
                    user.setUpasswd(passwd);
                }
                LattePreference.putObject("user", user);
                // commit writes synchronously, so AutoLoginDelegate sees the flag on the next
                // launch even if the process ends right after.
                LattePreference.getPreferences()
                        .edit().putBoolean("auto_login", true).commit();
                delegate.popTo(BottomTabsDelegate.class, false);
                break;
            default:
                LattePreference.getPreferences().edit()
                        .putBoolean("auto_login", false).commit();
                MainApp.showToast(response.getMessage());
                MainApp.setUserRole(0);
                break;
        }

    }
}
