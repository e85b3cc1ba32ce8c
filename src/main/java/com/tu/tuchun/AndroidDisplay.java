/*
 * Builds an explicit Intent for one screen class against the stored Context, adds the extras that
 * screen reads under fixed keys, and starts it at once. Each public goto method is a single chain:
 * intent() creates the Intent, the putExtra calls add the arguments, and go() hands it to
 * startActivity on the same Context. Several screens share keys such as "data", "id", "title",
 * "chatid" and "from", so a screen and its goto method must agree on both key name and value type.
 * Bean arguments travel as Serializable or Parcelable extras, so every bean passed must implement
 * one of the two for putExtra to compile.
 */
package com.tu.tuchun;

import android.content.Context;
import android.content.Intent;

import com.tu.tuchun.bean.AddressListBean;
import com.tu.tuchun.bean.CateListBean;
import com.tu.tuchun.bean.OrderListBean;
import com.tu.tuchun.bean.PostListBean;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.bean.ShopScoreBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.requestbean.payOrderRequest;
import com.tu.tuchun.view.AddressEditActivity;
import com.tu.tuchun.view.ArchivesActivity;
import com.tu.tuchun.view.BBSDetailsActivity;
import com.tu.tuchun.view.CateAllActivity;
import com.tu.tuchun.view.ChatActivity;
import com.tu.tuchun.view.CourseActivity;
import com.tu.tuchun.view.DaKaActivity;
import com.tu.tuchun.view.DaKaRecodeActivity;
import com.tu.tuchun.view.FreeConsultActivity;
import com.tu.tuchun.view.HelpDetailActivity;
import com.tu.tuchun.view.MotherAndBabyActivity;
import com.tu.tuchun.view.MyAddressActivity;
import com.tu.tuchun.view.MyScoreActivity;
import com.tu.tuchun.view.OrderDetailActivity;
import com.tu.tuchun.view.PayConfirmActivity;
import com.tu.tuchun.view.PersonDetailActivity;
import com.tu.tuchun.view.QueAnsDetailActivity;
import com.tu.tuchun.view.QuestAnswetListActivity;
import com.tu.tuchun.view.ScoreConfirmActivity;
import com.tu.tuchun.view.ScoreDetailActivity;
import com.tu.tuchun.view.SearchActivity;
import com.tu.tuchun.view.SearchResultActivity;
import com.tu.tuchun.view.ViewPagerActivity;
import com.tu.tuchun.view.VipIntroduceActivity;
import com.tu.tuchun.view.WebViewActivity;
import com.tu.tuchun.view.WeightDetailActivity;

import java.util.ArrayList;

/**
 * Opens the app's screens with the extras each of them reads.
 */
public class AndroidDisplay {
    /**
     * Every Intent is built from and started on this Context; BaseActivity passes itself and
     * BaseFragment passes its attach Context, and no method adds FLAG_ACTIVITY_NEW_TASK, which a
     * non-Activity Context would need.
     */
    private Context mContext;

    public AndroidDisplay(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Explicit Intent naming the target class, so it resolves without any intent filter.
     */
    private Intent intent(Class<?> cls) {
        return new Intent(mContext, cls);
    }

    /**
     * Uses startActivity, not startActivityForResult, so any result the opened screen sets is not
     * delivered back to the caller.
     */
    private void go(Intent intent) {
        mContext.startActivity(intent);
    }

    /**
     * Generic H5 page: the screen reads the page title from "title" and the address to load from
     * "url".
     */
    public void gotoWebViewActivity(String title, String url) {
        go(intent(WebViewActivity.class).putExtra("title", title).putExtra("url", url));
    }

    /** The activity's H5 detail page; its bridge reads "activityId" to open the check-in screen. */
    public void gotoActivityDetailsActivity(String name, String id, String type, String token) {
        // The URL is the ActivityDetailUrl prefix, then the id, then the token as a query
        // parameter; id "12" and token "abc" give ActivityDetailUrl + "12?token=abc". The values
        // are joined exactly as given, so they must already be URL-safe.
        go(intent(WebViewActivity.class).putExtra("title", name)
                .putExtra("url", NetworkRequestsURL.ActivityDetailUrl + id + "?token=" + token).putExtra("activityId", id));
    }

    /**
     * position is the index in list that the pager opens on, so it must lie within the list's
     * bounds.
     */
    public void gotoImageViewPagerActivity(ArrayList<String> list, int position) {
        go(intent(ViewPagerActivity.class).putStringArrayListExtra("list", list).putExtra("position", position));
    }

    public void gotoVipIntroduceActivity(UserInfoBean bean) {
        go(intent(VipIntroduceActivity.class).putExtra("data", bean));
    }

    /**
     * Same as the one-argument form plus the "from" flag; the one-argument form leaves "from" out,
     * so the screen falls back to its own default.
     */
    public void gotoVipIntroduceActivity(UserInfoBean bean, boolean from) {
        go(intent(VipIntroduceActivity.class).putExtra("data", bean).putExtra("from", from));
    }

    /**
     * The whole order request travels under "data"; the type must be Serializable or Parcelable
     * for putExtra to accept it.
     */
    public void gotoPayConfirmActivity(payOrderRequest request) {
        go(intent(PayConfirmActivity.class).putExtra("data", request));
    }

    /**
     * hxAccount is the chat peer's account id; BaseFragment keeps the user's own account under the
     * same name in prefs.
     */
    public void gotoChatActivity(String hxAccount) {
        go(intent(ChatActivity.class).putExtra("hxAccount", hxAccount));
    }

    /**
     * The check-in window bounds pass through as strings and are not parsed here.
     */
    public void gotoDaKaActivity(String activityId, String starttime, String endtime) {
        go(intent(DaKaActivity.class).putExtra("activityId", activityId)
                .putExtra("starttime", starttime).putExtra("endtime", endtime));
    }

    /**
     * Key strings such as "detalis" must match the ones the target screen reads, character for
     * character.
     */
    public void gotoDaKaRecodeActivity(String activityId, String detalis) {
        go(intent(DaKaRecodeActivity.class).putExtra("activityId", activityId).putExtra("detalis", detalis));
    }

    public void gotoBBSDetailsActivity(PostListBean bean) {
        go(intent(BBSDetailsActivity.class).putExtra("data", bean));
    }

    public void gotoQueAnsDetailActivity(QuestionBean bean) {
        go(intent(QueAnsDetailActivity.class).putExtra("data", bean));
    }

    /**
     * The question list reads its id from "id".
     */
    public void gotoQuestAnswetListActivity(String id) {
        go(intent(QuestAnswetListActivity.class).putExtra("id", id));
    }

    public void gotoFreeConsultActivity() {
        go(intent(FreeConsultActivity.class));
    }

    public void gotoArchivesActivity() {
        go(intent(ArchivesActivity.class));
    }

    public void gotoSearchActivity() {
        go(intent(SearchActivity.class));
    }

    public void gotoSearchResultActivity(String word) {
        go(intent(SearchResultActivity.class).putExtra("word", word));
    }

    /**
     * The user id goes under "id", not "userId", and dietitianId travels beside it.
     */
    public void gotoPersonDetailActivity(String userId, String dietitianId) {
        go(intent(PersonDetailActivity.class).putExtra("id", userId).putExtra("dietitianId", dietitianId));
    }

    /**
     * Only "id" is put in the Intent, and "ismine" is left out, so CourseActivity sees its own
     * default for that flag.
     */
    public void gotoCourseActivity(String id, String title) {
        go(intent(CourseActivity.class).putExtra("id", id));
    }

    /**
     * Same as the form above, plus the "ismine" flag.
     */
    public void gotoCourseActivity(String id, String title, boolean ismine) {
        go(intent(CourseActivity.class).putExtra("id", id).putExtra("ismine", ismine));
    }

    public void gotoWeightDetailActivity(String id, String chatid) {
        go(intent(WeightDetailActivity.class).putExtra("id", id).putExtra("chatid", chatid));
    }

    public void gotoMotherAndBabyActivity(String id, String title, String chatid) {
        go(intent(MotherAndBabyActivity.class).putExtra("id", id).putExtra("title", title).putExtra("chatid", chatid));
    }

    /**
     * The category bean goes under "data", next to the chat id and the boolean "from" flag.
     */
    public void gotoCateAllActivity(CateListBean bean, String chatid, boolean from) {
        go(intent(CateAllActivity.class).putExtra("data", bean).putExtra("chatid", chatid).putExtra("from", from));
    }

    public void gotoMyAddressActivity(boolean from) {
        go(intent(MyAddressActivity.class).putExtra("from", from));
    }

    /**
     * Always opens the editor in edit mode: "isAdd" is false and the address to change goes under
     * "current". No method here opens the editor in add mode.
     */
    public void gotoAddressEditActivity(AddressListBean bean) {
        go(intent(AddressEditActivity.class).putExtra("isAdd", false).putExtra("current", bean));
    }

    public void gotoMyScoreActivity() {
        go(intent(MyScoreActivity.class));
    }

    /**
     * Both score screens take the same pair: the product bean under "myBean" and the user's score
     * total under "scoretoal".
     */
    public void gotoScoreDetailActivity(ShopScoreBean bean, int scoretoal) {
        go(intent(ScoreDetailActivity.class).putExtra("myBean", bean).putExtra("scoretoal", scoretoal));
    }

    public void gotoScoreConfirmActivity(ShopScoreBean bean, int scoretoal) {
        go(intent(ScoreConfirmActivity.class).putExtra("myBean", bean).putExtra("scoretoal", scoretoal));
    }

    public void gotoHelpDetailActivity(String title, String answer) {
        go(intent(HelpDetailActivity.class).putExtra("title", title).putExtra("answer", answer));
    }

    /**
     * The order goes under "orderDetail", not under the "data" key that several other
     * bean-carrying methods use.
     */
    public void gotoOrderDetailActivity(OrderListBean bean) {
        go(intent(OrderDetailActivity.class).putExtra("orderDetail", bean));
    }
}
