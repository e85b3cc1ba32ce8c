/*
 * These Robolectric tests drive the home screen and the screens it opens against the shared test
 * server, then check the views and the server's own API. Each test logs a user in through the
 * prefs, starts activities, taps views, and runs the main looper through waitUntil until network
 * replies have filled the views. The get and api helpers read server JSON as a given user. The
 * unread helper predicts the home badge, and frag finds a fragment by type. All tests share the
 * static server and the chat SDK singleton, so expected counts are read live rather than fixed.
 * Taps go through click, which waits out the app's tap throttle.
 */
package com.tu.tuchun;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tu.tuchun.fragment.FirstFragment;
import com.tu.tuchun.fragment.MessageChatFragment;
import com.tu.tuchun.fragment.PersonalMessageFragment;
import com.tu.tuchun.fragment.RecordFragment;
import com.tu.tuchun.fragment.SystemMessageFragment;
import com.tu.tuchun.fragment.WeightDetailFragmnet;
import com.tu.tuchun.view.CateAllActivity;
import com.tu.tuchun.view.ChatActivity;
import com.tu.tuchun.view.FreeConsultActivity;
import com.tu.tuchun.view.MessageActivity;
import com.tu.tuchun.view.MotherAndBabyActivity;
import com.tu.tuchun.view.SearchActivity;
import com.tu.tuchun.view.SearchResultActivity;
import com.tu.tuchun.view.VipIntroduceActivity;
import com.tu.tuchun.view.WebViewActivity;
import com.tu.tuchun.view.WeightDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seeded server data makes user 1 a member with an online dietitian and user 2 a non-member, as
 * the chat test shows.
 */
public class HomeJobsTest extends JobTestBase {

    /** Real time passes first: the app ignores clicks within 500 ms of the last one. */
    private static void click(View v) {
        try {
            // The 10 ms over the throttle window keeps the gap strictly longer than it.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails the test here.
        assertTrue(v.performClick());
    }

    private static byte[] get(String url, int uid) throws Exception {
        // Relative paths resolve against the server's base URL, while absolute ones, such as the
        // CDN image URL in the photo test, are used as given. The userId header names the caller.
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : server.baseUrl() + url).openConnection();
        c.setRequestProperty("userId", "" + uid);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    private static JSONObject api(String path, int uid) throws Exception {
        // Decoded as UTF-8 because server texts carry Chinese titles.
        return new JSONObject(new String(get(path, uid), "UTF-8"));
    }

    /** The home badge's figure: the server's unread messages and notices plus unread chats. */
    private static int unread(int uid) {
        try {
            // Failures are wrapped unchecked so this can run inside the BooleanSupplier lambdas
            // given to waitUntil, which cannot throw checked exceptions.
            return api("message/count/" + uid, uid).getJSONObject("result").getInt("count") + EMClient.getInstance().chatManager().getUnreadMessageCount();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Fragment frag(FragmentActivity a, Class<?> type) {
        // Returns the first added fragment of that type, or null; callers dereference it directly,
        // so a missing fragment fails as a NullPointerException.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** Home of a logged-in user, once the categories (which every click waits for) and the experts have loaded. */
    private static View home(MainActivity main) {
        View v = frag(main, FirstFragment.class).getView();
        RecyclerView experts = v.findViewById(R.id.rl_first_zytd);
        // The experts adapter is set only once its reply arrives, so a non-null adapter marks the
        // home as loaded.
        waitUntil("home lists", () -> experts.getAdapter() != null);
        return v;
    }

    @Test
    public void homeFeedShowsServerData() {
        login(1);
        View v = home(start(MainActivity.class));
        RecyclerView experts = v.findViewById(R.id.rl_first_zytd), featured = v.findViewById(R.id.rl_first_jx);
        TextView badge = v.findViewById(R.id.tv_message_count);
        // The banner container's first child is the ViewPager whose adapter count equals the
        // number of banner images.
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.iv_first_ad)).getChildAt(0);
        // The experts list was already awaited in home; the featured list and banner arrive on
        // separate replies.
        waitUntil("home data", () -> featured.getAdapter() != null && banner.getAdapter() != null);
        assertEquals("体重管理", text(v, R.id.tv_home_t1));
        assertEquals("全部", text(v, R.id.tv_home_t10));
        // 3 experts, 3 featured items and 2 banners match the server's seed data.
        assertEquals(3, experts.getAdapter().getItemCount());
        assertEquals(3, featured.getAdapter().getItemCount());
        assertEquals(2, banner.getAdapter().getCount());
        // Computed once, then the badge is given time to catch up, since it refreshes
        // asynchronously.
        int unread = unread(1);
        waitUntil("the badge", () -> badge.getText().toString().equals("" + unread));
    }

    @Test
    public void categoryTilesOpenTheirPages() {
        login(2);
        MainActivity main = start(MainActivity.class);
        View v = home(main);
        // next checks that the intent main started targets the expected class, then consumes it,
        // so each later next sees only newer starts.
        click(v.findViewById(R.id.ll_home_l2));
        MotherAndBabyActivity mb = next(main, MotherAndBabyActivity.class);
        TabLayout tabs = mb.findViewById(R.id.tab_party_cate);
        RecyclerView questions = mb.findViewById(R.id.rcv_weight_jxwd), courses = mb.findViewById(R.id.rcv_weight_fxkc);
        // The category screen is ready only when both tabs and both lists have arrived.
        waitUntil("the category", () -> tabs.getTabCount() == 2 && questions.getAdapter() != null && courses.getAdapter() != null);
        assertEquals("母婴营养", text(mb, R.id.tv_base_title));
        assertEquals("孕期与哺乳期营养。", text(mb, R.id.tv_weight_detail_desc));
        assertEquals("孕期", tabs.getTabAt(0).getText().toString());
        // The course intro view exists only after the first tab's content has been inflated.
        waitUntil("the first tab", () -> mb.findViewById(R.id.tv_course_instroce) != null);
        assertEquals("补充叶酸与铁。", text(mb, R.id.tv_course_instroce).trim());

        // main and its home view stay alive after starting other screens, so later tiles are
        // tapped on the same view.
        click(v.findViewById(R.id.ll_home_l1));
        WeightDetailActivity w = next(main, WeightDetailActivity.class);
        RecyclerView wq = w.findViewById(R.id.rcv_weight_jxwd);
        waitUntil("weight loss", () -> wq.getAdapter() != null);
        assertEquals("科学减重，健康塑形。", text(w, R.id.tv_weight_detail_desc));
        assertEquals(1, wq.getAdapter().getItemCount());

        click(v.findViewById(R.id.ll_home_l10));
        CateAllActivity all = next(main, CateAllActivity.class);
        TabLayout allTabs = all.findViewById(R.id.tab_all_cate);
        // The all-categories tile opens nine tabs; the first and last are checked by title.
        assertEquals(9, allTabs.getTabCount());
        assertEquals("体重管理", allTabs.getTabAt(0).getText().toString());
        assertEquals("美容营养", allTabs.getTabAt(8).getText().toString());
        Fragment first = all.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof WeightDetailFragmnet);
        // Inside this screen the embedded weight fragment hides the free-question button, which
        // WeightDetailActivity shows in the photo test.
        assertEquals(View.GONE, first.getView().findViewById(R.id.free_to_ask).getVisibility());
    }

    @Test
    public void weightFiguresAreRecordedAndHistoryOpensRecordTab() throws Exception {
        login(1);
        MainActivity main = start(MainActivity.class);
        click(home(main).findViewById(R.id.ll_home_l1));
        WeightDetailActivity w = next(main, WeightDetailActivity.class);
        // The edit dialog is opened only after the status figures have loaded.
        waitUntil("the figures", () -> text(w, R.id.status_tv).length() > 0);
        click(w.findViewById(R.id.edt_tv));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText("25");
        d.findViewById(R.id.bt_save).performClick();
        // 25 kg lies below the allowed range, so only a toast appears and the dialog stays open
        // for the valid values below.
        assertEquals("体重允许范围是30kg-250kg", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_content)).setText("68");
        ((EditText) d.findViewById(R.id.et_content_tar)).setText("60");
        ((EditText) d.findViewById(R.id.et_height_tar)).setText("170");
        ((EditText) d.findViewById(R.id.et_tz_tar)).setText("22");
        d.findViewById(R.id.bt_save).performClick();
        // Success means both a dismissed dialog and the new weight shown on the screen.
        waitUntil("the save", () -> !d.isShowing() && text(w, R.id.tv_detail_current_weight).equals("68"));
        assertEquals("60", text(w, R.id.tv_detail_hope_weight));
        // Reading the figures back from the server as user 1 proves the save was stored, not just
        // displayed.
        JSONObject kept = api("category/details?id=1", 1).getJSONObject("result").getJSONObject("slimHealth");
        assertEquals("68", kept.getString("weight"));
        assertEquals("170", kept.getString("heightstr"));
        assertEquals("22", kept.getString("bfp"));

        click(w.findViewById(R.id.tv_weight_to_history));
        // The history link finishes the weight screen and asks main to switch to its record tab.
        assertTrue(w.isFinishing());
        // An always-true condition idles the main looper once, running the tab switch posted to
        // it.
        waitUntil("the record tab", () -> true);
        // Only the RecordFragment may be visible; every other fragment must be hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            assertEquals(f instanceof RecordFragment, f.isVisible());
    }

    /** Writes a one-pixel PNG named `name` and picks it through the question's add-photo cell, as the system picker hands it back. */
    private static File pickPhoto(FreeConsultActivity f, String name) throws Exception {
        // Written in the app's cache dir under a per-test name.
        File png = new File(f.getCacheDir(), name);
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        prepareFileProvider();
        // With storage permissions granted, the picker path does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup grid = f.findViewById(R.id.XGridLayout);
        // The grid's last cell is the add-photo cell; after one pick the grid holds the photo plus
        // that cell.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_grida_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_select_photo).performClick();
        // Hands the file's URI back as the result of the activity the popup's select-photo entry
        // started.
        shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    @Test
    public void freeQuestionWithPhotoIsUploadedAndSaved() throws Exception {
        login(1);
        // Built directly with category id "1" instead of navigating from home.
        WeightDetailActivity w = Robolectric.buildActivity(WeightDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        click(w.findViewById(R.id.free_to_ask));
        FreeConsultActivity f = next(w, FreeConsultActivity.class);
        View save = f.findViewById(R.id.tv_save);
        // Save checks fields in order: title, description, type, image; each empty one is reported
        // in turn below.
        save.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the title unique, so the lookup below finds this run's question among
        // earlier ones on the shared server.
        String title = "早餐吃什么好" + System.nanoTime();
        ((TextView) f.findViewById(R.id.title)).setText(title);
        save.performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) f.findViewById(R.id.desc)).setText("想控制体重");
        save.performClick();
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
        // The type tap is retried until the types have loaded and the wheel dialog appears.
        waitUntil("the types", () -> f.findViewById(R.id.type).performClick() && ShadowDialog.getLatestDialog() != null);
        // Confirms the wheel's preselected first type.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_wheeltime_sure_btn).performClick();
        assertEquals("减重塑形", text(f, R.id.type));
        // Saving with a photo needs the upload client, so the test waits here as a user's pace
        // would.
        waitForUploadCredentials();
        save.performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());

        File png = pickPhoto(f, "meal.png");
        // Two children: the picked photo and the add-photo cell.
        assertEquals(2, ((ViewGroup) f.findViewById(R.id.XGridLayout)).getChildCount());
        save.performClick();
        // The screen finishes only after the upload and the save have succeeded.
        waitUntil("the question", f::isFinishing);

        JSONObject q = null;
        org.json.JSONArray list = api("question/list?pageSize=100", 1).getJSONArray("result");
        // The last matching row wins; if none matches, q stays null and the next line fails.
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("title").equals(title)) q = list.getJSONObject(i);
        assertEquals("想控制体重", q.getString("describe"));
        assertTrue(q.getString("image").startsWith(server.cdnEndpoint()));
        // The stored URL points at the CDN and serves exactly the bytes that were picked.
        assertArrayEquals(Files.readAllBytes(png.toPath()), get(q.getString("image"), 1));
    }

    @Test
    public void memberChatsWithDietitianAndNonMemberIsSentToVip() {
        login(2);
        MainActivity main = start(MainActivity.class);
        click(home(main).findViewById(R.id.ll_first_zixun));
        // User 2 is not a member, so the consult tile leads to the membership page.
        next(main, VipIntroduceActivity.class);

        // Switching users in the same process overwrites the login prefs.
        login(1);
        MainActivity main1 = start(MainActivity.class);
        View zixun = home(main1).findViewById(R.id.ll_first_zixun);
        // The app writes the membership flag after loading user 1's profile.
        waitUntil("membership", () -> prefs().getBoolean("user_menber", false));
        // The tap is retried until a chat start is recorded, since a dietitian may not be online
        // yet. peek leaves the intent for getNextStartedActivity below.
        waitUntil("an online dietitian", () -> {
            click(zixun);
            return shadowOf(main1).peekNextStartedActivity() != null;
        });
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, shadowOf(main1).getNextStartedActivity()).setup();
        ChatActivity chat = c.get();
        String hx = chat.getIntent().getStringExtra("hxAccount");
        // Dietitian accounts start with tc_d and users' with tc_u, as login sets them.
        assertTrue(hx.startsWith("tc_d"));
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("您好，想咨询减重");
        chat.findViewById(R.id.tv_chat_send).performClick();
        ListView lv = chat.findViewById(R.id.lv_chat_list);
        // The newest row is the sent text, sent from user 1's chat account.
        assertEquals("您好，想咨询减重", ((EMMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).getBody().getMessage());
        assertEquals("tc_u1", ((EMMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).getFrom());
        // Drives the chat screen through the rest of its lifecycle.
        c.pause().stop().destroy();
    }

    @Test
    public void searchListsArticlesAndOpensOne() {
        login(2);
        MainActivity main = start(MainActivity.class);
        click(home(main).findViewById(R.id.et_first_search));
        SearchActivity s = next(main, SearchActivity.class);
        AdapterView<?> words = s.findViewById(R.id.gv_search_tab);
        waitUntil("hot words", () -> words.getAdapter() != null && s.findViewById(R.id.lv_my_collect) != null);
        ListView inline = s.findViewById(R.id.lv_my_collect);
        waitUntil("inline results", () -> inline.getAdapter() != null);
        assertEquals(1, inline.getAdapter().getCount());
        words.performItemClick(null, 3, 3);
        SearchResultActivity r = next(s, SearchResultActivity.class);
        ListView lv = r.findViewById(R.id.lv_my_collect);
        waitUntil("results", () -> lv.getAdapter() != null);
        assertEquals("高血压人群每天吃多少盐", ((com.tu.tuchun.bean.EssayBean) lv.getAdapter().getItem(0)).getTitle());
        EditText edit = r.findViewById(R.id.searchedt);
        edit.setText("孕妇");
        edit.onEditorAction(3);
        waitUntil("typed results", () -> lv.getAdapter().getCount() == 1
                && ((com.tu.tuchun.bean.EssayBean) lv.getAdapter().getItem(0)).getTitle().equals("孕妇补铁吃什么"));
        lv.performItemClick(null, 0, 0);
        WebViewActivity web = next(r, WebViewActivity.class);
        assertEquals(server.baseUrl() + "h5/article/2", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void messagesNoticesAndChats() throws Exception {
        login(1);
        MainActivity main = start(MainActivity.class);
        View v = home(main);
        TextView badge = v.findViewById(R.id.tv_message_count);
        // a device always has a top task; the home's chat listener asks for it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // Robolectric's ActivityManager reports no tasks by default, so one is supplied with main
        // on top.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The chat SDK login completes asynchronously.
        waitUntil("hx login", () -> "tc_u1".equals(EMClient.getInstance().getCurrentUser()));
        waitUntil("the badge", () -> badge.getText().toString().equals("" + unread(1)));
        EMClient.getInstance().chatManager().deliverMessage(EMMessage.createTxtReceiveMessage("今天吃得怎么样？", "tc_d1"));
        // Taken after the incoming message, so it includes that message.
        int hxUnread = EMClient.getInstance().chatManager().getUnreadMessageCount();

        click(v.findViewById(R.id.iv_first_message));
        MessageActivity m = next(main, MessageActivity.class);
        Fragment personal = frag(m, PersonalMessageFragment.class), system = frag(m, SystemMessageFragment.class);
        ListView msgs = personal.getView().findViewById(R.id.lv_course_list);
        ExpandableListView notices = system.getView().findViewById(R.id.elv_message_list);
        waitUntil("messages and notices", () -> msgs.getAdapter() != null && notices.getExpandableListAdapter() != null);
        // At least two personal messages come from the seed data.
        assertTrue(msgs.getAdapter().getCount() >= 2);
        int n = notices.getExpandableListAdapter().getGroupCount();
        assertEquals(3, n);
        // Clicks use flat positions, and expanding a group inserts its children after it; going
        // from the last group to the first keeps each earlier group's position unchanged.
        for (int i = n - 1; i >= 0; i--) notices.performItemClick(null, i, i);
        assertTrue(notices.isGroupExpanded(0));
        // Once every notice is read, the server count drops to zero and only chat messages remain
        // unread.
        waitUntil("notices read", () -> unread(1) == hxUnread);
        click(v.findViewById(R.id.iv_first_message));
        next(main, MessageActivity.class);
        // Reopening the message screen makes the home recount, leaving a badge of chat messages
        // only.
        waitUntil("the recount", () -> badge.getText().toString().equals("" + hxUnread));

        ((TabLayout) m.findViewById(R.id.tab_message_cate)).getTabAt(2).select();
        waitUntil("the chat tab", () -> frag(m, MessageChatFragment.class) != null);
        ListView chats = frag(m, MessageChatFragment.class).getView().findViewById(R.id.lv_course_list);
        int row = -1;
        for (int i = 0; i < chats.getAdapter().getCount(); i++)
            if (((com.hyphenate.chat.EMConversation) chats.getAdapter().getItem(i)).conversationId().equals("tc_d1")) row = i;
        chats.performItemClick(null, row, row);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, shadowOf(m).getNextStartedActivity()).setup();
        assertEquals("tc_d1", c.get().getIntent().getStringExtra("hxAccount"));
        // Opening the conversation marks its messages read.
        assertTrue(EMClient.getInstance().chatManager().getUnreadMessageCount() < hxUnread);
        waitUntil("the badge after reading", () -> badge.getText().toString().equals("" + unread(1)));
        c.pause().stop().destroy();
    }

    @Test
    public void freeQuestionWithPhotoGoneFromStorageLeavesTheFormUsable() throws Exception {
        login(1);
        // Built without extras or navigation, so no category id is passed.
        FreeConsultActivity f = Robolectric.buildActivity(FreeConsultActivity.class).setup().get();
        ((TextView) f.findViewById(R.id.title)).setText("午餐吃什么好");
        ((TextView) f.findViewById(R.id.desc)).setText("想控制体重");
        waitUntil("the types", () -> f.findViewById(R.id.type).performClick() && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_wheeltime_sure_btn).performClick();
        File png = pickPhoto(f, "lunch.png");
        // The picked file is removed, so the save finds it missing.
        assertTrue(png.delete());
        f.findViewById(R.id.tv_save).performClick();
        assertEquals("图片不存在，请删除之后再尝试", ShadowToast.getTextOfLatestToast());
        // After the missing-file toast no dialog is left showing, so the form can still be used.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void articlePageStaysOpenOnVolumeKey() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "文章").putExtra("url", server.baseUrl() + "h5/article/2")).setup().get();
        // A full volume key press, down then up, must not close the article page.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(web.isFinishing());
    }

    /** Detaches and attaches the fragment, as a return from the back stack does: a new view for the same instance. */
    private static void recreateView(FragmentActivity a, Fragment f) {
        // commitNow runs each transaction at once, so the fragment has its new view before the
        // next line.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    @Test
    public void recreatedCategoryShowsItsTabsOnce() {
        login(2);
        MotherAndBabyActivity mb = Robolectric.buildActivity(MotherAndBabyActivity.class, new Intent().putExtra("id", "2")).setup().get();
        Fragment f = mb.getSupportFragmentManager().getFragments().get(0);
        // The tabs are awaited before recreation, so the second count below can only come from the
        // rebuilt view.
        waitUntil("the category", () -> ((TabLayout) f.getView().findViewById(R.id.tab_party_cate)).getTabCount() == 2);
        recreateView(mb, f);
        RecyclerView courses = f.getView().findViewById(R.id.rcv_weight_fxkc);
        waitUntil("the category again", () -> courses.getAdapter() != null);
        // After recreation the tab count is still two, not doubled by a second fill.
        assertEquals(2, ((TabLayout) f.getView().findViewById(R.id.tab_party_cate)).getTabCount());
    }

    @Test
    public void recreatedHomeFillsItsTilesAndCountsEachChatMessageOnce() {
        login(1);
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment home = frag(c.get(), FirstFragment.class);
        home(c.get());
        waitUntil("hx login", () -> "tc_u1".equals(EMClient.getInstance().getCurrentUser()));
        // Recreated after the chat login, so the new view must pick up an already logged-in
        // client.
        recreateView(c.get(), home);
        View v = home(c.get());
        TextView badge = v.findViewById(R.id.tv_message_count);
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.iv_first_ad)).getChildAt(0);
        // The tiles and banner are refilled in the new view.
        waitUntil("the tiles", () -> text(v, R.id.tv_home_t1).equals("体重管理") && banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        waitUntil("the badge", () -> badge.getText().toString().equals("" + unread(1)));
        // no running task is known here: the message still counts, once
        EMClient.getInstance().chatManager().deliverMessage(EMMessage.createTxtReceiveMessage("午饭吃了吗？", "tc_d1"));
        // The badge matches the live count, so the new message is counted once, not once per view.
        waitUntil("the counted message", () -> badge.getText().toString().equals("" + unread(1)));

        c.pause().stop().destroy();
        // Delivered after main is destroyed, to reach any listener still registered.
        EMClient.getInstance().chatManager().deliverMessage(EMMessage.createTxtReceiveMessage("晚饭呢？", "tc_d1"));
        // An always-true condition idles the main looper once, so such a listener runs and any
        // exception it throws fails the test.
        waitUntil("the message heard", () -> true);
    }
}
