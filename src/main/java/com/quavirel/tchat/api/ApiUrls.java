/*
 * Builds the address of every server endpoint by appending a fixed path to one base URL. The
 * static fields are set in declaration order when the class is first initialized. The app version
 * and Umeng channel are read from the application, then the base URL is resolved from a system
 * property, and only then is the shared instance created. Each instance field is joined to that
 * resolved base once, at construction, and stays a plain string.
 */
package com.quavirel.tchat.api;

import com.quavirel.tchat.utils.MyApplication;

public class ApiUrls {
    /**
     * Computed once during class initialization from the application object. An exception here or
     * on the next line makes initialization of the whole class fail, so no URL field can be read.
     */
    public static final String appVersionCode = String.valueOf(MyApplication.getInstance().getVersionCode());
    /**
     * Read once and fixed for as long as the class stays loaded.
     */
    public static final String umengChannel = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance());
    /**
     * Holds fifteen version strings in ascending order from 1010700 to 1150700, each one 10000
     * above the previous.
     */
    public static final String[] supportedVersions = new String[]{
            "1010700", "1020700","1030700", "1040700", "1050700", "1060700"
            , "1070700", "1080700", "1090700", "1100700", "1110700"
            , "1120700", "1130700", "1140700", "1150700"
    };
    /**
     * CHANNEL holds the same String reference as umengChannel; it is not a second lookup.
     */
    public static final String CHANNEL = umengChannel;
    /**
     * Shares the supportedVersions array itself. Only the reference is copied, so writing an
     * element through either name changes what both see.
     */
    public static final String[] CUSTOMER_SERVICE_CHANNELS = supportedVersions;
    /**
     * Not final. Assigning a new value later affects only URLs built afterwards, because an
     * existing ApiUrls object keeps the base it was built with.
     */
    public static String baseUrl = getBaseUrl();
    /**
     * Must stay below baseUrl. Static initializers run top to bottom, so if this object were
     * created first, every field would begin with the text null.
     */
    public static ApiUrls instance = new ApiUrls();

    /**
     * Each field is baseUrl plus a path, joined with plain concatenation and no slash handling. A
     * base ending in a slash therefore gives a double slash, for example base, then slash, then
     * /ranking/list.
     */
    public String rankingListUrl = baseUrl + "/ranking/list";
    public String versionUrl = baseUrl + "/version";
    public String registerUrl = baseUrl + "/regist";
    public String updateUserInfoUrl = baseUrl + "/updUserInfo";
    public String uploadGeoUrl = baseUrl + "/uploadGeo";
    public String uploadHeadPortraitUrl = baseUrl + "/uploadHeadPortrait";
    public String updatePushInfoUrl = baseUrl + "/updPushInfo";
    public String uploadVideoUrl = baseUrl + "/uploadVideo";
    public String loginUrl = baseUrl + "/login";
    public String partnerLoginUrl = baseUrl + "/partnerlogin";
    public String checkCodeUrl = baseUrl + "/checkcode";
    public String uploadMyVideoOrPhotoUrl = baseUrl + "/uploadMyVideoOrPhoto";
    public String deleteVideoOrPhotoUrl = baseUrl + "/delVideoOrPhoto";
    public String homeUrl = baseUrl + "/homev2";
    public String refreshNearbyHomeUrl = baseUrl + "/refreshNBH";
    public String dateNearbyUrl = baseUrl + "/date/nearby";
    public String dateSameCityUrl = baseUrl + "/date/samecity";
    public String dateRecommendUrl = baseUrl + "/date/recommend";
    public String activePersonUrl = baseUrl + "/activeperson";
    public String newPeopleUrl = baseUrl + "/newpeople";
    public String mallHomeUrl = baseUrl + "/mall/home";
    public String dateCreateUrl = baseUrl + "/date/create";
    public String createDateListUrl = baseUrl + "/date/create_date_list";
    public String dateShieldUrl = baseUrl + "/date/shield";
    public String dateDetailUrl = baseUrl + "/date/detail";
    public String dateCommentUrl = baseUrl + "/date/comment";
    /**
     * Holds the same path as dateCommentUrl, so the two strings are equal.
     */
    public String dateCommentListUrl = baseUrl + "/date/comment";
    public String dateAddReplyUrl = baseUrl + "/date/add_reply";
    public String uploadAudioUrl = baseUrl + "/uploadAudio";
    public String dateZanUrl = baseUrl + "/date/zan";

    // activity related
    public String activityHomeUrl = baseUrl + "/activity/activity_home";
    /**
     * This field and the rest down to activityEnrollListUrl share the /activity/ segment with
     * activityHomeUrl.
     */
    public String activityDetailUrl = baseUrl + "/activity/activity_detail";
    public String activityCommentUrl = baseUrl + "/activity/activity_comment";
    /**
     * Same path as activityCommentUrl, so the two strings are equal.
     */
    public String activityCommentListUrl = baseUrl + "/activity/activity_comment";
    public String activityEnrollUrl = baseUrl + "/activity/activity_enroll";
    public String enrollCancelUrl = baseUrl + "/activity/enroll_cancel";
    public String activityEnrollListUrl = baseUrl + "/activity/activity_enroll_list";

    public String requestListUrl = baseUrl + "/requestList";
    public String friendRequestUrl = baseUrl + "/friendrequest";
    public String agreeRequestUrl = baseUrl + "/agreerequest";
    public String intervieweeUrl = baseUrl + "/interviewee";
    public String visitorUrl = baseUrl + "/visitor";
    public String getRongUserInfoUrl = baseUrl + "/getRongUserInfo";
    public String myFriendsUrl = baseUrl + "/myFriends";
    public String deleteFriendUrl = baseUrl + "/delfriend";
    public String myBlacklistUrl = baseUrl + "/myblacklist";
    public String blackControlUrl = baseUrl + "/blackcontrol";
    public String addIdolUrl = baseUrl + "/addIdol";
    public String deleteIdolUrl = baseUrl + "/delIdol";
    public String myContactsUrl = baseUrl + "/my_contacts";
    public String impeachUrl = baseUrl + "/impeach";
    /**
     * The fields from here down to rechargeStampUrl all sit under the /pay/ segment.
     */
    public String payTagConfigUrl = baseUrl + "/pay/payTagConfig";
    public String payTagListUrl = baseUrl + "/pay/payTagList";
    public String rechargeUrl = baseUrl + "/pay/recharge";
    public String rechargeYbUrl = baseUrl + "/pay/recharge_yb";
    public String vipPriceConfigUrl = baseUrl + "/pay/vipPriceConfig";
    public String buyVipUrl = baseUrl + "/pay/buyvip";
    public String stampConfigUrl = baseUrl + "/pay/stamp_config";
    public String stampCfUrl = baseUrl + "/pay/stamp_cf";
    public String rechargeStampUrl = baseUrl + "/pay/recharge_stamp";
    public String replyDateListUrl = baseUrl + "/date/reply_date_list";
    public String cancelUnselectedUrl = baseUrl + "/date/cancel_unselected";
    public String dateDeleteUrl = baseUrl + "/date/delete";
    public String dateConfirmUrl = baseUrl + "/date/confirm";
    public String dateRaiseUrl = baseUrl + "/date/raise";
    public String replyListUrl = baseUrl + "/date/reply_list";
    public String replyListTopUrl = baseUrl + "/date/reply_list_top";
    public String replyListShieldUrl = baseUrl + "/date/reply_list_shield";
    public String dateAgreeUrl = baseUrl + "/date/agree";
    public String scoreDateUrl = baseUrl + "/date/scoreDate";
    public String mallGoodsUrl = baseUrl + "/mall/goods";
    public String searchBrandGoodsUrl = baseUrl + "/mall/searchBrandGoods";
    public String searchSpecialGoodsUrl = baseUrl + "/mall/searchSpecialGoods";
    public String searchGoodsUrl = baseUrl + "/mall/searchGoods";
    public String lockOnGoodsUrl = baseUrl + "/mall/lockOnGoods";
    public String buyGoodsUrl = baseUrl + "/mall/buyGoods";
    public String myStoreUrl = baseUrl + "/myStore";
    public String myGiftUrl = baseUrl + "/myGift";
    public String wearUrl = baseUrl + "/wear";
    public String giveUrl = baseUrl + "/give";
    public String retrieveCheckCodeUrl = baseUrl + "/retrieveCheckCode";
    public String searchUrl = baseUrl + "/search";
    public String reCheckCodeUrl = baseUrl + "/reCheckCode";
    public String fixPasswordUrl = baseUrl + "/fixPWD";
    public String feedbackUrl = baseUrl + "/system/feedback";
    public String newPasswordUrl = baseUrl + "/newpassword";
    public String viewUserInfoUrl = baseUrl + "/viewUserInfo";
    public String myUnderwayDateUrl = baseUrl + "/myUnderwayDate";
    public String myPhotoAndVideoUrl = baseUrl + "/myPhotoAndVideo";
    public String myDealDetailUrl = baseUrl + "/mydealdetail";
    public String dateReportUrl = baseUrl + "/date/reportAT";
    public String coffersUrl = baseUrl + "/coffers";
    public String uploadImageUrl = baseUrl + "/uploadIMG";
    public String refreshCoinUrl = baseUrl + "/refreshcoin";
    public String refreshMoneyUrl = baseUrl + "/refreshMoney";
    public String shareRewardUrl = baseUrl + "/shareReward";
    public String redPointUrl = baseUrl + "/redpoint";
    /**
     * The fields from here to topicDynamicUrl share /dynamic/. dynamicTopicListUrl and
     * dynamicCollectTopicUrl further down use it too, while homeDynamicUrl and dynamicNoticeUrl
     * are root paths.
     */
    public String dynamicPovUrl = baseUrl + "/dynamic/dynamic_POV";
    public String dynamicPublishUrl = baseUrl + "/dynamic/dynamic_publish";
    public String dynamicSameCityUrl = baseUrl + "/dynamic/dynamic_samecity";
    public String dynamicHotUrl = baseUrl + "/dynamic/dynamic_hot";
    public String dynamicMyIdolUrl = baseUrl + "/dynamic/dynamic_myidol";
    public String dynamicCommentUrl = baseUrl + "/dynamic/dynamic_comment";
    public String dynamicZanUrl = baseUrl + "/dynamic/dynamic_zan";
    public String dynamicImpeachUrl = baseUrl + "/dynamic/dynamic_impeach";
    public String deleteDynamicUrl = baseUrl + "/dynamic/delete_dynamic";
    public String dynamicDetailUrl = baseUrl + "/dynamic/dynamic_detail";
    public String dynamicZanListUrl = baseUrl + "/dynamic/dynamic_zanlist";
    public String dynamicMyselfUrl = baseUrl + "/dynamic/dynamic_myself";
    public String dynamicDeleteCommentUrl = baseUrl + "/dynamic/dynamic_deleteComment";
    public String topicDynamicUrl = baseUrl + "/dynamic/topic_dynamic";

    // task related
    public String myTaskStatusUrl = baseUrl + "/mytaskstatus";
    /**
     * Sits under /system/ even though it follows the task comment. daySignLogUrl and daySignUrl
     * after it are root paths.
     */
    public String launchPageUrl = baseUrl + "/system/launch_page";
    public String daySignLogUrl = baseUrl + "/daysignlog";
    public String daySignUrl = baseUrl + "/daysign";

    // cashout related
    public String cashoutCardListUrl = baseUrl + "/cashout/cardlist";
    public String cashoutTaxRateUrl = baseUrl + "/cashout/cashout_taxrate";
    public String cashoutRegisterUrl = baseUrl + "/cashout/cashout_regist";
    public String cashoutMyMobileUrl = baseUrl + "/cashout/mymobile";
    public String cashoutAddCardUrl = baseUrl + "/cashout/addcard";
    public String cashoutCheckCodeBindUrl = baseUrl + "/cashout/checkcode_bind";
    public String cashoutCheckCodeAddCardUrl = baseUrl + "/cashout/checkcode_addcard";
    public String cashoutBankListUrl = baseUrl + "/cashout/banklist";
    public String cashoutCheckCodeDeleteCardUrl = baseUrl + "/cashout/checkcode_deletecard";
    public String cashoutUnbindCheckUrl = baseUrl + "/cashout/unbindcheck";
    public String cashoutBindingMobileUrl = baseUrl + "/cashout/bindingmobile";
    public String cashoutRemoveCardUrl = baseUrl + "/cashout/removecard";

    // market related
    public String marketAllUrl = baseUrl + "/market/all";
    public String marketMySellingGoodsUrl = baseUrl + "/market/mysellinggoods";
    public String marketExtraPayUrl = baseUrl + "/market/extrapay";
    public String marketCancelCellUrl = baseUrl + "/market/cancel_cell";
    public String marketRecycleUrl = baseUrl + "/market/recycle";
    public String marketSellUrl = baseUrl + "/market/sell";
    public String marketBuyUrl = baseUrl + "/market/buy";
    /**
     * Same path as refreshMoneyUrl above, so the two fields hold equal strings.
     */
    public String marketRefreshMoneyUrl = baseUrl + "/refreshMoney";
    public String mallFcoinUrl = baseUrl + "/mall/fcoin";
    public String mallBuyFcoinUrl = baseUrl + "/mall/buyFcoin";
    public String dynamicTopicListUrl = baseUrl + "/dynamic/topic_list";
    public String homeDynamicUrl = baseUrl + "/home_dynamic";
    public String dynamicCollectTopicUrl = baseUrl + "/dynamic/collect_topic";
    /**
     * The theme fields use /theme/, but nowTimeUrl among them uses /system/.
     */
    public String themeListUrl = baseUrl + "/theme/list";
    public String themeNodesUrl = baseUrl + "/theme/nodes";
    public String themeDetailUrl = baseUrl + "/theme/detail";
    public String nowTimeUrl = baseUrl + "/system/nowtime";
    public String themeInterestUrl = baseUrl + "/theme/interest";
    public String myLevelDetailUrl = baseUrl + "/myleveldetail";
    public String mallBuyWcUrl = baseUrl + "/mall/buyWC";
    public String finishTaskUrl = baseUrl + "/finishtask";
    public String themeInterestListUrl = baseUrl + "/theme/theme_interestlist";
    public String userInterestThemeListUrl = baseUrl + "/theme/userinterestthemelist";
    public String recycleTotalUrl = baseUrl + "/recycle_total";
    public String shareContentUrl = baseUrl + "/system/sharecontent";
    public String themeDateListUrl = baseUrl + "/theme/theme_datelist";
    public String dataForShareUrl = baseUrl + "/dataforshare";
    public String shareHtmlRewardUrl = baseUrl + "/sharehtmlreward";
    public String dateNoticeUrl = baseUrl + "/datenotic";
    public String dateHesitateUrl = baseUrl + "/datehesitate";
    public String dynamicNoticeUrl = baseUrl + "/dynamicnotic";
    public String dateDelayUrl = baseUrl + "/date/delay";
    public String dateRecommendThemeUrl = baseUrl + "/date/recommendtheme";
    public String sayHelloUrl = baseUrl + "/sayhello";
    public String contactUrl = baseUrl + "/contact";
    public String mallRecommendGiftsUrl = baseUrl + "/mall/recommendgifts";
    public String checkGiftUrl = baseUrl + "/checkgift";
    public String myDataConfigUrl = baseUrl + "/mydataconfig";
    public String buyPrivilegeForOneUrl = baseUrl + "/date/buy_privilege_for_one";
    /**
     * Same path as dateConfirmUrl, so the two fields are equal strings.
     */
    public String dateConfirmAltUrl = baseUrl + "/date/confirm";

    // phone bill related
    public String phoneBillStatusUrl = baseUrl + "/return_phone_bill/status";
    /**
     * Both phone-bill fields share /return_phone_bill/.
     */
    public String phoneBillReceiveUrl = baseUrl + "/return_phone_bill/receive";

    public String activateUrl = baseUrl + "/activate";

    // 支付相关
    public String checkOrderStatusUrl = baseUrl + "/pay/checkorderstat";
    public String subInvitationUrl = baseUrl + "/subinvitation";
    /**
     * signAndPayUrl, aliFreePayUrl and aliFreeUnsignUrl share the alifree segment, while
     * wxPayOrderUrl uses wxpay under the same gateway prefix.
     */
    public String signAndPayUrl = baseUrl + "/OpenGateway/open/gateway/alifree/signandpay";
    public String aliFreePayUrl = baseUrl + "/OpenGateway/open/gateway/alifree/pay";
    public String aliFreeUnsignUrl = baseUrl + "/OpenGateway/open/gateway/alifree/unsign";
    public String wxPayOrderUrl = baseUrl + "/OpenGateway/open/gateway/wxpay/order";

    public String paySyncMsgUrl = baseUrl + "/pay/syncmsg";

    public String refusedVideoSayHelloUrl = baseUrl + "/refusedvideo_sayhello";
    public String fcoinToPhoneBillUrl = baseUrl + "/fcointophonebill";

    // random name
    public String randomNameUrl = baseUrl + "/randomname";

    // agora
    public String agoraWakeUpUrl = baseUrl + "/agora/wakeUp";
    public String talkUrl = baseUrl + "/talk";
    public String agoraStateUrl = baseUrl + "/agora/state";

    // present related
    public String presentConfigUrl = baseUrl + "/present/presentConfig";
    /**
     * presentConfigUrl and presentSendUrl share /present/.
     */
    public String presentSendUrl = baseUrl + "/present/send";

    // coupon related
    public String receiveCashCouponUrl = baseUrl + "/coupon/receive_cashcoupon";

    // 兑换码使用
    public String useBsCodeUrl = baseUrl + "/redeem/use_bscode";

    // 小程序分流
    public String miniAppsDiversionUrl = baseUrl + "/mini_apps/diversion";

    // 消息公告
    public String appNoticeUrl = baseUrl + "/system/appnotice";

    // codaPay
    public String codaPayUrl = baseUrl + "/codapay/codapayServlet";

    // google pay
    public String googlePlayCallbackUrl = baseUrl + "/googlepay/googlePlayCallbackServlet";
    /**
     * Uses /system/, like launchPageUrl and appNoticeUrl, even though it follows the google pay
     * comment.
     */
    public String cityStrategyUrl = baseUrl + "/system/city/strategy";

    public String dokyPayInfoUrl = baseUrl + "/dokypay/getInfo";

    /**
     * Instance fields are set in textual order when the constructor runs. A field declared
     * anywhere in the class, even after getBaseUrl, is still built from baseUrl.
     */
    public String uploadLogUrl = baseUrl + "/log/uploadLog";
    public String emailSaveUrl = baseUrl + "/user/emailSave";

    /** The server: the system property tchat.base_url when set, else the app's server. */
    public static String getBaseUrl() {
        // Read once by baseUrl's initializer, so setting tchat.base_url after ApiUrls has loaded
        // changes neither baseUrl nor any field of instance. A direct call returns the current
        // property value, which can then differ from baseUrl.
        return System.getProperty("tchat.base_url", "http://api.chatapp.example");
    }

}
