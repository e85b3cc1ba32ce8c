/*
 * Robolectric tests that drive the 我的 tab of MainActivity and the screens it opens: courses,
 * orders, the points shop, points history, addresses, help, the account statement and invitations.
 * They use inherited helpers such as login, start, waitUntil and text, plus the inherited server
 * object. Most tests log in as a seeded user and open a screen by tapping a grid position. They
 * then wait until server data reaches a list adapter and check the rendered texts. Static helpers
 * stand in for user input: clicks are followed by draining the main looper, next turns the last
 * started Intent into a live activity, and turn and touch drag wheel pickers with synthetic
 * MotionEvents. register and post call the server's form endpoints directly to set up users.
 */
package com.tu.tuchun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.tu.tuchun.bean.AccountBean;
import com.tu.tuchun.bean.OrderListBean;
import com.tu.tuchun.bean.ShopScoreBean;
import com.tu.tuchun.fragment.AuthCodeLoginFragment;
import com.tu.tuchun.fragment.InviteOthersFragment;
import com.tu.tuchun.fragment.MyInviteFragment;
import com.tu.tuchun.fragment.PersonCenterFragment;
import com.tu.tuchun.view.AddressEditActivity;
import com.tu.tuchun.view.CourseActivity;
import com.tu.tuchun.view.LoginActivity;
import com.tu.tuchun.view.MyOrderActivity;
import com.tu.tuchun.view.ScoreConfirmActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 42-51: the 我的 tab. */
public class MeTabJobsTest extends JobTestBase {

    /**
     * Reads a private field by reflection; any reflection failure is rethrown unchecked so tests
     * need no throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's runtime class, so a field declared in a
            // superclass is not found and ends in a RuntimeException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so a wrong T fails at the caller's use of the value, not
            // here.
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** CommonUtil.isFastClick drops taps within 500 ms of the last one; a user's taps are further apart. */
    private static void tap(View v) {
        slow();
        v.performClick();
        // Draining the looper after the click lets started activities, toasts and fragment changes
        // become visible to the assertions that follow.
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper; work on background threads is not run
        // here, which is why tests also poll with waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the screen that the activity asked to open, so a test can keep interacting with it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        Intent i = opened(from);
        assertNotNull("no screen opened", i);
        try {
            // The started Intent is passed to buildActivity, so getIntent returns its extras;
            // setup takes the activity through create, start and resume.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next screen of this app started (the permission requests MainActivity makes are skipped), or null. */
    private static Intent opened(Activity from) {
        Intent i;
        // Intents without a component are implicit ones and are discarded; the loop stops at the
        // first explicit Intent or when the queue is empty, and every Intent it reads is consumed.
        do i = shadowOf(from).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Only fragments added directly to the activity's support manager are searched; the first
        // instance of the type wins, and null is returned when none match.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static View meTab(MainActivity main) {
        main.findViewById(R.id.rl_main_percen).performClick();
        // The tab click commits a fragment change, and the looper must run before the
        // PersonCenterFragment exists and has a view.
        idle();
        return fragment(main, PersonCenterFragment.class).getView();
    }

    private static void gridTap(View tab, int pos) {
        // The row view is built fresh through the adapter rather than taken from the grid's
        // children, so this works before the grid is laid out.
        GridView g = tab.findViewById(R.id.gv_my_tab);
        slow();
        // The position is passed as both position and id.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        idle();
    }

    /** Opens entry pos of the 我的 grid from the app's main screen. */
    private static <T extends Activity> T fromGrid(int pos) {
        MainActivity main = start(MainActivity.class);
        gridTap(meTab(main), pos);
        return next(main);
    }

    private static void listTap(AdapterView<?> list, int pos) {
        slow();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    private static void waitList(String what, AdapterView<?> list, int min) {
        // The wait ends only once an adapter is set and holds at least min items, so a still-empty
        // adapter keeps it polling.
        waitUntil(what, () -> list.getAdapter() != null && list.getAdapter().getCount() >= min);
    }

    /** Drags a wheel up by the given number of rows. */
    private static void turn(View wheel, int rows) {
        if (rows == 0) return;
        // A row is 16 sp converted to pixels times 2.2; at a scale of 1.0 that is 35.2 px, so
        // turning 3 rows drags the finger from y 300 up to y 194.4.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.2f;
        // Down, move and up share x 10 and the move and up share the end point, so the wheel sees
        // one straight vertical drag.
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 300);
        touch(wheel, MotionEvent.ACTION_MOVE, 10, 300 - rows * row);
        touch(wheel, MotionEvent.ACTION_UP, 10, 300 - rows * row);
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event uses the current uptime as both its down time and its event time.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event is returned to the MotionEvent pool once it has been dispatched.
        e.recycle();
    }

    /** Turns the wheels of the open picker dialog and confirms it. */
    private static void pick(int first, int second) {
        // The picker must already be showing, opened by tapping its field, because the latest
        // dialog is taken as the picker.
        Dialog d = ShadowDialog.getLatestDialog();
        turn(d.findViewById(R.id.widget_wheel1), first);
        // A second count of zero leaves the second wheel on whatever it shows.
        if (second > 0) turn(d.findViewById(R.id.widget_wheel2), second);
        tap(d.findViewById(R.id.view_wheeltime_sure_btn));
        // Confirming must close the dialog; a still-open dialog means the sure button did not take
        // the choice.
        assertFalse(d.isShowing());
    }

    @Test
    public void meTabShowsUserThenLoggedOutState() {
        login(1);
        MainActivity main = start(MainActivity.class);
        View tab = meTab(main);
        waitUntil("the profile", () -> "小明".equals(text(tab, R.id.tv_my_name)));
        // A VIP badge is expected for the seeded account.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_isvip).getVisibility());
        assertEquals("余额：88.00", text(tab, R.id.tv_my_money));
        assertTrue(Integer.parseInt(text(tab, R.id.tv_my_jf)) > 0);
        assertEquals("2", text(tab, R.id.tv_my_gz));
        assertEquals("小明", prefs().getString("username", ""));
        // Waiting out the home tab's reply keeps it from refilling the profile after the logout
        // below.
        long settled = System.currentTimeMillis() + 1500; // the home tab's own profile request may still be under way
        waitUntil("the home tab's replies", () -> System.currentTimeMillis() > settled);

        // Grid position 6 opens the screen whose exit button logs out.
        gridTap(tab, 6);
        Activity safe = next(main);
        safe.findViewById(R.id.tv_exit).performClick();
        idle();
        // The already shown tab must reflect the logout without being reopened.
        assertEquals("未知用户", text(tab, R.id.tv_my_name));
        assertEquals(View.GONE, tab.findViewById(R.id.iv_isvip).getVisibility());
        // Position 3 opens orders when logged in, but while logged out it must lead to
        // LoginActivity instead.
        gridTap(tab, 3);
        assertEquals(LoginActivity.class.getName(), opened(main).getComponent().getClassName());
    }

    @Test
    public void myCoursesListAndOneOpens() {
        login(1);
        Activity mine = fromGrid(0);
        ListView lv = mine.findViewById(R.id.lv_course_list);
        waitList("my courses", lv, 1);
        listTap(lv, 0);
        CourseActivity course = next(mine);
        // The course screen is told it was opened from the user's own list through the ismine
        // extra.
        assertTrue(course.getIntent().getBooleanExtra("ismine", false));
        waitUntil("the course", () -> "21天科学减重课".equals(text(course, R.id.tv_course_title)));
    }

    @Test
    public void myOrdersOpenDetailByType() {
        login(1);
        Activity orders = fromGrid(3);
        ListView lv = orders.findViewById(R.id.lv_my_collect);
        waitList("orders", lv, 3);
        // Indexes stay -1 if no order of that type is listed; with duplicates the last match is
        // kept.
        int member = -1, sign = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            int type = ((OrderListBean) lv.getAdapter().getItem(i)).getOrderType();
            // Order type 3 is treated as a membership order and type 1 as a contract order,
            // judging by the detail fields checked afterwards.
            if (type == 3) member = i;
            if (type == 1) sign = i;
        }
        listTap(lv, member);
        Activity detail = next(orders);
        waitUntil("member order", () -> text(detail, R.id.tv_order_name).equals("商品名称：年度会员"));
        assertEquals("交易状态： 已付款", text(detail, R.id.tv_order_state));
        assertTrue(text(detail, R.id.tv_order_timed).startsWith("到期时间： 20"));
        // Both detail screens are started from the same orders activity, and next consumes only
        // the newest Intent each time.
        listTap(lv, sign);
        Activity detail2 = next(orders);
        waitUntil("contract order", () -> text(detail2, R.id.tv_yys_name).equals("营养师姓名： 王营养师"));
        assertEquals("支付金额： 299.0", text(detail2, R.id.tv_order_pay));
    }

    private static String shopScore(ListView lv) {
        // The list is wrapped in a HeaderViewListAdapter, and position 0 is the header that shows
        // the point balance.
        return text(((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv), R.id.tv_shop_score);
    }

    private static View shopRow(ListView lv, int pos) {
        // Positions count the header, so 1 is the first goods row.
        return lv.getAdapter().getView(pos, null, lv).findViewById(R.id.bt_shop_goto);
    }

    @Test
    public void redeemPointsForGoods() {
        login(1);
        Activity shop = fromGrid(4);
        ListView lv = shop.findViewById(R.id.lv_course_list);
        // A count of 4 means the header plus three goods; waiting for a non-zero balance keeps
        // before from capturing the placeholder before the reply arrives.
        waitUntil("shop and balance", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4 && !shopScore(lv).equals("0"));
        int before = Integer.parseInt(shopScore(lv));
        // The second goods item costs more than the balance, so only a toast appears and no screen
        // opens.
        shopRow(lv, 2).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertNull(opened(shop));

        shopRow(lv, 1).performClick();
        Activity detail = next(shop);
        assertEquals("定制营养餐盒", text(detail, R.id.tv_score_detail_title));
        detail.findViewById(R.id.tv_score_detail_to).performClick();
        Activity confirm = next(detail);
        waitUntil("the default address", () -> text(confirm, R.id.tv_confirm_address).endsWith("朝阳区建国路1号"));
        // Each unit of this goods costs 200 points, so before 650 gives 3 units.
        int most = before / 200;
        // The loop taps add exactly most times; with a count that starts at 1, the last tap would
        // exceed the balance and is refused, e.g. 650 points gives 1, 2, 3, then a refused fourth.
        for (int i = 1; i <= most; i++) confirm.findViewById(R.id.tv_confirm_count_add).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals("" + most, text(confirm, R.id.tv_confirm_count));
        ((EditText) confirm.findViewById(R.id.remark)).setText("工作日送达");
        confirm.findViewById(R.id.duihuantv).performClick();
        // A finished exchange closes the confirm screen and the goods detail behind it.
        waitUntil("the exchange", confirm::isFinishing);
        assertTrue(detail.isFinishing());
        // The header balance is reloaded; 650 minus 3 times 200 leaves 50.
        waitUntil("the new balance", () -> shopScore(lv).equals("" + (before - 200 * most)));

        MyOrderActivity orders = start(MyOrderActivity.class);
        ListView ol = orders.findViewById(R.id.lv_my_collect);
        waitList("orders", ol, 1);
        // The newest order is listed first, and an exchange order has type 5.
        assertEquals(5, ((OrderListBean) ol.getAdapter().getItem(0)).getOrderType());
        assertEquals("共" + most + "件商品 合计￥" + (200 * most) + ".00", text(ol.getAdapter().getView(0, null, ol), R.id.tv_order_total));
        listTap(ol, 0);
        Activity od = next(orders);
        waitUntil("exchange order", () -> text(od, R.id.tv_order_pay).equals("积分总额： " + 200 * most));
        // The order address is the province and city text joined to the default address detail.
        assertTrue(text(od, R.id.tv_address).endsWith("北京市北京市朝阳区建国路1号"));
    }

    @Test
    public void pointsHistoryAndRules() {
        login(1);
        MainActivity main = start(MainActivity.class);
        // The points figure on the tab opens the points screen; it is not a grid entry.
        meTab(main).findViewById(R.id.ll_my_jf).performClick();
        Activity score = next(main);
        ListView lv = score.findViewById(R.id.lv_course_list);
        waitList("points history", lv, 3);
        waitUntil("rules", () -> text(score, R.id.tv_score_content).contains("积分规则"));
        // The rules arrive as HTML and must be shown as rendered text, without literal tags.
        assertFalse(text(score, R.id.tv_score_content).contains("<p>"));
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            assertTrue(text(lv.getAdapter().getView(i, null, lv), R.id.tv_account_child_money).matches("\\+\\d+"));
    }

    /**
     * Finds the address row by binding every position into a fresh holder of view type 0; the
     * holders are never attached to the RecyclerView, and null is returned if no tv_address
     * matches.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rv, String address) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(h, i);
            if (text(h.itemView, R.id.tv_address).equals(address)) return h;
        }
        return null;
    }

    private static void waitRow(RecyclerView rv, String address) {
        // The adapter is checked first because row would fail before the list has one.
        waitUntil(address, () -> rv.getAdapter() != null && row(rv, address) != null);
    }

    private static AddressEditActivity fillAddress(Activity editor, String name, String detail) {
        AddressEditActivity edit = (AddressEditActivity) editor;
        // The area list must be loaded before any typing, because the location picker reads it.
        waitUntil("areas", () -> !((List<?>) field(edit, "mList")).isEmpty());
        ((EditText) edit.findViewById(R.id.et_address_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_address_phone)).setText("13800000002");
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText(detail);
        // The caller saves, or first changes the location and default flag, before saving.
        return edit;
    }

    /** Adds a default address in 浙江省杭州市 from the address list and waits for its row. */
    private static void addDefaultAddress(Activity list, RecyclerView rv, String name, String detail) {
        // The title bar's right button opens an empty address editor.
        list.findViewById(R.id.tv_base_right).performClick();
        AddressEditActivity add = fillAddress(next(list), name, detail);
        tap(add.findViewById(R.id.et_address_location));
        // Wheel rows 3 and 0 select 浙江省 and 杭州市 from the loaded area data.
        pick(3, 0);
        assertEquals("浙江省  杭州市", text(add, R.id.et_address_location));
        tap(add.findViewById(R.id.et_address_default));
        // Not turning either wheel confirms the first option, 是.
        pick(0, 0);
        assertEquals("是", text(add, R.id.et_address_default));
        add.findViewById(R.id.bt_address_save).performClick();
        waitUntil("saved", add::isFinishing);
        // Saving finishes the editor, and the list reloads until the new row appears.
        waitRow(rv, detail);
    }

    @Test
    public void addEditAndSwipeDeleteAddress() {
        login(2);
        Activity list = fromGrid(7);
        RecyclerView rv = list.findViewById(R.id.recycle);
        addDefaultAddress(list, rv, "小红", "人民路8号");
        RecyclerView.ViewHolder h = row(rv, "人民路8号");
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.defaulttv).getVisibility());

        h.itemView.findViewById(R.id.iv_address_edit).performClick();
        AddressEditActivity edit = fillAddress(next(list), "小红", "人民路9号");
        // A stored location is shown as province and city joined directly, while a fresh pick puts
        // two spaces between them.
        assertEquals("浙江省杭州市", text(edit, R.id.et_address_location));
        tap(edit.findViewById(R.id.et_address_location));
        // Rows 2 and 1 select 广东省 and 深圳市.
        pick(2, 1);
        assertEquals("广东省  深圳市", text(edit, R.id.et_address_location));
        tap(edit.findViewById(R.id.et_address_default));
        // Row 1 of the default picker clears the default flag, so defaulttv is hidden afterwards.
        pick(1, 0);
        edit.findViewById(R.id.bt_address_save).performClick();
        waitUntil("edited", edit::isFinishing);
        waitRow(rv, "人民路9号");
        // Editing replaces the row rather than adding a second one.
        assertNull(row(rv, "人民路8号"));
        assertEquals(View.GONE, row(rv, "人民路9号").itemView.findViewById(R.id.defaulttv).getVisibility());
        row(rv, "人民路9号").itemView.findViewById(R.id.rootview).performClick();
        AddressEditActivity again = next(list);
        assertEquals("广东省深圳市", text(again, R.id.et_address_location));

        waitUntil("rows laid out", () -> {
            // Idling inside the condition lets layout run between polls until every adapter item
            // has an attached child.
            idle();
            return rv.getChildCount() == rv.getAdapter().getItemCount();
        });
        View target = null;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (text(rv.getChildAt(i), R.id.tv_address).equals("人民路9号")) target = rv.getChildAt(i);
        // Touches are aimed at the vertical centre of the target row.
        float y = target.getTop() + target.getHeight() / 2f, w = rv.getWidth();
        touch(rv, MotionEvent.ACTION_DOWN, w - 10, y);
        // The short first move starts a horizontal drag from the right edge, and the second
        // carries it to x 10 so the row slides left.
        touch(rv, MotionEvent.ACTION_MOVE, w - 60, y);
        touch(rv, MotionEvent.ACTION_MOVE, 10, y);
        touch(rv, MotionEvent.ACTION_UP, 10, y);
        // A positive horizontal scroll means the row has moved aside to reveal its menu.
        assertTrue(target.getScrollX() > 0);
        // The tap lands at the far right, where the revealed delete control sits.
        touch(rv, MotionEvent.ACTION_DOWN, w - 5, y);
        touch(rv, MotionEvent.ACTION_UP, w - 5, y);
        idle();
        waitUntil("deleted", () -> row(rv, "人民路9号") == null);
        // Reopening the list loads it from the server again, so the deletion is checked on the
        // server.
        Activity fresh = fromGrid(7);
        RecyclerView rv2 = fresh.findViewById(R.id.recycle);
        waitUntil("reloaded", () -> rv2.getAdapter() != null || fresh.findViewById(R.id.nodateview).getVisibility() == View.VISIBLE);
        // Either the list is empty and no adapter is set, or the deleted row is missing.
        assertTrue(rv2.getAdapter() == null || row(rv2, "人民路9号") == null);
    }

    @Test
    public void pickAddressForRedemption() {
        login(1);
        // A nanoTime suffix makes the detail unique, so this run's row can be found among earlier
        // rows.
        AddressEditActivity add = fillAddress(start(AddressEditActivity.class), "李雷", "西湖路" + System.nanoTime());
        String mine = text(add, R.id.et_address_detail);
        add.findViewById(R.id.bt_address_save).performClick();
        waitUntil("saved", add::isFinishing);
        // The goods bean is built from JSON carrying only the fields the confirm screen reads.
        ShopScoreBean bean = new Gson().fromJson("{\"id\":3,\"commodityName\":\"膳食纤维代餐粉\",\"integral\":300}", ShopScoreBean.class);
        Activity confirm = Robolectric.buildActivity(ScoreConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScoreConfirmActivity.class).putExtra("myBean", bean).putExtra("scoretoal", 300)).setup().get();
        // The confirm screen starts with the user's default address, recognised by its phone.
        waitUntil("the default address", () -> text(confirm, R.id.tv_confirm_phone).equals("13800000001"));
        confirm.findViewById(R.id.next).performClick();
        Activity picker = next(confirm);
        // getBooleanExtra defaults to true here, so a false result proves the confirm screen put
        // the flag as false.
        assertFalse(picker.getIntent().getBooleanExtra("from", true));
        RecyclerView rv = picker.findViewById(R.id.recycle);
        waitRow(rv, mine);
        row(rv, mine).itemView.findViewById(R.id.rootview).performClick();
        // Clicking a row in picking mode finishes the picker instead of opening the editor.
        assertTrue(picker.isFinishing());
        waitUntil("the picked address", () -> text(confirm, R.id.tv_confirm_phone).equals("13800000002"));
        // The picked address arrives back in the confirm screen through its result.
        assertEquals("北京市北京市" + mine, text(confirm, R.id.tv_confirm_address));
    }

    @Test
    public void helpListAndAnswer() {
        login(1);
        Activity help = fromGrid(5);
        ListView lv = help.findViewById(R.id.lv_my_collect);
        waitList("help", lv, 3);
        // Row 1 is read before tapping to tie the answer screen to the same question.
        assertEquals("积分怎么获得？", text(lv.getAdapter().getView(1, null, lv), R.id.tv_safe_czmm));
        listTap(lv, 1);
        Activity answer = next(help);
        assertEquals("积分怎么获得？", text(answer, R.id.tv_base_title));
        assertEquals("参加活动打卡、邀请好友均可获得积分。", text(answer, R.id.tv_help_detail));
    }

    @Test
    public void accountStatementGroupedAndExpanded() {
        login(1);
        Activity account = fromGrid(8);
        ExpandableListView elv = account.findViewById(R.id.elv_account_detail);
        waitUntil("statement", () -> elv.getExpandableListAdapter() != null);
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        int children = 0;
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Every group must be expanded when the statement is first shown.
            assertTrue(elv.isGroupExpanded(g));
            // Group keys are a four-digit year and a two-digit month followed by 月.
            assertTrue(((AccountBean) a.getGroup(g)).getKey().matches("\\d{4}年\\d{2}月"));
            children += a.getChildrenCount(g);
        }
        assertEquals(2, children);
        // With all groups expanded, the flat adapter holds every group and both children.
        assertEquals(a.getGroupCount() + 2, elv.getAdapter().getCount());
        // Child 0 of group 0 is expected to be the withdrawal entry.
        View first = a.getChildView(0, 0, false, null, elv);
        assertEquals("-12.00", text(first, R.id.tv_account_child_money));
        assertEquals("提现", text(first, R.id.tv_account_child_title));
    }

    @Test
    public void inviteFriendsCodeInviteesAndShare() {
        // The stored userId is reset to 0 before the code login screen is opened.
        prefs().edit().putString("userId", "0").commit();
        LoginActivity login = start(LoginActivity.class);
        View f = fragment(login, AuthCodeLoginFragment.class).getView();
        ((EditText) f.findViewById(R.id.et_login_phone_number)).setText("13766665151");
        f.findViewById(R.id.iv_login_aucode).performClick();
        // The code reaches the test server only after the send-code tap, so this polls until it is
        // issued.
        waitUntil("the SMS code", () -> server.smsCode("13766665151", "1") != null);
        ((EditText) f.findViewById(R.id.et_login_aucode)).setText(server.smsCode("13766665151", "1"));
        ((EditText) f.findViewById(R.id.et_login_yqm)).setText("TC0001");
        // Tapping the row toggles the agreement box, so it is tapped only when the box is
        // unchecked.
        if (!((com.tu.tuchun.widget.CheckBox) f.findViewById(R.id.check_box)).isChecked()) f.findViewById(R.id.arrlly).performClick();
        f.findViewById(R.id.iv_login_login).performClick();
        waitUntil("registered", login::isFinishing);

        login(1);
        Activity invite = fromGrid(9);
        FragmentActivity fa = (FragmentActivity) invite;
        View code = fragment(fa, InviteOthersFragment.class).getView();
        waitUntil("the invite code", () -> "TC0001".equals(text(code, R.id.tv_code)));
        // The activity keeps the shown invite code in its code field, which the share actions use.
        assertEquals("TC0001", field(invite, "code"));
        waitUntil("the QR", () -> ((ImageView) code.findViewById(R.id.iv_code)).getDrawable() != null);
        ListView lv = fragment(fa, MyInviteFragment.class).getView().findViewById(R.id.lv_course_list);
        waitList("invitees", lv, 2);
        boolean found = false;
        // The invitee registered above is named from the last four digits of its phone, so the
        // phone ending 5151 gives 用户5151.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) found |= text(lv.getAdapter().getView(i, null, lv), R.id.tv_invite_name).equals("用户5151");
        assertTrue(found);

        invite.findViewById(R.id.tv_invite_share).performClick();
        // Both share buttons open this same popup.
        PopupWindow popup = field(invite, "mSelectSharePopupWindow");
        assertTrue(popup.isShowing());
        // Choosing a share target closes the popup.
        popup.getContentView().findViewById(R.id.wechat).performClick();
        idle();
        assertFalse(popup.isShowing());
        invite.findViewById(R.id.tv_invite_buy).performClick();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.wechatfriends).performClick();
        idle();
        // Sharing must leave the invite screen open.
        assertFalse(invite.isFinishing());
    }

    @Test
    public void editingOnlyTheNameKeepsTheAddressPlaceAndDefault() {
        // User 13 is the account used for this test.
        login(13);
        Activity list = fromGrid(7);
        RecyclerView rv = list.findViewById(R.id.recycle);
        addDefaultAddress(list, rv, "小张", "解放路3号");
        row(rv, "解放路3号").itemView.findViewById(R.id.iv_address_edit).performClick();
        AddressEditActivity edit = next(list);
        ((EditText) edit.findViewById(R.id.et_address_name)).setText("张三");
        edit.findViewById(R.id.bt_address_save).performClick(); // the area list may still be on its way
        waitUntil("edited", edit::isFinishing);
        waitUntil("the new name", () -> text(row(rv, "解放路3号").itemView, R.id.tv_address_name).equals("张三"));
        // Renaming must leave the default flag set.
        assertEquals(View.VISIBLE, row(rv, "解放路3号").itemView.findViewById(R.id.defaulttv).getVisibility());
        row(rv, "解放路3号").itemView.findViewById(R.id.iv_address_edit).performClick();
        AddressEditActivity again = next(list);
        // The location stored on the server is unchanged by a name-only edit.
        assertEquals("浙江省杭州市", text(again, R.id.et_address_location));
    }

    @Test
    public void inviteesListedOnceWhenLoadMoreIsPulledAgainBeforeItsReply() {
        // The inviter registers with an empty invite code.
        int inviter = register("");
        String code = post("user/invitation", "userId", "" + inviter).getAsJsonObject("result").get("invitationCode").getAsString();
        // Eleven invitees fill a first page of ten and leave one for the second page.
        for (int i = 0; i < 11; i++) register(code);
        login(inviter);
        View page = fragment((FragmentActivity) fromGrid(9), MyInviteFragment.class).getView();
        ListView lv = page.findViewById(R.id.lv_course_list);
        waitList("the first page", lv, 10);
        com.scwang.smartrefresh.layout.SmartRefreshLayout layout = page.findViewById(R.id.refreshLayout);
        // The load-more listener is private to the refresh layout, so it is read by reflection and
        // called directly.
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener more = field(layout, "mLoadMoreListener");
        more.onLoadMore(layout);
        // The second call is made before the first reply arrives, which is the case under test.
        more.onLoadMore(layout);
        waitList("the second page", lv, 11);
        // A fixed second of wall time lets both replies arrive before the count is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("both replies", () -> System.currentTimeMillis() > settled);
        // Exactly 11 rows means the duplicate reply did not add a page twice.
        assertEquals(11, lv.getAdapter().getCount());
    }

    /** Signs a new phone up at the server, as the code login screen does; returns its user id. */
    private static int register(String inviteCode) {
        // The random part is from 10000000 to 99999998, always eight digits, so the phone is 136
        // plus eight digits.
        String phone = "136" + (10000000 + (int) (Math.random() * 89999999));
        // Requesting a code first is what lets server.smsCode return one for this phone.
        post("sms/verifyCode", "phone", phone, "type", "1");
        return post("user/login", "phone", phone, "loginType", "1", "verifyCode", server.smsCode(phone, "1"), "inviteCode", inviteCode)
                .getAsJsonObject("result").get("userId").getAsInt();
    }

    /**
     * Posts form-encoded key and value pairs and parses the reply as JSON; unlike the other test
     * file's call helper, it sends no token and does not check appCode.
     */
    private static com.google.gson.JsonObject post(String path, String... kv) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2)
                q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(q.toString().getBytes("UTF-8"));
            // The \A delimiter makes the Scanner return the whole body as one token.
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new Gson().fromJson(in.next(), com.google.gson.JsonObject.class);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
