/*
 * Robolectric tests that drive MainActivity through binding, confirming and choosing a box,
 * linking this phone's device and granting access to a box's users, all against the local server
 * AppHost starts from the JSON that data builds. Each test seeds the server and, where a LAN scan
 * runs, fakes the phone's Wi-Fi address, MAC, permissions and location through shadows. It then
 * prepares accounts and bindings through ApiFactory's API, saves a login so the app starts in a
 * known state, and taps views by id name through AppHost. The tests rely on API calls acting for
 * the account most recently passed to login, so the order of login and bindBox calls decides who
 * bound a box first.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.HboxChoiceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.users.UsersDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.scan.ScanApplyDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.scan.ScanDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.scan.ScanErrorDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.scan.ScanSuccessDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.utils.DeviceInfo;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.talsaria.wangfeng.wifimanage.utils.MacUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7: bind a box found by the LAN scan, confirm a listed box, link this phone, choose the
 * active box, the box's users.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

    private static final int PROBE_PORT = 21303;
    /**
     * The box's MAC as a 48-bit long; it is the same value as the "bmac" text b8:27:eb:12:34:56 in
     * data, so a saved box can be compared with the seeded one.
     */
    private static final long BOX_MAC = 0xb827eb123456L;
    /**
     * Equal to the only device's "dmac" in data, so the app recognises the phone it runs on as
     * that device.
     */
    private static final String PHONE_MAC = "3c:28:6d:01:02:03";
    /**
     * The uids given to the two accounts in data; ADMIN is the one that binds first in most tests.
     */
    private static final long ADMIN = 1001;
    private static final long OTHER = 1002;

    @Before
    public void setUp() {
        // Preferences, the role and the record of shown dialogs all outlive a test, so they are
        // reset here; otherwise connectDialog and getLatestDialog could return a dialog left over
        // from an earlier test.
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        ShadowDialog.reset();
    }

    /** One box that nobody has bound, two accounts, this phone's device with or without owner. */
    private static String data(Long phoneOwner) {
        // With phoneOwner null the device entry ends without a "pid" key, so the phone belongs to
        // nobody; data(1001L) appends ", \"pid\": 1001" and makes ADMIN its owner.
        return "{\"box\": {\"bmac\": \"b8:27:eb:12:34:56\", \"rmac\": \"c8:3a:35:00:11:22\", \"bssid\": \"c8:3a:35:00:11:23\","
                + " \"essid\": \"Home-WiFi\", \"bip\": \"192.168.1.2\", \"rip\": \"192.168.1.1\", \"bno\": \"HB1\", \"bver\": \"1.2.0\"},"
                + " \"users\": ["
                + "  {\"uid\": 1001, \"uname\": \"13800000001\", \"upasswd\": \"123456\", \"nickname\": \"爸爸\"},"
                + "  {\"uid\": 1002, \"uname\": \"13800000002\", \"upasswd\": \"123456\", \"nickname\": \"妈妈\"}],"
                + " \"devices\": [{\"dmac\": \"" + PHONE_MAC + "\", \"dname\": \"我的手机\", \"dtype\": 0, \"online\": true"
                + (phoneOwner == null ? "" : ", \"pid\": " + phoneOwner) + "}]}";
    }

    /** Starts the server stand-in with the LAN probe on 21303, waiting while another run holds the port. */
    private static void startWithProbe(String json) throws Exception {
        // Only a BindException is retried, 500 ms apart; the attempt with i == 120, the 121st,
        // rethrows, so a port that stays taken fails the test after about a minute.
        for (int i = 0; ; i++) {
            try {
                AppHost.startServer(json, PROBE_PORT);
                return;
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The phone's Wi-Fi as the system reports it, the location setting and the granted prompts. */
    private static void phone(String ip) throws Exception {
        // Only the Wi-Fi connection, permissions and location are set here, so the helper can be
        // called again mid-test to move the phone onto another network.
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // the address the system reports for the Wi-Fi connection (hidden setter)
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(InetAddress.class, ip == null ? null : InetAddress.getByName(ip)));
        // The MAC must equal PHONE_MAC so that, after binding, the app finds its own device in the
        // box's device list.
        shadowOf(info).setMacAddress(PHONE_MAC);
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // Granted up front so no permission prompt stands between the tap on the scan button and
        // the scan itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // commit writes at once, so the app reads these coordinates when it binds; the first test
        // asserts the server stored exactly 39.915 and 116.404 on the box.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_lat", "39.915").putString("location_lng", "116.404").commit();
    }

    private static User login(String uname) {
        User user = new User();
        user.setUname(uname);
        user.setUpasswd("123456");
        // blockingFirst waits for the server's reply, so the login has taken effect before the
        // next API call runs as this account.
        return ApiFactory.getApi().login(user).blockingFirst().getData();
    }

    /**
     * Only the MAC and network name are set; binding this box matches the seeded box by its bmac.
     */
    private static Box probeBox() {
        Box box = new Box();
        box.setBmac(BOX_MAC);
        box.setEssid("Home-WiFi");
        return box;
    }

    /** Saves the user (and box) as a login does, so the app logs in again at start. */
    private static void savedLogin(String uname, Box box) {
        User user = login(uname);
        // The password is put back on the returned user so the saved object holds everything a
        // repeated login at start needs.
        user.setUpasswd("123456");
        LattePreference.putObject("user", user);
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        if (box != null) {
            // Leaving t_box unset makes the app start with no current box, which is what keeps the
            // role unprivileged until a box is bound or chosen.
            LattePreference.putObject("t_box", box);
        }
    }

    private static Box serverBox() {
        // Takes the first box the server lists; with a single seeded box that is the box every
        // test binds.
        return ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0);
    }

    private static boolean onTop(MainActivity activity, Class<?> cls) {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        // Walks from the most recently added fragment backwards and lets the first visible one
        // decide, so a visible fragment underneath never makes this true; with none visible the
        // result is false.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isVisible()) {
                return cls.isInstance(list.get(i));
            }
        }
        return false;
    }

    private static void tab(MainActivity activity, int index) {
        // index counts the children of bottom_bar from 0; the tests use 2 for the me tab.
        ViewGroup bar = (ViewGroup) AppHost.find(activity.getWindow().getDecorView(), "bottom_bar");
        bar.getChildAt(index).performClick();
        AppHost.settle();
    }

    /** Scrolls the me tab down to the row idName, as a user would, and taps it. */
    private static void clickRow(MainActivity activity, String idName) {
        // The id name is turned into a resource id at run time, so a misspelt name makes
        // getIdentifier return 0 and findViewById return null.
        View v = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        // With immediate true the enclosing scroll views jump at once so the row lies inside the
        // visible area; the settle then lays it out before the tap.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        AppHost.settle();
        AppHost.click(activity, idName);
    }

    /** The shown dialog offering to link this phone, or null. */
    private static Dialog connectDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog must still be showing and contain btn_connect; dialogs that were dismissed
            // or that ask something else are skipped, and null means no offer was made.
            if (d.isShowing() && d.findViewById(com.talsaria.wangfeng.wifimanage.R.id.btn_connect) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(MainActivity activity, String idName) {
        return ((TextView) AppHost.find(activity.getWindow().getDecorView(), idName)).getText().toString();
    }

    /** The row of the list idName that shows text. */
    private static View row(MainActivity activity, String listIdName, String text) {
        RecyclerView list = (RecyclerView) AppHost.find(activity.getWindow().getDecorView(), listIdName);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The text is matched with its quotes, so "授权" matches a row showing exactly that text
            // but not one showing "取消授权".
            if (AppHost.describe(list.getChildAt(i)).contains("\"" + text + "\"")) {
                return list.getChildAt(i);
            }
        }
        // The whole list is dumped into the message, so a failed lookup shows which rows were
        // there.
        throw new AssertionError("no row " + text + " in\n" + AppHost.describe(list));
    }

    private static int rows(MainActivity activity, String listIdName) {
        // Counts the adapter's items rather than the laid-out children, so rows scrolled out of
        // view still count.
        return ((RecyclerView) AppHost.find(activity.getWindow().getDecorView(), listIdName)).getAdapter().getItemCount();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void bindBoxFoundOnTheLanMakesTheFirstBinderItsAdmin() throws Exception {
        // The scan needs a box answering on PROBE_PORT at the phone's address, hence the probe and
        // a phone on 127.0.0.1.
        startWithProbe(data(null));
        phone("127.0.0.1");
        // The user is stored without auto_login, so the app starts logged out and the first tap on
        // the scan button opens the login page.
        LattePreference.putObject("user", login("13800000001"));
        MainActivity main = AppHost.launch();
        assertTrue(onTop(main, BottomTabsDelegate.class));

        // not logged in yet: 扫描 asks for the account first
        AppHost.click(main, "tv_scan");
        assertTrue(onTop(main, LoginDelegate.class));
        AppHost.type(main, "et_no", "13800000001");
        AppHost.type(main, "et_password", "123456");
        AppHost.click(main, "btn_login");
        assertTrue(onTop(main, BottomTabsDelegate.class));

        AppHost.click(main, "tv_scan");
        assertTrue(onTop(main, ScanDelegate.class));
        assertEquals("路由器名称: Home-WiFi", text(main, "card_tv_essid"));

        AppHost.click(main, "btn_bind");
        assertTrue(onTop(main, ScanSuccessDelegate.class));
        // Being the first to bind makes this account the box's admin, which the app reflects in a
        // privileged role.
        assertTrue(MainApp.isPrivilegedRole());
        Box saved = LattePreference.getObject("t_box", Box.class);
        assertEquals(Long.valueOf(BOX_MAC), saved.getBmac());
        assertNotNull(saved.getBid());

        // The server records the binder as the box's uid and the location written by phone as its
        // coordinates.
        Box box = serverBox();
        assertEquals(Long.valueOf(ADMIN), box.getUid());
        assertEquals(39.915, box.getVlat(), 1e-9);
        assertEquals(116.404, box.getVlng(), 1e-9);

        AppHost.click(main, "btn_know");
        assertTrue(onTop(main, BottomTabsDelegate.class));
    }

    @Test
    public void confirmABoxTheServerListsMakesItCurrent() throws Exception {
        // The phone's device already has ADMIN as owner, which is why no link dialog may appear
        // after confirming.
        startWithProbe(data(ADMIN));
        phone("127.0.0.1");
        login("13800000001");
        // The box is bound through the API before launch, so the scan page lists it among bound
        // boxes instead of offering a fresh bind.
        ApiFactory.getApi().bindBox(probeBox()).blockingFirst();
        // No box is saved, so the app starts unprivileged and only confirming the listed box makes
        // it current.
        savedLogin("13800000001", null);
        MainActivity main = AppHost.launch();
        assertFalse(MainApp.isPrivilegedRole());

        AppHost.click(main, "tv_scan");
        assertTrue(onTop(main, ScanDelegate.class));
        assertEquals(1, rows(main, "rv_devices_bind"));
        row(main, "rv_devices_bind", "Home-WiFi").performClick();
        AppHost.settle();

        assertTrue(onTop(main, ScanSuccessDelegate.class));
        assertTrue(MainApp.isPrivilegedRole());
        Box saved = LattePreference.getObject("t_box", Box.class);
        assertEquals(Long.valueOf(BOX_MAC), saved.getBmac());
        // The locally saved box must carry the server's bid, proving it came from the server list
        // and not only from the probe answer.
        assertEquals(serverBox().getBid(), saved.getBid());
        // this phone already belongs to someone: no offer to link it
        assertNull(connectDialog());
    }

    @Test
    public void linkThisPhoneAfterBindingOwnsItsDevice() throws Exception {
        // An unowned phone device is what makes the success page offer to link it.
        startWithProbe(data(null));
        phone("127.0.0.1");
        savedLogin("13800000001", null);
        MainActivity main = AppHost.launch();
        AppHost.click(main, "tv_scan");
        AppHost.click(main, "btn_bind");
        assertTrue(onTop(main, ScanSuccessDelegate.class));

        Dialog dialog = connectDialog();
        assertNotNull(dialog);
        // tv_desc shows the device's "dname" from data.
        assertEquals("我的手机", ((TextView) dialog.findViewById(com.talsaria.wangfeng.wifimanage.R.id.tv_desc)).getText().toString());
        dialog.findViewById(com.talsaria.wangfeng.wifimanage.R.id.btn_connect).performClick();
        AppHost.settle();

        assertFalse(dialog.isShowing());
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        // The device is looked up by the long form of PHONE_MAC, 0x3c286d010203, and must now name
        // ADMIN as its owner.
        Device device = ApiFactory.getApi().getDevice(MacUtil.parseMacAddress(PHONE_MAC)).blockingFirst().getData();
        assertEquals(Long.valueOf(ADMIN), device.getPid());
    }

    @Test
    public void chooseTheActiveBoxAmongMyBoxes() throws Exception {
        // This test never scans, so 0 is passed instead of PROBE_PORT and no retry loop is needed.
        AppHost.startServer(data(ADMIN), 0);
        login("13800000001");
        ApiFactory.getApi().bindBox(probeBox()).blockingFirst();
        Box other = probeBox();
        // A second box with its own MACs and network name, bound by the same account so both show
        // in the choice list.
        other.setBmac(0xb827eb654321L);
        other.setRmac(0xc83a35aabbccL);
        other.setEssid("Office-WiFi");
        ApiFactory.getApi().bindBox(other).blockingFirst();
        // Home-WiFi is saved as the current box, so its radio button starts checked and saving
        // without a change keeps it.
        savedLogin("13800000001", serverBox());
        MainActivity main = AppHost.launch();
        tab(main, 2);

        AppHost.click(main, "tv_hbox");
        assertTrue(onTop(main, HboxChoiceDelegate.class));
        assertEquals(2, rows(main, "rv_hbox"));
        assertTrue(((RadioButton) row(main, "rv_hbox", "Home-WiFi").findViewById(com.talsaria.wangfeng.wifimanage.R.id.rb_choose)).isChecked());
        assertFalse(((RadioButton) row(main, "rv_hbox", "Office-WiFi").findViewById(com.talsaria.wangfeng.wifimanage.R.id.rb_choose)).isChecked());
        // 保存 with the current box kept returns to the tabs
        AppHost.click(main, "btn_save");
        assertTrue(onTop(main, BottomTabsDelegate.class));

        AppHost.click(main, "tv_hbox");

        row(main, "rv_hbox", "Office-WiFi").performClick();
        AppHost.settle();
        // Picking another box first asks for confirmation; only the positive button switches the
        // current box.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertTrue(onTop(main, BottomTabsDelegate.class));
        assertEquals("选择家小盒成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MainApp.isPrivilegedRole());
        assertEquals("Office-WiFi", LattePreference.<Box>getObject("t_box", Box.class).getEssid());
        // the session's current box is the chosen one: its persons are this box's
        assertEquals(200, ApiFactory.getApi().getManager().blockingFirst().getStatusCode());
    }

    @Test
    public void adminGrantsAccessToAnotherUserOfTheBox() throws Exception {
        AppHost.startServer(data(null), 0);
        // Both accounts log in before any binding; then ADMIN binds first and becomes admin, and
        // OTHER binds second as a plain user of the same box.
        login("13800000002");
        login("13800000001");
        ApiFactory.getApi().bindBox(probeBox()).blockingFirst();
        login("13800000002");
        ApiFactory.getApi().bindBox(probeBox()).blockingFirst();
        // The API session is switched back to ADMIN before the app starts as that account.
        login("13800000001");
        savedLogin("13800000001", serverBox());
        MainActivity main = AppHost.launch();
        tab(main, 2);

        clickRow(main, "tv_account_manage");
        assertTrue(onTop(main, UsersDelegate.class));
        assertEquals(2, rows(main, "rv_users"));
        // Matched without quotes, so the admin's own row shows "取消授权" somewhere; the other row is
        // then checked with quotes to rule out that text.
        assertTrue(AppHost.describe(row(main, "rv_users", "13800000001")).contains("取消授权"));
        View other = row(main, "rv_users", "13800000002");
        assertTrue(AppHost.describe(other).contains("\"授权\""));

        other.performClick();
        AppHost.settle();
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.describe(row(main, "rv_users", "13800000002")).contains("取消授权"));
        Box box = serverBox();
        // After the grant every user of the box reports authority 1, including the admin.
        for (User u : ApiFactory.getApi().getUserBoxes(box.getBid()).blockingFirst().getData()) {
            assertEquals(1, u.getAuthority());
        }

        // and withdraws it again
        row(main, "rv_users", "13800000002").performClick();
        AppHost.settle();
        assertEquals("取消授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.describe(row(main, "rv_users", "13800000002")).contains("\"授权\""));
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void aLaterBinderWaitsForTheAdminWhoGetsTheRequest() throws Exception {
        // ADMIN binds before launch and OTHER is the saved login, so OTHER's bind is a second bind
        // of an owned box.
        startWithProbe(data(null));
        phone("127.0.0.1");
        login("13800000001");
        ApiFactory.getApi().bindBox(probeBox()).blockingFirst();
        savedLogin("13800000002", null);
        MainActivity main = AppHost.launch();

        AppHost.click(main, "tv_scan");
        AppHost.click(main, "btn_bind");
        assertTrue(onTop(main, ScanApplyDelegate.class));
        assertFalse(MainApp.isPrivilegedRole());
        // The box is saved locally even though the bind only produced a request.
        assertEquals(Long.valueOf(BOX_MAC), LattePreference.<Box>getObject("t_box", Box.class).getBmac());

        // Logging in as ADMIN lets the push history be read as the admin; it holds one message of
        // type 5 naming OTHER.
        login("13800000001");
        List<MessagePush> messages = ApiFactory.getApi().getPushHistory(100, 0).blockingFirst().getData();
        assertEquals(1, messages.size());
        assertEquals(5, messages.get(0).getType());
        assertEquals(OTHER, messages.get(0).getUid());

        AppHost.click(main, "btn_apply");
        assertTrue(onTop(main, BottomTabsDelegate.class));
    }

    @Test
    public void noBoxAnsweringOffersARescan() throws Exception {
        // no box answers on 21303 of 127.0.1.x: one host takes the connection and says nothing
        startWithProbe(data(null));
        phone("127.0.1.7");
        savedLogin("13800000001", null);
        MainActivity main = AppHost.launch();

        try (ServerSocket silent = new ServerSocket(PROBE_PORT, 1, InetAddress.getByName("127.0.1.9"))) {
            AppHost.click(main, "tv_scan");
            // Up to ten settles give the failed probe time to finish; the loop stops as soon as
            // the error page is on top.
            for (int i = 0; i < 10 && !onTop(main, ScanErrorDelegate.class); i++) {
                AppHost.settle();
            }
            assertTrue(onTop(main, ScanErrorDelegate.class));
        }

        // on the box's network the rescan finds it
        phone("127.0.0.1");
        AppHost.click(main, "btn_rescan");
        assertTrue(onTop(main, ScanDelegate.class));
        assertEquals("路由器名称: Home-WiFi", text(main, "card_tv_essid"));
    }

    @Test
    public void wifiPrefixIsTheAddressWithoutItsLastPartAndNoWifiIsAScanError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        phone("192.168.1.23");
        assertEquals("192.168.1.", DeviceInfo.getWifiIpPrefix(context));
        phone("10.0.200.254");
        assertEquals("10.0.200.", DeviceInfo.getWifiIpPrefix(context));

        AppHost.startServer(data(null), 0);
        // A null address stands for no Wi-Fi connection and yields an empty prefix, which the scan
        // turns into its error page.
        phone(null);
        assertEquals("", DeviceInfo.getWifiIpPrefix(context));
        savedLogin("13800000001", null);
        MainActivity main = AppHost.launch();
        AppHost.click(main, "tv_scan");
        assertTrue(onTop(main, ScanErrorDelegate.class));
        main.onBackPressed();
        AppHost.settle();
        // Back from the error page lands on the scan page, so the error page was opened on top of
        // it.
        assertTrue(onTop(main, ScanDelegate.class));
    }

    @Test
    public void macAddressesAreFormattedAndParsedAsLongs() {
        // The prefix is the top three bytes in upper case; 0x001a11070809 keeps its leading zeros
        // as "00".
        assertEquals("B8:27:EB", MacAddressUtil.formatMacPrefix(0xb827eb123456L));
        assertEquals("B8:27:EB:12:34:56", MacAddressUtil.formatMacAddress(0xb827eb123456L));
        assertEquals("00:1A:11:07:08:09", MacAddressUtil.formatMacAddress(0x001a11070809L));
        // Parsing accepts lower case with colons and upper case with dashes alike, while
        // MacAddressUtil.parseMacAddress returns the decimal text of the same long.
        assertEquals(0xb827eb123456L, MacUtil.parseMacAddress("b8:27:eb:12:34:56"));
        assertEquals(0xb827eb123456L, MacUtil.parseMacAddress("B8-27-EB-12-34-56"));
        assertEquals(String.valueOf(0x3c286d010203L), MacAddressUtil.parseMacAddress(PHONE_MAC));
    }

    @Test
    public void someoneWhoIsNotTheAdminSeesNoAdminRights() throws Exception {
        // ADMIN binds, and OTHER is saved with that box but has bound nothing, so the users page
        // must refuse it.
        AppHost.startServer(data(null), 0);
        login("13800000001");
        ApiFactory.getApi().bindBox(probeBox()).blockingFirst();
        Box box = serverBox();
        savedLogin("13800000002", box);
        MainActivity main = AppHost.launch();
        tab(main, 2);

        clickRow(main, "tv_account_manage");
        assertTrue(onTop(main, UsersDelegate.class));
        assertEquals("无管理员权限", text(main, "tv_message"));
    }

    @Test
    public void boxChoiceWithoutABoxSaysSoAndBackReturnsToTheTabs() throws Exception {
        // No account binds and no box is saved, so the choice list is empty.
        AppHost.startServer(data(null), 0);
        savedLogin("13800000001", null);
        MainActivity main = AppHost.launch();
        tab(main, 2);

        AppHost.click(main, "tv_hbox");
        assertTrue(onTop(main, HboxChoiceDelegate.class));
        assertTrue(AppHost.describe(main.getWindow().getDecorView()).contains("还没有家小盒"));
        AppHost.click(main, "btn_save");
        // Saving with nothing chosen only shows a toast and leaves the choice page on top.
        assertEquals("未选择家小盒", ShadowToast.getTextOfLatestToast());
        assertTrue(onTop(main, HboxChoiceDelegate.class));

        main.onBackPressed();
        AppHost.settle();
        assertTrue(onTop(main, BottomTabsDelegate.class));
    }
}
