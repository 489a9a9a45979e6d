/*
 * Drives account flows end to end against an HboxServer loaded with the sample data: register,
 * password and wechat login, auto-login at start, log out, and a session the server forgets. setUp
 * clears both preference stores and the user role and restarts the server, so every test starts
 * logged out, with server data reset. Tests act through AppHost taps and typing, then check which
 * fragment is visible, the role flags in MainApp, the user, t_box and auto_login keys in
 * LattePreference, and the status of direct ApiFactory calls. Those direct calls see the app's own
 * session: they get 200 after its auto-login and 401 after its logout.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LaunchDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.RegisterDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 5, accounts: register, log in, WeChat login, auto-login at start, log out, expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Credentials of an admin account that the sample data must contain; the tests expect its uid
     * to be 1001.
     */
    private static final String ADMIN = "13800000001";
    private static final String ADMIN_PASSWORD = "123456";
    private static final String BOX_MAC = "b8:27:eb:12:34:56";

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        // clearPreferences clears only LattePreference's store, so this key in the default
        // preferences is removed here.
        wechatSetting().edit().remove("wechat_userinfo").commit();
        // The role is static in MainApp and would otherwise carry over from the previous test in
        // this JVM.
        MainApp.setUserRole(0);
        // Restarting with the sample data drops sessions and accounts made by earlier tests.
        AppHost.startServer(AppHost.sampleData(), 0);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void registerFromTheLoginScreen() {
        MainActivity main = AppHost.launch();
        openLoginFromHomePanel(main);
        AppHost.click(main, "btn_register");
        assertTrue(shown(main, RegisterDelegate.class));

        AppHost.type(main, "et_no", "13900000009");
        AppHost.type(main, "et_password", "abc123");
        AppHost.type(main, "et_password_copy", "abc123");
        // On the register form the submit button also has the id btn_login.
        AppHost.click(main, "btn_login");

        assertTrue(shown(main, BottomTabsDelegate.class));
        // A successful registration removes both the register form and the login form beneath it,
        // so back does not return to either one.
        assertNull(main.findFragment(RegisterDelegate.class));
        assertNull(main.findFragment(LoginDelegate.class));
        User saved = LattePreference.getObject("user", User.class);
        assertEquals("13900000009", saved.getUname());
        assertEquals("abc123", saved.getUpasswd());
        assertNotNull(saved.getUid());
        // Registration saves the password as typed and sets auto_login, just as a password login
        // does.
        assertTrue(LattePreference.getPreferences().getBoolean("auto_login", false));
        assertTrue(MainApp.hasUserRole());
        assertFalse(MainApp.isPrivilegedRole());
        // the account now exists on the server
        Response<User> again = ApiFactory.getApi().login(user("13900000009", "abc123")).blockingFirst();
        // A second login with the new name and password answering with the uid the app saved shows
        // that the server kept the account.
        assertEquals(300, again.getStatusCode());
        assertEquals(saved.getUid(), again.getData().getUid());
    }

    @Test
    public void logInWithPasswordFromTheHomePanel() {
        MainActivity main = AppHost.launch();
        openLoginFromHomePanel(main);
        // auto_login is set true before the wrong attempt, so the test can see the failure store
        // false.
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();

        AppHost.type(main, "et_no", ADMIN);
        AppHost.type(main, "et_password", "wrong1");
        AppHost.click(main, "btn_login");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main, LoginDelegate.class));
        // The default of true makes this assertion pass only if false was actually stored.
        assertFalse(LattePreference.getPreferences().getBoolean("auto_login", true));
        assertFalse(MainApp.hasUserRole());

        AppHost.type(main, "et_password", ADMIN_PASSWORD);
        AppHost.click(main, "btn_login");
        assertTrue(shown(main, BottomTabsDelegate.class));
        assertNull(main.findFragment(LoginDelegate.class));
        User saved = LattePreference.getObject("user", User.class);
        // The saved user is the server's record for the admin, whose uid in the sample data is
        // 1001.
        assertEquals(Long.valueOf(1001), saved.getUid());
        // The typed password is saved along with the user so that auto-login can send it again at
        // the next start.
        assertEquals(ADMIN_PASSWORD, saved.getUpasswd());
        assertTrue(LattePreference.getPreferences().getBoolean("auto_login", false));
        assertTrue(MainApp.hasUserRole());
        // No box is saved, so the login gives the plain user role and not the privileged one.
        assertFalse(MainApp.isPrivilegedRole());
    }

    @Test
    public void logInWithWechat() {
        // The login takes the unionid and the nickname from this JSON in the default preferences.
        wechatSetting().edit()
                .putString("wechat_userinfo", "{\"unionid\":\"wx-union-7\",\"nickname\":\"小明\"}").commit();
        MainActivity main = AppHost.launch();
        openLoginFromHomePanel(main);

        AppHost.click(main, "img_login_wechat");

        assertTrue(shown(main, BottomTabsDelegate.class));
        assertNull(main.findFragment(LoginDelegate.class));
        User saved = LattePreference.getObject("user", User.class);
        assertEquals("wx-union-7", saved.getWxuuid());
        assertEquals("小明", saved.getNickname());
        // A wechat user is saved without a password; at start, auto-login uses that to choose the
        // wechat route.
        assertNull(saved.getUpasswd());
        assertTrue(LattePreference.getPreferences().getBoolean("auto_login", false));
        assertTrue(MainApp.hasUserRole());
        // the server keeps the WeChat account: the same union id finds the same user
        User wx = new User();
        wx.setWxuuid("wx-union-7");
        assertEquals(saved.getUid(), ApiFactory.getApi().loginWithWechat(wx).blockingFirst().getData().getUid());
    }

    @Test
    public void autoLoginAtStartLandsLoggedInOnTheCurrentBox() {
        // Saves the admin with auto_login true; the login the helper makes through the API also
        // opens a session on the server.
        saveLoggedInAdmin(true);
        // Reset after the helper, so that only the app's start can set the role.
        MainApp.setUserRole(0);

        MainActivity main = AppHost.launch();

        assertTrue(shown(main, BottomTabsDelegate.class));
        assertNull(main.findFragment(LaunchDelegate.class));
        // 200: the saved box's bmac went with the login and the admin is authorised on it
        assertTrue(MainApp.isPrivilegedRole());
        // getPersons is called with every filter null just to read its status.
        assertEquals(200, ApiFactory.getApi().getPersons(null, null, null, null).blockingFirst().getStatusCode());
    }

    @Test
    public void logOutFromTheMeTab() {
        saveLoggedInAdmin(true);
        MainActivity main = AppHost.launch();
        assertTrue(MainApp.isPrivilegedRole());

        clickTab(main, 2);
        // The logout row lies below the visible area, and find skips views clipped entirely off
        // screen, so the scroll has to come before the click.
        scrollDown(main);
        AppHost.click(main, "tv_logout");

        assertTrue(shown(main, LoginDelegate.class));
        assertFalse(MainApp.hasUserRole());
        assertFalse(LattePreference.getPreferences().getBoolean("auto_login", true));
        // the server ended the session
        assertEquals(401, ApiFactory.getApi().getAllBoxes().blockingFirst().getStatusCode());
    }

    @Test
    public void expiredSessionLeavesTheUserOnTheLoginScreen() throws Exception {
        saveLoggedInAdmin(true);
        MainActivity main = AppHost.launch();
        assertTrue(MainApp.isPrivilegedRole());

        // the server forgets every session; the next request of the home tab answers 401
        AppHost.startServer(AppHost.sampleData(), 0);
        // Leaving the home tab and coming back makes it send a new request, which the restarted
        // server rejects.
        clickTab(main, 2);
        clickTab(main, 0);

        assertTrue(shown(main, LoginDelegate.class));
        assertFalse(MainApp.hasUserRole());
        assertFalse(LattePreference.getPreferences().getBoolean("auto_login", true));
        // one login screen: back leaves it for the tabs
        main.onBackPressed();
        AppHost.settle();
        // Only one login screen was pushed, so a single back press returns to the tabs.
        assertNull(main.findFragment(LoginDelegate.class));
        assertTrue(shown(main, BottomTabsDelegate.class));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void registerRefusesEmptyMismatchedAndTakenEntries() {
        MainActivity main = AppHost.launch();
        openLoginFromHomePanel(main);
        AppHost.click(main, "btn_register");

        // With every field empty, the check for empty fields refuses before any request is sent.
        AppHost.click(main, "btn_login");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        AppHost.type(main, "et_no", "13900000009");
        AppHost.type(main, "et_password", "abc123");
        AppHost.type(main, "et_password_copy", "abc124");
        AppHost.click(main, "btn_login");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // et_password still holds the earlier value, so once the confirmation matches, the form
        // passes its own checks and the server's check for a taken name is reached.
        AppHost.type(main, "et_no", ADMIN);
        AppHost.type(main, "et_password_copy", "abc123");
        AppHost.click(main, "btn_login");
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        assertTrue(shown(main, RegisterDelegate.class));
        // None of the three refusals saves a user or sets a role.
        assertNull(LattePreference.getObject("user", User.class));
        assertFalse(MainApp.hasUserRole());
    }

    @Test
    public void loginFormIsPrefilledFromTheSavedUserAndOpensFromTheMeTab() {
        // auto_login false: the user is saved, but start does not log in.
        saveLoggedInAdmin(false);
        MainApp.setUserRole(0);
        MainActivity main = AppHost.launch();
        // auto_login off: straight to the tabs, no role
        assertTrue(shown(main, BottomTabsDelegate.class));
        assertFalse(MainApp.hasUserRole());

        clickTab(main, 2);
        // With no role set, rl_user opens the login form, which fills et_no and et_password from
        // the saved user.
        AppHost.click(main, "rl_user");

        assertTrue(shown(main, LoginDelegate.class));
        assertEquals(ADMIN, text(main, "et_no"));
        assertEquals(ADMIN_PASSWORD, text(main, "et_password"));
    }

    @Test
    public void wechatLoginWithoutWechatShowsTheErrorAndStays() {
        wechatSetting().edit().putString("wechat_userinfo", "").commit();
        MainActivity main = AppHost.launch();
        openLoginFromHomePanel(main);

        AppHost.click(main, "img_login_wechat");

        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The failed attempt leaves the login form on top and saves no user.
        assertTrue(shown(main, LoginDelegate.class));
        assertNull(LattePreference.getObject("user", User.class));
    }

    @Test
    public void autoLoginRolesFor300FailureAndNetworkError() throws Exception {
        // 300: no saved box
        saveLoggedInAdmin(true);
        // With t_box gone, the login at start sends no box, so the admin gets only the plain user
        // role.
        LattePreference.getPreferences().edit().remove("t_box").commit();
        MainApp.setUserRole(0);
        assertTrue(shown(AppHost.launch(), BottomTabsDelegate.class));
        assertTrue(MainApp.hasUserRole());
        assertFalse(MainApp.isPrivilegedRole());

        // failure (the saved password no longer matches): the role stays unset, still the tabs
        MainApp.setUserRole(0);
        // Only the stored password changes. The next launch repeats the start-up login with the
        // new value, and the server refuses it.
        User stale = LattePreference.getObject("user", User.class);
        stale.setUpasswd("changed");
        LattePreference.putObject("user", stale);
        assertTrue(shown(AppHost.launch(), BottomTabsDelegate.class));
        assertFalse(MainApp.hasUserRole());

        // network error (the server is down): the tabs all the same
        AppHost.startServer(AppHost.sampleData(), 0).stop();
        MainApp.setUserRole(0);
        assertTrue(shown(AppHost.launch(), BottomTabsDelegate.class));
        assertFalse(MainApp.hasUserRole());
    }

    @Test
    public void autoLoginWithoutPasswordTakesTheWechatRouteAnd301GivesTheUserRole() {
        // a WeChat account asks to join the admin's box: the link waits for authorisation (301)
        ApiFactory.getApi().login(user(ADMIN, ADMIN_PASSWORD)).blockingFirst();
        Box box = ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0);
        User wx = new User();
        wx.setWxuuid("wx-union-9");
        wx.setUname("小红");
        // bindBox runs after this wechat login, so the request to join the admin's box is made for
        // the wechat account.
        User saved = ApiFactory.getApi().loginWithWechat(wx).blockingFirst().getData();
        assertEquals(301, ApiFactory.getApi().bindBox(box).blockingFirst().getStatusCode());
        // The saved user comes from the server's wechat login, and t_box and auto_login are
        // written as the app would write them, so the launch runs auto-login with this state.
        LattePreference.putObject("user", saved);
        LattePreference.putObject("t_box", box);
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        MainApp.setUserRole(0);

        MainActivity main = AppHost.launch();

        assertTrue(shown(main, BottomTabsDelegate.class));
        assertTrue(MainApp.hasUserRole());
        assertFalse(MainApp.isPrivilegedRole());
    }

    // ------------------------------------------------------------------ helpers

    private static android.content.SharedPreferences wechatSetting() {
        // The default preferences of Latte's application context, where wechat_userinfo is kept,
        // separate from LattePreference's store.
        return PreferenceManager.getDefaultSharedPreferences(Latte.getApplicationContext());
    }

    private static User user(String uname, String passwd) {
        User u = new User();
        u.setUname(uname);
        u.setUpasswd(passwd);
        return u;
    }

    /** Logs the admin in through the API with the sample box and saves what the app saves. */
    private static void saveLoggedInAdmin(boolean autoLogin) {
        User u = user(ADMIN, ADMIN_PASSWORD);
        User saved = ApiFactory.getApi().login(u).blockingFirst().getData();
        // The password is put back on the user returned by the server before saving, because
        // auto-login sends the stored password.
        saved.setUpasswd(ADMIN_PASSWORD);
        Box box = null;
        // The loop keeps the last box the server lists; an empty list leaves null, which the next
        // assertion catches.
        for (Box b : ApiFactory.getApi().getAllBoxes().blockingFirst().getData()) {
            box = b;
        }
        assertNotNull(box);
        // The box needs a bmac because the login at start sends it, and the privileged role
        // depends on it.
        assertNotNull(box.getBmac());
        LattePreference.putObject("user", saved);
        LattePreference.putObject("t_box", box);
        LattePreference.getPreferences().edit().putBoolean("auto_login", autoLogin).commit();
    }

    /** From the intro's last page to the tabs, then the home panel's 扫描 without a role. */
    private static void openLoginFromHomePanel(MainActivity main) {
        // Needs a start without auto-login, so that the intro is still on top.
        assertNotNull(main.findFragment(LaunchDelegate.class));
        AppHost.passIntro(main);
        assertTrue(shown(main, BottomTabsDelegate.class));
        // With no role, tv_scan opens the login form.
        AppHost.click(main, "tv_scan");
        assertTrue(shown(main, LoginDelegate.class));
    }

    private static void clickTab(MainActivity main, int index) {
        ViewGroup bar = (ViewGroup) AppHost.find(main.getWindow().getDecorView(), "bottom_bar");
        // Taps the bar's child at index, counting from 0 in child order.
        bar.getChildAt(index).performClick();
        AppHost.settle();
    }

    /** Scrolls the shown scroll views to their end, as a user would to reach the bottom rows. */
    private static void scrollDown(MainActivity main) {
        scrollDown(main.getWindow().getDecorView());
        AppHost.settle();
    }

    private static void scrollDown(View v) {
        // Only shown ScrollViews move. Scrolling by the child's full height is clamped by
        // ScrollView to its furthest valid position.
        if (v instanceof ScrollView && v.isShown()) {
            ((ScrollView) v).scrollTo(0, ((ScrollView) v).getChildAt(0).getHeight());
        }
        // Recurses into every child, including the content of scroll views, so nested scroll views
        // are scrolled too.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollDown(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> cls) {
        // Settles first so that fragment transactions started by the last action have run.
        AppHost.settle();
        // isVisible is true only for a fragment that is added, not hidden, and whose view is
        // attached and shown, so a fragment buried under another one counts as not shown.
        Fragment f = (Fragment) main.findFragment((Class) cls);
        return f != null && f.isVisible();
    }

    private static String text(MainActivity main, String idName) {
        return ((TextView) AppHost.find(main.getWindow().getDecorView(), idName)).getText().toString();
    }
}
