/*
 * Stores several dozen plain fields behind getters and setters whose names often differ from the
 * fields. Many of them are aliases, so a write through one name shows through every other name
 * bound to the same field. Only two members compute anything: gift availability from a zero check
 * and VIP status from a positive level. Nothing validates, clamps or synchronizes, so limits and
 * counters hold whatever was last set, negatives included, and the boxed Double and Boolean fields
 * can be null where primitive ones default to zero or false.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's server settings and today's counters (ResponseParser.applyConfig fills
 * them); the screens read the limits, counters and texts under their own names, sharing the same
 * fields.
 */
public class UserDataConfig implements Serializable {

    /**
     * Kept fixed so Java serialization matches streams by this number instead of a hash of the
     * class shape; fields added later then read back as their defaults from older streams.
     */
    private static final long serialVersionUID = 1L;

    private String serviceNumber;
    private String ymCity;
    /**
     * A daily cap and its counter; nothing here compares them, so with a cap of 3 and a count of 3
     * any decision that none are left is made by the reader.
     */
    private int publishLimitToday;
    private int publishedNumToday;
    /**
     * Boxed Double, so an unset price stays null and getDatePrice returns null; unboxing that into
     * a double throws NullPointerException.
     */
    private Double publishPrivilegePrice;
    private int invitatedLimitToday;
    private int invitatedNumToday;
    private Double invitatedPrivilegePrice;
    /**
     * Primitive, unlike the two Double prices, so an unset value reads as 0.0 and can't be told
     * apart from a real zero price.
     */
    private double agreePrivilegePrice;
    private int freeToAgreeLimitToday;
    private int freeToAgreeNumToday;
    private int freeToChatLimitToday;
    private int freeToChatNumToday;
    /**
     * A single value with its own getter and setter, not a cap and counter pair like the fields
     * above it.
     */
    private int freeReplyCount;
    private boolean rcLog;
    private String rcLogTime;
    private String rcLogStart;
    private int handwriteRelationshipLimit;
    private int handwriteRelationshipNum;
    private boolean hiddenVipServiceEntrance;
    private boolean openNewStrategy;
    private boolean vipOpenH5DateList;
    private boolean newPlanRecallStrategy;
    private boolean voiceNoVipServiceStrategy;
    private int beforeVipBuyFcoinWindow;
    private int beforeVipBuyFcoinSetting;
    private int beforeVipMyFcoinBuy;
    private int beforeVipInterceptVipSetting;
    private boolean contentAudit;
    private int bookstoreRedeemCodeSwitch;
    private boolean miniAppsDiversion;
    private int miniRegistConfig;
    private List<Integer> miniTimeIntervalList;
    private int miniBannerConfig;
    private boolean useStampChat;
    private int stampEnter;
    private double stampUnitPrice;
    private int helloGiftSwitch;
    private String helloGiftStr;
    private String helloChargeVip;
    private String dateAnswer;
    private String dateAgree;
    private String dateChargeVip;
    private String addrDateChargeVip;
    private String addrDateOverUi;
    private String addrDateUiSendMsg;
    /**
     * Boxed Boolean: getTalkEnabled can return null, and testing it in an if without a null check
     * throws NullPointerException.
     */
    private Boolean talkEnabled;
    private String agoraAccount;
    private double audioTalkPayFcoin;
    private int audioTalkPayTimeUnit;
    /**
     * Read only through isGiftOpen, as a zero or non-zero flag.
     */
    private int presentIsClose;
    private int configLoadCount;
    private int configState;
    /**
     * Drives isVipUser at the end of the class.
     */
    private int vipLevel;
    private int callMinutes;
    private int callTimesLimit;
    private int minCallCoins;
    private int callCoinLimit;
    private int audioCallMode;
    private int balanceShowMode;
    private int fcoinPayMode;
    private int memberPromptMode;
    private int quickPayMode;
    private int giftMode;
    private int certifyStatus;
    private int couponCount;
    private int readTipValue;
    private String contactTip;
    private String payTip;
    private String replyTip;
    private String giftTip;
    private boolean switchedMode;
    private boolean admin;
    private boolean alternateTextEnabled;
    private boolean anonymousMode;
    private boolean autoReply;
    private boolean balanceVisible;
    private boolean organUser;

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public void setYmCity(String ymCity) {
        this.ymCity = ymCity;
    }

    public int getPublishLimit() {
        return publishLimitToday;
    }

    public void setPublishLimitToday(int publishLimitToday) {
        this.publishLimitToday = publishLimitToday;
    }

    /**
     * getPublishedCount, getDateCount and getCreatedDateCount all read publishedNumToday, and the
     * three setters after them all write it, so setDateCount(2) followed by getPublishedCount()
     * yields 2.
     */
    public int getPublishedCount() {
        return publishedNumToday;
    }

    public int getDateCount() {
        return publishedNumToday;
    }

    public int getCreatedDateCount() {
        return publishedNumToday;
    }

    public void setPublishedNumToday(int publishedNumToday) {
        this.publishedNumToday = publishedNumToday;
    }

    public void setDateCount(int publishedNumToday) {
        this.publishedNumToday = publishedNumToday;
    }

    public void setCreatedDateCount(int publishedNumToday) {
        this.publishedNumToday = publishedNumToday;
    }

    /**
     * Returns the boxed price written by setPublishPrivilegePrice, null until that is called.
     */
    public Double getDatePrice() {
        return publishPrivilegePrice;
    }

    public void setPublishPrivilegePrice(Double publishPrivilegePrice) {
        this.publishPrivilegePrice = publishPrivilegePrice;
    }

    /**
     * getReplyLimit and getDateLimit are two names for the one invitatedLimitToday value.
     */
    public int getReplyLimit() {
        return invitatedLimitToday;
    }

    public int getDateLimit() {
        return invitatedLimitToday;
    }

    public void setInvitatedLimitToday(int invitatedLimitToday) {
        this.invitatedLimitToday = invitatedLimitToday;
    }

    /**
     * Three getters and four setters all map to invitatedNumToday; setTodayApplyCount(5) makes
     * getReplyCount and getTodayReplyCount return 5 as well.
     */
    public int getReplyCount() {
        return invitatedNumToday;
    }

    public int getTodayReplyCount() {
        return invitatedNumToday;
    }

    public int getTodayApplyCount() {
        return invitatedNumToday;
    }

    public void setInvitatedNumToday(int invitatedNumToday) {
        this.invitatedNumToday = invitatedNumToday;
    }

    public void setReplyCount(int invitatedNumToday) {
        this.invitatedNumToday = invitatedNumToday;
    }

    public void setTodayReplyCount(int invitatedNumToday) {
        this.invitatedNumToday = invitatedNumToday;
    }

    public void setTodayApplyCount(int invitatedNumToday) {
        this.invitatedNumToday = invitatedNumToday;
    }

    /**
     * Reads invitatedPrivilegePrice, the other boxed price, so like getDatePrice it can return
     * null.
     */
    public Double getCoinPrice() {
        return invitatedPrivilegePrice;
    }

    public void setInvitatedPrivilegePrice(Double invitatedPrivilegePrice) {
        this.invitatedPrivilegePrice = invitatedPrivilegePrice;
    }

    public void setAgreePrivilegePrice(double agreePrivilegePrice) {
        this.agreePrivilegePrice = agreePrivilegePrice;
    }

    public int getAgreeLimit() {
        return freeToAgreeLimitToday;
    }

    public void setFreeToAgreeLimitToday(int freeToAgreeLimitToday) {
        this.freeToAgreeLimitToday = freeToAgreeLimitToday;
    }

    /**
     * getAgreeCount and getAgreedCount read, and setFreeToAgreeNumToday, setAgreeCount and
     * setAgreedCount write, the same freeToAgreeNumToday counter.
     */
    public int getAgreeCount() {
        return freeToAgreeNumToday;
    }

    public int getAgreedCount() {
        return freeToAgreeNumToday;
    }

    public void setFreeToAgreeNumToday(int freeToAgreeNumToday) {
        this.freeToAgreeNumToday = freeToAgreeNumToday;
    }

    public void setAgreeCount(int freeToAgreeNumToday) {
        this.freeToAgreeNumToday = freeToAgreeNumToday;
    }

    public void setAgreedCount(int freeToAgreeNumToday) {
        this.freeToAgreeNumToday = freeToAgreeNumToday;
    }

    /**
     * The free-gift getters read the freeToChat limit and counter fields, and setFreeGiftCount
     * writes the same counter as setFreeToChatNumToday.
     */
    public int getFreeGiftLimit() {
        return freeToChatLimitToday;
    }

    public void setFreeToChatLimitToday(int freeToChatLimitToday) {
        this.freeToChatLimitToday = freeToChatLimitToday;
    }

    public int getFreeGiftCount() {
        return freeToChatNumToday;
    }

    public void setFreeToChatNumToday(int freeToChatNumToday) {
        this.freeToChatNumToday = freeToChatNumToday;
    }

    public void setFreeGiftCount(int freeToChatNumToday) {
        this.freeToChatNumToday = freeToChatNumToday;
    }

    public int getFreeReplyCount() {
        return freeReplyCount;
    }

    public void setFreeReplyCount(int freeReplyCount) {
        this.freeReplyCount = freeReplyCount;
    }

    /**
     * Reflects rcLog as set by setRcLog; the time and start strings set next are kept apart and
     * never checked against it.
     */
    public boolean isLogRecordEnabled() {
        return rcLog;
    }

    public void setRcLog(boolean rcLog) {
        this.rcLog = rcLog;
    }

    public void setRcLogTime(String rcLogTime) {
        this.rcLogTime = rcLogTime;
    }

    public void setRcLogStart(String rcLogStart) {
        this.rcLogStart = rcLogStart;
    }

    public void setHandwriteRelationshipLimit(int handwriteRelationshipLimit) {
        this.handwriteRelationshipLimit = handwriteRelationshipLimit;
    }

    public void setHandwriteRelationshipNum(int handwriteRelationshipNum) {
        this.handwriteRelationshipNum = handwriteRelationshipNum;
    }

    /**
     * True exactly when setHiddenVipServiceEntrance was last given true.
     */
    public boolean isPayHidden() {
        return hiddenVipServiceEntrance;
    }

    public void setHiddenVipServiceEntrance(boolean hiddenVipServiceEntrance) {
        this.hiddenVipServiceEntrance = hiddenVipServiceEntrance;
    }

    public void setOpenNewStrategy(boolean openNewStrategy) {
        this.openNewStrategy = openNewStrategy;
    }

    /**
     * Reads vipOpenH5DateList, the field setVipOpenH5DateList writes.
     */
    public boolean isDateVipEnabled() {
        return vipOpenH5DateList;
    }

    public void setVipOpenH5DateList(boolean vipOpenH5DateList) {
        this.vipOpenH5DateList = vipOpenH5DateList;
    }

    public void setNewPlanRecallStrategy(boolean newPlanRecallStrategy) {
        this.newPlanRecallStrategy = newPlanRecallStrategy;
    }

    public void setVoiceNoVipServiceStrategy(boolean voiceNoVipServiceStrategy) {
        this.voiceNoVipServiceStrategy = voiceNoVipServiceStrategy;
    }

    public void setBeforeVipBuyFcoinWindow(int beforeVipBuyFcoinWindow) {
        this.beforeVipBuyFcoinWindow = beforeVipBuyFcoinWindow;
    }

    public void setBeforeVipBuyFcoinSetting(int beforeVipBuyFcoinSetting) {
        this.beforeVipBuyFcoinSetting = beforeVipBuyFcoinSetting;
    }

    /**
     * This value is also what getRechargeSwitch returns.
     */
    public void setBeforeVipMyFcoinBuy(int beforeVipMyFcoinBuy) {
        this.beforeVipMyFcoinBuy = beforeVipMyFcoinBuy;
    }

    public void setBeforeVipInterceptVipSetting(int beforeVipInterceptVipSetting) {
        this.beforeVipInterceptVipSetting = beforeVipInterceptVipSetting;
    }

    /**
     * isReviewEnabled and isReviewMode both read contentAudit, so they can never disagree.
     */
    public boolean isReviewEnabled() {
        return contentAudit;
    }

    public boolean isReviewMode() {
        return contentAudit;
    }

    public void setContentAudit(boolean contentAudit) {
        this.contentAudit = contentAudit;
    }

    public void setBookstoreRedeemCodeSwitch(int bookstoreRedeemCodeSwitch) {
        this.bookstoreRedeemCodeSwitch = bookstoreRedeemCodeSwitch;
    }

    public void setMiniAppsDiversion(boolean miniAppsDiversion) {
        this.miniAppsDiversion = miniAppsDiversion;
    }

    public void setMiniRegistConfig(int miniRegistConfig) {
        this.miniRegistConfig = miniRegistConfig;
    }

    /**
     * Keeps the list reference passed in without copying it, so the caller's later changes to that
     * list show up here, and null is stored as given.
     */
    public void setMiniTimeIntervalList(List<Integer> miniTimeIntervalList) {
        this.miniTimeIntervalList = miniTimeIntervalList;
    }

    public void setMiniBannerConfig(int miniBannerConfig) {
        this.miniBannerConfig = miniBannerConfig;
    }

    public boolean isUseStampChat() {
        return useStampChat;
    }

    public void setUseStampChat(boolean useStampChat) {
        this.useStampChat = useStampChat;
    }

    public void setStampEnter(int stampEnter) {
        this.stampEnter = stampEnter;
    }

    /**
     * Returns stampUnitPrice, the field setStampUnitPrice writes.
     */
    public double getCallStampPrice() {
        return stampUnitPrice;
    }

    public void setStampUnitPrice(double stampUnitPrice) {
        this.stampUnitPrice = stampUnitPrice;
    }

    public void setHelloGiftSwitch(int helloGiftSwitch) {
        this.helloGiftSwitch = helloGiftSwitch;
    }

    public void setHelloGiftStr(String helloGiftStr) {
        this.helloGiftStr = helloGiftStr;
    }

    /**
     * Each text getter from here on returns one configured string under a different name: greet
     * reads helloChargeVip, reply dateAnswer, agree dateAgree, date dateChargeVip, theme
     * addrDateChargeVip, reject addrDateOverUi and wait addrDateUiSendMsg; each is null until its
     * setter runs.
     */
    public String getGreetText() {
        return helloChargeVip;
    }

    public void setHelloChargeVip(String helloChargeVip) {
        this.helloChargeVip = helloChargeVip;
    }

    public String getReplyText() {
        return dateAnswer;
    }

    public void setDateAnswer(String dateAnswer) {
        this.dateAnswer = dateAnswer;
    }

    public String getAgreeText() {
        return dateAgree;
    }

    public void setDateAgree(String dateAgree) {
        this.dateAgree = dateAgree;
    }

    public String getDateText() {
        return dateChargeVip;
    }

    public void setDateChargeVip(String dateChargeVip) {
        this.dateChargeVip = dateChargeVip;
    }

    public String getThemeText() {
        return addrDateChargeVip;
    }

    public void setAddrDateChargeVip(String addrDateChargeVip) {
        this.addrDateChargeVip = addrDateChargeVip;
    }

    public String getRejectText() {
        return addrDateOverUi;
    }

    public void setAddrDateOverUi(String addrDateOverUi) {
        this.addrDateOverUi = addrDateOverUi;
    }

    public String getWaitText() {
        return addrDateUiSendMsg;
    }

    public void setAddrDateUiSendMsg(String addrDateUiSendMsg) {
        this.addrDateUiSendMsg = addrDateUiSendMsg;
    }

    public Boolean getTalkEnabled() {
        return talkEnabled;
    }

    public void setTalkEnabled(Boolean talkEnabled) {
        this.talkEnabled = talkEnabled;
    }

    public String getAgoraAccount() {
        return agoraAccount;
    }

    public void setAgoraAccount(String agoraAccount) {
        this.agoraAccount = agoraAccount;
    }

    /**
     * getPrice reads audioTalkPayFcoin and getChargeInterval reads audioTalkPayTimeUnit; the class
     * never combines them, so stored values of 2.0 and 60 come back exactly as 2.0 and 60.
     */
    public double getPrice() {
        return audioTalkPayFcoin;
    }

    public void setAudioTalkPayFcoin(double audioTalkPayFcoin) {
        this.audioTalkPayFcoin = audioTalkPayFcoin;
    }

    public int getChargeInterval() {
        return audioTalkPayTimeUnit;
    }

    public void setAudioTalkPayTimeUnit(int audioTalkPayTimeUnit) {
        this.audioTalkPayTimeUnit = audioTalkPayTimeUnit;
    }

    public void setPresentIsClose(int presentIsClose) {
        this.presentIsClose = presentIsClose;
    }

    public int getConfigLoadCount() {
        return configLoadCount;
    }

    public void setConfigLoadCount(int configLoadCount) {
        this.configLoadCount = configLoadCount;
    }

    /**
     * From configState to the end, the fields read here have only getters in this class, so they
     * hold 0, false or null unless filled another way, such as deserialization.
     */
    public int getConfigState() {
        return configState;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getCallMinutes() {
        return callMinutes;
    }

    public int getCallTimesLimit() {
        return callTimesLimit;
    }

    public int getMinCallCoins() {
        return minCallCoins;
    }

    public int getCallCoinLimit() {
        return callCoinLimit;
    }

    public int getAudioCallMode() {
        return audioCallMode;
    }

    public int getBalanceShowMode() {
        return balanceShowMode;
    }

    public int getFcoinPayMode() {
        return fcoinPayMode;
    }

    public int getMemberPromptMode() {
        return memberPromptMode;
    }

    public int getQuickPayMode() {
        return quickPayMode;
    }

    /**
     * Reads helloGiftSwitch, the field setHelloGiftSwitch writes, so that setter is what changes
     * this mode.
     */
    public int getRecommendMode() {
        return helloGiftSwitch;
    }

    public int getGiftMode() {
        return giftMode;
    }

    /**
     * Reads beforeVipMyFcoinBuy, written by setBeforeVipMyFcoinBuy.
     */
    public int getRechargeSwitch() {
        return beforeVipMyFcoinBuy;
    }

    public int getCertifyStatus() {
        return certifyStatus;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public int getReadTipValue() {
        return readTipValue;
    }

    public String getContactTip() {
        return contactTip;
    }

    public String getPayTip() {
        return payTip;
    }

    public String getReplyTip() {
        return replyTip;
    }

    public String getGiftTip() {
        return giftTip;
    }

    public boolean hasSwitchedMode() {
        return switchedMode;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isAlternateTextEnabled() {
        return alternateTextEnabled;
    }

    public boolean isAnonymousMode() {
        return anonymousMode;
    }

    public boolean isAutoReply() {
        return autoReply;
    }

    public boolean isBalanceVisible() {
        return balanceVisible;
    }

    public boolean isOrganUser() {
        return organUser;
    }

    /** Gifts are open unless the config closes them. */
    public boolean isGiftOpen() {
        // presentIsClose works as an int flag: 0 gives true, and any other value, such as 1 or -1,
        // gives false.
        return presentIsClose == 0;
    }

    public boolean isVipUser() {
        // Only a level above zero counts: 0 and negative levels such as -1 give false, and a fresh
        // instance gives false because vipLevel starts at 0.
        return vipLevel > 0;
    }
}
