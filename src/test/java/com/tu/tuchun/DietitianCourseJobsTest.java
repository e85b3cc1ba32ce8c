/*
 * Runs user journeys through the dietitian, course, VIP, archive and payment screens against the
 * test server from JobTestBase. Most tests first call login to put a user id and membership flag
 * into preferences. They then open a screen, poll with waitUntil until its asynchronous data
 * appears, click, and check either the views or the intent of the next started activity. Some
 * tests also call the server directly through api to confirm that an action changed stored state,
 * such as the follow flag or the order count. openFirstDietitian and openFirstCourse are shared
 * entry paths, and each expects a list of exactly three rows.
 */
package com.tu.tuchun;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tu.tuchun.fragment.PersonCourseFragment;
import com.tu.tuchun.fragment.PersonEssayFragment;
import com.tu.tuchun.fragment.PersonIntroduceFragment;
import com.tu.tuchun.fragment.PersonTeacherFragment;
import com.tu.tuchun.requestbean.payOrderRequest;
import com.tu.tuchun.fragment.CourseInstroceFragment;
import com.tu.tuchun.fragment.CourseListFragment;
import com.tu.tuchun.view.CourseActivity;
import com.tu.tuchun.view.CourseListActivity;
import com.tu.tuchun.xmplayer.XMVideoPlayerActivity;
import com.tu.tuchun.view.PayConfirmActivity;
import com.tu.tuchun.view.PersonDetailActivity;
import com.tu.tuchun.view.PersonTeacherActivity;
import com.tu.tuchun.view.QuestAnswetListActivity;
import com.tu.tuchun.view.VipIntroduceActivity;
import com.tu.tuchun.widget.tag.TagFlowLayout;

import com.tu.tuchun.view.ArchivesActivity;
import com.tu.tuchun.view.MyOrderActivity;
import com.tu.tuchun.view.OrderDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class DietitianCourseJobsTest extends JobTestBase {

    /**
     * Sets the current user as the screens read it from preferences: the token is empty and the
     * boolean marks a member. job22 shows that this flag decides between the VIP page and the pay
     * screen. commit writes synchronously, so the values are in place before the next screen
     * starts.
     */
    private static void login(String userId, boolean member) {
        prefs().edit().putString("userId", userId).putString("token", "").putBoolean("user_menber", member).commit();
    }

    /**
     * Returns the first attached fragment that is an instance of the type, subclasses included, or
     * null if none is attached yet; that is why callers poll it through waitUntil.
     */
    private static <T extends Fragment> T frag(android.support.v4.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** CommonUtil.isFastClick drops a second tap within 500 ms of the last one. */
    private static void pastFastClick() {
        try {
            // 550 ms is just past the 500 ms window, so the tap that follows is not dropped.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private PersonDetailActivity openFirstDietitian() {
        PersonTeacherActivity list = start(PersonTeacherActivity.class);
        ListView lv = list.findViewById(R.id.lv_person_list);
        // The server data is expected to hold three dietitians; the first row is the one opened.
        waitUntil("the dietitian list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // Waits out the fast-click window because a tap may have happened just before, for example
        // in the previous openFirstDietitian call in job21.
        pastFastClick();
        lv.performItemClick(null, 0, 0);
        PersonDetailActivity detail = next(list, PersonDetailActivity.class);
        // Waiting for the first dietitian's name confirms that the profile data has loaded, not
        // only that the screen exists.
        waitUntil("the profile", () -> "王营养师".equals(text(detail.getWindow().getDecorView(), R.id.tv_person_name)));
        return detail;
    }

    @Test
    public void job19_browseDietitiansAndOpenProfileTabs() {
        login("2", false);
        PersonDetailActivity d = openFirstDietitian();
        View root = d.getWindow().getDecorView();
        assertEquals("注册营养师/公共营养师二级", text(root, R.id.tv_person_name_str));
        View intro = frag(d, PersonIntroduceFragment.class).getView();
        waitUntil("intro and services", () -> text(intro, R.id.jianjie).startsWith("十年临床")
                && ((RecyclerView) intro.findViewById(R.id.recycleviewQY)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) intro.findViewById(R.id.recycleviewQY)).getAdapter().getItemCount());
        ListView essays = frag(d, PersonEssayFragment.class).getView().findViewById(R.id.lv_my_collect);
        waitUntil("the articles", () -> essays.getAdapter() != null && essays.getAdapter().getCount() > 0);
        ((ViewPager) d.findViewById(R.id.vp_person_contant)).setCurrentItem(2);
        waitUntil("the courses tab", () -> frag(d, PersonCourseFragment.class) != null);
        ListView courses = frag(d, PersonCourseFragment.class).getView().findViewById(R.id.lv_course_list);
        waitUntil("the courses", () -> courses.getAdapter() != null);
        assertEquals(2, courses.getAdapter().getCount());
        courses.performItemClick(null, 0, 0);
        // Only the intent is checked; CourseActivity itself is not built.
        assertEquals(CourseActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job20_dietitianTabShowsIntroAndTogglesNeedsTags() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_pertea).performClick();
        waitUntil("the dietitian tab", () -> frag(main, PersonTeacherFragment.class) != null);
        View v = frag(main, PersonTeacherFragment.class).getView();
        TagFlowLayout tags = v.findViewById(R.id.id_flowlayout2);
        // Title and tags arrive asynchronously, so both are waited for; four tags are expected.
        waitUntil("intro and tags", () -> text(v, R.id.tv_person_teacher_title).equals("我们的营养师团队") && tags.getChildCount() == 4);
        assertEquals("慢病", text(v, R.id.tv_person_title2));
        // Selection is read through the tag's text colour: the first click must change it and the
        // second must restore it, so a tag toggles rather than staying selected.
        int before = ((TextView) tags.getChildAt(1)).getCurrentTextColor();
        tags.getChildAt(1).performClick();
        assertNotEquals(before, ((TextView) tags.getChildAt(1)).getCurrentTextColor());
        tags.getChildAt(1).performClick();
        assertEquals(before, ((TextView) tags.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void job21_followAndUnfollowDietitian() {
        login("2", false);
        PersonDetailActivity d = openFirstDietitian();
        TextView btn = d.findViewById(R.id.tv_person_guanzhu);
        // The label and fan count are remembered. After a follow, a freshly opened profile must
        // show the new label and a different count, and after an unfollow the count must return to
        // the original.
        String fans = text(d.getWindow().getDecorView(), R.id.tv_my_fs);
        String was = btn.getText().toString();
        btn.performClick();
        waitUntil("the follow answer", () -> !btn.getText().toString().equals(was));
        // Opening a new profile instance shows that the new state came back from the server, not
        // just from the button's local text.
        PersonDetailActivity again = openFirstDietitian();
        assertEquals(btn.getText().toString(), ((TextView) again.findViewById(R.id.tv_person_guanzhu)).getText().toString());
        assertNotEquals(fans, text(again.getWindow().getDecorView(), R.id.tv_my_fs));
        btn.performClick();
        waitUntil("the unfollow answer", () -> btn.getText().toString().equals(was));
        PersonDetailActivity third = openFirstDietitian();
        assertEquals(fans, text(third.getWindow().getDecorView(), R.id.tv_my_fs));
    }

    @Test
    public void job21_followAndUnfollowAnswerAuthor() throws Exception {
        login("2", false);
        QuestAnswetListActivity q = Robolectric.buildActivity(QuestAnswetListActivity.class, new Intent().putExtra("id", "2")).setup().get();
        RecyclerView answers = q.findViewById(R.id.lv_course_list);
        waitUntil("the answers", () -> answers.getChildCount() == 3);
        TextView btn = answers.getChildAt(0).findViewById(R.id.actiontv);
        // The follow flag is read straight from the server, so the test works in whichever state
        // earlier runs left it. For example, if was is 0, the first click must show the unfollow
        // label and set the flag to 1, and the second click must return both.
        int was = api("dietitian/details?id=12", "2").getJSONObject("result").getInt("mutual");
        btn.performClick();
        waitUntil("the follow answer", () -> btn.getText().toString().equals(was == 0 ? "取消关注" : "关注"));
        assertEquals(was == 0 ? 1 : 0, api("dietitian/details?id=12", "2").getJSONObject("result").getInt("mutual"));
        btn.performClick();
        waitUntil("the unfollow answer", () -> btn.getText().toString().equals(was == 0 ? "关注" : "取消关注"));
        assertEquals(was, api("dietitian/details?id=12", "2").getJSONObject("result").getInt("mutual"));
    }

    @Test
    public void job22_pickServiceNonMemberToVipMemberToPay() {
        login("2", false);
        PersonDetailActivity d = openFirstDietitian();
        View intro = frag(d, PersonIntroduceFragment.class).getView();
        RecyclerView services = intro.findViewById(R.id.recycleviewQY);
        waitUntil("services", () -> services.getAdapter() != null && services.getChildCount() == 2);
        // For a non-member, the sign-up button must open the VIP page instead of payment.
        intro.findViewById(R.id.qinayue).performClick();
        assertEquals(VipIntroduceActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // The user is switched to a member without reopening the screen, so the next click relies
        // on membership being read from preferences when the button is tapped.
        login("1", true);
        // Selecting the second service row is expected to put product id 2, with its name and
        // price, into the pay request.
        services.getChildAt(1).findViewById(R.id.ll_yiyue).performClick();
        intro.findViewById(R.id.qinayue).performClick();
        PayConfirmActivity pay = next(d, PayConfirmActivity.class);
        payOrderRequest req = (payOrderRequest) pay.getIntent().getSerializableExtra("data");
        // In these tests, prodType 1 goes with a dietitian service, 2 with a course (job25) and 3
        // with a VIP plan (job27).
        assertEquals(1, req.getProdType());
        assertEquals(2, req.getProId());
        assertEquals("签约营养师三个月", text(pay.getWindow().getDecorView(), R.id.payname));
        assertEquals("799.0", text(pay.getWindow().getDecorView(), R.id.price));
    }

    private CourseActivity openFirstCourse() {
        CourseListActivity list = start(CourseListActivity.class);
        ListView lv = list.findViewById(R.id.lv_course_list);
        // Expects three courses; the first one is opened.
        waitUntil("the course list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(null, 0, 0);
        CourseActivity c = next(list, CourseActivity.class);
        waitUntil("the course", () -> frag(c, CourseListFragment.class) != null);
        return c;
    }

    @Test
    public void job23_openCourseShowsIntroAndCatalogue() {
        CourseActivity c = openFirstCourse();
        View root = c.getWindow().getDecorView();
        assertEquals("21天科学减重课", text(root, R.id.tv_course_title));
        // The description must begin with the lesson count, which matches the two catalogue rows
        // checked below.
        assertEquals(true, text(root, R.id.tv_course_desc).startsWith("总课时2节"));
        assertEquals("从原理到实操，带你健康减重。", text(frag(c, CourseInstroceFragment.class).getView(), R.id.tv_course_instroce));
        ListView lessons = frag(c, CourseListFragment.class).getView().findViewById(R.id.list_course);
        assertEquals(2, lessons.getAdapter().getCount());
        assertEquals("第2课 如何搭配三餐", ((com.tu.tuchun.bean.CourseListBean) lessons.getAdapter().getItem(1)).getCourseTitle());
    }

    @Test
    public void job24_playLessonAndSwitchLesson() {
        CourseActivity c = openFirstCourse();
        View cat = frag(c, CourseListFragment.class).getView();
        // The free button must open the player on the first lesson's video.
        cat.findViewById(R.id.tv_to_free).performClick();
        XMVideoPlayerActivity p = next(c, XMVideoPlayerActivity.class);
        android.widget.VideoView vv = p.findViewById(R.id.vv_player);
        assertEquals(true, shadowOf(vv).getVideoURIString().endsWith("video/k1-1.mp4"));
        ListView pl = p.findViewById(R.id.lv_player_list);
        // Tapping the second player row must switch to the second lesson's file, and the catalogue
        // back in CourseActivity must move its selection to match. That is polled because the
        // update may arrive later.
        pl.performItemClick(null, 1, 1);
        assertEquals(true, shadowOf(vv).getVideoURIString().endsWith("video/k1-2.mp4"));
        ListView lessons = cat.findViewById(R.id.list_course);
        waitUntil("the catalogue follows", () -> ((com.tu.tuchun.bean.CourseListBean) lessons.getAdapter().getItem(1)).isIsselect()
                && !((com.tu.tuchun.bean.CourseListBean) lessons.getAdapter().getItem(0)).isIsselect());
    }

    @Test
    public void job25_buyCourseOpensPayScreen() {
        login("2", false);
        CourseActivity c = openFirstCourse();
        // Buying from the catalogue must build a course order: prodType 2, product id 1 and the
        // course's price and title.
        frag(c, CourseListFragment.class).getView().findViewById(R.id.tv_to_buy).performClick();
        PayConfirmActivity pay = next(c, PayConfirmActivity.class);
        payOrderRequest req = (payOrderRequest) pay.getIntent().getSerializableExtra("data");
        assertEquals(2, req.getProdType());
        assertEquals(1, req.getProId());
        assertEquals("99.0", text(pay.getWindow().getDecorView(), R.id.price));
        assertEquals(true, text(pay.getWindow().getDecorView(), R.id.payname).contains("21天科学减重课"));
    }

    /** The server's answer to a GET as the given user. */
    private static JSONObject api(String path, String userId) throws Exception {
        // The user is passed in a userId request header. The \A delimiter makes the Scanner return
        // the whole response body as a single token.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("userId", userId);
        try (java.util.Scanner sc = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(sc.useDelimiter("\\A").next());
        }
    }

    private static int payInfoLogs() {
        // Each pay attempt that gets a server answer logs once under this tag, so the count shows
        // how many attempts have been answered.
        return ShadowLog.getLogsForTag("支付信息---------->").size();
    }

    @Test
    public void job26_payOrderAnswersUnpaidAndStaysUsable() throws Exception {
        login("2", false);
        // The order count is read first, so the later check for two more orders holds whatever
        // earlier tests created.
        int orders = api("order/list?pageSize=100", "2").getJSONArray("result").length();
        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, new Intent().putExtra("data",
                new payOrderRequest("月度会员", 30.0, 1, 3))).setup().get();
        // One attempt is made with each payment method, and each attempt must create its own
        // order.
        pay.findViewById(R.id.ll_pay_zfb).performClick();
        pay.findViewById(R.id.pay_bt).performClick();
        waitUntil("the Alipay order string", () -> payInfoLogs() == 1);
        pay.findViewById(R.id.ll_pay_wx).performClick();
        pay.findViewById(R.id.pay_bt).performClick();
        waitUntil("the WeChat pay request", () -> payInfoLogs() == 2);
        // Waits for the single log line of the Alipay result; after that the unpaid toast must
        // appear and the screen must stay open.
        waitUntil("Alipay's answer", () -> ShadowLog.getLogsForTag("linxiaoyu").size() == 1);
        waitUntil("the unpaid notice", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Again an always-true condition, so only the wait itself has an effect here.
        waitUntil("the pay screen", () -> true);
        assertEquals(false, pay.isFinishing());
        JSONArray list = api("order/list?pageSize=100", "2").getJSONArray("result");
        assertEquals(orders + 2, list.length());
        // The first two listed orders are taken as the two just created, and both must have status
        // 1. The order detail screen for the first one must then show the unpaid state text.
        for (int i = 0; i < 2; i++) {
            JSONObject o = api("order/details/member/" + list.getJSONObject(i).getString("orderCode"), "2").getJSONObject("result");
            assertEquals(1, o.getInt("status"));
        }
        MyOrderActivity mine = start(MyOrderActivity.class);
        ListView lv = mine.findViewById(R.id.lv_my_collect);
        waitUntil("my orders", () -> lv.getAdapter() != null);
        lv.performItemClick(null, 0, 0);
        OrderDetailActivity od = next(mine, OrderDetailActivity.class);
        waitUntil("the order detail", () -> text(od.getWindow().getDecorView(), R.id.tv_order_state).contains("待付款"));
    }

    @Test
    public void job27_vipPricesOpenPayScreen() {
        login("2", false);
        VipIntroduceActivity vip = Robolectric.buildActivity(VipIntroduceActivity.class, new Intent().putExtra("from", true)).setup().get();
        RecyclerView prices = vip.findViewById(R.id.recycleview);
        // Expects three price rows; the second one is checked and bought.
        waitUntil("the VIP prices", () -> prices.getAdapter() != null && prices.getChildCount() == 3);
        assertEquals("¥80.0", text(prices.getChildAt(1), R.id.price));
        prices.getChildAt(1).findViewById(R.id.bt).performClick();
        PayConfirmActivity pay = next(vip, PayConfirmActivity.class);
        payOrderRequest req = (payOrderRequest) pay.getIntent().getSerializableExtra("data");
        assertEquals(3, req.getProdType());
        assertEquals(2, req.getProId());
        assertEquals("季度会员", text(pay.getWindow().getDecorView(), R.id.payname));
    }

    @Test
    public void job28_memberEditsAndSavesHealthArchive() {
        login("1", true);
        VipIntroduceActivity vip = Robolectric.buildActivity(VipIntroduceActivity.class, new Intent().putExtra("from", true)).setup().get();
        ((android.widget.GridView) vip.findViewById(R.id.gv_vip_tab)).performItemClick(null, 5, 5);
        ArchivesActivity a = next(vip, ArchivesActivity.class);
        // taken from the profile, which other tests may have changed
        waitUntil("the archive", () -> text(a.getWindow().getDecorView(), R.id.hegiht).matches("[\\d.]+cm"));
        // Sex must be exactly one of the two single-character values.
        assertTrue(text(a.getWindow().getDecorView(), R.id.sex).matches("[男女]"));
        a.findViewById(R.id.hunyinrel).performClick();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.widget_wheel1);
        // A drag from y 500 up to y 0, with event times 0, 1 and 2 ms, scrolls the wheel so that
        // the married option becomes selected, as the assert after confirming expects.
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 500, 0));
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1, android.view.MotionEvent.ACTION_MOVE, 10, 0, 0));
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2, android.view.MotionEvent.ACTION_UP, 10, 0, 0));
        // The confirm tap could fall within 500 ms of the tap that opened the dialog, so the
        // window is waited out first.
        pastFastClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_wheeltime_sure_btn).performClick();
        assertEquals("已婚", text(a.getWindow().getDecorView(), R.id.hunyin));
        a.findViewById(R.id.activitytv).performClick();
        // The activity-level dialog must offer three choices; it is dismissed without picking one.
        RecyclerView levels = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        assertEquals(3, levels.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.dismisstv).performClick();
        // nanoTime makes the diagnosis unique on each run, so the check after reloading cannot
        // pass on data saved by an earlier run.
        String diagnosis = "诊断" + System.nanoTime();
        ((TextView) a.findViewById(R.id.zhenduan)).setText(diagnosis);
        a.findViewById(R.id.tv_base_right).performClick();
        // Saving finishes the activity. Reopening the archive and waiting for the same diagnosis
        // and marital status confirms the server stored them.
        waitUntil("the save", a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ArchivesActivity again = start(ArchivesActivity.class);
        waitUntil("the saved archive", () -> diagnosis.equals(text(again.getWindow().getDecorView(), R.id.zhenduan)));
        assertEquals("已婚", text(again.getWindow().getDecorView(), R.id.hunyin));
    }

    @Test
    public void emptyCatalogueFreeAndBuyDoNothing() {
        // A bare FragmentActivity hosts the fragment alone, so any started activity could only
        // come from the fragment's buttons.
        android.support.v4.app.FragmentActivity a = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // as CourseActivity builds it when the course request fails
        CourseListFragment f = CourseListFragment.instanceFragment("", "", "", false);
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.getView().findViewById(R.id.tv_to_free).performClick();
        f.getView().findViewById(R.id.tv_to_buy).performClick();
        // Null means neither button started an activity while the course data was empty.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
