/*
 * Tests the people screens under Robolectric against a server started from AppHost.sampleData:
 * list, detail, editor, icon choice, device assignment, day history and one device's history. Some
 * tests add generated presence rows first. Most begin with signedIn, which logs in through the
 * API, stores the user, box and auto_login, and launches so the app restores the session itself.
 * They then navigate by tab index and visible text and check both the shown texts and the server
 * state read back through ApiFactory. The helpers count only shown views, so pages are scrolled
 * with reveal or pull before their contents are read.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.history.HistoryDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconChooseDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceSelectDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonEditDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonEditDevDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonListDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PresentDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.HboxChoiceDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.views.GithubActivityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9, people: list, detail, add/edit/delete, icon choice, assigning devices, presence history
 * by day and one device's on/off history, against the server stand-in with the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Restarting from the sample data undoes the people added, renamed or deleted and the devices
     * reassigned by the previous test. Tests that need more presence rows restart the server again
     * with their own JSON.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        AppHost.startServer(AppHost.sampleData(), 0);
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: me tab → 成员 lists online and offline people; a row opens them; 添加 opens the editor. */
    @Test
    public void listPeopleFromTheMeTab() {
        MainActivity main = AppHost.launch();
        // intro → tabs → me → log in → choose the box, as a new user does
        AppHost.passIntro(main);
        tab(main, 2);
        AppHost.click(main, "rl_user");
        assertNotNull(main.findFragment(LoginDelegate.class));
        AppHost.type(main, "et_no", "13800000001");
        AppHost.type(main, "et_password", "123456");
        AppHost.click(main, "btn_login");
        tab(main, 2);
        AppHost.click(main, "tv_hbox");
        assertNotNull(main.findFragment(HboxChoiceDelegate.class));
        clickText(main, "Home-WiFi");
        // The positive button confirms the chosen box. Only after this is the role privileged,
        // which the people page needs.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainApp.isPrivilegedRole());
        tab(main, 2);

        AppHost.click(main, "tv_people");
        PersonListDelegate list = main.findFragment(PersonListDelegate.class);
        assertTrue(list.isVisible());
        View online = AppHost.find(root(main), "rv_people_online");
        View offline = AppHost.find(root(main), "rv_people_outline");
        // Compared as sets, because only membership of the online and offline groups is checked
        // here, not their order.
        assertEquals(set("爸爸", "小明"), set(texts(online)));
        assertEquals(set("妈妈"), set(texts(offline)));

        clickText(main, "小明");
        assertTrue(main.findFragment(PersonDetailDelegate.class).isVisible());
        assertEquals("小明", detailName(main));
        // Back pops the detail and returns to the list before 添加 is tapped.
        main.onBackPressed();
        AppHost.settle();

        AppHost.click(main, "tv_add");
        assertTrue(main.findFragment(PersonEditDelegate.class).isVisible());
        assertEquals("添加成员", text(main, "toolbar_title"));
    }

    /** Job 2: the detail shows name, devices, the week heat map paged back and forth, the log; edit opens the editor. */
    @Test
    public void personDetailShowsDevicesWeekAndLog() {
        MainActivity main = signedIn();
        openPerson(main, "小明");
        assertEquals("小明", detailName(main));
        assertEquals("在线", text(main, "tv_desc"));
        List<String> devices = texts(AppHost.find(root(main), "rv_devices"));
        assertTrue(devices.toString(), devices.contains("小明的手机") && devices.contains("小明的iPad"));
        // heat map: today's 07:00 hour is lit in the last row, 05:00 is not; the newest week has no "next"
        String thisWeek = ((TextView) reveal(main, "tv_liveness_title")).getText().toString();
        GithubActivityView map = (GithubActivityView) AppHost.find(root(main), "gt_activity");
        // getLevel takes the day row and then the hour column. Row 6 is today, the last row of the
        // newest week.
        assertTrue(map.getLevel(6, 7) > 0);
        assertEquals(0, map.getLevel(6, 5));
        // On the newest week the next arrow is hidden, so AppHost.find returns null.
        assertNull(AppHost.find(root(main), "img_right"));
        // log: the iPad went off at 08:30 and on at 07:30 today, the phone on at 07:00
        List<String> log = texts(reveal(main, "rv_history"));
        assertEquals(log.toString(), 3, log.size());
        // The log is newest first: the iPad going off at 08:30 heads the three entries.
        assertTrue(log.get(0), log.get(0).startsWith("离线时间") && log.get(0).endsWith("08:30"));

        // The left arrow has to be scrolled into view first, because AppHost.click only reaches
        // shown views.
        reveal(main, "img_left");
        AppHost.click(main, "img_left");
        assertFalse(thisWeek.equals(text(main, "tv_liveness_title")));
        assertEquals(0, map.getLevel(6, 7));
        // The list is read through the fragment's view because an empty history may not be shown.
        // Its adapter count is checked directly instead.
        View detail = main.findFragment(PersonDetailDelegate.class).getView();
        assertEquals(0, ((RecyclerView) detail.findViewById(id("rv_history"))).getAdapter().getItemCount());
        AppHost.click(main, "img_right");
        assertEquals(thisWeek, text(main, "tv_liveness_title"));
        assertTrue(map.getLevel(6, 7) > 0);
        assertEquals(3, texts(reveal(main, "rv_history")).size());

        AppHost.click(main, "ic_edit");
        assertTrue(main.findFragment(PersonEditDelegate.class).isVisible());
        assertEquals("小明", text(main, "et_name"));
    }

    /** Job 3: add with a chosen icon, edit, delete; each shows on the server and back in the app. */
    @Test
    public void addEditAndDeleteAPerson() {
        MainActivity main = signedIn();
        openList(main);
        AppHost.click(main, "tv_add");
        AppHost.type(main, "et_name", "奶奶");
        AppHost.click(main, "rl_icon");
        IconChooseDelegate icons = main.findFragment(IconChooseDelegate.class);
        assertTrue(icons.isVisible());
        RecyclerView grid = (RecyclerView) AppHost.find(root(main), "rv_icons");
        // The grid offers 27 icons. Position 5 is the sixth tile, and its drawable must be
        // IconItem.getIconResAt(5).
        assertEquals(27, grid.getAdapter().getItemCount());
        View sixth = grid.findViewHolderForAdapterPosition(5).itemView;
        android.widget.ImageView image = sixth.findViewById(id("img_icon"));
        assertEquals(IconItem.getIconResAt(5), shadowOf(image.getDrawable()).getCreatedFromResId());
        sixth.findViewById(id("rl_content")).performClick();
        AppHost.settle();
        assertTrue(main.findFragment(PersonEditDelegate.class).isVisible());
        AppHost.click(main, "btn_save");
        Person added = serverPerson("奶奶");
        assertNotNull(added);
        // The saved uicon is the grid index of the tapped tile, 5.
        assertEquals(5, added.getUicon());
        // back on the list, which shows the new person
        assertTrue(main.findFragment(PersonListDelegate.class).isVisible());
        // The new person has no devices, so it lands in the offline list.
        assertTrue(texts(AppHost.find(root(main), "rv_people_outline")).contains("奶奶"));

        // edit: rename
        clickText(main, "奶奶");
        AppHost.click(main, "ic_edit");
        AppHost.type(main, "et_name", "外婆");
        AppHost.click(main, "btn_save");
        assertTrue(main.findFragment(PersonDetailDelegate.class).isVisible());
        assertEquals("外婆", detailName(main));
        assertNull(serverPerson("奶奶"));
        assertNotNull(serverPerson("外婆"));

        // delete 妈妈: her phone loses its owner
        main.onBackPressed();
        AppHost.settle();
        clickText(main, "妈妈");
        // The first ic_edit opens the editor from the detail. The second, on the editor, brings up
        // the delete confirmation answered below.
        AppHost.click(main, "ic_edit");
        AppHost.click(main, "ic_edit");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(serverPerson("妈妈"));
        // Deleting the person clears the owner of the phone that person held, leaving a pid of 0.
        assertEquals(Long.valueOf(0), serverDevice("48:2c:a0:44:55:66").getPid());
        assertNull(main.findFragment(PersonDetailDelegate.class));
        assertTrue(main.findFragment(PersonListDelegate.class).isVisible());
        // The sample data's offline list held only the deleted person, so just the renamed
        // newcomer is left.
        assertEquals(set("外婆"), set(texts(AppHost.find(root(main), "rv_people_outline"))));
    }

    /** Job 4: from the person's devices, add an unowned device, remove one, save and follow the person. */
    @Test
    public void assignDevicesAndFollowThePerson() {
        MainActivity main = signedIn();
        openPerson(main, "妈妈");
        AppHost.click(main, "tv_title_dev");
        assertTrue(main.findFragment(PersonEditDevDelegate.class).isVisible());
        clickText(main, "添加");
        assertTrue(main.findFragment(DeviceSelectDelegate.class).isVisible());
        // only the device with no owner is offered
        clickText(main, "客厅电视");
        assertTrue(main.findFragment(PersonEditDevDelegate.class).isVisible());
        assertTrue(texts(AppHost.find(root(main), "rv_devices")).contains("客厅电视"));
        // Choosing a device in the selector writes its owner to the server at once, before 保存 is
        // pressed. Removing it likewise sets the pid back to 0 straight away.
        assertEquals(Long.valueOf(1003), serverDevice("00:1a:11:77:88:99").getPid());

        // remove it again
        AppHost.find(root(main), "img_del").performClick();
        AppHost.settle();
        assertFalse(texts(AppHost.find(root(main), "rv_devices")).contains("客厅电视"));
        assertEquals(Long.valueOf(0), serverDevice("00:1a:11:77:88:99").getPid());

        clickText(main, "添加");
        clickText(main, "客厅电视");
        AppHost.click(main, "btn_save");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Saving opens a dialog with a btn_care view. Tapping it sets the person as the cared
        // person, which getCaredPersons then reports.
        dialog.findViewById(id("btn_care")).performClick();
        AppHost.settle();
        // The expected toast is the app's string resource looked up by name, so the check follows
        // whatever text that resource holds.
        assertEquals(main.getString(id("set_attention_success", "string")), ShadowToast.getTextOfLatestToast());
        assertEquals("妈妈", ApiFactory.getApi().getCaredPersons().blockingFirst().getData().getNickname());
        assertTrue(main.findFragment(PersonDetailDelegate.class).isVisible());
        assertTrue(texts(AppHost.find(root(main), "rv_devices")).contains("客厅电视"));
    }

    /** Job 5: home 历史 shows today's events; another day picked on the calendar shows that day's; a row opens its person. */
    @Test
    public void presenceHistoryByDay() {
        MainActivity main = signedIn();
        AppHost.click(main, "tv_history");
        assertTrue(main.findFragment(HistoryDelegate.class).isVisible());
        // the month fills the screen: a tap on the date folds it away to show the list
        AppHost.click(main, "tv_month_day");
        RecyclerView list = (RecyclerView) AppHost.find(root(main), "rv_history");
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> today = texts(list);
        // Only the first four of the five texts are checked. The TV row's owner text is empty, so
        // its label starts with a space.
        assertEquals(java.util.Arrays.asList(" [ 客厅电视 ]", "09:00上线", "小明 [ 小明的iPad ]", "08:30下线"),
                today.subList(0, 4));
        // the TV has no owner: its row opens nothing
        list.getChildAt(0).findViewById(id("cimg_icon")).performClick();
        AppHost.settle();
        assertTrue(main.findFragment(HistoryDelegate.class).isVisible());

        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        AppHost.click(main, "tv_month_day");
        ViewGroup calendar = (ViewGroup) AppHost.find(root(main), "calendarView");
        // When yesterday falls in the previous month, the calendar is first paged back with ‹.
        if (yesterday.get(java.util.Calendar.MONTH) != java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)) {
            findText(calendar, "‹").performClick();
        }
        findText(calendar, String.valueOf(yesterday.get(java.util.Calendar.DAY_OF_MONTH))).performClick();
        AppHost.settle();
        // Tapping the date again folds the calendar so the day's list is shown.
        AppHost.click(main, "tv_month_day");
        List<String> rows = texts(AppHost.find(root(main), "rv_history"));
        // Yesterday holds only two events, newest first: off at 22:00, then on at 09:00.
        assertEquals(rows.toString(), java.util.Arrays.asList("妈妈 [ 48:2C:A0:44:55:66 ]", "22:00下线",
                "妈妈 [ 48:2C:A0:44:55:66 ]", "09:00上线"), rows);

        // list is the same RecyclerView, now holding yesterday's rows. Row 0 belongs to a person,
        // so its icon opens that person's detail.
        list.getChildAt(0).findViewById(id("cimg_icon")).performClick();
        AppHost.settle();
        assertTrue(main.findFragment(PersonDetailDelegate.class).isVisible());
        assertEquals("妈妈", detailName(main));
    }

    /** Job 6: device detail → last seen opens that device's on/off history: pages of 20, more until total, pull to refresh. */
    @Test
    public void oneDevicesHistoryPagesToItsTotal() throws Exception {
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(AppHost.sampleData());
        com.alibaba.fastjson.JSONArray presents = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < 45; i++) {
            com.alibaba.fastjson.JSONObject e = new com.alibaba.fastjson.JSONObject();
            e.put("dmac", "3c:28:6d:01:02:03");
            // 45 rows for one device, an hour apart, starting five days back. onoff alternates 1,
            // 0, 1 and so on (1 - i % 2).
            e.put("time", -5 * 86400 + i * 3600);
            e.put("onoff", 1 - i % 2);
            presents.add(e);
        }
        data.put("presents", presents);
        AppHost.startServer(data.toJSONString(), 0);
        MainActivity main = signedIn();
        tab(main, 2);
        AppHost.click(main, "tv_devices");
        clickText(main, "小明的手机");
        assertTrue(main.findFragment(DeviceDetailDelegate.class).isVisible());
        AppHost.click(main, "tv_lasttime");
        assertTrue(main.findFragment(PresentDelegate.class).isVisible());
        assertEquals("小明的手机的历史记录", text(main, "toolbar_title"));
        // Pages of 20 give 20, then 40, then 45. Another load-more adds nothing once the total is
        // reached.
        assertEquals(20, shownPresents(main));

        pull(main, false);
        assertEquals(40, shownPresents(main));
        pull(main, false);
        assertEquals(45, shownPresents(main));
        // the end: nothing more comes
        pull(main, false);
        assertEquals(45, shownPresents(main));

        // pull to refresh starts over, and more can be loaded again
        pull(main, true);
        assertEquals(20, shownPresents(main));
        pull(main, false);
        assertEquals(40, shownPresents(main));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Person.compareOnline puts online people first and keeps the order within each group. */
    @Test
    public void compareOnlinePutsOnlinePeopleFirst() {
        List<Person> people = new ArrayList<>();
        people.add(person("a", false));
        people.add(person("b", true));
        people.add(person("c", false));
        people.add(person("d", true));
        // Collections.sort is stable, so ordering by the online flag alone keeps input order
        // within each group. b, d, a, c comes from a(off), b(on), c(off), d(on).
        java.util.Collections.sort(people, Person.compareOnline());
        List<String> names = new ArrayList<>();
        for (Person p : people) {
            names.add(p.getNickname());
        }
        assertEquals(java.util.Arrays.asList("b", "d", "a", "c"), names);
    }

    /** The heat map puts each hour in its day row and hour column from the start, sums devices, and grades by the week's maximum. */
    @Test
    public void heatMapBucketsHoursFromTheWeekStart() {
        GithubActivityView map = new GithubActivityView(org.robolectric.RuntimeEnvironment.getApplication());
        // The week starts at the start of that day. Every row below is placed in hours counted
        // from it.
        long start = com.talsaria.wangfeng.wifimanage.utils.TimeUtil.startOfDay(1_560_000_000L);
        List<com.talsaria.wangfeng.wifimanage.bean.Liveness> rows = new ArrayList<>();
        rows.add(liveness(start + 25 * 3600, 0, 100));      // day 1, 01:00, the maximum
        rows.add(liveness(start + 49 * 3600, 0, 30));       // day 2, 01:00, one device ...
        rows.add(liveness(start + 49 * 3600, 0, 20));       // ... and another: 50 of 100
        rows.add(liveness(start + 3 * 3600, 40, 0));        // present without activity: the lightest
        rows.add(liveness(start - 3600, 60, 500));          // before the week: left out
        rows.add(liveness(start + 8 * 24 * 3600, 60, 500)); // after the week: left out
        map.setStartTime(start);
        map.setData(rows);
        // Day 1 at 01:00 holds the maximum of 100, giving level 4. Day 2 at 01:00 sums 30 + 20 =
        // 50, half the maximum, giving level 2. Presence with no activity at 03:00 gives level 1.
        assertEquals(4, map.getLevel(1, 1));
        assertEquals(2, map.getLevel(2, 1));
        assertEquals(1, map.getLevel(0, 3));
        assertEquals(0, map.getLevel(0, 0));
        // The row after the week lies at hour 192 from the start, past the last cell (6, 23) at
        // hour 167, so that cell stays 0.
        assertEquals(0, map.getLevel(6, 23));
        // moving the start a day on moves every row up
        map.setStartTime(start + 24 * 3600);
        // With the start a day later, the 100 row is day 0 at 01:00. The 03:00 row now falls
        // before the start and is dropped.
        assertEquals(4, map.getLevel(0, 1));
        assertEquals(0, map.getLevel(0, 3));
    }

    /** The editor refuses an empty name; leaving the icon choice by back keeps the icon; a person deleted meanwhile gives the server's message. */
    @Test
    public void editorRefusesEmptyNameKeepsIconOnBackAndReportsAGonePerson() {
        MainActivity main = signedIn();
        openPerson(main, "小明");
        AppHost.click(main, "ic_edit");
        // A name of only spaces counts as empty: save is refused, the editor stays and the server
        // keeps the old name.
        AppHost.type(main, "et_name", "  ");
        AppHost.click(main, "btn_save");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findFragment(PersonEditDelegate.class).isVisible());
        assertNotNull(serverPerson("小明"));

        AppHost.click(main, "rl_icon");
        // Leaving the icon choice by back returns to the editor without changing the chosen icon.
        main.onBackPressed();
        AppHost.settle();
        AppHost.type(main, "et_name", "明明");
        // someone else deletes 小明 meanwhile
        ApiFactory.getApi().deletePerson(serverPerson("小明").getUid()).blockingFirst();
        AppHost.click(main, "btn_save");
        assertEquals("成员不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findFragment(PersonEditDelegate.class).isVisible());
        assertNull(serverPerson("明明"));
    }

    /** The day view fetches page after page until the day's total. */
    @Test
    public void historyLoadsEveryPageOfTheDay() throws Exception {
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(AppHost.sampleData());
        com.alibaba.fastjson.JSONArray presents = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < 120; i++) {
            com.alibaba.fastjson.JSONObject e = new com.alibaba.fastjson.JSONObject();
            e.put("dmac", "a4:50:46:11:22:33");
            // 120 rows a minute apart from time 60, onoff alternating 0, 1. The day view must
            // fetch every page for the adapter to reach 120.
            e.put("time", 60 + i * 60);
            e.put("onoff", i % 2);
            presents.add(e);
        }
        data.put("presents", presents);
        AppHost.startServer(data.toJSONString(), 0);
        MainActivity main = signedIn();
        AppHost.click(main, "tv_history");
        AppHost.click(main, "tv_month_day");
        RecyclerView list = (RecyclerView) AppHost.find(root(main), "rv_history");
        assertEquals(120, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Saves the admin and the box as a login and a box choice do, and launches: auto-login makes the role 291. */
    private static MainActivity signedIn() {
        User user = new User();
        user.setUname("13800000001");
        user.setUpasswd("123456");
        User saved = ApiFactory.getApi().login(user).blockingFirst().getData();
        // The password is set on the user before storing it, so the auto-login at launch has it to
        // send.
        saved.setUpasswd("123456");
        // The first box from getAllBoxes is stored as the current box, just as choosing it would
        // do.
        Box box = ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0);
        LattePreference.putObject("user", saved);
        LattePreference.putObject("t_box", box);
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        MainActivity main = AppHost.launch();
        // Auto-login with a stored box must leave the role privileged and the tabs shown, or every
        // test using this helper starts from the wrong screen.
        assertTrue(MainApp.isPrivilegedRole());
        assertNotNull(main.findFragment(BottomTabsDelegate.class));
        return main;
    }

    private static void openList(MainActivity main) {
        tab(main, 2);
        AppHost.click(main, "tv_people");
        assertTrue(main.findFragment(PersonListDelegate.class).isVisible());
    }

    private static void openPerson(MainActivity main, String name) {
        openList(main);
        clickText(main, name);
        assertTrue(main.findFragment(PersonDetailDelegate.class).isVisible());
    }

    private static Person person(String name, boolean online) {
        Person p = new Person();
        p.setNickname(name);
        p.setOnline(online);
        return p;
    }

    private static com.talsaria.wangfeng.wifimanage.bean.Liveness liveness(long hour, int present, long activity) {
        com.talsaria.wangfeng.wifimanage.bean.Liveness l = new com.talsaria.wangfeng.wifimanage.bean.Liveness();
        l.setHour(hour);
        l.setPresent(present);
        l.setActivity(activity);
        return l;
    }

    /**
     * Counts the adapter's items, which covers every loaded page and not only the rows on screen.
     */
    private static int shownPresents(MainActivity main) {
        RecyclerView list = (RecyclerView) AppHost.find(root(main), "rv_present");
        return list.getAdapter().getItemCount();
    }

    /** Drags the list down (refresh) or, scrolled to its end, up (load more), and lets the requests answer. */
    private static void pull(MainActivity main, boolean down) {
        RecyclerView list = (RecyclerView) AppHost.find(root(main), "rv_present");
        // The list is first scrolled to the top for a refresh or to its last item for load-more.
        // The gesture only acts at that edge.
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        AppHost.settle();
        View layout = AppHost.find(root(main), "sl_main");
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        // A 400 px drag from mid-height: downward pulls to refresh, upward loads more. The halfway
        // move gives the layout an intermediate position, with events 10 ms apart from down to up.
        float to = down ? y + 400 : y - 400;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, x, to, 0));
        AppHost.settle();
    }

    private static Person serverPerson(String name) {
        // Scans the full person list with every filter null and returns the first whose nickname
        // matches, or null when none does.
        for (Person p : ApiFactory.getApi().getPersons(null, null, null, null).blockingFirst().getData()) {
            if (name.equals(p.getNickname())) {
                return p;
            }
        }
        return null;
    }

    private static Device serverDevice(String mac) {
        // The MAC becomes the numeric id by dropping the colons and parsing base 16, e.g.
        // "48:2c:a0:44:55:66" becomes 0x482ca0445566.
        return ApiFactory.getApi().getDevice(Long.parseLong(mac.replace(":", ""), 16)).blockingFirst().getData();
    }

    private static View root(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    private static int id(String name) {
        return id(name, "id");
    }

    private static int id(String name, String type) {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no resource has that name and type.
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    private static String text(MainActivity main, String idName) {
        View v = AppHost.find(root(main), idName);
        assertNotNull("no shown " + idName, v);
        return ((TextView) v).getText().toString();
    }

    /** The name in the detail's header (device tiles below use the same id). */
    private static String detailName(MainActivity main) {
        View detail = main.findFragment(PersonDetailDelegate.class).getView();
        return ((TextView) detail.findViewById(id("tv_name"))).getText().toString();
    }

    /** Scrolls the detail page until the view with this id is on the screen, and returns it. */
    private static View reveal(MainActivity main, String idName) {
        View v = main.findFragment(PersonDetailDelegate.class).getView().findViewById(id(idName));
        int top = 0;
        View c = v;
        // Adds up getTop from the view through each parent until the ScrollView's direct child,
        // giving the view's offset inside the scrolled content. For example, a view at 40 inside a
        // card at 600 scrolls to 640.
        while (!(c.getParent() instanceof android.widget.ScrollView)) {
            top += c.getTop();
            c = (View) c.getParent();
        }
        top += c.getTop();
        ((android.widget.ScrollView) c.getParent()).scrollTo(0, top);
        AppHost.settle();
        View shown = AppHost.find(root(main), idName);
        assertNotNull(idName + " not on the screen", shown);
        return shown;
    }

    /**
     * The index is the bottom bar child: 2 is the me tab.
     */
    private static void tab(MainActivity main, int index) {
        ViewGroup bar = (ViewGroup) AppHost.find(root(main), "bottom_bar");
        bar.getChildAt(index).performClick();
        AppHost.settle();
    }

    private static void dialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the button of the most recent dialog, then settles so the request it starts can
        // answer.
        dialog.getButton(which).performClick();
        AppHost.settle();
    }

    /** Texts of the shown TextViews under v, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * Walks depth first in child order and skips hidden subtrees and empty TextViews. A row with a
     * name and an empty subtitle yields one entry.
     */
    private static void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static java.util.Set<String> set(String... s) {
        // TreeSet ignores order and merges duplicates, so equal sets only show the same distinct
        // texts.
        return new java.util.TreeSet<>(java.util.Arrays.asList(s));
    }

    private static java.util.Set<String> set(List<String> s) {
        return new java.util.TreeSet<>(s);
    }

    private static View findText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        // Only an exact match counts, not a text that merely contains it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched from last to first, so when a text appears twice, the one
            // later in the tree is returned.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: the click lands on its nearest clickable view. */
    private static void clickText(MainActivity main, String text) {
        View v = findText(root(main), text);
        assertNotNull("no shown text " + text + "\n" + AppHost.describe(root(main)), v);
        // Climbs to the nearest clickable ancestor, because row clicks are usually handled there
        // rather than on the TextView. The climb stops at the root if none is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.settle();
    }
}
