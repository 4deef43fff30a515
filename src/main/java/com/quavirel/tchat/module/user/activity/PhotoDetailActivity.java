/*
 * Full-screen picture pager for a list of PicInfo passed in the starting intent. Each page is
 * inflated ahead of time for one picture and loads a thumbnail first, then the full image through
 * Fresco, with a postprocessor that hands a scaled bitmap to a PhotoLoadHandler. currentIndex
 * tracks the visible page and drives the counter and two text fields. The detail button opens
 * DynamicVideoPicDetailActivity for result 0x227, which is 551, and the returned counts are copied
 * back into matching pictures. Delete goes through a confirm dialog and a server reply with
 * request code 223, and the possibly edited list is returned as the "listphoto" extra.
 */
package com.quavirel.tchat.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.PicInfo;
import com.quavirel.tchat.module.base.view.photoview.HackyViewPager;
import com.quavirel.tchat.module.base.view.photoview.PhotoView;
import com.quavirel.tchat.module.date.view.InputDialog;
import com.quavirel.tchat.module.dynamic.activity.DynamicVideoPicDetailActivity;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lib.image.BitmapScaler;
import core.net.http.ApiResponse;
import common.util.Logger;

import org.json.JSONObject;

/**
 * 图片预览
 */
public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HackyViewPager viewPager;
    private LinearLayout backLayout;
    private TextView pageCounterText;
    /**
     * Holds one page view per picture, in picList order; the adapter attaches the same view again
     * each time that page is instantiated.
     */
    private List<View> pageViews;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Pictures from the "listphoto" extra; onActivityResult edits them in place and a successful
     * delete removes one before the list is returned.
     */
    private List<PicInfo> picList;
    /**
     * Zero-based index of the visible page, starting from the "p" extra and updated by
     * onPageSelected.
     */
    private int currentIndex;
    private LinearLayout openDetailLayout;
    private LinearLayout detailLayout;
    private TextView nameText;
    private TextView descText;
    private ImageView deleteButton;

    /**
     * Set from the "isMe" extra; when false the delete button is hidden.
     */
    private boolean isOwner = false;

    /**
     * Must run before initListeners, which sets click listeners on the views looked up here.
     */
    private void initView() {
        this.backLayout      = (LinearLayout) findViewById(R.id.photodetail_back);
        this.pageCounterText = (TextView)     findViewById(R.id.photoDetail_position);
        this.viewPager       = (HackyViewPager) findViewById(R.id.photoDetail_viewpager);
        this.detailLayout    = (LinearLayout) findViewById(R.id.photo_detail_layout);
        this.openDetailLayout= (LinearLayout) findViewById(R.id.photoDetail_detailLayout);
        this.nameText        = (TextView)     findViewById(R.id.photoDetail_name);
        this.descText        = (TextView)     findViewById(R.id.photoDetail_desc);
        this.deleteButton    = (ImageView)    findViewById(R.id.photodetail_delete);
        if (!isOwner) {
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requires picList to be loaded, since the page count is the size of pageViews, which is built
     * from it.
     */
    private void initViewPager() {
        // 初始化ViewPager
        pageViews = new ArrayList<>();
        LayoutInflater mLI = getLayoutInflater();
        for (int i = 0; i < picList.size(); i++) {
            View view = mLI.inflate(R.layout.photodetail_lay_photoitem, null);
            pageViews.add(view);
        }
        // Keeps one page on each side of the visible one attached, so neighbours start loading
        // before a swipe.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        this.pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(this.pagerAdapter);
        // Called before the listener is attached, so the initial jump does not reach
        // onPageSelected; onCreate calls updatePageInfo itself for the first page.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Shows a one-based counter, e.g. index 2 of 5 pictures gives "3/5", and writes the current
     * picture's height and type as plain numbers into the name and description fields.
     */
    private void updatePageInfo() {
        this.pageCounterText.setText((this.currentIndex + 1) + "/" + this.picList.size());
        this.nameText.setText(String.valueOf(this.picList.get(this.currentIndex).getHeight()));
        this.descText.setText(String.valueOf(this.picList.get(this.currentIndex).getType()));
    }

    private void initListeners() {
        this.backLayout.setOnClickListener(this);
        this.detailLayout.setOnClickListener(this);
        this.openDetailLayout.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
    }

    /**
     * Only sets the result, and callers call finish themselves where needed. The cast holds
     * because picList comes from an ArrayList extra.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("listphoto", (Serializable) this.picList);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed child result is ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // 551 is the same code as the 0x227 that onClick uses to open the post detail.
            case 551:
                ArrayList<Dynamic> result = (ArrayList<Dynamic>) data.getSerializableExtra("dynamic");
                Dynamic dyn = result.get(0);
                for (PicInfo pic : this.picList) {
                    // A picture matches when its positive createTime equals the post id, or when
                    // its modifyTime and the post's updateTime are equal as strings, so two nulls
                    // both become "null" and match. Every match gets the like count as height and
                    // the share count as type.
                    if ((toLong(pic.getCreateTime()) > 0 && pic.getCreateTime().equals(dyn.getDynamicId()))
                            || (("" + pic.getModifyTime())).equals("" + dyn.getUpdateTime())) {
                        pic.setHeight(dyn.getLikeCount());
                        pic.setType(dyn.getShareCount());
                    }
                }
                // Refreshes the text fields, since the current picture may be one of those
                // updated.
                updatePageInfo();
                break;
        }
    }


    /**
     * 相册翻页响应器
     */
    class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Receives the scaled bitmaps that RedMeshPostprocessor posts as message 100; created with
         * the adapter in onCreate, so it runs on the main thread.
         */
        private Handler handler = new PhotoLoadHandler(this);

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and a later instantiateItem attaches
            // it again.
            container.removeView((View) object);
        }

        /**
         * Each call rebuilds the page's Fresco controller: the thumbnail URL is the low-resolution
         * request and the full URL, resized, is the main one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            System.out.println("pos:" + position);
            View parent = pageViews.get(position);
            final ImageView loadingView = (ImageView) parent.findViewById(R.id.pic_Loading);
            final PhotoView photoView = (PhotoView) parent.findViewById(R.id.pic);
            final SimpleDraweeView draweeView = (SimpleDraweeView) parent.findViewById(R.id.pic_temp);
            // Made visible again each time, because the page view is reused after being detached.
            draweeView.setVisibility(View.VISIBLE);
            Uri resUri = Uri.parse(UrlUtils.getFullUrl(picList.get(position).getThumbUrl()));

            Uri fullUri = Uri.parse(UrlUtils.getFullUrl(picList.get(position).getName()));
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(fullUri);
            // Half the screen in each dimension, e.g. 540 by 960 on a 1080 by 1920 screen.
            imageRequestBuilder.setResizeOptions(new ResizeOptions(MyApplication.screenInfo.width / 2, MyApplication.screenInfo.height / 2));
            imageRequestBuilder.setPostprocessor(new RedMeshPostprocessor(photoView, draweeView, loadingView));

            final ImageRequest request = imageRequestBuilder.build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // The listener gets the thumbnail URI so it can fall back to it if the full image
            // fails.
            builder.setControllerListener(new PhotoLoadListener(loadingView, draweeView, resUri, photoView));
            builder.setLowResImageRequest(ImageRequest.fromUri(resUri));
            builder.setImageRequest(request);
            // Passing the previous controller lets Fresco reuse it for the reattached view.
            builder.setOldController(draweeView.getController());

            draweeView.setController(builder.build());
            container.addView(parent);
            return parent;
        }

        /**
         * Drives one page's loading animation and falls back to the thumbnail when the full
         * request fails.
         */
        class PhotoLoadListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
            private ImageView loadingView;
            private Uri uri;
            private SimpleDraweeView draweeView;
            private PhotoView photoView;
            private AnimationDrawable animation;

            public PhotoLoadListener(ImageView loadingView, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
                this.loadingView = loadingView;
                this.draweeView = draweeView;
                this.uri = uri;
                this.photoView = photoView;
                // The loading view's drawable must be an AnimationDrawable; the animation starts
                // only if the view is visible when the listener is built.
                animation = (AnimationDrawable) this.loadingView.getDrawable();
                if (this.loadingView.getVisibility() == View.VISIBLE) {
                    animation.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                animation.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                animation.stop();
                loadingView.setVisibility(View.GONE);

                // The thumbnail URI becomes the main request, with the same resize and
                // postprocessor but no listener, so a second failure triggers no further retry.
                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
                imageRequestBuilder.setResizeOptions(new ResizeOptions(MyApplication.screenInfo.width / 2, MyApplication.screenInfo.height / 2));
                imageRequestBuilder.setPostprocessor(new RedMeshPostprocessor(photoView, draweeView, loadingView));
                ImageRequest request = imageRequestBuilder.build();
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setImageRequest(request);
                builder.setOldController(draweeView.getController());
                AbstractDraweeController controller = builder.build();
                draweeView.setController(controller);
            }
        }

        /**
         * Runs on each decoded bitmap, scales it with BitmapScaler and posts the result with the
         * page's views to the adapter's handler.
         */
        class RedMeshPostprocessor extends BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView loadingView;

            public RedMeshPostprocessor(PhotoView photoView, SimpleDraweeView draweeView, ImageView loadingView) {
                this.photoView = photoView;
                this.draweeView = draweeView;
                this.loadingView = loadingView;
            }

            @Override
            public void process(Bitmap bitmap) {
                // The default target is two thirds of the screen, divided first: a 1080 by 1920
                // screen gives 720 by 1280.
                int reqHeight = MyApplication.screenInfo.height / 3 * 2;
                int reqWidth = MyApplication.screenInfo.width / 3 * 2;
                // When either side exceeds maxSize, only one target is replaced with maxSize:
                // width for a wide bitmap, otherwise height, so a square bitmap changes reqHeight.
                if (bitmap.getWidth() > MyApplication.screenInfo.maxSize || bitmap.getHeight() > MyApplication.screenInfo.maxSize) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        reqWidth = MyApplication.screenInfo.maxSize;
                    } else {
                        reqHeight = MyApplication.screenInfo.maxSize;
                    }
                }
                // Reassigning the parameter is local, so the pipeline's own bitmap is not
                // replaced; only the result of scale is sent on.
                bitmap = BitmapScaler.scale(bitmap, reqWidth, reqHeight);
                ConcurrentHashMap map = new ConcurrentHashMap();
                map.put("pimg", photoView);
                map.put("bitmap", bitmap);
                map.put("simg", draweeView);
                map.put("limg", loadingView);
                // Message 100 carries the scaled bitmap and the three views under the keys "pimg",
                // "bitmap", "simg" and "limg".
                handler.obtainMessage(100, map).sendToTarget();
            }

            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photoDetail_detailLayout:
            case R.id.photo_detail_layout: //帖子详情
                // Builds a one-entry Dynamic from the current picture, the reverse of the mapping
                // in onActivityResult: createTime becomes the post id, modifyTime the update time,
                // height the like count and type the share count.
                PicInfo pic = picList.get(currentIndex);
                ArrayList<Dynamic> temp1 = new ArrayList<>();
                Dynamic temp1dynamic = new Dynamic();
                temp1dynamic.setDynamicId(pic.getCreateTime());
                temp1dynamic.setUpdateTime(pic.getModifyTime());
                // Age and reply total are fixed at 1.
                temp1dynamic.setAge(1);
                temp1dynamic.setReplyTotal(1);
                temp1dynamic.setLikeCount(pic.getHeight());
                temp1dynamic.setShareCount(pic.getType());

                ArrayList<MultiPictureBean> photos2 = new ArrayList<>();
                MultiPictureBean p = new MultiPictureBean();
                p.setUrl(pic.getName());
                p.setThumbUrl(pic.getThumbUrl());
                p.setWidth(pic.getWidth());
                photos2.add(p);
                temp1dynamic.setPictures(photos2);
                temp1.add(temp1dynamic);

                Intent intent2 = new Intent(getContext(), DynamicVideoPicDetailActivity.class);
                intent2.putExtra("dynamic", temp1);
                intent2.putExtra("p", 0);
                // 0x227 equals 551, the case onActivityResult handles.
                startActivityForResult(intent2, 0x227);
                break;
            case R.id.photodetail_back:
                returnResult();
                finish();
                break;
            case R.id.photodetail_delete:
                ArrayList<Dynamic> temp11 = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                // The picture is identified by its modifyTime as a string and handed with the
                // dialog to DeleteConfirmListener; the server reply arrives in onResponse as
                // request 223.
                ids.add("" + picList.get(currentIndex).getModifyTime());
                InputDialog dialog = new InputDialog(getContext(), R.style.InputDialog);
                dialog.setTitleText(getString(R.string.prompt_cancleConfirm));
                dialog.setOnConfirmListener(new DeleteConfirmListener(this, temp11, ids));
                dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photodetail_lay);
        // The caller must supply "listphoto" as an ArrayList of PicInfo; "p" defaults to 0 and
        // "isMe" to false.
        picList = (ArrayList<PicInfo>) getIntent().getSerializableExtra("listphoto");
        currentIndex = getIntent().getIntExtra("p", 0);
        isOwner = getIntent().getBooleanExtra("isMe", false);

        // Order matters: views before listeners and pager, and the pager before updatePageInfo,
        // which fills the texts for the first page.
        initView();
        initListeners();
        initViewPager();
        updatePageInfo();
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index in step with the pager before the texts are refreshed.
        this.currentIndex = position;
        updatePageInfo();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if(viewPager != null){
            // Redraws the pager on every scroll callback.
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onResponse(ApiResponse api, int requestCode) {
        dismissLoading();
        JSONObject jsonObject = api.getJson();
        Logger.debug("json", jsonObject.toString());
        switch (requestCode) {
            // On success of request 223 the current picture is removed, the shorter list is
            // returned and the page closes; otherwise the server's "msg" is shown.
            case 223:
                int retCode = jsonObject.optInt("ret");
                if (retCode == 0) {
                    showToast(getString(R.string.prompt_cancleSuccess));
                    picList.remove(currentIndex);
                    returnResult();
                    finish();
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                break;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Stores the current list as the result before any key is handled, so leaving with the
        // system back key also returns edits.
        returnResult();
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Maps null to 0 so onActivityResult can test createTime without unboxing a null.
     */
    private long toLong(Long i){
        if(i == null)return 0;
        return Long.valueOf(i);
    }
}
