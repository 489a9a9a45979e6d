/*
 * Robolectric tests of the device list, device detail, device editing and the follow tab's block
 * switch, plus the rules behind them: online-first sorting, device types and the MAC vendor table.
 * setUp starts the AppHost server with AppHost.sampleData() and a phone MAC that matches no sample
 * device the tests look at. Most tests enter through launchLoggedIn, which saves the sample admin
 * and the first box with auto_login so the app starts logged in and privileged. The helpers then
 * find views by id name and read the laid-out rows of rv_devices; changes the UI makes are checked
 * on the server through ApiFactory's API.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceEditDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceType;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.NewDeviceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PresentDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.HboxChoiceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.UserDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.utils.OuiVendorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")  // a tall phone: every row and field on one screen
public class DevicesTest {

    /**
     * The detail shows this MAC in full as 00:1A:11:77:88:99, the list only as its prefix
     * 00:1A:11.
     */
    private static final long TV = 0x001A11778899L;      // 客厅电视: blocked, no owner, OUI 00:1A:11 = Google
    /**
     * The same value as the MAC set in blockSwitchIsHiddenForThisPhonesOwnDevice, which makes this
     * device the phone's own.
     */
    private static final long XM_PHONE = 0x3C286D010203L; // 小明的手机: online, owner 小明

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        // A MAC other than XM_PHONE, so the follow tab treats the selected phone as another device
        // and shows the block switch.
        setPhoneMac("02:00:00:00:00:00");
        AppHost.startServer(AppHost.sampleData(), 0);
    }

    // ---- job 1: list devices (me tab → 设备) ----

    @Test
    public void listShowsTheBoxDevicesOnlineFirstWithBadgeRefreshesOnPullAndOpensARow() throws Exception {
        MainActivity main = AppHost.launch();
        // intro → tabs, then log in and choose the box as a new user does
        AppHost.passIntro(main);
        tab(main, 2);
        AppHost.click(main, "rl_user");
        AppHost.type(main, "et_no", "13800000001");
        AppHost.type(main, "et_password", "123456");
        AppHost.click(main, "btn_login");
        AppHost.click(main, "tv_hbox");
        assertNotNull(main.findFragment(HboxChoiceDelegate.class));
        // The first row of the choice list is the box being chosen; picking it opens the
        // confirmation dialog whose positive button is pressed next.
        rows(main, "rv_hbox").get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(MainApp.isPrivilegedRole());

        AppHost.click(main, "tv_devices");
        assertTrue(main.findFragment(NewDeviceDelegate.class).isVisible());
        assertEquals("设备列表", text(main, "toolbar_title"));
        // online first (小明的手机, 爸爸的手机, 客厅电视), then the offline ones
        List<String> names = rowTexts(main, "tv_name");
        assertEquals(5, names.size());
        assertEquals(Arrays.asList("小明的手机", "爸爸的手机", "客厅电视"), names.subList(0, 3));
        // The two offline devices are compared as a set, since this test does not fix their order.
        assertEquals(new java.util.HashSet<>(Arrays.asList("小明的iPad", "48:2C:A0:44:55:66")),
                new java.util.HashSet<>(names.subList(3, 5)));
        assertEquals("00:1A:11", rowView(main, "客厅电视", "tv_mac").getText().toString());
        // The time must have the shape yyyy-MM-dd HH:mm, for example 2024-01-31 08:05.
        assertTrue(rowView(main, "客厅电视", "tv_time").getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(badgeShown(main, "客厅电视"));
        assertFalse(badgeShown(main, "小明的手机"));
        // a device with an owner shows its type, one without shows the unknown icon
        assertTrue(showsIcon(rowIcon(main, "小明的手机"), R.mipmap.dev_android));
        assertTrue(showsIcon(rowIcon(main, "客厅电视"), R.mipmap.dev_unknown));

        // renamed elsewhere: a pull on the list shows it
        Device tv = ApiFactory.getApi().getDevice(TV).blockingFirst().getData();
        tv.setDname("卧室电视");
        ApiFactory.getApi().updateDevice(TV, tv).blockingFirst();
        pullDown(AppHost.find(main.getWindow().getDecorView(), "sl_main"));
        assertTrue(rowTexts(main, "tv_name").contains("卧室电视"));

        ((View) rowView(main, "卧室电视", "tv_name").getParent().getParent()).performClick();
        AppHost.settle();
        assertTrue(main.findFragment(DeviceDetailDelegate.class).isVisible());
        assertEquals("卧室电视", text(main, "tv_device_name"));
    }

    // ---- job 2: device detail ----

    @Test
    public void detailShowsTheDeviceWithTheVendorOfItsMacAndOpensHistoryAndEdit() throws Exception {
        MainActivity main = launchLoggedIn();
        openDevice(main, "客厅电视");

        assertEquals("设备详情", text(main, "toolbar_title"));
        assertEquals("客厅电视", text(main, "tv_device_name"));
        assertTrue(showsIcon((ImageView) AppHost.find(main.getWindow().getDecorView(), "cimg_icon"), R.mipmap.dev_tv));
        assertEquals("未关联", text(main, "tv_owner"));
        assertEquals("192.168.1.30", text(main, "tv_ip"));
        assertEquals("00:1A:11:77:88:99", text(main, "tv_mac"));
        // Brand and DHCP name come from the server's device record, while tv_oui comes from the
        // MAC prefix through the OUI table.
        assertEquals("Sony", text(main, "tv_brand"));
        assertEquals("BRAVIA", text(main, "tv_dhcp"));
        assertEquals("Google", text(main, "tv_oui"));
        assertFalse(text(main, "tv_firsttime").isEmpty());
        assertFalse(text(main, "tv_lasttime").isEmpty());

        // Tapping the last-seen time opens the device's history page; back returns to the detail
        // before the edit icon is tapped.
        AppHost.click(main, "tv_lasttime");
        assertTrue(main.findFragment(PresentDelegate.class).isVisible());
        main.onBackPressed();
        AppHost.settle();
        AppHost.click(main, "ic_edit");
        assertTrue(main.findFragment(DeviceEditDelegate.class).isVisible());
    }

    @Test
    public void detailNamesTheOwnerAndShowsNoVendorForAnUnknownPrefix() throws Exception {
        MainActivity main = launchLoggedIn();
        openDevice(main, "小明的手机");

        assertEquals("小明", text(main, "tv_owner"));
        assertEquals("3C:28:6D:01:02:03", text(main, "tv_mac"));
        // A prefix missing from the OUI table shows an empty vendor rather than a placeholder
        // text.
        assertEquals("", text(main, "tv_oui"));
    }

    // ---- job 3: edit a device ----

    @Test
    public void editSavesNameTypeAndOwnerAndTheListShowsTheChange() throws Exception {
        MainActivity main = launchLoggedIn();
        openDevice(main, "客厅电视");
        AppHost.click(main, "ic_edit");
        assertEquals("客厅电视", text(main, "et_name"));
        assertEquals("Google", text(main, "tv_oui"));

        AppHost.type(main, "et_name", "书房电脑");
        // Row 6 of the type list is 电脑, the type whose index the server must then store as dtype
        // 6.
        rows(main, "rv_types").get(6).performClick();   // 电脑
        AppHost.settle();
        AppHost.click(main, "rl_owner");
        android.widget.ListView persons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < persons.getAdapter().getCount(); i++) {
            if ("小明".equals(String.valueOf(persons.getAdapter().getItem(i)))) {
                // The owner is picked by the item's text, and performItemClick passes no view,
                // only its position and id.
                persons.performItemClick(null, i, i);
            }
        }
        AppHost.settle();
        assertEquals("小明", text(main, "tv_owner"));
        AppHost.click(main, "btn_submit");

        // back on the detail, reloaded
        assertTrue(main.findFragment(DeviceDetailDelegate.class).isVisible());
        assertEquals("书房电脑", text(main, "tv_device_name"));
        assertEquals("小明", text(main, "tv_owner"));
        Device saved = ApiFactory.getApi().getDevice(TV).blockingFirst().getData();
        assertEquals("书房电脑", saved.getDname());
        assertEquals(6, saved.getDtype());
        // The pid saved is the id of the person picked in the owner dialog.
        assertEquals(Long.valueOf(1002), saved.getPid());

        main.onBackPressed();
        AppHost.settle();
        assertTrue(main.findFragment(NewDeviceDelegate.class).isVisible());
        assertTrue(rowTexts(main, "tv_name").contains("书房电脑"));
    }

    @Test
    public void editRefusesAnEmptyNameAndSavesNothing() throws Exception {
        MainActivity main = launchLoggedIn();
        openDevice(main, "客厅电视");
        AppHost.click(main, "ic_edit");

        // A name of only spaces is refused like an empty one, and the server keeps the old name.
        AppHost.type(main, "et_name", "   ");
        AppHost.click(main, "btn_submit");

        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findFragment(DeviceEditDelegate.class).isVisible());
        assertEquals("客厅电视", ApiFactory.getApi().getDevice(TV).blockingFirst().getData().getDname());
    }

    // ---- job 4: block and unblock (follow tab) ----

    @Test
    public void blockSwitchBlocksAndUnblocksTheSelectedDeviceOnTheServerAndInTheList() throws Exception {
        MainActivity main = launchLoggedIn();
        tab(main, 1);
        // 小明 is cared for; his online phone is selected first
        assertEquals("小明", ((TextView) followTab(main, R.id.tv_name)).getText().toString());
        assertTrue(AppHost.find(main.getWindow().getDecorView(), "ll_control").isShown());
        // the switch's label shows beside it
        View row = (View) AppHost.find(main.getWindow().getDecorView(), "sc_block").getParent();
        TextView label = (TextView) ((ViewGroup) row).getChildAt(0);
        assertEquals("禁止上网", label.getText().toString());
        assertTrue(label.getWidth() > 0);

        AppHost.click(main, "sc_block");
        Device d = ApiFactory.getApi().getDevice(XM_PHONE).blockingFirst().getData();
        // After blocking, both block and blocking read 1; after unblocking below, both read 2.
        assertEquals(1, d.getBlock());
        assertEquals(1, d.getBlocking());
        // A non-null mStyle on the device icon means the stop badge is drawn.
        assertNotNull(style(followTab(main, R.id.rv_devices).findViewById(R.id.img_icon)));

        tab(main, 2);
        AppHost.click(main, "tv_devices");
        assertTrue(badgeShown(main, "小明的手机"));

        main.onBackPressed();
        AppHost.settle();
        tab(main, 1);
        AppHost.click(main, "sc_block");
        d = ApiFactory.getApi().getDevice(XM_PHONE).blockingFirst().getData();
        assertEquals(2, d.getBlock());
        assertEquals(2, d.getBlocking());
        assertNull(style(followTab(main, R.id.rv_devices).findViewById(R.id.img_icon)));
        tab(main, 2);
        AppHost.click(main, "tv_devices");
        assertFalse(badgeShown(main, "小明的手机"));
    }

    @Test
    public void blockSwitchIsHiddenForThisPhonesOwnDevice() throws Exception {
        // The phone's own MAC now equals XM_PHONE, the device the follow tab selects first.
        setPhoneMac("3c:28:6d:01:02:03");
        MainActivity main = launchLoggedIn();
        tab(main, 1);

        assertEquals("小明", ((TextView) followTab(main, R.id.tv_name)).getText().toString());
        assertNull(AppHost.find(main.getWindow().getDecorView(), "sc_block"));
        assertNotNull(AppHost.find(main.getWindow().getDecorView(), "tv_un_control"));
    }

    // ---- rules ----

    @Test
    public void compareOnlinePutsOnlineDevicesFirstAndKeepsTheOrderWithin() {
        // Collections.sort is stable, so online b and e keep their order, then a and c: [b, e, a,
        // c].
        Device a = device(1, false), b = device(2, true), c = device(3, false), e = device(4, true);
        List<Device> list = new ArrayList<>(Arrays.asList(a, b, c, e));
        Collections.sort(list, Device.compareOnline());
        assertEquals(Arrays.asList(b, e, a, c), list);
    }

    @Test
    public void deviceTypesAreIndexedInOrderAndAnUnknownIndexShowsTheFirstIcon() {
        List<DeviceType> types = DeviceType.getAllTypes();
        // Ten types with indexes 0 to 9; index 10 lies past the end and gives dev_android, the
        // icon shown for the first type.
        assertEquals(10, types.size());
        assertEquals("电脑", types.get(6).getName());
        assertEquals(6, types.get(6).getIndex());
        assertEquals(R.mipmap.dev_tv, DeviceType.getIconResAt(9));
        assertEquals(R.mipmap.dev_android, DeviceType.getIconResAt(10));
        // Selecting a type in one returned list leaves the lists from later getAllTypes calls
        // unselected.
        types.get(3).setSelected(true);
        for (DeviceType t : DeviceType.getAllTypes()) {
            assertFalse(t.isSelected());
        }
    }

    @Test
    public void vendorComesFromTheShippedOuiTableByTheMacPrefix() {
        // The vendor is looked up by the top three bytes of the MAC; a prefix not in the table
        // gives "".
        assertEquals("Google", OuiVendorUtil.getVendor(TV));
        assertEquals("Raspberry Pi", OuiVendorUtil.getVendor(0xB827EB123456L));
        assertEquals("", OuiVendorUtil.getVendor(XM_PHONE));
    }

    // ---- helpers ----

    /** The sample admin logged in before with the box chosen: the app logs in again at start. */
    private MainActivity launchLoggedIn() {
        // The server's login reply is saved, with the password put back, together with the first
        // listed box and auto_login, so the app logs in again at start with that box current.
        User u = new User();
        u.setUname("13800000001");
        u.setUpasswd("123456");
        User user = ApiFactory.getApi().login(u).blockingFirst().getData();
        user.setUpasswd("123456");
        Box box = ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0);
        LattePreference.putObject("user", user);
        LattePreference.putObject("t_box", box);
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        MainActivity main = AppHost.launch();
        assertTrue(MainApp.isPrivilegedRole());
        return main;
    }

    private static void openDevice(MainActivity main, String name) {
        tab(main, 2);
        AppHost.click(main, "tv_devices");
        ((View) rowView(main, name, "tv_name").getParent().getParent()).performClick();
        AppHost.settle();
        assertTrue(main.findFragment(DeviceDetailDelegate.class).isVisible());
    }

    private static void tab(MainActivity main, int index) {
        ViewGroup bar = (ViewGroup) AppHost.find(main.getWindow().getDecorView(), "bottom_bar");
        bar.getChildAt(index).performClick();
        AppHost.settle();
    }

    /**
     * The follow tab is the UserDelegate child of BottomTabsDelegate; it must have been created by
     * tab(main, 1) first, or the lookup fails.
     */
    private static <T extends View> T followTab(MainActivity main, int id) {
        for (android.support.v4.app.Fragment f : main.findFragment(BottomTabsDelegate.class)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof UserDelegate) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no follow tab");
    }

    private static String text(MainActivity main, String id) {
        View v = AppHost.find(main.getWindow().getDecorView(), id);
        // A missing or hidden view fails here with its id name instead of a NullPointerException
        // on the cast.
        assertNotNull("no shown view " + id, v);
        return ((TextView) v).getText().toString();
    }

    private static List<View> rows(MainActivity main, String recyclerId) {
        RecyclerView rv = (RecyclerView) AppHost.find(main.getWindow().getDecorView(), recyclerId);
        assertNotNull("no shown list " + recyclerId, rv);
        List<View> out = new ArrayList<>();
        // Only laid-out children are returned, in screen order, so an index names a visible row.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static List<String> rowTexts(MainActivity main, String id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(main, "rv_devices")) {
            TextView t = (TextView) AppHost.find(row, id);
            // Rows without a view of this id are skipped rather than failing.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The view with this id in the device row named name. */
    private static TextView rowView(MainActivity main, String name, String id) {
        for (View row : rows(main, "rv_devices")) {
            TextView n = (TextView) AppHost.find(row, "tv_name");
            if (n != null && name.equals(n.getText().toString())) {
                // Asking for tv_name returns the name view itself, which callers use to climb to
                // the row.
                return (TextView) (id.equals("tv_name") ? n : AppHost.find(row, id));
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Whether the row's icon carries the stop badge (layer 1 of CircleImageView). */
    private static boolean badgeShown(MainActivity main, String name) throws Exception {
        return style(rowIcon(main, name)) != null;
    }

    private static Object style(View icon) throws Exception {
        // getDeclaredField only finds fields declared by the icon's own class, so this works only
        // for views of the class that declares mStyle.
        java.lang.reflect.Field f = icon.getClass().getDeclaredField("mStyle");
        f.setAccessible(true);
        return f.get(icon);
    }

    private static ImageView rowIcon(MainActivity main, String name) {
        View row = (View) rowView(main, name, "tv_name").getParent().getParent();
        return (ImageView) AppHost.find(row, "cimg");
    }

    private static boolean showsIcon(ImageView icon, int res) {
        // Drawables loaded from the same resource share one ConstantState, so equal states mean
        // the icon shows that resource.
        return icon.getDrawable().getConstantState() == icon.getContext().getDrawable(res).getConstantState();
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down at y 10 and moves to 40, 200 and 600 in 20 ms steps, then lifts at
        // 600 at 100 ms; the settle lets the refresh finish.
        float[] ys = {10, 40, 200, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 600, 0);
        layout.dispatchTouchEvent(up);
        up.recycle();
        AppHost.settle();
    }

    private static void setPhoneMac(String mac) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Only the MAC is set; the connection has no address, so this helper does not prepare a
        // LAN scan.
        shadowOf(info).setMacAddress(mac);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static Device device(long mac, boolean online) {
        // Only MAC and online state are set, which is all compareOnline looks at in the sort test.
        Device d = new Device();
        d.setDmac(mac);
        d.setOnline(online);
        return d;
    }
}
