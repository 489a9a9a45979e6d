/*
 * Drives the app's plan screens end to end under Robolectric against a local server started from
 * sample data, checking both what the screens show and what the server then stores. Each test
 * starts from cleared preferences, role 0, no recorded dialogs and a fresh server. It then logs in
 * either through the login screen or by seeding the auto-login preferences in launchAsAdmin. The
 * helpers find the visible fragment, gather view texts, count plan rows and work the repeat
 * dialog, the time popup and the swipe menu the way a finger would, calling AppHost.settle after
 * each action so the next assertion sees its result. serverPlans reads plans straight from the
 * API, so each test can compare the screen with the stored data.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Plan;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.bus.IntValue;
import com.talsaria.wangfeng.wifimanage.bus.RxBus;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.HboxChoiceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.plan.PlanDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.plan.PlanDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.UserDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.utils.MacUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 12: a device's plans on the follow tab, creating and editing a plan, deleting one, and the
 * overview of plans by person. Sample data: the cared person 小明 with 小明的手机 (a Mon–Fri
 * 08:00–12:00 plan) and 小明的iPad (no plans).
 */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    /**
     * MAC of the sample phone whose plans the tests work on; reporting it as this phone's own MAC
     * turns plan control off for that device, as thisPhonesOwnDeviceOffersNoPlans checks.
     */
    private static final String XIAOMING_PHONE = "3c:28:6d:01:02:03";
    /**
     * Numeric form of that MAC, the key that getPlans and setDmac take.
     */
    private static final long PHONE_DMAC = MacUtil.parseMacAddress(XIAOMING_PHONE);
    /**
     * A MAC that setUp reports as this phone's own by default, so the sample phone counts as
     * another device whose plans can be managed.
     */
    private static final String OTHER_PHONE = "02:11:22:33:44:55";

    /**
     * Runs before every test so that no login, role, dialog or plan carries over from the test
     * before.
     */
    @Before
    public void setUp() throws Exception {
        // Cleared before launch so that a saved user, box or auto_login flag from an earlier test
        // cannot start the app logged in.
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        ShadowDialog.reset();
        // A fresh server from the sample data, so deletions and edits made by one test are gone in
        // the next.
        AppHost.startServer(AppHost.sampleData(), 0);
        phoneMac(OTHER_PHONE);
    }

    // ---------------------------------------------------------------- helpers

    /** This phone's Wi-Fi MAC as the system reports it. */
    private static void phoneMac(String mac) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        // The shadow hands this info to code that asks the system WifiManager for its connection
        // info, so the app reads mac as this phone's address.
        shadowOf((WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Logs in with the sample account through the API, blocking until the first response, and
     * returns the user the server sends back; preferences and screens are left alone.
     */
    private static User login() {
        User user = new User();
        user.setUname("13800000001");
        user.setUpasswd("123456");
        return ApiFactory.getApi().login(user).blockingFirst().getData();
    }

    /** The admin saved with the sample box as the app's login and box choice leave it: auto-login at start. */
    private static MainActivity launchAsAdmin() {
        User user = login();
        // The password is set again on the returned user before it is stored, so the stored user
        // holds the same credentials that were used to log in.
        user.setUpasswd("123456");
        LattePreference.putObject("user", user);
        // commit writes synchronously, so the flag is in place before AppHost.launch runs.
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        // The first box the server lists is stored under t_box, skipping the box choice screen
        // that the first test goes through by tapping.
        LattePreference.putObject("t_box", ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0));
        MainActivity main = AppHost.launch();
        // Auto-login with the stored user and box must have given the privileged role that setUp
        // reset.
        assertTrue(MainApp.isPrivilegedRole());
        return main;
    }

    /**
     * Plans the server holds for the sample phone, in the order it returns them; tests index into
     * this list and expect a newly created plan at position 1, after the sample plan.
     */
    private static List<Plan> serverPlans() {
        return ApiFactory.getApi().getPlans(PHONE_DMAC).blockingFirst().getData();
    }

    /**
     * Fragments are walked from the end, so the last visible one in the manager's list decides and
     * hidden ones after it are skipped; with none visible the answer is false.
     */
    private static boolean onTop(MainActivity activity, Class<?> cls) {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isVisible()) {
                return cls.isInstance(list.get(i));
            }
        }
        return false;
    }

    /**
     * Taps the bottom bar child at index: in these tests 1 opens the follow tab with the device
     * plans, and 2 the tab holding the box choice and plan overview entries.
     */
    private static void tab(MainActivity activity, int index) {
        ViewGroup bar = (ViewGroup) AppHost.find(activity.getWindow().getDecorView(), "bottom_bar");
        bar.getChildAt(index).performClick();
        AppHost.settle();
    }

    /** Scrolls the screen to the view idName, as a user would, and taps it. */
    private static void scrollAndClick(MainActivity activity, String idName) {
        View v = AppHost.find(activity.getWindow().getDecorView(), idName);
        // When AppHost.find gives no view, it is looked up in the top fragment's own tree, which
        // also holds scrolled-off views, and scrolled into view before the click.
        if (v == null) {
            v = shownById(activity, idName);
            // Requesting the whole view rectangle immediately makes each scrolling parent bring it
            // fully on screen, so the click afterwards lands on it.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            AppHost.settle();
        }
        AppHost.click(activity, idName);
    }

    /** The view idName of the screen on top (scrolled off or not). */
    private static View shownById(MainActivity activity, String idName) {
        // Keeps the last visible fragment in list order, the same one onTop checks; if none is
        // visible, top stays null and the lookup below throws a NullPointerException.
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        // The id is resolved from its resource name at run time, so this takes the same id names
        // as AppHost.find.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = top.getView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName);
        }
        return v;
    }

    /** Every text inside v, visible on screen or scrolled off, one per line. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A view that is not VISIBLE skips its whole subtree, so text in collapsed parts never
        // counts; scrolled-off views still count, since only the visibility flag is checked.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no blank lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The follow tab's plan list of the selected device. */
    private static RecyclerView planList(MainActivity activity) {
        UserDelegate follow = null;
        // The follow tab is the UserDelegate among the bottom tabs' child fragments; if there are
        // several, the last wins, and if there is none, a NullPointerException follows.
        for (Fragment f : activity.findFragment(BottomTabsDelegate.class).getChildFragmentManager().getFragments()) {
            if (f instanceof UserDelegate) {
                follow = (UserDelegate) f;
            }
        }
        return (RecyclerView) follow.getView().findViewById(R.id.rv_plans);
    }

    /** The row of list that shows text. */
    private static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView has laid out as children are searched, so a row far outside
        // the list must be scrolled in first, as the strip test does with scrollToPosition.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text in the list, to show what was there instead.
        throw new AssertionError("no row " + text + " in\n" + texts(list));
    }

    private static int planRows(MainActivity activity) {
        RecyclerView list = planList(activity);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only plan rows contain the swipe item sm_main, so the empty-state row reading 暂无上网计划
            // counts as zero.
            if (list.getChildAt(i).findViewById(R.id.sm_main) != null) {
                n++;
            }
        }
        return n;
    }

    /** A finger drawn from the right edge of the row to its left edge. */
    private static void swipeLeft(View row) {
        // Every event shares this down time t; the moves come 10 ms apart and the up comes 120 ms
        // after the down.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The finger starts 5 px in from the right edge, at the row's middle height.
        float x = row.getWidth() - 5;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even moves bring x to 5 px from the left edge: for a 1000 px row, x goes 995,
            // 896, 797 and so on down to 5, each step 99 px.
            x = row.getWidth() - 5 - i * (row.getWidth() - 10) / 10f;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up is sent at the last x, and settle then lets the menu finish opening.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }

    /** The shown choice list (repeat options). */
    private static AlertDialog choiceDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Takes the first showing AlertDialog that has a list view, skipping plain confirm
            // dialogs without a list and dialogs already dismissed.
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no choice dialog");
    }

    /** Taps 重复 and picks the option at index. */
    private static void chooseRepeat(MainActivity activity, int index) {
        shownById(activity, "rl_reapeat").performClick();
        AppHost.settle();
        AlertDialog dialog = choiceDialog();
        ListView options = dialog.getListView();
        // The dialog must offer exactly the three labels of Plan.getTypeStrs in the same order, so
        // index is also the ptype that gets saved: index 1, 周一至周五, is stored as ptype 1.
        assertEquals(3, options.getAdapter().getCount());
        assertEquals(Plan.getTypeStrs()[index], options.getAdapter().getItem(index));
        // performItemClick fires the list's click listener with both position and id set to index,
        // as a tap on that row would.
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        AppHost.settle();
        // The tap on an option must close the dialog by itself.
        assertFalse(dialog.isShowing());
    }

    /** Taps 时间段: the time popup that opens. */
    private static PopupWindow openRange(MainActivity activity) {
        AppHost.click(activity, "rl_range_time");
        // The popup is the latest one the application shadow recorded, so it must be fetched right
        // after the tap that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Taps 确定 in the time popup. */
    private static void confirmRange(PopupWindow popup) {
        // tv_sure is the confirm button inside the popup's content, and the popup must close once
        // it is tapped.
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        AppHost.settle();
        assertFalse(popup.isShowing());
    }

    /** Taps 时间段, turns the two pickers to start–end and confirms. */
    private static void chooseRange(MainActivity activity, int startHour, int startMinute, int endHour, int endMinute) {
        PopupWindow popup = openRange(activity);
        TimePicker start = popup.getContentView().findViewById(R.id.start);
        TimePicker end = popup.getContentView().findViewById(R.id.end);
        // The pickers are set directly, without scrolling them; the times reach the screen only
        // when confirmRange taps the confirm button.
        start.setHour(startHour);
        start.setMinute(startMinute);
        end.setHour(endHour);
        end.setMinute(endMinute);
        confirmRange(popup);
    }

    /**
     * Reads the text of a view on the top screen by id name; a view that is not a TextView fails
     * with a ClassCastException.
     */
    private static String text(MainActivity activity, String idName) {
        return ((TextView) shownById(activity, idName)).getText().toString();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void aDevicesPlansShowOnTheFollowTabAndASwipeDeletesOne() throws Exception {
        // log in and choose the box as a user does
        LattePreference.putObject("user", login());
        // A stored user alone does not log the app in: tv_scan leads to the login screen, where
        // the same account is typed again.
        MainActivity main = AppHost.launch();
        AppHost.click(main, "tv_scan");
        assertTrue(onTop(main, LoginDelegate.class));
        AppHost.type(main, "et_no", "13800000001");
        AppHost.type(main, "et_password", "123456");
        AppHost.click(main, "btn_login");
        tab(main, 2);
        // The box picked on HboxChoiceDelegate and confirmed in the dialog is what gives the
        // privileged role checked below.
        AppHost.click(main, "tv_hbox");
        assertTrue(onTop(main, HboxChoiceDelegate.class));
        View box = row((RecyclerView) AppHost.find(main.getWindow().getDecorView(), "rv_hbox"), "Home-WiFi");
        box.performClick();
        AppHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(MainApp.isPrivilegedRole());

        tab(main, 1);
        assertEquals("小明", text(main, "tv_name"));
        // the first device, 小明的手机, is selected: its plan shows with its repeat and range
        assertEquals(1, planRows(main));
        View plan = row(planList(main), "08:00 ~ 12:00");
        assertEquals("周一至周五", ((TextView) plan.findViewById(R.id.tv_repeat)).getText().toString());

        // The row is brought fully on screen first, because getGlobalVisibleRect is only true for
        // a part that shows; the delete menu starts hidden behind the row.
        plan.requestRectangleOnScreen(new Rect(0, 0, plan.getWidth(), plan.getHeight()), true);
        AppHost.settle();
        View delete = plan.findViewById(R.id.menu_right);
        assertFalse(delete.getGlobalVisibleRect(new Rect()));
        swipeLeft(plan.findViewById(R.id.sm_main));
        assertTrue(delete.getGlobalVisibleRect(new Rect()));
        delete.performClick();
        AppHost.settle();

        // The deletion reaches both the list, now without plan rows, and the server.
        assertEquals(0, planRows(main));
        assertTrue(serverPlans().isEmpty());

        // a plan saved on the detail screen announces itself on the bus: the list reloads
        Plan evening = new Plan();
        evening.setDmac(PHONE_DMAC);
        evening.setPtype(2);
        evening.setStarttime(TimeUtil.hourMinuteToTimeUnits(20, 0));
        evening.setEndtime(TimeUtil.hourMinuteToTimeUnits(22, 0));
        // The plan is created straight on the server with ptype 2, so nothing on screen knows of
        // it until the bus event.
        ApiFactory.getApi().createPlan(evening).blockingFirst();
        // Posting MODE_ADD as an IntValue makes the list reload, and the new ptype 2 row then
        // reads 周六 周日.
        RxBus.getInstance().post(new IntValue(PlanDetailDelegate.MODE_ADD));
        AppHost.settle();
        assertEquals(1, planRows(main));
        assertEquals("周六 周日", ((TextView) row(planList(main), "20:00 ~ 22:00").findViewById(R.id.tv_repeat)).getText().toString());
    }

    @Test
    public void createAWeekdayPlanThenEditItToEveryDay() throws Exception {
        MainActivity main = launchAsAdmin();
        tab(main, 1);
        // The sample phone starts with its one weekday plan.
        assertEquals(1, planRows(main));

        scrollAndClick(main, "tv_plan_add");
        assertTrue(onTop(main, PlanDetailDelegate.class));
        assertEquals("新建计划", text(main, "toolbar_title"));
        // A new plan defaults to every day from 09:00 to 18:00; the detail screen joins the times
        // with a dash, while list rows use a tilde.
        assertEquals("每日", text(main, "tv_repeat_content"));
        assertEquals("09:00 - 18:00", text(main, "tv_range_time"));

        chooseRepeat(main, 1);
        assertEquals("周一至周五", text(main, "tv_repeat_content"));
        chooseRange(main, 20, 0, 22, 0);
        assertEquals("20:00 - 22:00", text(main, "tv_range_time"));
        AppHost.click(main, "btn_save");

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(onTop(main, BottomTabsDelegate.class));
        // Saving closes the detail screen, and the list gains the new row without any further tap.
        assertEquals(2, planRows(main));
        View created = row(planList(main), "20:00 ~ 22:00");
        assertEquals("周一至周五", ((TextView) created.findViewById(R.id.tv_repeat)).getText().toString());
        List<Plan> plans = serverPlans();
        assertEquals(2, plans.size());
        // The new plan follows the sample one: 20:00 is stored as 20 × 3600 = 72000 and 22:00 as
        // 79200, with the weekday choice at index 1 stored as ptype 1.
        Plan saved = plans.get(1);
        assertEquals(Long.valueOf(72000), saved.getStarttime());
        assertEquals(Long.valueOf(79200), saved.getEndtime());
        assertEquals(Integer.valueOf(1), saved.getPtype());

        // edit it: every day
        created.findViewById(R.id.rl_content).performClick();
        AppHost.settle();
        assertTrue(onTop(main, PlanDetailDelegate.class));
        assertEquals("编辑计划", text(main, "toolbar_title"));
        assertEquals("周一至周五", text(main, "tv_repeat_content"));
        assertEquals("20:00 - 22:00", text(main, "tv_range_time"));
        chooseRepeat(main, 0);
        AppHost.click(main, "btn_save");

        assertTrue(onTop(main, BottomTabsDelegate.class));
        assertEquals(2, planRows(main));
        assertEquals("每日", ((TextView) row(planList(main), "20:00 ~ 22:00").findViewById(R.id.tv_repeat)).getText().toString());
        plans = serverPlans();
        assertEquals(2, plans.size());
        // An edit updates the same pid instead of adding a plan, changes ptype to 0 and leaves the
        // untouched start time at 72000.
        assertEquals(saved.getPid(), plans.get(1).getPid());
        assertEquals(Integer.valueOf(0), plans.get(1).getPtype());
        assertEquals(Long.valueOf(72000), plans.get(1).getStarttime());
    }

    @Test
    public void plansByPersonExpandToDevicesAndOpenADevice() throws Exception {
        MainActivity main = launchAsAdmin();
        // This second plan goes straight to the server before the overview is opened, so the
        // overview shows both plans of the phone.
        Plan evening = new Plan();
        evening.setDmac(PHONE_DMAC);
        evening.setPtype(1);
        evening.setStarttime(TimeUtil.hourMinuteToTimeUnits(20, 0));
        evening.setEndtime(TimeUtil.hourMinuteToTimeUnits(22, 0));
        ApiFactory.getApi().createPlan(evening).blockingFirst();
        tab(main, 2);

        scrollAndClick(main, "tv_plan");
        assertTrue(onTop(main, PlanDelegate.class));
        assertEquals("上网计划", text(main, "toolbar_title"));
        RecyclerView people = (RecyclerView) AppHost.find(main.getWindow().getDecorView(), "rv_devices");
        // only 小明 has plans
        assertEquals(1, people.getAdapter().getItemCount());
        View xiaoming = row(people, "小明");

        xiaoming.performClick();
        AppHost.settle();
        // Expanding inserts below the person each of its devices that has plans: 1 + 1 = 2 items,
        // with the iPad, which has none, left out.
        assertEquals(2, people.getAdapter().getItemCount());
        View phone = row(people, "小明的手机");
        // A device's description lists each plan as its repeat label, a colon and its range, one
        // per line in the server's order.
        assertEquals("周一至周五: 08:00 ~ 12:00\n周一至周五: 20:00 ~ 22:00",
                ((TextView) phone.findViewById(R.id.tv_desc)).getText().toString());
        assertFalse(texts(people).contains("小明的iPad"));

        // Tapping a device row opens that device's detail screen; back returns to the overview
        // with the person still expanded.
        phone.performClick();
        AppHost.settle();
        assertTrue(onTop(main, DeviceDetailDelegate.class));
        assertTrue(AppHost.describe(main.getWindow().getDecorView()).contains("小明的手机"));

        main.onBackPressed();
        AppHost.settle();
        assertTrue(onTop(main, PlanDelegate.class));
        // collapsing hides the devices again
        row((RecyclerView) AppHost.find(main.getWindow().getDecorView(), "rv_devices"), "小明").performClick();
        AppHost.settle();
        assertEquals(1, people.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void aPlanTheServerRefusesOrOneLeftUnsavedChangesNothing() throws Exception {
        MainActivity main = launchAsAdmin();
        tab(main, 1);

        // start after end: the server refuses, the screen stays
        scrollAndClick(main, "tv_plan_add");
        // Start 22:00 after end 20:00: the screen lets the save go through, the toast carries the
        // server's message word for word, and no plan is added.
        chooseRange(main, 22, 0, 20, 0);
        AppHost.click(main, "btn_save");
        assertEquals("计划时间应为当天的秒数且开始早于结束", ShadowToast.getTextOfLatestToast());
        assertTrue(onTop(main, PlanDetailDelegate.class));
        assertEquals(1, serverPlans().size());

        // Back from the refused new plan returns to the list unchanged.
        main.onBackPressed();
        AppHost.settle();
        assertTrue(onTop(main, BottomTabsDelegate.class));
        assertEquals(1, planRows(main));

        // an edit left with back: neither the list nor the server changes
        row(planList(main), "08:00 ~ 12:00").findViewById(R.id.rl_content).performClick();
        AppHost.settle();
        // Repeat and range are changed but never saved: ptype 2 and 07:30–09:00 stay on the screen
        // only.
        chooseRepeat(main, 2);
        chooseRange(main, 7, 30, 9, 0);
        main.onBackPressed();
        AppHost.settle();
        assertTrue(onTop(main, BottomTabsDelegate.class));
        assertEquals("周一至周五", ((TextView) row(planList(main), "08:00 ~ 12:00").findViewById(R.id.tv_repeat)).getText().toString());
        Plan plan = serverPlans().get(0);
        assertEquals(Integer.valueOf(1), plan.getPtype());
        // The sample plan keeps ptype 1 and its 08:00 start, 8 × 3600 = 28800.
        assertEquals(Long.valueOf(28800), plan.getStarttime());
    }

    @Test
    public void theRangePopupOpensOnThePlansOwnTimesAndKeepsWhatIsNotTouched() throws Exception {
        MainActivity main = launchAsAdmin();
        Plan plan = serverPlans().get(0);
        // The plan is moved on the server to 07:30–08:15 before the follow tab is opened, so both
        // the list and the detail screen start from the new times.
        plan.setStarttime(TimeUtil.hourMinuteToTimeUnits(7, 30));
        plan.setEndtime(TimeUtil.hourMinuteToTimeUnits(8, 15));
        ApiFactory.getApi().updatePlan(plan.getPid(), plan).blockingFirst();
        tab(main, 1);
        row(planList(main), "07:30 ~ 08:15").findViewById(R.id.rl_content).performClick();
        AppHost.settle();

        // confirmed untouched, then only the end turned to 09:00
        confirmRange(openRange(main));
        // Confirming without turning the pickers keeps the plan's times, so the pickers must open
        // on 07:30 and 08:15 rather than on the new-plan default.
        assertEquals("07:30 - 08:15", text(main, "tv_range_time"));
        PopupWindow popup = openRange(main);
        TimePicker end = popup.getContentView().findViewById(R.id.end);
        end.setHour(9);
        end.setMinute(0);
        confirmRange(popup);
        AppHost.click(main, "btn_save");

        // The untouched start stays 7 × 3600 + 30 × 60 = 27000, while the end becomes 9 × 3600 =
        // 32400.
        assertEquals(Long.valueOf(27000), serverPlans().get(0).getStarttime());
        assertEquals(Long.valueOf(32400), serverPlans().get(0).getEndtime());
    }

    @Test
    public void withoutPlansTheDeviceListAndTheOverviewSaySo() throws Exception {
        MainActivity main = launchAsAdmin();
        tab(main, 1);
        RecyclerView strip = (RecyclerView) AppHost.find(main.getWindow().getDecorView(), "rv_devices");
        // The device strip lists the two sample devices; the second is scrolled in so that its row
        // is a laid-out child that row can find.
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.scrollToPosition(1);
        AppHost.settle();
        row(strip, "小明的iPad").findViewById(R.id.rl_content).performClick();
        AppHost.settle();
        // The iPad has no plans, so the list holds only the empty-state text.
        assertEquals(0, planRows(main));
        assertTrue(texts(planList(main)).contains("暂无上网计划"));

        // Deleting the only plan on the server leaves no person with plans, so the overview shows
        // 暂无设备 and an empty list.
        ApiFactory.getApi().deletePlan(serverPlans().get(0).getPid()).blockingFirst();
        tab(main, 2);
        scrollAndClick(main, "tv_plan");
        assertTrue(onTop(main, PlanDelegate.class));
        assertTrue(AppHost.describe(main.getWindow().getDecorView()).contains("暂无设备"));
        assertEquals(0, ((RecyclerView) shownById(main, "rv_devices")).getAdapter().getItemCount());
    }

    @Test
    public void thisPhonesOwnDeviceOffersNoPlans() throws Exception {
        // Reported before launch, so from the start the app sees that the selected sample phone is
        // this phone.
        phoneMac(XIAOMING_PHONE);
        MainActivity main = launchAsAdmin();
        tab(main, 1);
        // For this phone's own device, the un-control notice shows in place of the controls, and
        // no plan rows are offered.
        assertEquals(View.VISIBLE, shownById(main, "tv_un_control").getVisibility());
        assertEquals(View.GONE, shownById(main, "ll_control").getVisibility());
        assertEquals(0, planRows(main));
    }

    @Test
    public void timesOfDayAndRepeatLabels() {
        // Times of day are seconds since midnight: 20:00 is 20 × 3600 = 72000, and 22:30 is 22 ×
        // 3600 + 30 × 60 = 81000.
        assertEquals(72000L, TimeUtil.hourMinuteToTimeUnits(20, 0));
        assertEquals(81000L, TimeUtil.hourMinuteToTimeUnits(22, 30));
        assertEquals("00:00", TimeUtil.formatDuration(0L));
        // 25500 seconds is 7 × 3600 + 5 × 60, so it reads 07:05.
        assertEquals("07:05", TimeUtil.formatDuration(25500L));
        // seconds within a minute are dropped; the day's end reads 24:00
        assertEquals("07:05", TimeUtil.formatDuration(25559L));
        assertEquals("24:00", TimeUtil.formatDuration(86400L));

        assertArrayEquals(new String[]{"每日", "周一至周五", "周六 周日"}, Plan.getTypeStrs());
        Plan plan = new Plan();
        // Each ptype from 0 to 2 takes its label from the same array by index, which chooseRepeat
        // relies on.
        for (int i = 0; i < 3; i++) {
            plan.setPtype(i);
            assertEquals(Plan.getTypeStrs()[i], plan.getTypeStr());
        }
    }
}
