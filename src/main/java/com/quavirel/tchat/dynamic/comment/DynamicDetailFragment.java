/*
 * Shows the detail page of one dynamic: a header with its media, text and like users, then a paged
 * comment list below. The constructor stores the dynamic passed in and sizes thumbnails;
 * onCreateView wires the views and listeners, draws any media it already has and asks the server
 * for the full detail under code 211. onResponse dispatches each reply by request code: 211
 * replaces the dynamic and rebinds everything, 212 appends a comment page, 118 records a greeting,
 * 115 closes the page after a delete, and 111, 112 and 114 only show a toast. The field dynamic,
 * the handler and the input state are shared with the many small listener classes that act on this
 * fragment.
 */
package com.quavirel.tchat.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.R;
import com.quavirel.tchat.Statistics.LogSDKEvent;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.bean.Greet;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatTopics;
import com.quavirel.tchat.bean.TopicSpan;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.dynamic.activity.DynamicVideoPicDetailActivity;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.module.dynamic.view.DynamicFooterView;
import com.quavirel.tchat.module.dynamic.view.DynamicHeaderView;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.screen.gallery.adapter.CommentAdapter;
import com.quavirel.tchat.screen.gallery.adapter.MultiPictureAdapter;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.view.DetailButtomScrollView;
import com.quavirel.tchat.view.DetailListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;
import frame.analytics.EventTracker;
import frame.base.BaseFragment;

/**
 * The lint check concerns the constructor that takes a Dynamic; the no-argument constructor sets
 * neither dynamic nor screenInfo.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {

    private ImageView likeIcon;
    Button favoriteButton;
    Button moreButton;

    LinearLayout likeBar;
    ConcurrentHashMap<String, Object> extraParams;
    LinearLayout retryBar;
    LinearLayout favoriteBar;
    DynamicFooterView bottomPanel;
    LinearLayout bottomBar;
    private LinearLayout followBar;
    DynamicHeaderView detailHeader;
    private LinearLayout replyBar;
    Button sayHelloButton;
    RelativeLayout inputLayout;
    /**
     * hideInput acts only while this is true, and sets it back to false.
     */
    boolean inputVisible;

    EditText commentInput;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private ProgressBar loadingBar;

    CommentAdapter commentAdapter;
    private ScreenInfo screenInfo;
    DetailListView listView;


    private MultiPictureAdapter pictureAdapter;
    DynamicVideoPicDetailActivity activity;

    DetailButtomScrollView scrollView;
    Dynamic dynamic;
    DynamicComment replyDraft;
    DynamicComment replyTarget;
    Greet greet;

    private int itemWidth;
    /**
     * Read from preferences once, when the fragment is built; onCreateView compares it with the
     * logged-in user to decide whether scroll sliding depends on VIP level.
     */
    Long currentUserId = PreferenceStore.getLong("videoAndPhoto_userId");

    private int position;
    private String voidPicId;
    /**
     * The handler is also handed to CommentAdapter and ChatCacheUtils; onPause clears every
     * pending callback and message on it, which cancels delayed keyboard tasks.
     */
    Handler handler = new UiHandler(this);
    Runnable openKeyboardTask = new DelayedRefreshTask(this);

    public DynamicDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the album detail screen keeps a list to update; other hosts (the feed detail
        // pages) have none.
        if (activity instanceof DynamicVideoPicDetailActivity) {
            // The reference stays null for any other host, so refreshDetail and updateMedia skip
            // replaceDynamic there.
            this.activity = (DynamicVideoPicDetailActivity) activity;
        }
    }

    public DynamicDetailFragment(Dynamic dynamic) {
        this.dynamic = dynamic;

        screenInfo = MyApplication.screenInfo;
        // Thumbnail width is a quarter of the screen after a 78 dp margin, plus 2 dp. For example,
        // a 1080 px screen at 3x density gives (1080 - 234) / 4 + 6 = 217 px.
        itemWidth = (screenInfo.width - screenInfo.dp(78)) / 4 +
                screenInfo.dp(2);
    }

    private View rootView;
    TextView titleText;
    int pageNumber;
    int pageCount;
    private AbsListView.OnScrollListener scrollListener = new DetailScrollListener(this);
    int retryCount;
    ConfirmActionDialog dateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The offset is static and shared by every page, so each new view starts from zero.
        DetailButtomScrollView.scrollOffset = 0;

        rootView = inflater.inflate(R.layout.tchat_dynamic_view_detail, container, false);

        titleText = (TextView) rootView.findViewById(2131233310);
        titleText.setText(2131558765);

        scrollView = (DetailButtomScrollView) rootView.findViewById(2131230734);
        Logger.debug("userId", "userId" + currentUserId + MyApplication.getUserIdValue());
        // When the stored id matches the logged-in user, setSlide is not called and the scroll
        // view keeps its default.
        if (currentUserId.longValue() != MyApplication.getUserIdValue().longValue()) {
            scrollView.setSlide(MyApplication.hasVipLevel());
        }
        initFollowView();

        likeBar = (LinearLayout) rootView.findViewById(2131231281);
        likeBar.setOnClickListener(new ToggleInputListener(this));

        retryBar = (LinearLayout) rootView.findViewById(2131231280);
        retryBar.setOnClickListener(new FavoriteClickListener(this));

        favoriteBar = (LinearLayout) rootView.findViewById(2131232716);
        favoriteBar.setOnClickListener(new ZoomClickListener(this));

        moreButton = (Button) rootView.findViewById(2131231295);
        favoriteButton = (Button) rootView.findViewById(2131231301);
        bottomBar = (LinearLayout) rootView.findViewById(2131231303);
        listView = (DetailListView) rootView.findViewById(2131231690);
        sayHelloButton = (Button) rootView.findViewById(2131231311);
        replyBar = (LinearLayout) rootView.findViewById(2131231312);
        commentInput = (EditText) rootView.findViewById(2131231293);
        commentInput.setTag("-1");
        // While unfocusable, a tap reaches CommentInputClickListener instead of opening the
        // keyboard; focusCommentInput makes it focusable again.
        commentInput.setFocusable(false);
        commentInput.setOnClickListener(new CommentInputClickListener(this));
        rootView.findViewById(R.id.send_button).setOnClickListener(new DetailSendClickListener(this));
        loadingLayout = (RelativeLayout) rootView.findViewById(2131232698);
        loadingText = (TextView) rootView.findViewById(2131232699);
        loadingBar = (ProgressBar) rootView.findViewById(2131232697);
        // Even with a null listener, the platform marks the view clickable, so taps on the loading
        // overlay do not fall through to the views beneath it.
        loadingLayout.setOnClickListener(null);
        loadingLayout.setVisibility(View.GONE);

        inputLayout = (RelativeLayout) rootView.findViewById(2131231292);
        inputLayout.setOnClickListener(new MoreClickListener(this));

        detailHeader = new DynamicHeaderView(getActivity());
        // The header is added before any adapter is set, as older ListView versions require. The
        // null adapter keeps the list empty until bindDynamic installs CommentAdapter.
        listView.addHeaderView(detailHeader.rootView);
        listView.setAdapter(null);

        initListView();

        bottomPanel = new DynamicFooterView(getActivity(), null, false);


        // Media is bound from the passed-in dynamic so something shows at once. Response 211 binds
        // it again with fresh data; a dynamic with only its id (a pinned post) waits for it.
        if (dynamic.getAge() != null) bindMedia();
        replyBar.setOnClickListener(new ReplyClickListener(this));

        View mContent = rootView.findViewById(2131232435);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this, mContent));
        moreButton.setOnClickListener(new ShareClickListener(this));
        bottomBar.setOnClickListener(new BottomBarClickListener(this));

        loadingLayout.setVisibility(View.VISIBLE);

        // The first page is requested with no cursor, a true flag, and the cached update time and
        // reply total. LoadMoreListener instead passes createTime as its cursor with false.
        ApiRequest request = ApiRequest.requestDynamicDetail(dynamic.getDynamicId(), null,
                true, dynamic.getUpdateTime(), dynamic.getReplyTotal());
        showLoading();
        request.send(this, 211);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header's player is freed here as well as in onPause, so leaving the view never keeps
        // it alive.
        if (detailHeader.videoView != null) {
            detailHeader.videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moving focus to the root takes it away from the comment field before the input is
        // hidden.
        rootView.requestFocus();
        handler.removeCallbacksAndMessages(null);
        if (detailHeader.videoView != null) {
            detailHeader.videoView.release();
            // For a video post (media type 0), the header's more button is shown again once the
            // player is released.
            if (dynamic != null && dynamic.getAge() == 0) {
                detailHeader.moreButton.setVisibility(View.VISIBLE);
            }
        }
        hideInput();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (detailHeader.mediaHelper != null)
            detailHeader.mediaHelper.suspended = true;
    }

    private void initListView() {

        // Only load-more paging is enabled; pull-to-refresh is turned off and its listener
        // cleared.
        listView.setOnLoadListener(new LoadMoreListener(this));

        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.scrollListener = scrollListener;
    }

    /**
     * 激活输入框
     */
    final void onKeyboardOpen() {
        Logger.debug("", "键盘打开");
        focusCommentInput();
        handler.postDelayed(new OpenKeyboardTask(this), 100);
    }

    /**
     * Resets the header to show only the photo area, then fills it by media type: 0 is a video
     * with a poster image, 1 is one or more pictures, 2 hides the photo area, and any other value
     * leaves the reset state.
     */
    private void bindMedia() {
        detailHeader.photoLayout.setVisibility(View.VISIBLE);
        detailHeader.tagLayout.setVisibility(View.GONE);
        detailHeader.videoLayout.setVisibility(View.GONE);
        detailHeader.likeLayout.setVisibility(View.GONE);
        switch (dynamic.getAge()) {
            case 0:
                // The video frame is kept square, as tall as the screen is wide.
                detailHeader.photoLayout.getLayoutParams().height = MyApplication.screenInfo.width;

                // getDateTime supplies the low-resolution poster and getTime the full image
                // request; both go through getFullUrl.
                Uri mediaUri = Uri.parse(UrlUtils.getFullUrl(dynamic.getDateTime()));
                Logger.debug("dynamic.getImgSmall()", "" + dynamic.getDateTime());
                Uri videoUri = Uri.parse(UrlUtils.getFullUrl(dynamic.getTime()));
                AbstractDraweeControllerBuilder builder = Fresco
                        .newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(mediaUri))
                        .setImageRequest(ImageRequest.fromUri(videoUri))
                        .setOldController(detailHeader.bgImage.getController());

                AbstractDraweeController controller = builder.build();
                detailHeader.bgImage.setController(controller);

                detailHeader.setVideo(dynamic.getBgImage(), position);

                break;
            case 1:
                List<MultiPictureBean> list = dynamic.getPictures();

                // With no pictures, the photo area stays visible from the reset above but gets no
                // image and no click listener.
                if (list == null || list.isEmpty()) {
                    break;
                }
                detailHeader.photoLayout.setVisibility(View.VISIBLE);
                if (list.size() == 1) {
                    int width = (int) list.get(0).getWidth();
                    int height = (int) list.get(0).getHeight();
                    int realHeight = 0;
                    // Height follows the picture's aspect ratio but never falls below the screen
                    // width. On a 1080 px screen, an 800x1200 picture gives 1620 px, a 1200x800
                    // picture gives 720 px and is raised to 1080, and a zero size gives 0, also
                    // raised to 1080.
                    if (width > 0 && height > 0) {
                        realHeight = (screenInfo.width * height) / width;
                    }
                    if (realHeight < screenInfo.width) {
                        realHeight = screenInfo.width;
                    }
                    detailHeader.photoLayout.getLayoutParams().height = realHeight;
                    detailHeader.photoLayout.requestLayout();

                    Uri smallUri = Uri.parse(UrlUtils.getFullUrl(list.get(0).getSmallUrl()));
                    Uri largeUri = Uri.parse(UrlUtils.getFullUrl(list.get(0).getLargeUrl()));

                    ResizeImagePostprocessor controllerImageListener = new ResizeImagePostprocessor(this);
                    ImageRequestBuilder
                            imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(largeUri).setPostprocessor(controllerImageListener).setResizeOptions(new ResizeOptions(screenInfo.width / 2, realHeight / 2));
                    ImageRequest request = imageRequestBuilder.build();
                    // The failure listener is given the small URI so it can fall back to it.
                    ImageLoadFailureListener imageControllerListener = new ImageLoadFailureListener(this, smallUri);

                    AbstractDraweeController imageController = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(imageControllerListener)
                            .setLowResImageRequest(ImageRequest.fromUri(smallUri))
                            .setImageRequest(request)
                            .setOldController(detailHeader.bgImage.getController())
                            .build();
                    detailHeader.bgImage.setController(imageController);
                } else {
                    detailHeader.horizontalList.setVisibility(View.VISIBLE);
                    // Each thumbnail takes itemWidth plus 8 dp. With 217 px items and 24 px gaps,
                    // five pictures need 1205 px, so the strip is capped at 1080 and scrolls;
                    // three need 723 px and stay fixed.
                    int totalWidth = (itemWidth + screenInfo.dp(8)) * list.size();
                    if (totalWidth > screenInfo.width) {
                        detailHeader.horizontalList.setIsNeedScroll(true);
                        totalWidth = screenInfo.width;
                    } else {
                        detailHeader.horizontalList.setIsNeedScroll(false);
                    }
                    detailHeader.horizontalList.getLayoutParams().width =
                            totalWidth;
                    detailHeader.horizontalList.getLayoutParams().height =
                            itemWidth;
                    // The default is the first picture already marked selected, or index 0 if none
                    // is; it is then marked selected, which changes nothing if it already was.
                    int defaultPos = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            defaultPos = i;
                            break;
                        }
                    }
                    list.get(defaultPos).setSelected(true);
                    detailHeader.photoLayout.getLayoutParams().height = screenInfo.width;

                    // The adapter is built once, on the first bind; later binds, such as after
                    // response 211, only notify it.
                    if (pictureAdapter == null) {
                        pictureAdapter = new MultiPictureAdapter(
                                getActivity(), detailHeader.bgImage, list, itemWidth);
                        detailHeader.horizontalList.setAdapter(pictureAdapter);
                        // For a default past the fourth item, the strip scrolls so the selection
                        // sits third from the left. For example, index 5 with 241 px steps scrolls
                        // by 3 * 241 = 723 px.
                        if (defaultPos > 3) {
                            detailHeader.horizontalList.scrollToOffset((itemWidth + screenInfo.dp(8)) * (defaultPos - 2));
                        }
                    } else {
                        pictureAdapter.notifyDataSetChanged();
                    }
                }
                detailHeader.bgImage.setOnClickListener(new ImageClickListener(this, list));
                break;
            case 2:
                detailHeader.photoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Both focus calls are made so the field takes focus in touch mode as well as normally.
     */
    private void focusCommentInput() {
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.requestFocusFromTouch();
    }

    /** Shows the input overlay and opens the keyboard on the comment field. */
    final void openInput() {
        inputLayout.setVisibility(View.VISIBLE);
        onKeyboardOpen();
    }

    /**
     * Posts a FocusRequestTask 400 ms later on the shared handler; like the keyboard task, it is
     * dropped by onPause.
     */
    final void scheduleKeyboardCheck() {
        handler.postDelayed(new FocusRequestTask(this), 400);
    }

    /**
     * 初始化牵线View
     */
    private void initFollowView() {
        likeIcon = (ImageView) rootView.findViewById(2131231132);
        followBar = (LinearLayout) rootView.findViewById(2131231283);
        if (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
            followBar.setVisibility(View.VISIBLE);
            followBar.setOnClickListener(new FollowClickListener(this));
        } else {
            followBar.setVisibility(View.GONE);
        }

    }

    /**
     * Redraws the like users, then, for picture posts, hands the updated dynamic back to the album
     * host at this page's position.
     */
    final void refreshDetail() {
        detailHeader.showLikeUsers(dynamic.getLikedUsers(), dynamic.getLikeCount(), dynamic.getDynamicId());

        if (dynamic.getAge() == 1 && activity != null) {
            activity.replaceDynamic(position, dynamic);
        }
    }

    public int getPosition() {
        return position;
    }

    public String getVoidPicId() {
        return voidPicId;
    }

    /**
     * Called after response 211 has replaced dynamic. It rebuilds the whole page in order: follow
     * bar, media, comment count, likes, then a fresh CommentAdapter, favorite icon, author, text
     * and greet icon.
     */
    void bindDynamic() {
        // The greet bar too: a dynamic opened by its id alone has its author only now.
        initFollowView();
        bindMedia();
        updateMedia();
        refreshDetail();

        // A new adapter is created on every bind; it receives the shared handler and the author's
        // id.
        commentAdapter = new CommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
        listView.setAdapter(commentAdapter);

        if (dynamic.getLiked()) {
            favoriteButton.setBackgroundResource(R.drawable.svg_action_bar_icon_select);
        } else {
            favoriteButton.setBackgroundResource(R.drawable.svg_action_bar_icon_normal);
        }

        detailHeader.titleText.setText(dynamic.getTopicName());
        detailHeader.bindUser(dynamic.getUser());

        if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
            detailHeader.linkText.setVisibility(View.VISIBLE);

            // Each topic name is marked at every place it occurs. The search resumes after each
            // match, so matches do not overlap: for content "#a #a" and topic "#a", spans start at
            // 0 and 3, then indexOf from 5 returns -1 and ends the loop.
            if (dynamic.getTopicList() != null) {
                SpannableString string = new SpannableString(dynamic.getContent());

                for (TchatTopics tags : dynamic.getTopicList()) {
                    List<Integer> positions = new ArrayList<Integer>();

                    int pivot = 0;
                    // This test only decides whether the topic occurs at all; the loop actually
                    // ends through the pos < 0 break.
                    while (dynamic.getContent().contains(tags.getName())) {
                        int pos = dynamic.getContent().indexOf(tags.getName(), pivot);
                        if (pos < 0) {
                            break;
                        }
                        positions.add(pos);
                        pivot = pos + tags.getName().length();
                    }
                    if (positions.size() > 0) {
                        for (int i = 0; i < positions.size(); i++) {

                            string.setSpan(
                                    new TopicSpan(getActivity(), dynamic, getResources().getColor(R.color.topic_span),
                                            tags),
                                    positions.get(i),
                                    positions.get(i) + tags.getName().length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                detailHeader.linkText.setText(string);

            } else {
                detailHeader.linkText.setText(dynamic.getContent());
            }
        } else {
            detailHeader.linkText.setVisibility(View.GONE);
            detailHeader.ribbonLayout.setVisibility(View.GONE);
        }
        // Tapping the avatar opens the author's home through OpenUserHomeListener.
        detailHeader.coverImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(dynamic.getUser().getAvatar())));
        detailHeader.coverImage.setOnClickListener(new OpenUserHomeListener(this));
        // The badge shows only when the view count is exactly 1.
        detailHeader.badgeView.setVisibility(dynamic.getViewCount() == 1 ? View.VISIBLE : View.GONE);
        // A hello step of 0 marks the author as greeted; null is treated as not greeted.
        if (dynamic.getUser().getSayHelloStep() != null && dynamic.getUser().getSayHelloStep() == 0) {
            likeIcon.setImageResource(R.mipmap.command_icon);
        } else {
            likeIcon.setImageResource(R.mipmap.dynamic_cupid);
        }
    }

    /**
     * Pushes the whole current comment list to the adapter; bindDynamic must have run first, since
     * it creates commentAdapter.
     */
    void bindComments() {
        commentAdapter.setItems(dynamic.getComments());
    }

    /**
     * Nothing is sent when the author is unknown. The request carries the author's id, age and
     * current hello step, and its reply arrives as code 118.
     */
    protected void sayHello() {

        if (dynamic.getUser() != null) {
            setLoadingMessage(null);

            ApiRequest request = ApiRequest.sayHello(dynamic.getUser().getUserId() + "",
                    dynamic.getUser().getAge() + "", dynamic.getUser().getSayHelloStep());
            showLoading();
            request.send(this, 118, "obtain_sayHello_info");
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        // Every request of this page shows the loading dialog first; any reply ends it.
        hideLoading();
        final JSONObject json = response.getJson();

        switch (requestCode) {
            case 111:
                // After a successful post, the head comment, if it still has no id, takes
                // comment_id from the reply; optLong yields 0 when the key is absent.
                if (json.optInt("ret") == 0) {
                    showToast(getString(2131558717));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null) {
                        dynamic.getComments().get(0).setCommentId(json.optLong("comment_id"));
                    }
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 112:
                if (json.optInt("ret") == 0) {
                    showToast(getString(2131558714));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null) {
                        dynamic.getComments().get(0).setCommentId(json.optLong("comment_id"));
                    }
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 114:
                hideLoading();
                if (json.optInt("ret") == 0) {
                    showToast(getString(2131558720));
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 115:
                hideLoading();
                if (json.optInt("ret") == 0) {
                    showToast(getString(2131558812));
                    // For a video post, the host receives RESULT_OK with this page's voidPicId;
                    // the activity is finished after any successful delete.
                    if (dynamic.getAge() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("voidPicId", getVoidPicId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().finish();
                } else {
                    showToast(json.optString("msg"));
                }
                break;

            case 211:
                if (json.optInt("ret") == 0) {
                    loadingLayout.setVisibility(View.GONE);

                    // The parsed dynamic keeps the old getTime value, which bindMedia uses as the
                    // video image URL.
                    Dynamic tempDynamic = ResponseParser.parseDynamic(json);
                    tempDynamic.setTime(dynamic.getTime());

                    // In the fresh picture list, the entry whose id matches the first old picture
                    // is marked selected, so bindMedia opens on it.
                    if (tempDynamic.getPictures() != null && !tempDynamic.getPictures().isEmpty() && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                        int picId = dynamic.getPictures().get(0).getId();

                        for (int i = 0; i < tempDynamic.getPictures().size(); i++) {
                            MultiPictureBean bean = tempDynamic.getPictures().get(i);
                            if (bean.getId() == picId) {
                                bean.setSelected(true);
                                break;
                            }
                        }
                    }


                    dynamic = tempDynamic;
                    bindDynamic();
                } else {
                    // On failure, the loading overlay stays up with the retry bar shown and the
                    // spinner hidden.
                    retryBar.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
                break;
            case 212:
                // The list's loading state is cleared before the result is checked, so a failed
                // page does not leave the spinner running.
                listView.stopLoading();
                if (json.optInt("ret") == 0) {
                    Dynamic tempDynamic = ResponseParser.parseDynamic(json);

                    // New comments are appended. The visible flag and createTime are updated from
                    // the reply: createTime becomes the next cursor, and a false visible flag
                    // stops LoadMoreListener from asking again.
                    dynamic.getComments().addAll(tempDynamic.getComments());
                    dynamic.setVisible(tempDynamic.getVisible());
                    dynamic.setCreateTime(tempDynamic.getCreateTime());
                    bindComments();
                } else {
                    showToast(json.optString("msg"));
                }
                break;

            case 118:
                hideLoading();
                if (json.optInt("ret") == 0) {
                    // A hello step of 0 marks "already greeted": the icon switches and
                    // ActionClickListener stops firing.
                    dynamic.getUser().setHelloStep(0);
                    likeIcon.setImageResource(R.mipmap.command_icon);

                    greet = ResponseParser.parseGreet(response.getJson());
                    // The greeting returned by the server is sent as a chat message to the author
                    // through the shared handler.
                    ChatCacheUtils.sendText(greet.getTitle(), dynamic.getUser().getUserId() + "", greet.getContent(), handler, 1);

                    EventTracker.trackInitiateQA();
                    LogSDKEvent.logGreet();
                } else {
                    showToast(response.getJson().optString("msg"));
                }
                break;
        }
    }

    /**
     * The header's comment count is taken from getShareCount; picture posts are also pushed back
     * to the album host.
     */
    public void updateMedia() {
        detailHeader.setCommentCount(dynamic.getShareCount());

        if (dynamic.getAge() == 1 && activity != null) {
            activity.replaceDynamic(position, dynamic);
        }
    }


    public void hideInput() {
        if (inputVisible == true) {
            inputLayout.setVisibility(View.GONE);

            InputMethodManager mInput = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard toggle happens only while inputVisible is true, together with hiding
            // the overlay.
            mInput.toggleSoftInput(2, 0);
            inputVisible = false;
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVoidPicId(String voidPicId) {
        this.voidPicId = voidPicId;
    }

    /* 构建菜单弹窗，文字取决于是否为当前用户 */
    PopupWindow createMenuPopup(final Long userId) {
        View menuView = LayoutInflater.from(getActivity()).inflate(
                R.layout.tchat_dynamic_view_popup_menu, null, false);

        final PopupWindow menuPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout labelLayout = (LinearLayout) menuView.findViewById(2131231362);
        TextView labelText = (TextView) menuView.findViewById(2131231363);
        if (userId.longValue() == MyApplication.getUserIdValue().longValue()) {
            labelText.setText(2131558764);
        } else {
            labelText.setText(2131558484);
        }
        // A background drawable is set so that touches outside the popup can dismiss it.
        menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        menuPopupWindow.setOnDismissListener(new PopupDismissListener(this));
        labelLayout.setOnClickListener(new MenuItemClickListener(this, menuPopupWindow, userId));

        return menuPopupWindow;
    }

    /**
     * Newlines become spaces, then any run of two or more spaces shrinks to one. For example,
     * "a\n\n b" becomes "a   b" and then "a b"; tabs are left as they are.
     */
    protected String normalizeWhitespace(String text) {
        return text.replace('\n', ' ').replaceAll(" {2,}", " ");
    }

    @Override
    public void onRequestError(int requestCode) {
        super.onRequestError(requestCode);
        retryBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

}
