/*
 * Holds the server address for every API and web page, each one a fixed path appended to a single
 * base address. Some addresses contain %s placeholders, and some end with "/" for a trailing
 * segment.
 */
package com.tu.tuchun.http;

import com.tu.tuchun.ApplicationProject;
import com.tu.tuchun.utils.SharePreferencesUtils;

/**
 * Every server address, built on the one base address read once from the setting "server_url".
 */
public class NetworkRequestsURL {
    /**
     * Read once, when the class first loads, from the "server_url" setting through the application
     * instance. A later change to that setting does not reach these constants while the process
     * lives. The default ends with "/", which is why no path below starts with one.
     */
    private static final String BASE = SharePreferencesUtils.readStrConfig("server_url", ApplicationProject.instance(), "http://127.0.0.1:8080/");

    public enum STEP {NO_CLICK, WAITING_FOR_UPLOADING_IMAGE}

    // 网页
    public static final String USE_PROTOCOL = BASE + "h5/protocol/use";
    public static final String PRIVATE_PROTOCOL = BASE + "h5/protocol/private";
    public static final String PAY_PROTOCOL = BASE + "h5/protocol/pay";
    /**
     * Addresses ending in "/" expect an id appended to them; for example, ArticleUrl + 7 gives
     * BASE + "h5/article/7".
     */
    public static final String ArticleUrl = BASE + "h5/article/";
    public static final String ActivityDetailUrl = BASE + "h5/activity/";
    /**
     * The single %s is the invite code, filled in through String.format; the Buyencode variant
     * only adds buy=1 in front of it.
     */
    public static final String ShareLoginRegister = BASE + "h5/register?inviteCode=%s";
    public static final String ShareLoginBuyencode = BASE + "h5/register?buy=1&inviteCode=%s";

    // 用户
    public static final String mGetVerifyCodeUrl = BASE + "sms/verifyCode";
    public static final String mLoginUrl = BASE + "user/login";
    public static final String mLogoutUrl = BASE + "user/logout";
    /**
     * Three placeholders, filled in the order verifyCode, phone, password. The address already
     * contains "?", so TuchunHttpUtils.get with a parameter map joins further parameters with "&".
     */
    public static final String mRetrievePasswordUrl = BASE + "user/retrievePassword?verifyCode=%s&phone=%s&password=%s";
    /**
     * The new password comes before the old one, so the format arguments must follow that order.
     */
    public static final String mUpdatePasswordUrl = BASE + "user/updatePassword?newPassword=%s&oldPassword=%s";
    public static final String mGetUserInfoURL = BASE + "user/info";
    public static final String UpDataUserInfo = BASE + "user/update";
    public static final String Oss_Tokeb = BASE + "oss/token";
    public static final String mInvitationURL = BASE + "user/invitation";
    public static final String mMyInvitationURL = BASE + "user/myInvitations";
    /**
     * Here, and in the like addresses below, the target id is a path segment given by %s, not a
     * query parameter.
     */
    public static final String mAttentionURL = BASE + "user/attention/%s";
    public static final String mRecommendAttentionListURL = BASE + "user/recommendAttention";

    // 动态与评论
    public static final String mGetNotesURL = BASE + "bbs/list";
    public static final String Bbs_Ower = BASE + "bbs/owner";
    public static final String Bbs_Details = BASE + "bbs/details";
    public static final String Collected_BBS = BASE + "bbs/collect";
    /**
     * With id 42 this becomes BASE + "bbs/like/42".
     */
    public static final String ZAN_BBS = BASE + "bbs/like/%s";
    public static final String Bbs_CommentList = BASE + "comment/list";
    public static final String Bbs_SendComment = BASE + "comment/send";
    public static final String ReplyToComment = BASE + "comment/reply";
    public static final String ZANClick = BASE + "comment/like/%s";

    // 文章
    public static final String mArticles_Attention = BASE + "article/attention";
    public static final String mArticles_Ower = BASE + "article/owner";
    public static final String mArticles_Search = BASE + "article/search";
    public static final String getHotWords = BASE + "article/hotWords";
    public static final String mArticles_CollectionList = BASE + "article/collectionList";
    public static final String mArticles_Collection = BASE + "article/collect";
    public static final String mArticles_Zan = BASE + "article/like/%s";

    // 问答
    public static final String mGetQuestionURL = BASE + "question/list";
    public static final String Answer_Details = BASE + "question/details";
    public static final String Answer_List = BASE + "question/answers";
    public static final String mSaveQuestionURL = BASE + "question/save";
    public static final String getQuestType = BASE + "dict/items";

    // 课程
    public static final String mGetCourseListURL = BASE + "course/list";
    public static final String mMyCourseListURL = BASE + "course/mine";
    public static final String mCourseDetailURL = BASE + "course/details";

    // 活动与打卡
    public static final String mChoiceActivityListURL = BASE + "activity/choice";
    public static final String mFindActivityListURL = BASE + "activity/list";
    public static final String mFindActivityListURL_mine = BASE + "activity/joined";
    public static final String mGetMyActivityURL = BASE + "activity/mine";
    /**
     * Join and check-in records take the activity id appended after "/", while check-in itself
     * (mDakaURL) takes it through %s.
     */
    public static final String mJoinActivityURL = BASE + "activity/join/";
    public static final String mDakaURL = BASE + "activity/checkIn/%s";
    public static final String mDakaRecodeList = BASE + "activity/checkInRecords/";

    // 营养师
    public static final String mPrefessorList = BASE + "dietitian/list";
    public static final String mPrefessorDetailURL = BASE + "dietitian/details";
    public static final String Get_qianyueList = BASE + "dietitian/services";
    public static final String getquickConsult = BASE + "dietitian/quickConsult";
    public static final String mGetNutritionistIntroductionURL = BASE + "dietitian/introduction";

    // 首页、分类、配置
    public static final String mGetBannerURL = BASE + "home/banners";
    public static final String mSelectURL = BASE + "home/select";
    public static final String mCategoryList = BASE + "category/list";
    public static final String mCategoryDetailURL = BASE + "category/details";
    public static final String mGetmultigroupURL = BASE + "dict/groups";
    public static final String Activitylevel = BASE + "dict/activityLevels";
    public static final String mGetAreaUrl = BASE + "area/list";
    public static final String getVipList = BASE + "vip/list";
    /**
     * Ends with "config/", so a configuration key is appended to it.
     */
    public static final String getJiFenIntro = BASE + "config/";
    public static final String mMyHelpURL = BASE + "help/list";

    // 健康数据与档案
    public static final String mGettopusermeasuresURL = BASE + "measure/top";
    public static final String mSaveusermeasureURL = BASE + "measure/save";
    public static final String mSaveCategoryURL = BASE + "measure/slimHealth";
    public static final String GET_Archives_Details = BASE + "archives/get";
    public static final String Save_Archives_Details = BASE + "archives/save";
    public static final String Updata_Archives_Details = BASE + "archives/update";

    // 食谱
    public static final String mGetfooddetailsinfosURL = BASE + "food/list";
    public static final String mGetuserrecipedetailplanforappURL = BASE + "recipe/plan";
    public static final String mSaveUserrecipePlanDetailURL = BASE + "recipe/save";
    public static final String mdelectUserrecipePlanDetailURL = BASE + "recipe/delete";

    // 地址
    public static final String mMyAddressListURL = BASE + "address/list";
    public static final String mMyAddressSaveURL = BASE + "address/save";
    /**
     * The address id goes into the path through %s.
     */
    public static final String mMyAddressDeletURL = BASE + "address/delete/%s";

    // 订单与支付
    public static final String Get_order = BASE + "order/create";
    public static final String Get_WeChat_Info = BASE + "pay/wechat";
    public static final String Get_AliPayorder = BASE + "pay/alipay";
    public static final String mGetOrderURL = BASE + "order/list";
    /**
     * The three order-detail addresses differ only in the product segment, and each takes an id
     * appended after "/".
     */
    public static final String mGetOrderDetailsURL_Sign = BASE + "order/details/sign/";
    public static final String mGetOrderDetailsURL_Member = BASE + "order/details/member/";
    public static final String mGetOrderDetailsURL_Integral = BASE + "order/details/integral/";

    // 积分与账户
    public static final String mGetUserWalletURL = BASE + "wallet/points";
    public static final String mGetUserWalletListURL = BASE + "wallet/pointsList";
    public static final String mGetDealListURL = BASE + "wallet/deals";
    public static final String mGetAppTcCommodityInfosURL = BASE + "shop/commodities";
    public static final String DuiHuan = BASE + "shop/exchange";

    // 消息
    public static final String mMsgCount = BASE + "message/count/";
    public static final String mGetOwnmsgURL = BASE + "message/own";
    public static final String mGetSystemNoticeURL = BASE + "message/notices";
    public static final String mUpdatesystemnoticeStatusURL = BASE + "message/noticeRead";
}
