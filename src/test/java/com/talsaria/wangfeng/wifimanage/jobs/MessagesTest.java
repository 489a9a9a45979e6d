/*
 * Drives the message and push-notification flows under Robolectric against a server started from
 * the DATA JSON. Each test first builds the state it needs through ApiFactory calls: a bind
 * request, logins, read marks. It then opens MainActivity or NotificationActivity and taps views
 * found by id name through AppHost. The helpers login, bind and adminMessages log in before each
 * API call, so results are checked as the account that logged in last. setUp resets preferences,
 * role, server data and the recorded activity starts, so no test sees another's state.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates2.notification.NotificationActivity;
import com.talsaria.wangfeng.wifimanage.delegates2.notification.NotificationDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The box's bmac from DATA as a number: its hex digits with the colons dropped. box() sends
     * only this, so every bind, add and reject in these tests targets that one box.
     */
    private static final long BMAC = 0xb827eb123456L;
    /**
     * ADMIN has uid 1001, the box's uid in DATA, so this account owns the box. HONG (uid 1005)
     * starts with no link to it.
     */
    private static final String ADMIN = "13800000001";
    private static final String HONG = "13900000005";

    /** One box (admin 1001), an account without it, two older messages to the admin (one read). */
    private static final String DATA = "{"
            + "\"box\": {\"bmac\": \"b8:27:eb:12:34:56\", \"rmac\": \"c8:3a:35:00:11:22\", \"essid\": \"Home-WiFi\","
            + " \"bip\": \"192.168.1.2\", \"bno\": \"HB1\", \"bver\": \"1.2.0\", \"uid\": 1001},"
            + "\"users\": ["
            + " {\"uid\": 1001, \"uname\": \"" + ADMIN + "\", \"upasswd\": \"123456\", \"nickname\": \"爸爸\"},"
            + " {\"uid\": 1005, \"uname\": \"" + HONG + "\", \"upasswd\": \"654321\", \"nickname\": \"小红\"}],"
            + "\"messages\": ["
            + " {\"dstid\": 1001, \"type\": 0, \"title\": \"系统消息\", \"body\": \"盒子已升级\", \"createtime\": -7200},"
            + " {\"dstid\": 1001, \"type\": 7, \"title\": \"上网超时\", \"body\": \"小明今天上网超过两小时\", \"readed\": true, \"createtime\": -3600}]"
            + "}";

    /**
     * Restarting the server from DATA undoes links, read marks and pushes made by the previous
     * test. Clearing the application's next started activities stops getNextStartedActivity from
     * returning an intent left over from an earlier launch.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        AppHost.startServer(DATA, 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: me tab → 消息 lists my pushes newest first, each with title, time and read state. */
    @Test
    public void messageListShowsTheBindRequestFirst() {
        // HONG's bind request adds a push for the admin. The list therefore holds 3 rows: the 2
        // messages from DATA plus the request, which is newest and comes first.
        assertEquals(301, bind(HONG).getStatusCode());
        MainActivity main = launchAsAdmin();

        openMessages(main);

        assertNotNull(main.findFragment(NotificationDelegate.class));
        assertEquals("通知", text(main.getWindow().getDecorView(), "toolbar_title"));
        RecyclerView list = (RecyclerView) AppHost.find(main.getWindow().getDecorView(), "rv_messages");
        assertEquals(3, list.getAdapter().getItemCount());
        View request = list.getChildAt(0);
        assertEquals("绑定申请", text(request, "tv_type"));
        assertTrue(text(request, "tv_desc").contains("小红"));
        // The expected time goes through the same TimeUtil.formatDateTime on the server's
        // createtime, so the check does not depend on the clock or the locale format.
        assertEquals(TimeUtil.formatDateTime(adminMessages().get(0).getCreatetime()), text(request, "tv_time"));
        // The dot shows only for unread messages: the request is new, while row 1 is the DATA
        // message stored with readed true.
        assertNotNull("unread dot", AppHost.find(request, "v_point"));
        View read = list.getChildAt(1);
        assertEquals("上网超时", text(read, "tv_type"));
        assertNull("no dot on a read message", AppHost.find(read, "v_point"));
    }

    /** Job 2: a tapped bind request opens the message screen; 同意 lets the requester in. */
    @Test
    public void acceptingABindRequestLetsTheRequesterIn() {
        bind(HONG);
        MainActivity main = launchAsAdmin();
        openMessages(main);
        RecyclerView list = (RecyclerView) AppHost.find(main.getWindow().getDecorView(), "rv_messages");
        // The row tap only records an intent under Robolectric. The test builds
        // NotificationActivity from that intent itself and then settles so the screen's requests
        // can answer.
        AppHost.find(list.getChildAt(0), "cl_message").performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        AppHost.settle();
        View root = screen.getWindow().getDecorView();
        assertEquals("绑定申请", text(root, "tv_title"));
        assertEquals("拒绝", text(root, "tv_btn_refuse"));
        assertEquals("同意", text(root, "tv_btn_sure"));
        // The read mark reaches the server as soon as the screen opens, before either button is
        // pressed.
        assertTrue("opening marks it read", adminMessages().get(0).isReaded());

        AppHost.find(root, "tv_btn_sure").performClick();
        AppHost.settle();

        assertEquals("处理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // HONG's addUserBox now answers 200, where the refusing tests below get 400. This shows
        // the accepted link exists on the server.
        login(HONG);
        assertEquals(200, ApiFactory.getApi().addUserBox(box()).blockingFirst().getStatusCode());
    }

    /** Job 3: JPush's broadcast of an opened notification opens the message screen on it. */
    @Test
    public void openedNotificationBroadcastOpensTheMessage() {
        bind(HONG);
        login(ADMIN);
        MessagePush request = adminMessages().get(0);
        JSONObject extra = new JSONObject();
        // The receiver reads the message as a JSON string under the key extra, inside the EXTRA
        // JSON of the broadcast. So the push is serialised twice: the message on its own, then the
        // wrapper.
        extra.put("extra", JSONObject.toJSONString(request));

        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", extra.toJSONString()));
        AppHost.settle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a receiver's
        // non-activity context. Without it the start would throw.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        AppHost.settle();
        assertEquals("绑定申请", text(screen.getWindow().getDecorView(), "tv_title"));
        assertTrue(text(screen.getWindow().getDecorView(), "tv_desc").contains("小红"));
    }

    /** Job 4: the me tab's push switch clears and sets the JPush alias and keeps the choice. */
    @Test
    public void pushSwitchClearsAndSetsTheAlias() {
        MainActivity main = launchAsAdmin();
        openMeTab(main);
        SwitchCompat sw = pushSwitch(main);
        // An unset open_jpush preference reads as on. The three clicks then go off, on, off.
        assertTrue("on when never set", sw.isChecked());

        sw.performClick();
        assertFalse(LattePreference.getPreferences().getBoolean("open_jpush", true));

        sw.performClick();
        // Turning the switch on sets the alias to the saved user's uid as text ("1001" from
        // launchAsAdmin). Turning it off clears the alias.
        assertEquals("1001", JPushInterface.getAlias(RuntimeEnvironment.getApplication()));
        assertTrue(LattePreference.getPreferences().getBoolean("open_jpush", false));

        sw.performClick();
        assertNull(JPushInterface.getAlias(RuntimeEnvironment.getApplication()));
        assertFalse(LattePreference.getPreferences().getBoolean("open_jpush", true));

        // The relaunch rebuilds the me tab from the stored preference alone, so the switch must
        // come back off.
        MainActivity again = AppHost.launch();
        openMeTab(again);
        assertFalse("kept", pushSwitch(again).isChecked());
    }

    // ------------------------------------------------------------------ rules and error paths

    /** 拒绝 deletes the pending link: the requester stays out and the admin's user list drops it. */
    @Test
    public void refusingABindRequestRemovesIt() {
        bind(HONG);
        login(ADMIN);
        NotificationActivity screen = open(adminMessages().get(0));

        AppHost.find(screen.getWindow().getDecorView(), "tv_btn_refuse").performClick();
        AppHost.settle();

        assertEquals("处理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // After the refusal one user remains on the box. HONG's later addUserBox gets 400 because
        // no pending link is left to accept.
        List<User> users = ApiFactory.getApi().getUserBoxes(1L).blockingFirst().getData();
        assertEquals(1, users.size());
        login(HONG);
        assertEquals(400, ApiFactory.getApi().addUserBox(box()).blockingFirst().getStatusCode());
    }

    /** Accepting a request already refused elsewhere: the server's answer is shown and the screen stays. */
    @Test
    public void acceptingARefusedRequestShowsTheServersAnswer() {
        bind(HONG);
        MessagePush request = adminMessages().get(0);
        // The request is refused through the API before the screen opens. The screen therefore
        // holds a request that the server no longer has.
        ApiFactory.getApi().rejectUserBox(1005L, 1L).blockingFirst();
        NotificationActivity screen = open(request);

        AppHost.find(screen.getWindow().getDecorView(), "tv_btn_sure").performClick();
        AppHost.settle();

        // The toast carries the server's error text, and the screen stays open so the message is
        // still shown.
        assertEquals("该用户没有绑定此盒子", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        login(HONG);
        assertEquals(400, ApiFactory.getApi().addUserBox(box()).blockingFirst().getStatusCode());
    }

    /** A bind reply (type 6) makes the stored box current: role 291 and box routes answer. */
    @Test
    public void bindReplyMakesTheBoxCurrent() {
        bind(HONG);
        login(ADMIN);
        // The admin grants HONG's authority. This puts the bind reply at the head of HONG's
        // history, and HONG's next login answers 300 here.
        ApiFactory.getApi().setBoxAuthority(1005L, 1L, true).blockingFirst();
        Response<User> me = login(HONG);
        assertEquals(300, me.getStatusCode());
        LattePreference.putObject("user", me.getData());
        LattePreference.putObject("t_box", box());
        // The stored user, box and role are set as the app would hold them before the reply, so
        // any change to the role can only come from opening the reply.
        MainApp.setUserRole(18);
        MessagePush reply = ApiFactory.getApi().getPushHistory(100, 0).blockingFirst().getData().get(0);
        assertEquals(MessagePush.BIND_REPLY, reply.getType());

        NotificationActivity screen = open(reply);

        View root = screen.getWindow().getDecorView();
        assertEquals("我知道了", text(root, "tv_btn_sure"));
        assertNull(AppHost.find(root, "tv_btn_refuse"));
        // Only opening the reply has raised the role. The box routes then answer 200, and the
        // reply is marked read.
        assertTrue(MainApp.isPrivilegedRole());
        assertEquals(200, ApiFactory.getApi().getDevices(null, null, null, null, null, null).blockingFirst().getStatusCode());
        assertTrue(ApiFactory.getApi().getPushHistory(100, 0).blockingFirst().getData().get(0).isReaded());
    }

    /** Other types send nothing but the read mark: type 7 is acknowledged, a system message's 拒绝 does nothing. */
    @Test
    public void otherTypesAreOnlyAcknowledged() {
        login(ADMIN);
        // Without a bind request, the admin's history is just the two DATA messages, newest first.
        // Index 0 is the type 7 message (createtime -3600) and index 1 the system message (-7200).
        List<MessagePush> mine = adminMessages();
        MessagePush overtime = mine.get(0);
        MessagePush system = mine.get(1);

        NotificationActivity acknowledged = open(overtime);
        View root = acknowledged.getWindow().getDecorView();
        assertEquals("我知道了", text(root, "tv_btn_sure"));
        assertNull(AppHost.find(root, "tv_btn_refuse"));
        AppHost.find(root, "tv_btn_sure").performClick();
        AppHost.settle();
        assertTrue(acknowledged.isFinishing());

        NotificationActivity plain = open(system);
        // A system message still shows 拒绝, but tapping it neither finishes the screen nor changes
        // the role. Only the read mark, set on opening, reaches the server.
        AppHost.find(plain.getWindow().getDecorView(), "tv_btn_refuse").performClick();
        AppHost.settle();
        assertFalse(plain.isFinishing());
        assertTrue(adminMessages().get(1).isReaded());
        assertFalse(MainApp.isPrivilegedRole());
    }

    /**
     * The receiver's other JPush actions open nothing; an opened push without a message opens an empty
     * screen whose buttons ignore taps and whose back returns to the app.
     */
    @Test
    public void otherPushActionsOpenNothingAndAnEmptyPushOnlyLeadsBack() {
        // None of these four actions may start an activity, so the shadow's next started activity
        // stays null.
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        app.sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "hello"));
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        app.sendBroadcast(push("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        AppHost.settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // An EXTRA of "{}" has no extra key, so the screen opens with no message. The title stays
        // hidden and both buttons ignore taps. Back finishes the screen and starts MainActivity.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{}"));
        AppHost.settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("通知", text(root, "toolbar_title"));
        assertNull("no title to show", AppHost.find(root, "tv_title"));
        AppHost.find(root, "tv_btn_sure").performClick();
        AppHost.settle();
        AppHost.find(root, "tv_btn_refuse").performClick();
        AppHost.settle();
        assertFalse(screen.isFinishing());
        AppHost.find(root, "ic_back").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    private static Box box() {
        Box box = new Box();
        box.setBmac(BMAC);
        return box;
    }

    /**
     * The password is chosen by account: any name other than ADMIN gets HONG's password. The whole
     * response is returned so tests can check its status code and user.
     */
    private static Response<User> login(String uname) {
        User user = new User();
        user.setUname(uname);
        user.setUpasswd(ADMIN.equals(uname) ? "123456" : "654321");
        return ApiFactory.getApi().login(user).blockingFirst();
    }

    /** The account asks for the box as the scan screen does (POST box/bind). */
    private static Response<Box> bind(String uname) {
        // Logs in first so the bind request is made as this account.
        login(uname);
        return ApiFactory.getApi().bindBox(box()).blockingFirst();
    }

    private static List<MessagePush> adminMessages() {
        // Logs in as ADMIN on every call, which replaces any earlier HONG login. Callers must log
        // in again afterwards if they need HONG.
        login(ADMIN);
        return ApiFactory.getApi().getPushHistory(100, 0).blockingFirst().getData();
    }

    /** The admin saved as after an earlier login with auto-login on; the app logs in again at launch. */
    private static MainActivity launchAsAdmin() {
        // The uid must match DATA (1001), because the push switch sets the alias from it.
        User user = new User();
        user.setUid(1001L);
        user.setUname(ADMIN);
        user.setUpasswd("123456");
        LattePreference.putObject("user", user);
        LattePreference.putObject("t_box", box());
        // commit() writes synchronously, so auto_login is already stored when AppHost.launch reads
        // it.
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        return AppHost.launch();
    }

    private static void openMeTab(MainActivity main) {
        ViewGroup bar = (ViewGroup) AppHost.find(main.getWindow().getDecorView(), "bottom_bar");
        // Child 2 of the bottom bar is the me tab.
        bar.getChildAt(2).performClick();
        AppHost.settle();
    }

    /** The me tab's 消息推送 switch, once the page is scrolled down to it. */
    private static SwitchCompat pushSwitch(MainActivity main) {
        View label = AppHost.find(main.getWindow().getDecorView(), "tv_message");
        View v = label;
        // Walks up from the label to the enclosing ScrollView. That page must be scrolled to the
        // bottom before AppHost.find reports the switch as shown.
        while (!(v instanceof ScrollView)) {
            v = (View) v.getParent();
        }
        ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
        AppHost.settle();
        SwitchCompat sw = (SwitchCompat) AppHost.find(main.getWindow().getDecorView(), "sc_jpush");
        assertNotNull("no shown sc_jpush", sw);
        return sw;
    }

    private static void openMessages(MainActivity main) {
        openMeTab(main);
        AppHost.click(main, "tv_message");
    }

    private static NotificationActivity open(MessagePush message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class);
        // Puts the message under the cl_message extra and builds the screen directly, skipping the
        // list. setup() takes it through create, start and resume.
        intent.putExtra("cl_message", message);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        AppHost.settle();
        return screen;
    }

    private static Intent push(String action) {
        // Category and package are both set to the app's package. setPackage limits delivery to
        // this app's receivers.
        return new Intent(action).addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static String text(View root, String idName) {
        // Fails with the id name when the view is missing or not shown, then reads it as a
        // TextView.
        View v = AppHost.find(root, idName);
        assertNotNull("no shown " + idName, v);
        return ((TextView) v).getText().toString();
    }
}
