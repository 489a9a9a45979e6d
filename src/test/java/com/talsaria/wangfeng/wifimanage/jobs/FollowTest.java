/*
 * Drives the app's follow tab end to end under Robolectric against a local HboxServer seeded with
 * sample JSON. Each test saves a login through saveAdmin or openFollowTab, launches MainActivity,
 * switches to bottom tab 1 and reads the resulting views by resource id or, through AppHost.find,
 * by id name. Results are checked against the UI, against the server through ApiFactory, and
 * against saved preferences through LattePreference. Preferences, MainApp's role and the running
 * server are shared across tests, so setUp resets all three first. Tests needing other data parse
 * the sample JSON, edit it and start a fresh server before launching.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.AttentionChoiceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.AttentionDevDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.UserDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.care.CareDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.care.LineView;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hbox.server.HboxServer;
import me.yokeyword.fragmentation.ISupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /**
     * MAC text of the device the activity rows belong to; mac() turns a device's numeric dmac into
     * this form so the two can be compared.
     */
    private static final String PHONE = "3c:28:6d:01:02:03";
    private static final String IPAD = "f0:18:98:0a:0b:0c";

    /**
     * Kept so a test can stop it and make the study-mode request fail; servers started later
     * inside a test are not stored here.
     */
    private HboxServer server;

    @Before
    public void setUp() throws Exception {
        // Preferences and role are reset before the server starts, so no saved login or box from
        // an earlier test reaches the next launch.
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        server = AppHost.startServer(AppHost.sampleData(), 0);
    }

    // ---- job 1: the cared person, their devices, the selection kept across reloads ----

    @Test
    public void followTabShowsTheCaredPersonAndKeepsTheSelectedDevice() {
        // openFollowTab has saved a logged-in admin with the sample box current, so the cared
        // person's view is expected rather than the entry panel.
        MainActivity main = openFollowTab();
        View decor = main.getWindow().getDecorView();
        assertNull(AppHost.find(decor, "delegate_user_loginout"));
        assertEquals("小明", header(main));
        assertEquals("小明的设备", text(decor, "tv_dev_title"));
        RecyclerView strip = (RecyclerView) AppHost.find(decor, "rv_devices");
        // One strip item per device of the cared person; on first load the item at index 0 is the
        // selected one.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("小明的手机", stripName(strip, 0));
        assertEquals("小明的iPad", stripName(strip, 1));
        assertTrue(stripSelected(strip, 0));
        ViewPager pages = (ViewPager) followView(main).findViewById(R.id.vp_content);
        assertEquals("今日统计", pages.getAdapter().getPageTitle(0));
        assertEquals("昨日统计", pages.getAdapter().getPageTitle(1));
        // Page 0 holds today's totals for the selected device, here the phone.
        assertEquals("当日累计时长: 35分钟", pageText(main, 0, R.id.tv_all_title));

        // The click goes to the item's rl_content, and the page totals then follow the iPad.
        strip.getLayoutManager().findViewByPosition(1).findViewById(R.id.rl_content).performClick();
        AppHost.settle();
        assertTrue(stripSelected(strip, 1));
        assertFalse(stripSelected(strip, 0));
        assertEquals("当日累计时长: 10分钟", pageText(main, 0, R.id.tv_all_title));

        // leaving the tab and coming back reloads the person and the devices: the iPad stays chosen
        tabItem(main, 2).performClick();
        // Tab 2 hides the follow tab and tab 1 shows it again, which reloads it; the checks prove
        // the reloaded strip restores the earlier choice instead of falling back to index 0.
        AppHost.settle();
        tabItem(main, 1).performClick();
        AppHost.settle();
        assertTrue(stripSelected(strip, 1));
        assertFalse(stripSelected(strip, 0));
        assertEquals("当日累计时长: 10分钟", pageText(main, 0, R.id.tv_all_title));
    }

    /** No role, a session without a current box (300) or nobody cared for: the entry panel instead. */
    @Test
    public void entryPanelShowsWithoutRoleBoxOrCaredPerson() throws Exception {
        // no role: a saved user that is not logged in again
        saveAdmin(false);
        // With auto_login off the saved user is not logged in again at launch, so MainApp keeps
        // the role 0 set in setUp.
        LattePreference.getPreferences().edit().putBoolean("auto_login", false).commit();
        MainActivity main = AppHost.launch();
        tabItem(main, 1).performClick();
        AppHost.settle();
        assertPanel(main);

        // privileged, but the session has no current box: the server answers 300
        AppHost.clearPreferences();
        // Preferences were just cleared so the first scenario's user cannot leak in; a fresh login
        // is saved instead.
        saveAdmin(false);
        MainApp.setUserRole(291);
        LattePreference.getPreferences().edit().putBoolean("auto_login", false).commit();
        main = AppHost.launch();
        tabItem(main, 1).performClick();
        AppHost.settle();
        assertPanel(main);

        // box and role, but nobody is cared for
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        // Turning off care on the only cared person leaves nobody cared for; the new server is
        // what later API calls reach.
        data.getJSONArray("persons").getJSONObject(0).put("care", false);
        AppHost.startServer(data.toJSONString(), 0);
        AppHost.clearPreferences();
        // openFollowTab saves the admin and the box again after the clear, so only the missing
        // cared person differs.
        main = openFollowTab();
        assertPanel(main);
    }

    // ---- job 2: choose whom to follow ----

    @Test
    public void choosingAPersonMarksThemCaredAndTheTabShowsThem() throws Exception {
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        data.getJSONArray("persons").getJSONObject(0).put("care", false);
        AppHost.startServer(data.toJSONString(), 0);
        MainActivity main = openFollowTab();
        assertPanel(main);

        // from the panel: pick 小明
        AppHost.click(main, "tv_scan");
        // tv_scan on the entry panel opens the choice screen; ic_edit then confirms the pick and
        // returns to the tabs.
        AttentionChoiceDelegate choice = assertTop(main, AttentionChoiceDelegate.class);
        RecyclerView people = (RecyclerView) choice.getView().findViewById(R.id.rv_people);
        pickPerson(people, "小明");
        AppHost.click(main, "ic_edit");
        assertTop(main, BottomTabsDelegate.class);
        View decor = main.getWindow().getDecorView();
        assertNull(AppHost.find(decor, "delegate_user_loginout"));
        assertEquals("小明", header(main));

        // from 选择: the current one is checked; pick 妈妈 instead
        AppHost.click(main, "tv_select");
        choice = assertTop(main, AttentionChoiceDelegate.class);
        people = (RecyclerView) choice.getView().findViewById(R.id.rv_people);
        // The current cared person's radio button is checked when the choice screen opens from 选择.
        assertTrue(row(people, "小明").<RadioButton>findViewById(R.id.rb_choose).isChecked());
        pickPerson(people, "妈妈");
        AppHost.click(main, "ic_edit");
        assertTop(main, BottomTabsDelegate.class);
        assertEquals("妈妈", header(main));
        // Reading the cared person back from the server shows the choice is stored remotely, not
        // only shown.
        assertEquals("妈妈", ApiFactory.getApi().getCaredPersons().blockingFirst().getData().getNickname());
    }

    @Test
    public void confirmingWithNobodyPickedStaysOnTheChoice() throws Exception {
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        data.getJSONArray("persons").getJSONObject(0).put("care", false);
        AppHost.startServer(data.toJSONString(), 0);
        MainActivity main = openFollowTab();
        AppHost.click(main, "tv_scan");
        AppHost.click(main, "ic_edit");
        // With no pick, confirming only toasts: the choice screen stays on top and the server
        // still has no cared person, so getData is null.
        assertEquals("请选择关注的成员", ShadowToast.getTextOfLatestToast());
        assertTop(main, AttentionChoiceDelegate.class);
        assertNull(ApiFactory.getApi().getCaredPersons().blockingFirst().getData());
    }

    // ---- job 3: daily usage, today and yesterday, and the chart that opens the minute view ----

    @Test
    public void dailyUsageTotalsForTodayAndYesterdayAndTheChartOpensTheMinutes() throws Exception {
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        // yesterday 10:00, 70 minutes of study with QQ and WeChat on
        data.getJSONArray("activities").add(activity(PHONE, -50400, 70, 200, 3, 3));
        // Yesterday's row passes the 150-packet floor and its sns 3 sets both chat bits, so total,
        // chat and study all read 1小时10分钟 while video stays 0.
        AppHost.startServer(data.toJSONString(), 0);
        MainActivity main = openFollowTab();

        // today (sample data): 20 video minutes (sns 2), 15 game minutes (sns 1), 30 study minutes under 150 pkt
        assertEquals("当日累计时长: 35分钟", pageText(main, 0, R.id.tv_all_title));
        // Chat is 35 because the video rows (sns 2) and the game rows (sns 1) each set one of the
        // first two sns bits; study is 0 because its rows stay under the floor.
        assertEquals("QQ/微信在线时长: 35分钟", pageText(main, 0, R.id.tv_chat_title));
        assertEquals("视频: 20分钟", pageText(main, 0, R.id.tv_video_title));
        assertEquals("游戏: 15分钟", pageText(main, 0, R.id.tv_game_title));
        assertEquals("学习: 0分钟", pageText(main, 0, R.id.tv_study_title));
        // the 昨日统计 tab turns the pager to yesterday's page
        ViewGroup tabs = (ViewGroup) ((ViewGroup) followView(main).findViewById(R.id.tab_content)).getChildAt(0);
        // tab_content's first child holds the tab views, so child 1 is the second tab.
        tabs.getChildAt(1).performClick();
        AppHost.settle();
        assertEquals(1, ((ViewPager) followView(main).findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("当日累计时长: 1小时10分钟", pageText(main, 1, R.id.tv_all_title));
        assertEquals("QQ/微信在线时长: 1小时10分钟", pageText(main, 1, R.id.tv_chat_title));
        assertEquals("视频: 0分钟", pageText(main, 1, R.id.tv_video_title));
        assertEquals("学习: 1小时10分钟", pageText(main, 1, R.id.tv_study_title));

        // the hour chart: one bar a minute, 07:01 carries the video minute's packets
        BarChart chart = (BarChart) page(main, 0).getView().findViewById(R.id.bar);
        BarData bars = chart.getData();
        // 1440 data sets are 24 × 60 minutes; index 421 is 7 × 60 + 1, and its neighbour 420, the
        // minute before, holds no packets.
        assertEquals(1440, bars.getDataSets().size());
        assertEquals(320f, bars.getDataSets().get(421).getEntryForIndex(0).getY(), 0f);
        assertEquals(0f, bars.getDataSets().get(420).getEntryForIndex(0).getY(), 0f);

        // Clicking the chart opens the minute view for the selected device and day, handed over as
        // fragment arguments.
        chart.performClick();
        AppHost.settle();
        CareDetailDelegate minutes = assertTop(main, CareDetailDelegate.class);
        // The DEVICE argument's numeric dmac is printed back through mac() to compare with PHONE;
        // time_start is the start of today in TimeUtil's units.
        assertEquals(PHONE, mac(((Device) minutes.getArguments().getSerializable("DEVICE")).getDmac()));
        assertEquals(TimeUtil.startOfDay(TimeUtil.currentTimeUnits()), minutes.getArguments().getLong("time_start"));
    }

    /** The totals rule: a minute counts from 150 packets on; chat is sns bit 0 or 1; an hour or more reads "h小时m分钟". */
    @Test
    public void totalsCountFrom150PacketsAndChatFromTheFirstTwoSnsBits() throws Exception {
        JSONObject data = JSON.parseObject(AppHost.sampleData());
        JSONArray rows = new JSONArray();
        rows.add(activity(PHONE, 3600, 3, 149, 1, 1));   // under the threshold: nothing
        rows.add(activity(PHONE, 7200, 2, 150, 4, 2));   // counted, video, sns bit 2 is no chat
        rows.add(activity(PHONE, 10800, 3, 300, 2, 0));  // counted, chat only
        rows.add(activity(PHONE, 14400, 60, 150, 1, 3)); // counted, chat and study
        // Replacing the whole activities array drops the sample rows, so only these four count and
        // yesterday has none.
        data.put("activities", rows);
        AppHost.startServer(data.toJSONString(), 0);
        MainActivity main = openFollowTab();

        // Rows 2 to 4 pass the floor: 2 + 3 + 60 = 65 minutes reads 1小时5分钟. Chat takes row 3 (sns
        // 2, bit 1) and row 4 (sns 1, bit 0) for 3 + 60 = 63; row 2's sns 4 sets only bit 2. Video
        // is row 2's 2 minutes, study row 4's 60, and the only game row is under the floor, so
        // game is 0.
        assertEquals("当日累计时长: 1小时5分钟", pageText(main, 0, R.id.tv_all_title));
        assertEquals("QQ/微信在线时长: 1小时3分钟", pageText(main, 0, R.id.tv_chat_title));
        assertEquals("视频: 2分钟", pageText(main, 0, R.id.tv_video_title));
        assertEquals("游戏: 0分钟", pageText(main, 0, R.id.tv_game_title));
        assertEquals("学习: 1小时0分钟", pageText(main, 0, R.id.tv_study_title));
        // nothing yesterday
        assertEquals("当日累计时长: 0分钟", pageText(main, 1, R.id.tv_all_title));
    }

    // ---- job 4: the minute view of a day ----

    @Test
    public void minuteViewListsTheRowsAndScrollsWithTheChart() {
        MainActivity main = openFollowTab();
        ((BarChart) page(main, 0).getView().findViewById(R.id.bar)).performClick();
        AppHost.settle();
        CareDetailDelegate minutes = assertTop(main, CareDetailDelegate.class);
        View view = minutes.getView();
        long today = TimeUtil.startOfDay(TimeUtil.currentTimeUnits());
        // The title is the day's date with a trailing space, matching the pattern passed to
        // formatTime.
        assertEquals(TimeUtil.formatTime(today, "yyyy-MM-dd "), ((TextView) view.findViewById(R.id.toolbar_title)).getText().toString());

        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_histories);
        assertEquals(1440, list.getAdapter().getItemCount());
        // Row 0 shows its time and row 1 shows none, so not every row carries a time label.
        assertEquals("00:00", rowText(list, 0, R.id.tv_time));
        assertEquals("", rowText(list, 1, R.id.tv_time));
        BarChart chart = (BarChart) view.findViewById(R.id.bar_main);
        assertEquals(1440, chart.getData().getDataSets().size());
        // The chart starts scrolled to the beginning of the day; the 0.5 tolerance absorbs
        // fractional chart positions.
        assertEquals(0f, chart.getLowestVisibleX(), 0.5f);

        // dragging the chart to later hours scrolls the rows and the position line with it
        drag(chart, -200f);
        // A negative dx drags the chart toward later minutes; the list's first visible row and the
        // position line's value must both move off zero.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue("first row " + first, first > 0);
        assertTrue(((LineView) view.findViewById(R.id.lv_pos)).getPer() > 0f);

        // dragging the rows further on moves the chart along
        float chartX = chart.getLowestVisibleX();
        dragY(list, -300f);
        // The link works both ways: scrolling the rows also shifts the chart's lowest visible x.
        assertTrue(chart.getLowestVisibleX() > chartX);

        // the video minutes at 07:01 carry their description
        list.scrollToPosition(421);
        // rowText reads through findViewByPosition, which finds only laid-out rows, so the list is
        // scrolled and settled first.
        AppHost.settle();
        assertEquals("看视频", rowText(list, 421, R.id.tv_desc));

        // Back pops the minute view and leaves the tabs on top.
        main.onBackPressed();
        AppHost.settle();
        assertTop(main, BottomTabsDelegate.class);
    }

    // ---- job 5: study mode ----

    @Test
    public void studyModeSwitchesOnTheServerAndIsKeptInTheBox() {
        MainActivity main = openFollowTab();
        View decor = main.getWindow().getDecorView();
        // The switch starts off because the sample box is saved with the mode off.
        SwitchCompat sw = (SwitchCompat) AppHost.find(decor, "sc_study_mode");
        assertFalse(sw.isChecked());
        assertNull(AppHost.find(decor, "img_decoration"));

        // One click must change the switch, the server's box, the saved t_box, the decoration and
        // the background together.
        AppHost.click(main, "sc_study_mode");
        assertTrue(sw.isChecked());
        assertTrue(ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0).isNnmode());
        assertTrue(((Box) LattePreference.getObject("t_box", Box.class)).isNnmode());
        assertNotNull(AppHost.find(decor, "img_decoration"));
        // The background of img_person_bg must come from the study image while the mode is on.
        assertEquals(R.mipmap.img_care_study, backgroundRes(decor));

        // the tab shown again takes the mode from the saved box
        tabItem(main, 2).performClick();
        AppHost.settle();
        tabItem(main, 1).performClick();
        AppHost.settle();
        // After the reload the switch is set from the saved box, so it stays on.
        assertTrue(sw.isChecked());

        AppHost.click(main, "sc_study_mode");
        assertFalse(sw.isChecked());
        assertFalse(ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0).isNnmode());
        assertFalse(((Box) LattePreference.getObject("t_box", Box.class)).isNnmode());
        assertEquals(R.mipmap.img_care_noramal, backgroundRes(decor));
    }

    @Test
    public void studyModeSwitchesWithNoBoxSavedOnThePhone() {
        MainActivity main = openFollowTab();
        // t_box is removed after the tab has loaded, proving the switch reaches the server without
        // a saved box.
        LattePreference.getPreferences().edit().remove("t_box").commit();
        AppHost.click(main, "sc_study_mode");
        assertTrue(((SwitchCompat) AppHost.find(main.getWindow().getDecorView(), "sc_study_mode")).isChecked());
        assertTrue(ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0).isNnmode());
    }

    @Test
    public void studyModeSwitchGoesBackWhenTheServerCannotBeReached() {
        MainActivity main = openFollowTab();
        // With the server stopped the request fails: the switch flips back, a network toast shows
        // and the saved box keeps the mode off.
        server.stop();
        AppHost.click(main, "sc_study_mode");
        SwitchCompat sw = (SwitchCompat) AppHost.find(main.getWindow().getDecorView(), "sc_study_mode");
        assertFalse(sw.isChecked());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(((Box) LattePreference.getObject("t_box", Box.class)).isNnmode());
    }

    // ---- helpers ----

    /** Saves the sample admin, with the sample box made current, and lets the app log in again at start. */
    private static MainActivity openFollowTab() {
        saveAdmin(true);
        MainActivity main = AppHost.launch();
        // Launch with auto_login must leave a privileged role; the entry-panel test shows that
        // without a role the tab shows the panel instead.
        assertTrue(MainApp.isPrivilegedRole());
        tabItem(main, 1).performClick();
        AppHost.settle();
        AppHost.settle();
        return main;
    }

    /** Logs in through the API (optionally making the sample box current) and saves what the app saves. */
    private static void saveAdmin(boolean withBox) {
        User user = new User();
        user.setUname("13800000001");
        user.setUpasswd("123456");
        // The login answer is what gets saved; the password is set back on it so the saved user
        // carries it too.
        User saved = ApiFactory.getApi().login(user).blockingFirst().getData();
        saved.setUpasswd("123456");
        if (withBox) {
            Box box = ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0);
            // Adding the box must answer 200 before the same box is saved under t_box, the key the
            // study-mode tests read back.
            assertEquals(200, ApiFactory.getApi().addUserBox(box).blockingFirst().getStatusCode());
            LattePreference.putObject("t_box", box);
        }
        LattePreference.putObject("user", saved);
        // auto_login true lets launch log in with the saved user; the entry-panel test turns it
        // off again after calling this.
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
    }

    /**
     * Builds one activity row with the fields the server reads: MAC text, time, minutes, packet
     * count, sns bits and atype, all passed through unchanged.
     */
    private static JSONObject activity(String dmac, long time, int minutes, int pkt, int sns, int atype) {
        JSONObject a = new JSONObject();
        a.put("dmac", dmac);
        a.put("time", time);
        a.put("minutes", minutes);
        a.put("pkt", pkt);
        a.put("sns", sns);
        a.put("atype", atype);
        return a;
    }

    private static void assertPanel(MainActivity main) {
        // The panel is recognised by the delegate_user_loginout view, the 关注 title and the tv_scan
        // entry.
        View decor = main.getWindow().getDecorView();
        assertNotNull(AppHost.find(decor, "delegate_user_loginout"));
        assertEquals("关注", text(decor, "toolbar_title"));
        assertNotNull(AppHost.find(decor, "tv_scan"));
    }

    private static View followView(MainActivity main) {
        // The follow tab is the UserDelegate among BottomTabsDelegate's child fragments; the first
        // match is returned, and an AssertionError is thrown if none is found.
        for (Fragment f : main.findFragment(BottomTabsDelegate.class).getChildFragmentManager().getFragments()) {
            if (f instanceof UserDelegate) {
                return f.getView();
            }
        }
        throw new AssertionError("no follow tab");
    }

    /** The name under the person's avatar. */
    private static String header(MainActivity main) {
        return ((TextView) followView(main).findViewById(R.id.tv_name)).getText().toString();
    }

    private static AttentionDevDetailDelegate page(MainActivity main, int i) {
        ViewPager pager = (ViewPager) followView(main).findViewById(R.id.vp_content);
        // Page 0 is 今日统计 and page 1 昨日统计, matching the pager titles checked in the first test.
        return (AttentionDevDetailDelegate) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static String pageText(MainActivity main, int i, int id) {
        return ((TextView) page(main, i).getView().findViewById(id)).getText().toString();
    }

    private static String stripName(RecyclerView strip, int i) {
        // findViewByPosition gives null for a position that is not laid out, so only on-screen
        // items can be read.
        return ((TextView) strip.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_name)).getText().toString();
    }

    private static boolean stripSelected(RecyclerView strip, int i) {
        // An item counts as selected when its v_triangle is visible.
        return strip.getLayoutManager().findViewByPosition(i).findViewById(R.id.v_triangle).getVisibility() == View.VISIBLE;
    }

    private static View row(RecyclerView list, String name) {
        // Only attached children are scanned, so the row must be on screen; it is matched by the
        // exact tv_name text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (name.equals(((TextView) r.findViewById(R.id.tv_name)).getText().toString())) {
                return r;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void pickPerson(RecyclerView people, String name) {
        // Selection is by the row's radio button; the settle lets the adapter apply the pick
        // before ic_edit is clicked.
        row(people, name).findViewById(R.id.rb_choose).performClick();
        AppHost.settle();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static void drag(View v, float dx) {
        // Sends DOWN at the centre, ten MOVE events 16 ms apart each adding a tenth of dx, then UP
        // at 200 ms at the full offset; for dx -200 the x steps -20, -40 … -200 while y stays
        // fixed.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppHost.settle();
    }

    private static void dragY(View v, float dy) {
        // Same gesture on the vertical axis; for dy -300 the steps are -30 … -300 with x fixed.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHost.settle();
    }

    private static int backgroundRes(View decor) {
        // The Robolectric shadow reports the resource id the background drawable was created from,
        // so it can be compared with R.mipmap ids.
        return shadowOf(AppHost.find(decor, "img_person_bg").getBackground()).getCreatedFromResId();
    }

    private static String mac(Long dmac) {
        // Takes the low 48 bits as six bytes, most significant first, each as two lowercase hex
        // digits joined by colons; 0x3c286d010203 gives 3c:28:6d:01:02:03. The mask drops any
        // higher bits.
        StringBuilder sb = new StringBuilder();
        for (int i = 5; i >= 0; i--) {
            sb.append(String.format("%02x", (dmac >> (8 * i)) & 0xff));
            if (i > 0) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    private static String text(View root, String id) {
        // Looks the view up by id name through AppHost.find and expects a TextView.
        return ((TextView) AppHost.find(root, id)).getText().toString();
    }

    private static <T extends Fragment> T assertTop(MainActivity main, Class<T> cls) {
        // the app's screens only (Glide keeps a fragment of its own beside them)
        List<Fragment> list = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ISupportFragment) {
                list.add(f);
            }
        }
        // The last of the filtered fragments is taken as the top screen, which must be of cls and
        // visible; an empty list would make get(-1) throw.
        Fragment top = list.get(list.size() - 1);
        assertTrue("top is " + top.getClass().getSimpleName(), cls.isInstance(top));
        assertTrue(top.isVisible());
        return cls.cast(top);
    }

    private static ViewGroup tabItem(MainActivity main, int i) {
        // Children of bottom_bar are the tab items: index 1 is the follow tab used throughout, and
        // index 2 is used only to leave it.
        return (ViewGroup) ((ViewGroup) AppHost.find(main.getWindow().getDecorView(), "bottom_bar")).getChildAt(i);
    }
}
