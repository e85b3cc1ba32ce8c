/*
 * Robolectric tests for the 发现 tab pages: hot, followed articles, questions and activities. They
 * also cover question detail with answers, comments, replies and likes, 我的收藏, 我的活动, and the
 * check-in screens. Setup and server-side checks go through call, which posts form data with an
 * optional token header and asserts appCode 00000; login also writes userId, token and username to
 * prefs, so the app acts as that user. Screens are reached by clicking, after which started waits
 * for the next Intent the application started and open builds that activity. Lists are searched
 * through rows, which binds every adapter item into a fresh view and tags it with its list, so row
 * and clickText can climb from a text back to its row and click it.
 */
package com.tu.tuchun;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.view.DaKaActivity;
import com.tu.tuchun.view.DaKaRecodeActivity;
import com.tu.tuchun.view.MyCollectActivity;
import com.tu.tuchun.view.MyPartyActivity;
import com.tu.tuchun.view.QueAnsDetailActivity;
import com.tu.tuchun.view.QuestAnswetListActivity;
import com.tu.tuchun.view.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29-32 and 35-41: questions with answers and comments, followed articles, collections, activities and check-in. */
public class QuestionActivityJobsTest extends JobTestBase {

    @Test
    public void questionFromFindTabShowsTextPhotoAnswersCommentsAndAllAnswersPaged() {
        JsonObject me = xiaoMing();
        String note = "评论" + System.nanoTime();
        // The comment is posted as the logged-in user before the screen opens, so it must appear
        // in the comment list on first load.
        call("comment/send", me, "resourceId", "2", "resourceType", "1", "commentContent", note);
        MainActivity main = findTab(2);
        View tab = shown(main);
        waitUntil("questions", () -> has(tab, "孕期血糖偏高怎么吃"));
        QueAnsDetailActivity detail = open(() -> clickText(tab, "孕期血糖偏高怎么吃"), QueAnsDetailActivity.class);
        waitUntil("answers and comments", () -> has(detail.findViewById(R.id.answerRecycle), "少量多餐")
                && has(detail.findViewById(R.id.recyclerViewComment), note));
        assertEquals("问题：孕期血糖偏高怎么吃", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("孕24周糖耐量偏高。", text(detail.getWindow().getDecorView(), R.id.desctv));
        // The question carries one photo, laid out as one child of the grid.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.XGridLayout)).getChildCount());
        // The detail screen previews two answers and shows load more when the question has further
        // answers.
        assertEquals(2, count(detail.findViewById(R.id.answerRecycle)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.loadmore).getVisibility());
        QuestAnswetListActivity all = open(() -> detail.findViewById(R.id.loadmore).performClick(), QuestAnswetListActivity.class);
        waitUntil("all answers", () -> count(all.findViewById(R.id.lv_course_list)) == 3);
        // Pulling up with all three answers loaded must not add or repeat rows.
        pullUp(all.findViewById(R.id.refreshLayout));
        assertEquals(3, count(all.findViewById(R.id.lv_course_list)));
    }

    @Test
    public void commentOnQuestionIsListedAndEmptyCommentIsRefused() {
        xiaoMing();
        QueAnsDetailActivity detail = question(3);
        // An empty send is refused with a toast and no request.
        detail.findViewById(R.id.send).performClick();
        assertEquals("评论的内容不能为空", ShadowToast.getTextOfLatestToast());
        String note = "好问题" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.contentedt)).setText(note);
        detail.findViewById(R.id.send).performClick();
        waitUntil("the new comment", () -> has(detail.findViewById(R.id.recyclerViewComment), note));
        // A sent comment clears the input.
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.contentedt));
        // The server lists the newest comment first.
        assertEquals(note, comments(3, null).get(0).getAsJsonObject().get("commentContent").getAsString());
    }

    @Test
    public void replyThroughPopupIsShownUnderTheComment() {
        // The comment comes from a second user, so the seeded user replies to someone else's
        // comment.
        JsonObject other = newUser();
        String note = "求解" + System.nanoTime();
        call("comment/send", other, "resourceId", "3", "resourceType", "1", "commentContent", note);
        xiaoMing();
        QueAnsDetailActivity detail = question(3);
        waitUntil("the comment", () -> has(detail.findViewById(R.id.recyclerViewComment), note));
        clickText(detail.findViewById(R.id.recyclerViewComment), note);
        // The popup is taken from the application's shadow, the latest one shown anywhere.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View pv = popup.getContentView();
        // Before any reply, the popup title reads that there are no comments.
        assertEquals("暂无评论", text(pv, R.id.txt_actionbar_title));
        ((EditText) pv.findViewById(R.id.edt)).setText("多喝水");
        pv.findViewById(R.id.send).performClick();
        waitUntil("the reply", () -> has(detail.findViewById(R.id.recyclerViewComment), "小明:多喝水"));
        // After the reply, the popup title counts it, and the reply appears both in the popup and
        // under the comment in the main list.
        assertEquals("共1条评论", text(pv, R.id.txt_actionbar_title));
        assertTrue(has(pv.findViewById(R.id.rv_content), "多喝水"));
        JsonObject c = comments(3, null).get(0).getAsJsonObject();
        assertEquals(note, c.get("commentContent").getAsString());
        // Replies are nested under their comment in tcCommentResponseVos.
        assertEquals(1, c.getAsJsonArray("tcCommentResponseVos").size());
    }

    @Test
    public void likeAndUnlikeCommentFollowTheServer() {
        String note = "点赞我" + System.nanoTime();
        call("comment/send", newUser(), "resourceId", "3", "resourceType", "1", "commentContent", note);
        JsonObject me = xiaoMing();
        QueAnsDetailActivity detail = question(3);
        View list = detail.findViewById(R.id.recyclerViewComment);
        waitUntil("the comment", () -> has(list, note));
        TextView zan = row(list, note).findViewById(R.id.zanview);
        // A new comment starts with zero likes.
        assertEquals("0", zan.getText().toString());
        zan.performClick();
        waitUntil("liked", () -> "1".equals(likeOf(list, note)));
        // The token is sent so the server fills the liked flag for this user.
        JsonObject c = comments(3, me).get(0).getAsJsonObject();
        assertEquals(1, c.get("likeCnt").getAsInt());
        assertTrue(c.get("liked").getAsBoolean());
        row(list, note).findViewById(R.id.zanview).performClick();
        waitUntil("unliked", () -> "0".equals(likeOf(list, note)));
        assertEquals(0, comments(3, me).get(0).getAsJsonObject().get("likeCnt").getAsInt());
    }

    @Test
    public void followedArticlesLikeCollectAndOpen() {
        JsonObject me = newUser();
        // The new user follows user 11, whose articles the followed tab should then list.
        call("user/attention/11", me);
        MainActivity main = findTab(1);
        View tab = shown(main);
        String title = "高血压人群每天吃多少盐";
        waitUntil("followed articles", () -> has(tab, title));
        assertTrue(has(tab, "减肥期间可以吃主食吗"));
        // An article by an author the user does not follow must be absent.
        assertFalse(has(tab, "孕妇补铁吃什么"));
        JsonObject before = article(me, 3);
        View row = row(tab, title);
        TextView praise = row.findViewById(R.id.tv_find_gz_praise);
        assertEquals(before.get("likeCnt").getAsString(), praise.getText().toString());
        praise.performClick();
        // The flag is compared with its earlier value, because a tap toggles it whatever it was.
        waitUntil("like", () -> article(me, 3).get("liked").getAsBoolean() != before.get("liked").getAsBoolean());
        waitUntil("like shown", () -> ((TextView) row(tab, title).findViewById(R.id.tv_find_gz_praise)).getText().toString()
                .equals(article(me, 3).get("likeCnt").getAsString()));
        row(tab, title).findViewById(R.id.tv_find_gz_collect).performClick();
        waitUntil("collect", () -> article(me, 3).get("collected").getAsBoolean() != before.get("collected").getAsBoolean());
        Intent web = started(() -> clickText(tab, title));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The article page URL ends with the article id.
        assertTrue(web.getStringExtra("url").endsWith("h5/article/3"));
        // Building the activity from the captured Intent checks that it sets up with those extras.
        Robolectric.buildActivity(WebViewActivity.class, web).setup();
    }

    /** The user collects article 4 and opens 我的收藏 from the me tab. */
    private static MyCollectActivity collectionsWithArticle4(JsonObject me) {
        // Type 0 collects the article; the same call with type 1 uncollects it.
        call("article/collect", me, "id", "4", "type", "0");
        MainActivity main = meTab();
        // Grid position 2 of the 我的 tab opens the collections screen.
        MyCollectActivity collect = open(() -> clickGrid(main, 2), MyCollectActivity.class);
        return collect;
    }

    @Test
    public void myCollectionsListCollectedArticlesAndOpenOne() {
        JsonObject me = newUser();
        MyCollectActivity collect = collectionsWithArticle4(me);
        View list = collect.findViewById(R.id.lv_my_collect);
        waitUntil("collections", () -> has(list, "运动后多久可以吃饭"));
        assertEquals(1, count(list));
        Intent web = started(() -> clickText(list, "运动后多久可以吃饭"));
        assertEquals("运动后多久可以吃饭", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("h5/article/4"));
    }

    @Test
    public void activitiesInHotAndActivityTabsWithBannersSquareAndMine() {
        // The user joins activity 2 so the 我的活动 filter below has an entry.
        call("activity/join/2", newUser());
        MainActivity main = findTab(0);
        View hot = shown(main);
        waitUntil("hot activities", () -> has(hot.findViewById(R.id.rl_find_jchd), "春季轻断食营"));
        assertEquals(3, count(hot.findViewById(R.id.rl_find_jchd)));
        waitUntil("hot banner", () -> bannerTitles(hot).contains("热门问答精选"));
        ((ViewPager) main.findViewById(R.id.vp_find_contant)).setCurrentItem(3);
        View party = shown(main);
        AbsListView list = party.findViewById(R.id.lv_course_list);
        waitUntil("square", () -> has(list, "冬季进补营养课"));
        waitUntil("party banner", () -> bannerTitles(party).contains("21天健康打卡"));
        int square = list.getAdapter().getCount();
        // The list is scrolled to its last row so that pulling up asks for a next page.
        list.setSelection(square - 1);
        waitUntil("the list end", () -> !list.canScrollVertically(1));
        pullUp(party.findViewById(R.id.refreshLayout));
        // Pulling up at the end of the square adds no rows.
        assertEquals(square, list.getAdapter().getCount());
        party.findViewById(R.id.typetv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.widget_type_mine).performClick();
        // Picking a filter closes the popup and renames the type label.
        assertFalse(popup.isShowing());
        assertEquals("我的活动", text(party, R.id.typetv));
        waitUntil("mine", () -> has(list, "每日八杯水挑战") && !has(list, "冬季进补营养课"));
        assertFalse(has(list, "21天健康饮食打卡"));
    }

    @Test
    public void joinActivityChangesItsStateOnServerAndInList() {
        JsonObject me = newUser();
        MainActivity main = findTab(3);
        View party = shown(main);
        AbsListView list = party.findViewById(R.id.lv_course_list);
        waitUntil("square", () -> has(list, "每日八杯水挑战"));
        TextView button = row(list, "每日八杯水挑战").findViewById(R.id.iv_find_hot_addin);
        assertEquals("立即参加", button.getText().toString());
        button.performClick();
        // Joining flips the row's button from 立即参加 to 去打卡 after the server replies.
        waitUntil("joined", () -> "去打卡".equals(((TextView) row(list, "每日八杯水挑战").findViewById(R.id.iv_find_hot_addin)).getText().toString()));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The server's joined list must now hold this activity.
        assertEquals("每日八杯水挑战", call("activity/joined", me).getAsJsonArray("result").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void activityRowOpensDetailPageWhoseCheckInBridgeOpensCheckIn() throws Exception {
        JsonObject me = newUser();
        call("activity/join/2", me);
        MainActivity main = findTab(0);
        View hot = shown(main);
        waitUntil("hot activities", () -> has(hot.findViewById(R.id.rl_find_jchd), "每日八杯水挑战"));
        Intent intent = started(() -> clickText(hot.findViewById(R.id.rl_find_jchd), "每日八杯水挑战"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page URL carries the user's token as a query parameter.
        assertTrue(url.endsWith("h5/activity/2?token=" + me.get("token").getAsString()));
        // The page HTML is fetched from the test server, and the two quoted arguments of its
        // status call are captured.
        Matcher m = Pattern.compile("onRefreshActivityStatus\\(7,'([^']*)','([^']*)'\\)").matcher(read(new URL(url).openStream()));
        assertTrue(m.find());
        // The bridge object is the one the activity registered on its WebView under the name
        // java2js.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("java2js");
        Method call = bridge.getClass().getMethod("onRefreshActivityStatus", int.class, String.class, String.class);
        // setAccessible lets the method be called even when the bridge class is not public.
        call.setAccessible(true);
        call.invoke(bridge, 7, m.group(1), m.group(2));
        // Status 7 makes the bridge finish the web page and start the check-in screen for activity
        // 2.
        waitUntil("bridge", () -> web.isFinishing());
        Intent daka = shadowOf(web).getNextStartedActivity();
        assertEquals(DaKaActivity.class.getName(), daka.getComponent().getClassName());
        assertEquals("2", daka.getStringExtra("activityId"));
    }

    @Test
    public void checkInShowsInRecordsAndShareKeepsAppUsable() {
        JsonObject me = newUser();
        call("activity/join/1", me);
        // A bare Activity gives AndroidDisplay a context from which to start the screen.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // The activity window runs from two days ago to nineteen days ahead, each day at 09:00:00.
        Intent intent = started(() -> new AndroidDisplay(from).gotoDaKaActivity("1", day(-2), day(19)));
        DaKaActivity daka = Robolectric.buildActivity(DaKaActivity.class, intent).setup().get();
        View records = daka.findViewById(R.id.recycleview);
        // Three records are expected, none checked in yet.
        waitUntil("records", () -> count(records) == 3);
        assertFalse(has(records, "已打卡"));
        daka.findViewById(R.id.jointv).performClick();
        waitUntil("checked in", () -> has(records, "已打卡"));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        // The first record on the server is the one just checked in.
        assertTrue(call("activity/checkInRecords/1", me).getAsJsonArray("result").get(0).getAsJsonObject().get("status").getAsBoolean());
        daka.findViewById(R.id.sharetv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.wechat).performClick();
        // Choosing WeChat closes the share popup without finishing the check-in screen.
        assertFalse(popup.isShowing());
        assertFalse(daka.isFinishing());
        Intent rec = started(() -> daka.findViewById(R.id.recodetv).performClick());
        DaKaRecodeActivity recode = Robolectric.buildActivity(DaKaRecodeActivity.class, rec).setup().get();
        waitUntil("record list", () -> count(recode.findViewById(R.id.recycleview)) == 3);
        assertTrue(has(recode.findViewById(R.id.recycleview), "已打卡"));
        // The record screen header begins with the activity's dates.
        assertTrue(text(recode.getWindow().getDecorView(), R.id.tvexpand).startsWith("活动日期："));
    }

    @Test
    public void myActivitiesListOngoingAndEnded() {
        xiaoMing();
        MainActivity main = meTab();
        MyPartyActivity party = open(() -> clickGrid(main, 1), MyPartyActivity.class);
        ViewPager pager = party.findViewById(R.id.vp_party_content);
        // Pager child 0 is the ongoing list, which must not contain the ended activity.
        waitUntil("ongoing", () -> has(pager.getChildAt(0), "21天健康饮食打卡"));
        assertFalse(has(pager.getChildAt(0), "冬季进补营养课"));
        pager.setCurrentItem(1);
        // The second page may not exist until it is selected, hence the child count check.
        waitUntil("ended", () -> pager.getChildCount() > 1 && has(pager.getChildAt(1), "冬季进补营养课"));
        assertFalse(has(pager.getChildAt(1), "21天健康饮食打卡"));
        Intent web = started(() -> clickText(pager.getChildAt(0), "21天健康饮食打卡"));
        // Opening an activity passes its id as the activityId extra.
        assertEquals("1", web.getStringExtra("activityId"));
    }

    // ---- helpers ----
    private static MainActivity findTab(int index) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_find).performClick();
        // The tab's pager exists only once the 发现 tab has been shown.
        waitUntil("find tab", () -> main.findViewById(R.id.vp_find_contant) != null);
        ((ViewPager) main.findViewById(R.id.vp_find_contant)).setCurrentItem(index);
        // The page has no view at first, so this polls until it has one.
        waitUntil("tab page", () -> shown(main) != null);
        return main;
    }

    private static MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_percen).performClick();
        // The grid exists only after the 我的 fragment has a view.
        waitUntil("me tab", () -> main.findViewById(R.id.gv_my_tab) != null);
        return main;
    }

    private static void clickGrid(MainActivity main, int position) {
        android.widget.GridView grid = main.findViewById(R.id.gv_my_tab);
        // The attached child is used, so the grid must already be laid out for that position.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The view of the 发现 page now selected. */
    private static View shown(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_find_contant);
        // Returns null while the selected page's fragment has no view yet.
        return ((Fragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getView();
    }

    private static QueAnsDetailActivity question(int id) {
        // The question details are fetched without a token and handed to the screen as a
        // QuestionBean.
        QuestionBean bean = new Gson().fromJson(call("question/details", null, "id", "" + id).get("result"), QuestionBean.class);
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // The screen is opened through AndroidDisplay as the app opens it, so the Intent carries
        // the same extras.
        Intent intent = started(() -> new AndroidDisplay(from).gotoQueAnsDetailActivity(bean));
        return Robolectric.buildActivity(QueAnsDetailActivity.class, intent).setup().get();
    }

    private static Intent started(Runnable action) {
        action.run();
        // peek leaves the Intent queued, so the get that follows returns it and removes it.
        waitUntil("a screen to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Runnable action, Class<T> type) {
        Intent intent = started(action);
        // A wrong screen fails here, before any setup runs.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String day(int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, offset);
        // Formats today plus offset days in the default time zone, with a fixed time of 09:00:00.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:00:00";
    }

    private static List<String> bannerTitles(View page) {
        // The banner's first child is its ViewPager, whose pages carry their titles as content
        // descriptions.
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner_find)).getChildAt(0);
        List<String> l = new ArrayList<>();
        // String.valueOf turns a missing description into the text null rather than failing.
        for (int i = 0; i < pager.getChildCount(); i++) l.add(String.valueOf(pager.getChildAt(i).getContentDescription()));
        return l;
    }


    private static String likeOf(View list, String note) {
        return text(row(list, note), R.id.zanview);
    }

    private static int count(View list) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
            // A list with no adapter counts as empty.
            return a == null ? 0 : a.getItemCount();
        }
        return ((AbsListView) list).getAdapter() == null ? 0 : ((AbsListView) list).getAdapter().getCount();
    }

    private static boolean has(View root, String s) {
        return find(root, s) != null;
    }

    /** The shown TextView whose text contains s; list rows are drawn through their adapter. */
    private static TextView find(View v, String s) {
        // Views that are not visible and their subtrees are skipped, so hidden texts never match.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        List<View> kids = new ArrayList<>();
        // Lists are searched through freshly bound rows, not their attached children, so
        // unlaid-out and off-screen rows are seen too.
        if (v instanceof RecyclerView || v instanceof AbsListView) kids = rows(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) kids.add(((ViewGroup) v).getChildAt(i));
        // The search is depth first, and the first match wins.
        for (View k : kids) {
            TextView t = find(k, s);
            if (t != null) return t;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> rows(View list) {
        List<View> l = new ArrayList<>();
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
            for (int i = 0; a != null && i < a.getItemCount(); i++) {
                // Each item gets a holder of its own view type, so mixed rows bind correctly.
                RecyclerView.ViewHolder h = a.createViewHolder((RecyclerView) list, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                l.add(h.itemView);
            }
        } else {
            android.widget.Adapter a = ((AbsListView) list).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                View r = a.getView(i, null, (AbsListView) list);
                // The position is stored under the rootview id as a tag key, for clickText's item
                // click.
                r.setTag(R.id.rootview, i);
                l.add(r);
            }
        }
        // The plain tag marks the view as a row of this list; any tag the adapter set on the row
        // view is overwritten.
        for (View r : l) r.setTag(list);
        return l;
    }

    /** The list row holding the text. */
    private static View row(View root, String s) {
        View v = find(root, s);
        while (v != null && !(v.getTag() instanceof RecyclerView || v.getTag() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    /** Clicks the nearest clickable view around the text, or its list row as an item click. */
    private static void clickText(View root, String s) {
        View v = find(root, s);
        assertNotNull(s, v);
        for (; v != null; v = (View) v.getParent()) {
            // The nearest view with a click listener wins, so a button inside a row is clicked
            // rather than the row itself.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getTag() instanceof AbsListView) {
                // A ListView or GridView row without its own listener is clicked as an item, using
                // the position stored by rows.
                int p = (Integer) v.getTag(R.id.rootview);
                ((AbsListView) v.getTag()).performItemClick(v, p, p);
                return;
            }
        }
        throw new AssertionError("nothing to click around " + s);
    }

    // ---- the server, reached as the app reaches it ----
    private static JsonObject newUser() {
        // The random part is always eight digits, so the phone is 137 plus eight digits.
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        // A code is requested first, so login can read it from the server.
        call("sms/verifyCode", null, "phone", phone, "type", "1");
        return login(phone, null);
    }

    private static JsonObject xiaoMing() {
        // The seeded user signs in with login type 2 and a stored password value.
        return login("13800000001", "14285bca89f1ad3426e0b3ffcfd88b2a");
    }

    /** Logs in at the server and writes the prefs the login screen writes. */
    private static JsonObject login(String phone, String password) {
        // Type 1 logs in with the SMS code, which must already have been requested; type 2 uses
        // the password.
        JsonObject r = password == null ? call("user/login", null, "phone", phone, "loginType", "1", "verifyCode", server.smsCode(phone, "1"))
                : call("user/login", null, "phone", phone, "loginType", "2", "password", password);
        JsonObject u = r.getAsJsonObject("result");
        prefs().edit().putString("userId", u.get("userId").getAsString()).putString("token", u.get("token").getAsString())
                .putString("username", u.get("username").getAsString()).commit();
        return u;
    }

    private static JsonArray comments(int question, JsonObject me) {
        // With a token, each comment carries this user's liked flag.
        return call("comment/list", me, "resourceId", "" + question, "resourceType", "1").getAsJsonArray("result");
    }

    private static JsonObject article(JsonObject me, int id) {
        // Only the first 50 followed articles are searched; null is returned if the id is not
        // among them.
        for (JsonElement e : call("article/attention", me, "pageSize", "50").getAsJsonArray("result"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject call(String path, JsonObject me, String... kv) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2)
                q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The token header is sent only when a user is given.
            if (me != null) c.setRequestProperty("token", me.get("token").getAsString());
            c.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject r = new Gson().fromJson(read(c.getInputStream()), JsonObject.class);
            // Every reply must carry appCode 00000; the whole reply is the failure message.
            assertEquals(r.toString(), "00000", r.get("appCode").getAsString());
            return r;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(InputStream in) {
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty body yields an empty string instead of an exception.
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void unfollowingAMutualFollowFromHotTabShowsFollowAgain() {
        call("sms/verifyCode", null, "phone", "13900000013", "type", "1");
        // User 13's phone signs in by code, so the code is requested just before.
        JsonObject zhang = login("13900000013", null);
        JsonObject me = newUser();
        call("user/attention/13", me);
        // Each user follows the other, so the follow is mutual.
        call("user/attention/" + me.get("userId").getAsString(), zhang);
        View strip = shown(findTab(0)).findViewById(R.id.rl_find_tjgz);
        waitUntil("recommended dietitians", () -> has(strip, "张营养师"));
        TextView button = row(strip, "张营养师").findViewById(R.id.iv_find_hot_tjgz_click);
        // A followed dietitian's button reads 取消关注.
        assertEquals("取消关注", button.getText().toString());
        button.performClick();
        // After unfollowing, the button must read 关注 again.
        waitUntil("unfollowed", () -> "关注".equals(text(row(strip, "张营养师"), R.id.iv_find_hot_tjgz_click)));
    }

    @Test
    public void collectionsEmptiedElsewhereLeaveNoRowsOnRefresh() {
        JsonObject me = newUser();
        MyCollectActivity collect = collectionsWithArticle4(me);
        AbsListView list = collect.findViewById(R.id.lv_my_collect);
        waitUntil("collections", () -> list.getCount() == 1);
        // Type 1 uncollects the article behind the open screen's back.
        call("article/collect", me, "id", "4", "type", "1");
        // A pull-down refresh must then show the empty view and drop the old row.
        pullDown(collect.findViewById(R.id.refreshLayout));
        waitUntil("the empty view", () -> collect.findViewById(R.id.nodateview).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getCount());
    }

    @Test
    public void unfollowedAuthorsArticlesLeaveOnRefresh() {
        JsonObject me = newUser();
        call("user/attention/11", me);
        MainActivity main = findTab(1);
        View tab = shown(main);
        RecyclerView rv = tab.findViewById(R.id.rl_find_attention);
        waitUntil("followed articles", () -> has(tab, "高血压人群每天吃多少盐") && rv.getChildCount() > 0);
        // The same follow call made a second time removes the follow.
        call("user/attention/11", me);
        pullDown(tab.findViewById(R.id.refreshLayout));
        waitUntil("no articles", () -> tab.findViewById(R.id.nodateview).getVisibility() == View.VISIBLE);
        // The child count is read only after layout, so it reflects the emptied adapter.
        waitUntil("the list laid out", () -> !rv.isLayoutRequested());
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void hotBannerKeepsItsPagesWhenTheHotPageIsRebuilt() {
        MainActivity main = findTab(0);
        waitUntil("hot banner", () -> bannerTitles(shown(main)).contains("热门问答精选"));
        int pages = bannerPages(shown(main));
        ViewPager pager = main.findViewById(R.id.vp_find_contant);
        // Switching away without animation and back again may rebuild the hot page.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        waitUntil("the banner again", () -> shown(main) != null && bannerPages(shown(main)) > 0);
        // The rebuilt banner must have the same number of pages as before.
        assertEquals(pages, bannerPages(shown(main)));
    }

    private static int bannerPages(View page) {
        android.support.v4.view.PagerAdapter a = ((ViewPager) ((ViewGroup) page.findViewById(R.id.banner_find)).getChildAt(0)).getAdapter();
        // A banner with no adapter counts as having no pages.
        return a == null ? 0 : a.getCount();
    }

}
