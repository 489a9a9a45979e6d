/*
 * Exercises the me tab and the pages it opens under Robolectric: account summary, profile and
 * password edits, the APK update download and install, about and help pages, sharing, and the
 * manager's crown. Each test clears preferences plus the static role, current person and share
 * fields, then starts the sample server. A user is set up either by saving a User in
 * LattePreference before AppHost.launch or through blocking ApiFactory calls, and several tests
 * ask the server again after a change made in the UI. Views are found by id name among shown views
 * only and scrolled into the screen before being read or tapped; AppHost.settle runs pending work
 * after each tap.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.maple.wangfeng.otherlogin.WeChatUtil;
import com.talsaria.wangfeng.latte.delegates.web.WebDelegateImpl;
import com.talsaria.wangfeng.latte.util.FileUtil;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconChooseDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.HelpDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.UserInfoDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.UserNameEditDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.UserPasswordEditDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.UserPhoneEditDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.about.AboutHboxDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.about.ProtocolDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.ApkDownloadSubscriber;

import hbox.server.HboxServer;
import okhttp3.ResponseBody;
import okio.Okio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 13: the 我的 (me) tab and its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * The manager account of the sample data, used for logins and in the expected account text.
     */
    private static final String ADMIN = "13800000001";
    private static final String PASSWORD = "123456";

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        // currentPerson is static and filled by login flows, so it is cleared to keep one test's
        // person out of the next.
        MainApp.currentPerson = null;
        WeChatUtil.lastShareScene = -1;
        WeChatUtil.lastShareBitmap = null;
        AppHost.startServer(AppHost.sampleData(), 0);
    }

    // ---------------------------------------------------------------- jobs

    /** Job 1: the summary, logged out and after logging in from the tab. */
    @Test
    public void summaryShowsLoginEntryThenMyAccount() {
        MainActivity main = openMeTabLoggedOut();
        ImageView avatar = (ImageView) view(main, "cimg_icon");
        // With no role the summary shows the p_null placeholder avatar and the tv_unLogin entry.
        assertEquals(R.mipmap.p_null, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertTrue(view(main, "tv_unLogin").isShown());
        assertEquals("v2.0.3", text(main, "tv_version_value"));

        // The user row opens LoginDelegate. After logging in, the me tab is tapped again so the
        // summary shows the account.
        tap(main, "rl_user");
        assertTrue(main.findFragment(LoginDelegate.class).isVisible());
        AppHost.type(main, "et_no", ADMIN);
        AppHost.type(main, "et_password", PASSWORD);
        tap(main, "btn_login");
        tab(main, 2);

        assertNull(main.findFragment(LoginDelegate.class));
        assertFalse(present(main, "tv_unLogin"));
        assertEquals("爸爸", text(main, "tv_name"));
        assertEquals("账号: " + ADMIN, text(main, "tv_account"));
        // Logged in without a box: the description says none is chosen and there is no crown.
        assertEquals("未选择家小盒", text(main, "tv_desc"));
        assertFalse(present(main, "img_king"));
    }

    /** Job 2: icon, nickname and phone each go through updateUser and show back. */
    @Test
    public void profileEditsReachTheServerAndShowBack() {
        MainActivity main = launchAs(ADMIN, PASSWORD);
        tab(main, 2);
        tap(main, "rl_user");
        assertTrue(main.findFragment(UserInfoDelegate.class).isVisible());

        tap(main, "rl_name");
        assertTrue(main.findFragment(UserNameEditDelegate.class).isVisible());
        assertEquals("爸爸", text(main, "et_name"));
        // Each edit page saves with ic_edit and returns to UserInfoDelegate, which then shows the
        // new value.
        AppHost.type(main, "et_name", "老爸");
        tap(main, "ic_edit");
        assertTrue(main.findFragment(UserInfoDelegate.class).isVisible());
        assertEquals("老爸", text(main, "tv_name"));

        tap(main, "rl_phone");
        assertTrue(main.findFragment(UserPhoneEditDelegate.class).isVisible());
        AppHost.type(main, "et_phone", "13900000009");
        tap(main, "ic_edit");
        assertEquals("13900000009", text(main, "tv_phone"));

        tap(main, "rl_icon");
        IconChooseDelegate icons = main.findFragment(IconChooseDelegate.class);
        assertTrue(icons.isVisible());
        RecyclerView grid = (RecyclerView) view(main, "rv_icons");
        // The fourth grid cell, adapter position 3, is chosen. The avatar must then come from
        // IconItem.getIconResAt(3), and the saved uicon must be 3.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rl_content).performClick();
        AppHost.settle();
        assertTrue(main.findFragment(UserInfoDelegate.class).isVisible());
        assertEquals(IconItem.getIconResAt(3),
                shadowOf(((ImageView) view(main, "cimg_icon")).getDrawable()).getCreatedFromResId());

        // saved for the next visit, and kept by the server
        User saved = (User) LattePreference.getObject("user", User.class);
        assertEquals("老爸", saved.getNickname());
        assertEquals("13900000009", saved.getUmobile());
        assertEquals(Integer.valueOf(3), saved.getUicon());
        // A fresh API login returns the server's copy of the user, which must hold all three
        // edits.
        User server = apiLogin(ADMIN, PASSWORD).getData();
        assertEquals("老爸", server.getNickname());
        assertEquals("13900000009", server.getUmobile());
        assertEquals(Integer.valueOf(3), server.getUicon());

        // Back on the summary, the nickname must be the new one too.
        main.onBackPressed();
        AppHost.settle();
        assertEquals("老爸", text(main, "tv_name"));
    }

    /** An account saved without an icon opens the icon choice too. */
    @Test
    public void anAccountWithoutAnIconChoosesOne() {
        MainActivity main = launchAs(ADMIN, PASSWORD);
        tab(main, 2);
        User saved = (User) LattePreference.getObject("user", User.class);
        // The saved user's icon is cleared after launch and before the info page opens; rl_icon
        // must still lead to the chooser.
        saved.setUicon(null);
        LattePreference.putObject("user", saved);
        tap(main, "rl_user");
        tap(main, "rl_icon");
        assertTrue(main.findFragment(IconChooseDelegate.class).isVisible());
    }

    /** Job 3: a password change; the server takes the new one. */
    @Test
    public void passwordChangeToastsAndTheNewPasswordWorks() {
        MainActivity main = openPasswordScreen();
        AppHost.type(main, "et_password", PASSWORD);
        AppHost.type(main, "et_new_password", "654321");
        tap(main, "btn_sure");

        // On success the edit page is removed, not just hidden, and UserInfoDelegate shows again.
        // The old password now gets 400, and the new one 300, the status a good login returns
        // here.
        assertEquals(str(R.string.update_password_success), ShadowToast.getTextOfLatestToast());
        assertNull(main.findFragment(UserPasswordEditDelegate.class));
        assertTrue(main.findFragment(UserInfoDelegate.class).isVisible());
        assertEquals(400, apiLogin(ADMIN, PASSWORD).getStatusCode());
        assertEquals(300, apiLogin(ADMIN, "654321").getStatusCode());
    }

    /** Job 4: a newer version is marked; tapping it saves the APK and hands it to the installer. */
    @Test
    public void newerVersionIsMarkedAndTheApkIsDownloadedAndInstalled() throws Exception {
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        // apkSize sets how large the served APK body is; the length check on the second fetch
        // below expects 10000.
        data.put("apkSize", 10000);
        AppHost.startServer(data.toJSONString(), 0);
        Application app = RuntimeEnvironment.getApplication();
        // The write permission is granted before the tap, because the APK is saved under external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sameStorageAsTheAppsFolder();
        MainActivity main = openMeTabLoggedOut();
        assertTrue(view(main, "tv_update_flag").isShown());

        tap(main, "rl_version");
        // The download runs in the background; awaitStartedActivity polls until the install intent
        // appears.
        Intent install = awaitStartedActivity();

        File apk = new File(FileUtil.BASE_DIR, "hbox.apk");
        // The saved file must equal, byte for byte, a second fetch of the same body.
        byte[] served = ApiFactory.getApi().downloadLatestApk().blockingLast().bytes();
        assertEquals(10000, served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's FileProvider, read permission on it, and
        // a new task.
        assertEquals("com.talsaria.wangfeng.wifimanage.online.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the progress notification was made on the app's channel and is gone once done
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("hbox"));
        // A size of 0 means the progress notification was removed once the download ended.
        assertEquals(0, shadowOf(nm).size());
        // the provider names the very file under external storage
        assertEquals("content://com.talsaria.wangfeng.wifimanage.online.fileProvider/download/hbox/hbox.apk",
                install.getDataString());
    }

    /** A download that fails can be started again, and then installs. */
    @Test
    public void aFailedDownloadCanBeStartedAgain() throws Exception {
        // The server is kept so it can be stopped after the tabs load. The first tap then fails
        // and starts no activity.
        HboxServer server = AppHost.startServer(AppHost.sampleData(), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sameStorageAsTheAppsFolder();
        MainActivity main = openMeTabLoggedOut();
        server.stop();
        tap(main, "rl_version");
        AppHost.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A new server on the same data lets the second tap toast 开始下载 and reach the installer, so
        // the failed try left nothing that blocks a retry.
        AppHost.startServer(AppHost.sampleData(), 0);
        tap(main, "rl_version");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertNotNull(awaitStartedActivity());
    }

    /** A body that breaks off while saving is not installed and not reported ready. */
    @Test
    public void aBrokenDownloadIsNotInstalled() {
        // Yields 5000 bytes of value 1 and then throws, while the body below declares 10000 bytes,
        // so the save breaks off midway.
        InputStream breaksOff = new InputStream() {
            private int left = 5000;

            @Override
            public int read() throws IOException {
                if (left-- <= 0) {
                    throw new IOException("connection reset");
                }
                return 1;
            }
        };
        boolean[] ready = {false};
        // The subscriber is built with null and driven directly. onApkReady is overridden only to
        // record whether the subscriber reported the file ready.
        new ApkDownloadSubscriber(null) {
            @Override
            public void onApkReady() {
                ready[0] = true;
            }
        }.downloadAndInstall(ResponseBody.create(null, 10000, Okio.buffer(Okio.source(breaksOff))));
        AppHost.settle();
        assertFalse(ready[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The toast carries the message of the IOException thrown by the stream.
        assertEquals("connection reset", ShadowToast.getTextOfLatestToast());
    }

    /** Job 5: about: the version, a phone row dials, the agreement opens from the assets. */
    @Test
    public void aboutDialsAndOpensTheAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is granted so the phone rows start ACTION_CALL intents, which the shadow
        // application records instead of dialing.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = openMeTabLoggedOut();
        tap(main, "tv_aboutus");
        assertTrue(main.findFragment(AboutHboxDelegate.class).isVisible());
        assertEquals("家小盒 v2.0.3", text(main, "tv_version"));

        tap(main, "rl_phone");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        tap(main, "rl_phone_business");
        assertEquals("tel:13800000002", shadowOf(app).getNextStartedActivity().getDataString());

        // The agreement page hosts a single web delegate; loadedUrl checks that it loaded the
        // bundled asset page.
        tap(main, "rl_protocol");
        ProtocolDelegate protocol = main.findFragment(ProtocolDelegate.class);
        assertTrue(protocol.isVisible());
        assertEquals("用户协议", text(main, "toolbar_title"));
        assertEquals("file:///android_asset/protocol.html", loadedUrl(protocol));
    }

    /** Job 6: help (常见问题) shows its page in the web delegate. */
    @Test
    public void helpShowsTheHelpPage() {
        MainActivity main = openMeTabLoggedOut();
        tap(main, "tv_back");
        HelpDelegate help = main.findFragment(HelpDelegate.class);
        assertTrue(help.isVisible());
        assertEquals("常见问题", text(main, "toolbar_title"));
        assertEquals("https://mp.weixin.qq.com/s/NSdwd_kxVf2oW3qFHQO7QQ", loadedUrl(help));

        // ic_back removes HelpDelegate rather than hiding it, so findFragment returns null
        // afterwards.
        tap(main, "ic_back");
        assertNull(main.findFragment(HelpDelegate.class));
    }

    /** Job 7: share the app to WeChat moments. */
    @Test
    public void shareGoesToWeChatMoments() {
        MainActivity main = openMeTabLoggedOut();
        tap(main, "tv_share");
        // Scene 1 is the value this share records; setUp left -1 there, so the bitmap check also
        // proves a share happened.
        assertEquals(1, WeChatUtil.lastShareScene);
        assertNotNull(WeChatUtil.lastShareBitmap);
    }

    // ---------------------------------------------------------------- rules

    /** The crown and the box name: the manager of the current box gets them, another user only the box name. */
    @Test
    public void crownOnlyForTheManagerOfTheCurrentBox() throws Exception {
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        // A second user with uid 1009 is added to the sample users before this server starts.
        data.getJSONArray("users").add(JSON.parseObject(
                "{\"uid\":1009,\"uname\":\"13800000009\",\"upasswd\":\"999999\",\"nickname\":\"爷爷\"}"));
        AppHost.startServer(data.toJSONString(), 0);
        // the second user asks for the box; the manager grants it
        apiLogin(ADMIN, PASSWORD);
        Box box = ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0);
        apiLogin("13800000009", "999999");
        assertEquals(301, ApiFactory.getApi().bindBox(box).blockingFirst().getStatusCode());
        apiLogin(ADMIN, PASSWORD);
        assertEquals(200, ApiFactory.getApi().setBoxAuthority(1009L, box.getBid(), true).blockingFirst().getStatusCode());

        // Both accounts launch with the box saved and auto-login on. Both end with a privileged
        // role and the box name, but only the manager gets the crown.
        MainActivity main = launchReturning(ADMIN, PASSWORD, box);
        assertTrue(MainApp.isPrivilegedRole());
        tab(main, 2);
        assertTrue(view(main, "img_king").isShown());
        assertEquals("Home-WiFi", text(main, "tv_desc"));

        // Preferences and role are cleared between the two launches, so the second starts only
        // from its own saved user and box.
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        main = launchReturning("13800000009", "999999", box);
        assertTrue(MainApp.isPrivilegedRole());
        tab(main, 2);
        assertEquals("爷爷", text(main, "tv_name"));
        assertEquals("Home-WiFi", text(main, "tv_desc"));
        assertFalse(present(main, "img_king"));
    }

    /** Password: each field needs 6 characters; a wrong old password shows the server's message and stays. */
    @Test
    public void passwordRulesAndTheServersRefusal() {
        MainActivity main = openPasswordScreen();
        TextView old = (TextView) view(main, "et_password");
        TextView fresh = (TextView) view(main, "et_new_password");

        // A 5-character old password puts the length error on that field alone; the new one, 6
        // characters long, stays clear.
        AppHost.type(main, "et_password", "12345");
        AppHost.type(main, "et_new_password", "654321");
        tap(main, "btn_sure");
        assertEquals("密码不能少于6个字符", String.valueOf(old.getError()));
        assertNull(fresh.getError());

        AppHost.type(main, "et_password", PASSWORD);
        AppHost.type(main, "et_new_password", "65432");
        tap(main, "btn_sure");
        assertEquals("密码不能少于6个字符", String.valueOf(fresh.getError()));

        // A wrong old password of the right length passes the local checks and reaches the server.
        // The server's refusal is toasted while the page stays open.
        AppHost.type(main, "et_password", "000000");
        AppHost.type(main, "et_new_password", "654321");
        tap(main, "btn_sure");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findFragment(UserPasswordEditDelegate.class).isVisible());
        // nothing changed on the server
        assertEquals(300, apiLogin(ADMIN, PASSWORD).getStatusCode());
    }

    /** A server version of 15 or below is no update: no mark, and a tap only says so. */
    @Test
    public void noUpdateAtOrBelowVersionFifteen() throws Exception {
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        data.getJSONObject("appVersion").put("versioncode", 15);
        AppHost.startServer(data.toJSONString(), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMeTabLoggedOut();
        assertFalse(present(main, "tv_update_flag"));

        // At versioncode 15 the tap only toasts that the app is current and starts no download or
        // install.
        tap(main, "rl_version");
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** QQ: opens the chat when QQ is installed, else says it is missing. */
    @Test
    public void qqRowNeedsQq() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMeTabLoggedOut();
        tap(main, "tv_aboutus");

        tap(main, "rl_qq");
        // Without the QQ package the row toasts that it is missing and starts nothing.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package of that name with the shadow package manager is enough for the row
        // to start a mqqwpa chat intent carrying a uin query.
        shadowOf(app.getPackageManager()).installPackage(qq);
        tap(main, "rl_qq");
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa", chat.getData().getScheme());
        assertEquals("100000001", chat.getData().getQueryParameter("uin"));
    }

    // ---------------------------------------------------------------- helpers

    /** A saved user after a logout: the app opens on the tabs with no role; shows the me tab. */
    private MainActivity openMeTabLoggedOut() {
        // Only uid and account are saved, and auto_login is false, so launch goes straight to the
        // tabs with the role 0 that setUp set.
        User user = new User();
        user.setUid(1001L);
        user.setUname(ADMIN);
        LattePreference.putObject("user", user);
        LattePreference.getPreferences().edit().putBoolean("auto_login", false).commit();
        MainActivity main = AppHost.launch();
        tab(main, 2);
        return main;
    }

    /** A returning user without a box: the app logs in again at start (status 300, a user role). */
    private MainActivity launchAs(String uname, String password) {
        return launchReturning(uname, password, null);
    }

    /** A returning user with a current box: the app logs in again at start. */
    private MainActivity launchReturning(String uname, String password, Box box) {
        // The server's copy of the user is saved with the plain password put back, so the start-up
        // login has credentials to send.
        User user = apiLogin(uname, password).getData();
        user.setUpasswd(password);
        LattePreference.putObject("user", user);
        if (box != null) {
            LattePreference.putObject("t_box", box);
        }
        // auto_login true makes the app log in again at launch; without a box it then holds a user
        // role only.
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        return AppHost.launch();
    }

    private MainActivity openPasswordScreen() {
        MainActivity main = launchAs(ADMIN, PASSWORD);
        tab(main, 2);
        tap(main, "rl_user");
        tap(main, "rl_password");
        assertTrue(main.findFragment(UserPasswordEditDelegate.class).isVisible());
        return main;
    }

    /**
     * FileUtil.BASE_DIR is fixed by the first test that loads it, while each test gets its own
     * external storage: the provider must serve the storage that holds the app's folder.
     */
    private static void sameStorageAsTheAppsFolder() {
        // Points this test's external storage at the parent of BASE_DIR, so the folder the app
        // saves into lies under the storage the provider serves.
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.BASE_DIR).getParentFile().toPath());
    }

    /** The next activity the app starts, waiting for its background work. */
    private static Intent awaitStartedActivity() {
        Intent started = null;
        // Up to 40 rounds of settle and poll; if nothing has started by then it returns null,
        // which callers assert on.
        for (int i = 0; i < 40 && started == null; i++) {
            AppHost.settle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }

    private static Response<User> apiLogin(String uname, String password) {
        User user = new User();
        user.setUname(uname);
        user.setUpasswd(password);
        return ApiFactory.getApi().login(user).blockingFirst();
    }

    /** Taps tab i of the bottom bar. */
    private static void tab(MainActivity main, int i) {
        ViewGroup bar = (ViewGroup) view(main, "bottom_bar");
        bar.getChildAt(i).performClick();
        AppHost.settle();
    }

    /** The shown view with this id, scrolled into the screen first as a user would. */
    private static View view(MainActivity main, String id) {
        View decor = main.getWindow().getDecorView();
        // Only shown views are searched, so a page hidden under another can't answer. After the
        // scroll request, the main looper is idled and the view is looked up again by id.
        View v = shown(decor, decor.getResources().getIdentifier(id, "id", main.getPackageName()));
        if (v != null) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            v = AppHost.find(decor, id);
        }
        if (v == null) {
            // The failure message includes AppHost.describe of the screen, to show what was
            // present instead.
            throw new AssertionError("no shown view " + id + "\n" + AppHost.describe(decor));
        }
        return v;
    }

    private static View shown(View v, int id) {
        // A hidden view hides its whole subtree, so the search stops there. Children are visited
        // last to first, so a page added over an earlier one is found first.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Whether a view with this id is shown (on the screen or scrolled off it). */
    private static boolean present(MainActivity main, String id) {
        View decor = main.getWindow().getDecorView();
        // Unlike view, this neither scrolls nor throws: an id with no shown view gives false.
        return shown(decor, decor.getResources().getIdentifier(id, "id", main.getPackageName())) != null;
    }

    /** Scrolls to the view and taps it. */
    private static void tap(MainActivity main, String id) {
        // view throws with a dump of the screen when the id isn't shown, so a tap on a hidden view
        // fails here rather than inside AppHost.click.
        view(main, id);
        AppHost.click(main, id);
    }

    private static String text(MainActivity main, String id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The URL the page's web delegate asked its WebView to load. */
    private static String loadedUrl(android.support.v4.app.Fragment page) {
        List<android.support.v4.app.Fragment> children = page.getChildFragmentManager().getFragments();
        // The page must hold exactly one visible WebDelegateImpl child. The URL is read from that
        // WebView's Robolectric shadow, which records the last load request.
        assertEquals(1, children.size());
        assertTrue(children.get(0) instanceof WebDelegateImpl);
        assertTrue(children.get(0).isVisible());
        WebView web = (WebView) children.get(0).getView();
        return shadowOf(web).getLastLoadedUrl();
    }
}
