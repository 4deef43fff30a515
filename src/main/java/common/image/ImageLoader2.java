package common.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a server image into a plain ImageView through the Fresco pipeline. The key names the
 * image a view should show: when a recycled view is given another image before this one arrives,
 * this one is dropped.
 */
public class ImageLoader2 {

    /**
     * Weak keys, so a view that is gone drops its entry; only the latest key for each view counts.
     */
    private static final Map<ImageView, Object> shownKeys = new WeakHashMap<ImageView, Object>();

    protected final String url;
    protected final Object key;

    public ImageLoader2(String url, Object key) {
        this.url = url;
        // Without a key, the URL is the key.
        this.key = key != null ? key : url;
    }

    /** The third value is not used by this loader; it is accepted for the callers that pass it. */
    public ImageLoader2(String url, Object key, int unused) {
        this(url, key);
    }

    /** Shows the placeholder (when not 0), then the image decoded at about size x size pixels. */
    public void display(final ImageView view, int placeholder, int size) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // Recorded even for an empty URL, so an earlier load for this view is dropped when it
        // arrives.
        shownKeys.put(view, key);
        // With no URL, only the placeholder stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(UrlUtils.getFullUrl(url)));
        if (size > 0) {
            // A size of 0 or less decodes at full size.
            builder.setResizeOptions(new ResizeOptions(size, size));
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null);
        // The result is handled on the UI thread, where the view may be changed.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline recycles its bitmap after this call, so the view gets a copy.
                if (bitmap != null && key.equals(shownKeys.get(view))) {
                    view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            // Failures are ignored; the view keeps the placeholder or whatever it showed before.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
