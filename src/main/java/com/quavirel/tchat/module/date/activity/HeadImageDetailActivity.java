/*
 * Shows a user's photos in a swipeable window, starting with the head image from the launching
 * intent and appending the server's photo list when it arrives. onCreate finds the views, fills
 * picList with the head image, inflates one page per picture into viewList and hands that same
 * list to PhotoPagerAdapter, then sends the list request. Server replies come back through
 * onResponse keyed by request code: 111 photo list, 118 greeting, 331 call request, 110 call
 * state. Each branch updates the bottom bar or the pager, or opens another screen. Each page loads
 * a thumbnail first and the full image second through Fresco, and a postprocessor rescales the
 * decoded bitmap and posts it to a Handler together with the page's views.
 */
package com.quavirel.tchat.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.R;
import com.quavirel.tchat.Statistics.LogSDKEvent;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Agora;
import com.quavirel.tchat.bean.Greet;
import com.quavirel.tchat.bean.PicInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.module.agoracall.activity.ChatSingleCallActivity;
import com.quavirel.tchat.module.base.view.photoview.HackyViewPager;
import com.quavirel.tchat.module.base.view.photoview.PhotoView;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.analytics.EventTracker;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lib.image.BitmapScaler;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;
import lib.widget.CouponReceiveClickListener;

import org.json.JSONObject;

/**
 *用户头像详情界面
 */
public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Profile being shown, read from the "showUser" extra in onCreate; updateButtons, initPicData
     * and loadPicList use it without a null check, so the extra must be present.
     */
    TchatUser user;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the pager on each scroll callback, which arrives repeatedly while a swipe is in
        // progress.
        if(viewPager != null){
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the selected index so the counter shows it one-based; selecting index 2 of 5
        // pictures displays "3/5".
        currentPosition = position;
        updatePageIndicator();
    }

    private HackyViewPager viewPager;
    private LinearLayout backLayout;
    private TextView pageCounter;
    private Button actionButton;
    private RelativeLayout loadingLayout;
    private View loadingView;
    private LinearLayout videoCallLayout;
    private ImageView videoCallIcon;
    private LinearLayout helloLayout;
    private ImageView helloIcon;
    private TextView helloText;
    private LinearLayout chatLayout;
    /**
     * Pictures in page order: index 0 is always the head image added by initPicData, and pictures
     * from a successful list reply are appended after it.
     */
    private List<PicInfo> picList;
    /**
     * Same list instance the adapter reads as its views, so refreshPageViews clears and refills it
     * in place; replacing it would leave the adapter's count stale.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Defaults to 0, so the pager opens on the head image.
     */
    private int currentPosition;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * Call channel parsed from a successful 331 reply and passed to the call screen.
     */
    private Agora agoraInfo;

    /**
     * Must run before initPicData, because updatePageIndicator writes to pageCounter; its closing
     * updateButtons call also reads user, so user must already be set.
     */
    private void initView(){
        viewPager = (HackyViewPager) findViewById(R.id.imgDetail_scroll);
        backLayout = (LinearLayout) findViewById(R.id.imgDetail_layout);
        pageCounter = (TextView) findViewById(R.id.imgDetail_page);
        actionButton = (Button) findViewById(R.id.imgDetail_action);
        loadingLayout = (RelativeLayout) findViewById(R.id.imgDetail_loadLayout);
        loadingView = findViewById(R.id.imgDetail_loading);
        videoCallLayout = (LinearLayout) findViewById(R.id.detail_video_call);
        videoCallIcon = (ImageView) findViewById(R.id.imgDetail_videoIcon);
        helloLayout = (LinearLayout) findViewById(R.id.detail_hello_layout);
        helloIcon = (ImageView) findViewById(R.id.detail_hello_icon);
        chatLayout = (LinearLayout) findViewById(R.id.detail_chat_layout);
        helloText = (TextView) findViewById(R.id.detail_hello_text);

        viewPager.setOnPageChangeListener(this);
        backLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        helloLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        // The video call entry is wrapped in CouponReceiveClickListener with 1000 as its second
        // argument, instead of registering this activity directly.
        videoCallLayout.setOnClickListener(new CouponReceiveClickListener(this,1000));
        updateButtons();
    }



    private void setupPager(){
        // Keeps one page on each side of the current one attached, so neighbouring pictures start
        // loading before they are swiped in.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        pagerAdapter = new PhotoPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Fills the gallery with the user's own head image (full name plus thumbnail) so a page exists
     * before the network list arrives; the counter reads "1/1" at this point.
     */
    private void initPicData(){
        picList = new ArrayList<>();
        PicInfo info = new PicInfo();
        info.setName(user.getHeadImg());
        info.setThumbUrl(user.getHeadThumb());
        picList.add(info);
        refreshPageViews();
        updatePageIndicator();
    }

    /**
     * Requests the photo list under code 111 and starts the loading bar; both the reply and the
     * error for 111 stop the animation and hide the loading layout.
     */
    private void loadPicList(){
        ApiRequest.getVideoAndPhotoList(user.getUserId(),0)   //生成Api请求
                .send(this, 111,"videoAndPhoto");
        loadingView.startAnimation(createLoadingAnimation());
    }

    /**
     * Builds an endlessly repeating 2-second sweep: the view slides from its start to one parent
     * width to the right while its horizontal scale grows from 0 to full, both driven by one
     * accelerating interpolator shared by the set.
     */
    private Animation createLoadingAnimation(){
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation =  new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,1,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0);
        translateAnimation.setRepeatCount(-1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,1,1);
        scaleAnimation.setRepeatCount(-1);
        set.addAnimation(translateAnimation);
        set.addAnimation(scaleAnimation);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(2000);
        return set;
    }

    /**
     * Inflates one fresh page per picture with no parent; the adapter attaches it in
     * instantiateItem. When a list reply grows picList from 1 to 6 entries, all 6 pages are
     * rebuilt before notifyDataSetChanged runs.
     */
    private void refreshPageViews(){
        viewList.clear();
        LayoutInflater inflater = getLayoutInflater();
        for (int i=0; i< picList.size(); i++ ){
            View view = inflater.inflate(R.layout.item_image,null);
            viewList.add(view);
        }
    }

    private void updateButtons(){

        // Video call is offered only when calls are permitted and the current user has a VIP
        // level; the layout and its icon are toggled together.
        if(CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()){
            videoCallLayout.setVisibility(View.VISIBLE);
            videoCallIcon.setVisibility(View.VISIBLE);
        }else{
            videoCallLayout.setVisibility(View.GONE);
            videoCallIcon.setVisibility(View.GONE);
        }

        // Users with a chat level above 0 get direct chat instead of the greeting button.
        if(MyApplication.currentUser.getChatLevel() > 0){
            chatLayout.setVisibility(View.VISIBLE);
            helloLayout.setVisibility(View.GONE);
        }else{
            chatLayout.setVisibility(View.GONE);
            // The greeting is shown disabled with the alternate text when a relation already
            // exists, or when the relation is 0 but the reply status is 1; otherwise it is enabled
            // with its icon.
            if(user.getRelation() > 0 || ( user.getRelation() == 0 && user.getReplyStatus()==1)){
                helloIcon.setVisibility(View.GONE);
                helloText.setText(R.string.detail_hi_text_opt2);
                helloText.setTextColor(getResources().getColor(R.color.detail_bar_text_disable_color));
                helloLayout.setEnabled(false);
            }else{
                helloIcon.setVisibility(View.VISIBLE);
                helloText.setText(R.string.detail_hi_text_opt1);
                helloLayout.setEnabled(true);
            }
        }
    }

    private void updatePageIndicator(){
        // With currentPosition 0 and three pictures this shows "1/3".
        pageCounter.setText((currentPosition+1) + "/" + picList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The background closes the window, the action button opens the profile and then closes,
        // the greeting sends request 118, chat opens a private RongIM conversation, and video call
        // checks permission and balance.
        switch (v.getId()){
            case R.id.imgDetail_layout:
                finish();
                break;
            case R.id.imgDetail_action:
                openUserHome(user.getUserId());
                finish();
                break;
            case R.id.detail_hello_layout:
                // The loading dialog is dismissed in the 118 branch of onResponse.
                showLoading(null);
                ApiRequest.sayHello(user.getUserId().longValue()+"", user.getUserType().intValue()+"",1)   //生成Api请求
                        .send(getContext(), 118,"obtain_sayHello_info");
                break;
            case R.id.detail_chat_layout:
                if(user != null) {
                    RongIM.getInstance().startPrivateChat(HeadImageDetailActivity.this, user.getUserId().toString(), user.getName());
                }
                break;
            case R.id.detail_video_call:
                if(CallPermissionChecker.isCallAllowed()) {
                    //判断余额是否超限
                    if(MyApplication.currentUser.getFcoinValue()>= MyApplication.userDataConfig.getMinCallCoins()) {
                        showPayDialog(1,1);
                    }else{
                        EventTracker.trackAudioTalkEnterCoinBlock();
                        showPayDialog(2,1);
                    }
                }else{
                    showToast(getString(R.string.videoCallAuditWaiting));
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_image_detail);

        Window window = getWindow();
        // Full width with height sized to content, so the activity does not fill the screen
        // vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dataImgDetail_animation);

        user = (TchatUser) getIntent().getSerializableExtra("showUser");

        // Order matters: views first, then picture data that writes the counter, then the pager
        // that needs viewList filled, and the network request last.
        initView();
        initPicData();
        setupPager();
        loadPicList();
    }

    /**
     * 弹出支付窗口
     */
    private void showPayDialog(int type, int itemId) {
        // The type and item id are also given to BuyCoinCallback, along with this activity and the
        // dialog.
        BuyCoinDialog dialog = new BuyCoinDialog(getContext(),type);
        dialog.setListener(new BuyCoinCallback(this,dialog,type, itemId));  //设置支付回调
        dialog.show();
    }

    /**
     * 请求视频通话
     */
    void requestCallTalk(int type, int price){
        // Sends the call request only when calls are permitted; otherwise nothing happens, not
        // even a toast. The reply arrives under code 331.
        if(CallPermissionChecker.isCallAllowed()) {
            showLoading("requestCallTalk");    //显示loading对话框

            ApiRequest.requestCallTalk(user.getUserId(), type, price)   //生成Api请求
                    .send(getContext(), 331,"requestCallTalk");
        }
    }

    //打开用户个人主页，如果是自己就去自己的个人主页
    private void openUserHome(long openedUserId){
        // The own id opens the own home screen; another user's id is handed over through the
        // preference key "othersHome_userId" rather than an intent extra. With no logged-in user,
        // this activity is started again with "goBackOnlyFinish" set to true, and the slide-in
        // transition applies in every branch.
        if(MyApplication.currentUser != null) {
            if (openedUserId == MyApplication.getUserIdValue()) {
                openActivity(MeHomeActivity.class);
            } else {
                PreferenceStore.putLong("othersHome_userId", openedUserId);
                openActivity(TchatOthersHomeActivity.class);
            }
        }else {
            IntentUtils.startActivity(this, HeadImageDetailActivity.class,"goBackOnlyFinish",true);
        }
        overridePendingTransition(R.anim.activity_left_in,R.anim.activity_noaction);
    }

    /**
     * 设置请求失败回调接口
     * @param type 请求的类型
     */
    @Override
    public void onRequestError(int type) {
        super.onRequestError(type);
        // Only the photo-list request needs cleanup here; the other codes rely on the base class
        // handling.
        if(type == 111) {
            loadingView.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求数据的回调接口，根据不同的请求类别进行个性化的界面处理
     * @param jsonObject 服务器回复的json数据
     * @param type 请求的类型
     */
    @Override
    public void onResponse(ApiResponse jsonObject, int type) {
        super.onResponse(jsonObject, type);
        JSONObject myObject = jsonObject.getJson();
        switch (type){
            case 111:
                loadingView.clearAnimation();
                loadingLayout.setVisibility(View.GONE);
                // The loading UI is hidden whatever ret is, so a failed list leaves only the head
                // image in the pager.
                if(myObject.optInt("ret") == 0){
                    List<PicInfo> picList = ResponseParser.parsePicList(myObject);  //将服务器返回的json串转换为PicInfo列表
                    // An empty result leaves the pager and the counter untouched.
                    if(!picList.isEmpty()) {
                        this.picList.addAll(picList);
                        refreshPageViews();
                        // Runs after viewList is rebuilt, so the adapter picks up the new count.
                        pagerAdapter.notifyDataSetChanged();
                        updatePageIndicator();
                    }
                }
                break;
            case 118:   //打招呼
                dismissLoading();
                if(myObject.optInt("ret")==0){
                    showToast(getString(R.string.detail_hello_successed));
                    // After the greeting succeeds, the bottom bar is re-evaluated, the greeting
                    // text is sent over RongIM through sendGreet, and two analytics events are
                    // logged.
                    user.setGreetStatus(1);
                    updateButtons();
                    sendGreet(ResponseParser.parseGreet(jsonObject.getJson()));
                    EventTracker.trackInitiateQA();  //上传主动发起Q&A的统计
                    LogSDKEvent.logGreet();  //上传Greet至 log sdk
                }else{
                    showToast(myObject.optString("msg"));
                }
                break;

            case 331:   //请求视频通话的返回
                dismissLoading();
                if(myObject.optInt("ret")==0){
                    if (myObject.optInt("agora_operation") == 1) {  //视频通话成功
                        EventTracker.trackAudioTalkMatchSuccessed();
                        agoraInfo = ResponseParser.parseAgoraChannel(jsonObject.getJson());

                        // A token equal to the app id is treated as unusable; the early return
                        // also skips the fcoin balance update further down.
                        if (TextUtils.equals(agoraInfo.getToken(),agoraInfo.getAppId())) {
                            showToast(getString(R.string.videoChatCannot));
                            return;
                        } else {
                            user.setCallStatus(1);
                            // The extras hand the call screen the user, the channel info, no audio
                            // delay and signaling code 1002.
                            openActivity(ChatSingleCallActivity.class, "showCallUserInfo",
                                    user, "showCallAgoraInfo", agoraInfo,
                                    "bool_audio_talk_delay",false,"key_signaling", 1002);
                        }
                    } else {  //请求视频通邀请未成功的提示
                        EventTracker.trackAudioTalkMatchFailed();
                        String msg = myObject.optString("msg");
                        showToast(TextUtils.isEmpty(msg)?getString(R.string.videoChatFailed):msg);
                    }
                    // The balance is updated from the reply whenever the key is present and not
                    // JSON null, whether or not the call started.
                    if (!myObject.isNull("fcoin")) {//更新用户的fcoin金额
                        MyApplication.updateBalance(null, myObject.optDouble("fcoin"), null);
                    }
                }else{
                    // A nonzero ret shows a toast and sends a state query under code 110, whose
                    // reply is only logged.
                    showToast(getString(R.string.voiceTalkSuccessed));
                    ApiRequest.requestAgoraState(2, 4, System.currentTimeMillis(),0,0)
                            .send(getContext(), 110,"requestAgoraState");
                }
                break;
            case 110:   //查询Agora状态的请求
                if(myObject.optInt("ret")==0) {
                    Logger.debug("add","Service_state="+ResponseParser.parseAgora(jsonObject.getJson()).getUid().intValue());
                }
                break;

        }

    }

    /**
     * Sends the greeting as a private RongIM text message, with the title as the body and the
     * content as the extra, and only while connected; the greet count goes to
     * SayHelloSendCallback. When not connected, a failure toast is shown and the message is not
     * sent.
     */
    protected void sendGreet(Greet greet){

        Integer totalNumber = greet.getCount();
        TextMessage myMessage = TextMessage.obtain(greet.getTitle());
        myMessage.setExtra(greet.getContent());
        //通过 RongIM 对象调用发消息方法，参数 Conversationtype 为会话类型，参数 targetId 为对方 ID
        //参数myMessage 为消息的内容，比如说融云 SDK 默认提供的 TextMessage。
        //参数 pushContent 为接收方如果离线，會收到一条 push 推送信息。
        //参数 pushData 为接收方如果收到该消息，在收到消息回调中获取方法 message.getPushData()，會获取消息中的 pushData。
        //参数callback 为发送消息成功或失败的回调。

        if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){   //首先确定连接成功 已连接
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId().longValue()+"", myMessage, null, null, new SayHelloSendCallback(this,totalNumber), null);
        }else{
            showToast(getString(R.string.send_msg_fault));  //提示发送失败
        }
    }

    //自定义适配器类
    class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Receives message 100 from ImagePostprocessor, carrying the scaled bitmap and the page's
         * views.
         */
        private Handler handler = new ImageLoadHandler(this);
        private List<View> views;
        public PhotoPagerAdapter(List<View> views){
            // A null list becomes empty, so getCount returns 0 instead of throwing.
            this.views = views == null ? new ArrayList<View>() : views;
        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("pos:" + position);
            // Reads the outer viewList, which is the same instance as views when built by
            // setupPager.
            View view = viewList.get(position);
            final ImageView limg = (ImageView) view.findViewById(R.id.item_image_loading);
            final PhotoView pimg = (PhotoView)view.findViewById(R.id.item_image_gallery);  //当前图片
            final SimpleDraweeView simg = (SimpleDraweeView) view.findViewById(R.id.item_image_bigImg);  //模糊图片
            simg.setVisibility(View.VISIBLE);

            Uri imgUri = Uri.parse(UrlUtils.getFullUrl(picList.get(position).getThumbUrl()));
            Uri bigImgUri = Uri.parse(UrlUtils.getFullUrl(picList.get(position).getName()));
            ImageRequestBuilder requestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(bigImgUri);
            // The decode is resized toward half the screen: a 1080×1920 screen asks for 540×960.
            requestBuilder.setResizeOptions(new ResizeOptions(MyApplication.screenInfo.screenWidth/2,MyApplication.screenInfo.screenHeight/2));
            requestBuilder.setPostprocessor(new ImagePostprocessor(pimg,simg,limg));
            ImageRequest myImgRequest = requestBuilder.build();
            PipelineDraweeControllerBuilder mdb = Fresco.newDraweeControllerBuilder();
            // The thumbnail is shown as the low-resolution image until the full image is ready;
            // the listener stops the spinner once the final image is set, or retries with the
            // thumbnail on failure.
            mdb.setControllerListener(new ImageLoadListener(limg,simg,imgUri,pimg));
            mdb.setLowResImageRequest(ImageRequest.fromUri(imgUri));
            mdb.setImageRequest(myImgRequest);
            // Passing the previous controller lets Fresco reuse it when a page is instantiated
            // again.
            mdb.setOldController(simg.getController());
            simg.setController(mdb.build()); //设置SimpleDraweeView的控制到相应的变量中

            // The returned view is the key that isViewFromObject compares by identity.
            container.addView(view);   //将该页面添加到ViewPager中去
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // 图片加载监听器
        class ImageLoadListener extends BaseControllerListener<ImageInfo> {
            private ImageView placeholder;
            private SimpleDraweeView draweeView;
            private Uri uri;
            private PhotoView photoView;
            private AnimationDrawable animation;
            public ImageLoadListener(ImageView placeholder, SimpleDraweeView draweeView, Uri uri, PhotoView photoView){
                this.placeholder = placeholder;
                this.draweeView = draweeView;
                this.uri = uri;
                this.photoView = photoView;
                // The placeholder's drawable must be an AnimationDrawable or this cast throws; the
                // animation starts only if the placeholder is visible.
                animation = (AnimationDrawable) placeholder.getDrawable();
                if(placeholder.getVisibility() == View.VISIBLE) {
                    animation.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                animation.stop();
                placeholder.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                animation.stop();
                placeholder.setVisibility(View.GONE);
                // On failure the thumbnail URI becomes the main request with the same resize and
                // postprocessor but no listener, so a second failure is not handled here.
                ImageRequestBuilder requestBuilder = ImageRequestBuilder
                        .newBuilderWithSource(uri);
                requestBuilder.setResizeOptions(new ResizeOptions(MyApplication.screenInfo.screenWidth/2,MyApplication.screenInfo.screenHeight/2));
                requestBuilder.setPostprocessor(new ImagePostprocessor(photoView,draweeView,placeholder));
                ImageRequest myImgRequest = requestBuilder.build();
                PipelineDraweeControllerBuilder mdb = Fresco.newDraweeControllerBuilder();
                mdb.setImageRequest(myImgRequest);
                mdb.setOldController(draweeView.getController());
                AbstractDraweeController controller = mdb.build();
                draweeView.setController(controller);
            }
        }

        // 图片处理的类
        class ImagePostprocessor extends BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView imageView;
            private ImageView placeholderView;

            public ImagePostprocessor(PhotoView photoView, SimpleDraweeView imageView, ImageView placeholderView){
                this.photoView = photoView;
                this.imageView = imageView;
                this.placeholderView = placeholderView;
            }

            @Override
            public void process(Bitmap bitmap) {
                // Integer division comes first: a 1080-pixel width gives 1080/3 = 360, then 360 ×
                // 2 = 720.
                int magSize = MyApplication.screenInfo.screenWidth/3*2;
                int hegSize = MyApplication.screenInfo.screenHeight/3*2;  //用于将图片按照宽或者高截取的剪切标准
                // Only one bound is raised to the max texture size: for a 5000×3000 bitmap with a
                // max of 4096, magSize becomes 4096 while hegSize stays at two thirds of the
                // screen height. Equal sides take the height branch.
                if(bitmap.getWidth() > MyApplication.screenInfo.maxTextureSize || bitmap.getHeight() > MyApplication.screenInfo.maxTextureSize){  //当前图片宽或者高大于所能显示的最大尺寸
                    if(bitmap.getWidth() > bitmap.getHeight()){  //宽大于高的时候进行宽剪切
                        magSize = MyApplication.screenInfo.maxTextureSize;
                    }else{   //高大于宽进行高剪切
                        hegSize = MyApplication.screenInfo.maxTextureSize;
                    }
                }
                Bitmap bp = BitmapScaler.scale(bitmap,magSize,hegSize);   //调用本地转换方法将图片按照指定的尺寸进行转换

                // Fresco calls process off the main thread, so the views are not touched here;
                // they travel in the message map under "pimg", "simg" and "limg" with the bitmap
                // under "bitmap".
                ConcurrentHashMap<String, Object> mapBitmap = new ConcurrentHashMap<String, Object>();
                mapBitmap.put("pimg",photoView);
                mapBitmap.put("bitmap",bp);
                mapBitmap.put("simg",imageView);
                mapBitmap.put("limg",placeholderView);
                handler.obtainMessage(100,mapBitmap).sendToTarget();
            }

            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }
        }
    }



}
