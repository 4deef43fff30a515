/*
 * Shows one image full screen in a Fresco SimpleDraweeView, from the intent extras "photoUri" and
 * "thumbUri", while a frame animation plays on a loading view. startLoading picks the path: with
 * both URIs it loads the photo and shows the thumbnail as a low-resolution placeholder; with one
 * URI it loads that one alone; with neither it shows a toast and finishes. Every request is
 * decoded at half the screen size and passes through RedMeshPostprocessor, which scales the bitmap
 * and posts it to handler. Screen sizes come from the shared MyApplication.screenInfo.
 */
package com.quavirel.tchat.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.module.base.view.photoview.PhotoView;
import com.quavirel.tchat.utils.MyApplication;

import lib.image.BitmapScaler;

public class ImageDetailActivity extends BaseActivity {

    PhotoView photoView;
    SimpleDraweeView draweeView;
    ImageView loadingView;
    AnimationDrawable loadingAnimation;

    private Uri photoUri;
    private Uri thumbUri;
    private String textMark;

    private Handler handler = new ImageDetailHandler(this);

    private void startLoading() {
        // The loading view's drawable must be an AnimationDrawable or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();
        // Both URIs present is the only case that gets a thumbnail placeholder and the listener
        // that stops the animation.
        if (this.photoUri != null && this.thumbUri != null) {
            loadWithThumbnail();
        } else if (this.photoUri != null) {
            loadUri(this.photoUri);
        } else if (this.thumbUri != null) {
            loadUri(this.thumbUri);
        } else {
            showToast(this.getString(R.string.tongpianjiazaishibai));
            this.finish();
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading_view);
        photoView = findViewById(R.id.view_photo);
        draweeView = findViewById(R.id.drawee_view);
        // The drawee is shown, and taps on the photo view go to a PhotoTapListener built on this
        // activity.
        draweeView.setVisibility(View.VISIBLE);
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
    }

    private void loadWithThumbnail() {
        // 创建图片请求对象
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(photoUri);
        ScreenInfo screenInfo = MyApplication.screenInfo;
        // The decode target is half the screen, so a 1080x1920 screen gives 540x960.
        builder.setResizeOptions(new ResizeOptions(screenInfo.width / 2, screenInfo.height / 2));
        builder.setPostprocessor(new RedMeshPostprocessor());
        ImageRequest request = builder.build();

        // 创建控制器
        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setControllerListener(new ImageLoadListener());
        // The thumbnail is shown while the full photo is still loading.
        controllerBuilder.setLowResImageRequest(ImageRequest.fromUri(thumbUri));
        controllerBuilder.setImageRequest(request);
        // Passing the current controller lets the builder reuse it instead of building a new one
        // from scratch.
        controllerBuilder.setOldController(this.draweeView.getController());

        AbstractDraweeController controller = controllerBuilder.build();
        this.draweeView.setController(controller);
    }

    class ImageLoadListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            // The loading animation is stopped and hidden only when the final image is set.
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            loadUri(thumbUri);
        }
    }

    class RedMeshPostprocessor extends BasePostprocessor {
        @Override
        public void process(Bitmap bitmap) {
            ScreenInfo screenInfo = MyApplication.screenInfo;
            // The integer division happens before the multiplication: a 1080x1920 screen gives
            // 720x1280, and a width of 1000 gives 333*2=666.
            Bitmap newBitmap = BitmapScaler.scale(bitmap, (screenInfo.width / 3) * 2, (screenInfo.height / 3) * 2);
            // The scaled bitmap goes to handler as the obj of a message with what code 100.
            handler.obtainMessage(100, newBitmap).sendToTarget();
        }

        @Override
        public String getName() {
            return "redMeshPostprocessor";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_detail);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        this.getWindow().setLayout(-1, -1);
        this.getWindow().setWindowAnimations(R.style.Animation_Alpha_Fade8);
        // Either URI may be missing and read as null; startLoading handles every combination.
        this.photoUri = this.getIntent().getParcelableExtra("photoUri");
        this.thumbUri = this.getIntent().getParcelableExtra("thumbUri");
        textMark = this.getIntent().getStringExtra("textMark");
        initViews();
        startLoading();
    }

    /**
     * Builds the same resized and postprocessed request as loadWithThumbnail, but with no
     * low-resolution request and no controller listener.
     */
    private void loadUri(Uri uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        ScreenInfo screenInfo = MyApplication.screenInfo;
        builder.setResizeOptions(new ResizeOptions(screenInfo.width / 2, screenInfo.height / 2));
        builder.setPostprocessor(new RedMeshPostprocessor());
        ImageRequest request = builder.build();
        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setImageRequest(request);
        controllerBuilder.setOldController(this.draweeView.getController());
        AbstractDraweeController controller = controllerBuilder.build();
        this.draweeView.setController(controller);
    }

}
