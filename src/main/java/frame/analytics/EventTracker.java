/*
 * Gives each analytics event its own static method, so callers never spell the event string
 * themselves. Every method passes one event name to MicrospotUtil.onEvent. That method stores the
 * name in the cached point batch and may start the upload service, so any call here can trigger a
 * submit. The last seven methods build the name from an argument. The ad events append a package
 * name with its dots turned to underscores. The money events append the amount string unchanged.
 */
package frame.analytics;

public class EventTracker {

    /**
     * The string literal is the only thing recorded, so renaming a method changes nothing stored,
     * while editing a literal records the event under a new name.
     */
    public static void trackEnterPay() {
        MicrospotUtil.onEvent("enterPay");
    }

    public static void trackEnterVip() {
        MicrospotUtil.onEvent("enterVip");
    }

    public static void trackFloatWindowClick() {
        MicrospotUtil.onEvent("floatWindowClick");
    }

    public static void trackFloatWindowClose() {
        MicrospotUtil.onEvent("floatWindowClose");
    }

    public static void trackInitiateQA() {
        MicrospotUtil.onEvent("initiateQA");
    }

    public static void trackJZMailEnterVip() {
        MicrospotUtil.onEvent("JZMailEnterVip");
    }

    public static void trackJZMailReceive() {
        MicrospotUtil.onEvent("JZMailReceive");
    }

    public static void trackJZMailSee() {
        MicrospotUtil.onEvent("JZMailSee");
    }

    public static void trackMailEnterVip() {
        MicrospotUtil.onEvent("mailEnterVip");
    }

    public static void trackMailSee() {
        MicrospotUtil.onEvent("mailSee");
    }

    public static void trackMineBuyCoinSuccess() {
        MicrospotUtil.onEvent("MineBuyCoinSuccess");
    }

    public static void trackMineCreateCoinOrder() {
        MicrospotUtil.onEvent("MineCreateCoinOrder");
    }

    public static void trackMineRechargeStamp() {
        MicrospotUtil.onEvent("MineRechargeStamp");
    }

    /**
     * Records "MineToMyStamp", a string that differs from the method name; reports must use the
     * literal.
     */
    public static void trackMineToStamp() {
        MicrospotUtil.onEvent("MineToMyStamp");
    }

    public static void trackNonAdminMailSee() {
        MicrospotUtil.onEvent("nonAdminMailSee");
    }

    public static void trackOpenNotification() {
        MicrospotUtil.onEvent("OpenNotification");
    }

    public static void trackOpenNotificationSuccess() {
        MicrospotUtil.onEvent("OpenNotificationSuccess");
    }

    /**
     * Records "QAMailAnswer", so by its stored name this event belongs with the QA mail events,
     * not with any greeting name.
     */
    public static void trackSayHelloAnswer() {
        MicrospotUtil.onEvent("QAMailAnswer");
    }

    public static void trackQAMailEnterVip() {
        MicrospotUtil.onEvent("QAMailEnterVip");
    }

    public static void trackQAMailSee() {
        MicrospotUtil.onEvent("QAMailSee");
    }

    public static void trackQAVideoEnterVip() {
        MicrospotUtil.onEvent("QAVideoEnterVip");
    }

    public static void trackQAVideoPlusEnterVip() {
        MicrospotUtil.onEvent("QAVideoPlusEnterVip");
    }

    public static void trackQAVideoPlusReceive() {
        MicrospotUtil.onEvent("QAVideoPlusReceive");
    }

    public static void trackQAVideoPlusRefuse() {
        MicrospotUtil.onEvent("QAVideoPlusRefuse");
    }

    public static void trackQAVideoPlusShow() {
        MicrospotUtil.onEvent("QAVideoPlusShow");
    }

    public static void trackQAVideoReceive() {
        MicrospotUtil.onEvent("QAVideoReceive");
    }

    public static void trackAudioTalkActiveCall() {
        MicrospotUtil.onEvent("AudioTalkActiveCall");
    }

    public static void trackQAVideoRefuse() {
        MicrospotUtil.onEvent("QAVideoRefuse");
    }

    public static void trackAudioTalkActiveCallAnswer() {
        MicrospotUtil.onEvent("AudioTalkActiveCallAnswer");
    }

    public static void trackQAVideoShow() {
        MicrospotUtil.onEvent("QAVideoShow");
    }

    public static void trackAudioTalkAutoCall() {
        MicrospotUtil.onEvent("AudioTalkAutoCall");
    }

    public static void trackReceiveRelation() {
        MicrospotUtil.onEvent("receiveRelation");
    }

    public static void trackAudioTalkAutoCallAnswer() {
        MicrospotUtil.onEvent("AudioTalkAutoCallAnswer");
    }

    public static void trackRechargeStamp() {
        MicrospotUtil.onEvent("RechargeStamp");
    }

    public static void trackAudioTalkAutoCallAnswerSuccess() {
        MicrospotUtil.onEvent("AudioTalkAutoCallAnswerSuccess");
    }

    public static void trackGreetSuccess() {
        MicrospotUtil.onEvent("greetSuccess");
    }

    public static void trackSendRelation() {
        MicrospotUtil.onEvent("sendRelation");
    }

    public static void trackAudioTalkAutoCallRefuse() {
        MicrospotUtil.onEvent("AudioTalkAutoCallRefuse");
    }

    public static void trackStampBlock() {
        MicrospotUtil.onEvent("StampBlock");
    }

    public static void trackAudioTalkBuyCoinSuccess() {
        MicrospotUtil.onEvent("AudioTalkBuyCoinSuccess");
    }

    public static void trackAudioTalkCallBack() {
        MicrospotUtil.onEvent("AudioTalkCallBack");
    }

    public static void trackAudioTalkCallBackAnswer() {
        MicrospotUtil.onEvent("AudioTalkCallBackAnswer");
    }

    public static void trackAudioTalkCreateCoinOrder() {
        MicrospotUtil.onEvent("AudioTalkCreateCoinOrder");
    }

    public static void trackAudioTalkEnterCoinBlock() {
        MicrospotUtil.onEvent("AudioTalkEnterCoinBlock");
    }

    public static void trackAudioTalkMatchFailed() {
        MicrospotUtil.onEvent("AudioTalkMatchFailed");
    }

    /**
     * The recorded literal is exactly "AudioTalkMatchSuccessed"; any change in its spelling would
     * be counted as a separate event.
     */
    public static void trackAudioTalkMatchSuccessed() {
        MicrospotUtil.onEvent("AudioTalkMatchSuccessed");
    }

    public static void trackBlockRechargeStamp() {
        MicrospotUtil.onEvent("BlockRechargeStamp");
    }

    public static void trackBuyStampSuccess() {
        MicrospotUtil.onEvent("BuyStampSuccess");
    }

    public static void trackCreateDate() {
        MicrospotUtil.onEvent("createDate");
    }

    public static void trackDateDetailReply() {
        MicrospotUtil.onEvent("dateDetailReply");
    }

    public static void trackDateMailEnterVip() {
        MicrospotUtil.onEvent("dateMailEnterVip");
    }

    public static void trackDateMailReply() {
        MicrospotUtil.onEvent("dateMailReply");
    }

    public static void trackDateMailSee() {
        MicrospotUtil.onEvent("dateMailSee");
    }

    public static void trackEnterCity() {
        MicrospotUtil.onEvent("enterCity");
    }

    public static void trackEnterDate() {
        MicrospotUtil.onEvent("enterDate");
    }

    public static void trackEnterDateDetail() {
        MicrospotUtil.onEvent("enterDateDetail");
    }

    public static void trackEnterFind() {
        MicrospotUtil.onEvent("enterFind");
    }

    public static void trackEnterMailBox() {
        MicrospotUtil.onEvent("enterMailBox");
    }

    /**
     * Records "enterOthersHome", not a name built from the method.
     */
    public static void trackOthersHomeShown() {
        MicrospotUtil.onEvent("enterOthersHome");
    }
    
    /**
     * replaceAll takes a regex, so the dot is escaped; an unescaped dot would match every
     * character. For example, "com.example.game" records "ADClick_com_example_game". A null
     * package name throws NullPointerException before anything is recorded.
     */
    public static void trackADClick(String packageName) {
    	MicrospotUtil.onEvent("ADClick_" + packageName.replaceAll("\\.", "_"));
    }
    
    /**
     * Uses the same suffix as trackADClick, so the click, download request and download complete
     * events for one package end alike and can be matched.
     */
    public static void trackADDownloadRequest(String packageName) {
    	MicrospotUtil.onEvent("ADDownloadRequest_" + packageName.replaceAll("\\.", "_"));
    }
    
    public static void trackADDownloadComplete(String packageName) {
    	MicrospotUtil.onEvent("ADDownloadComplete_" + packageName.replaceAll("\\.", "_"));
    }

    /**
     * The money string is appended as given, so "30" records "AudioTalkBuyCoinSuccess_Money_30". A
     * null gives the suffix "null", and each distinct amount becomes its own event name.
     */
    public static void trackAudioTalkBuyCoinSuccessMoney(String money) {
        MicrospotUtil.onEvent("AudioTalkBuyCoinSuccess_Money_"+money);
    }

    /**
     * Unlike the other three money events, this name has no "_Money_" infix: "12" records
     * "CreateStampOrder_12".
     */
    public static void trackCreateStampOrder(String money) {
        MicrospotUtil.onEvent("CreateStampOrder_"+money);
    }

    public static void trackMineBuyCoinSuccessMoney(String money) {
        MicrospotUtil.onEvent("MineBuyCoinSuccess_Money_"+money);
    }

    public static void trackBuyStampSuccessMoney(String money) {
        MicrospotUtil.onEvent("BuyStampSuccess_Money_"+money);
    }
}
