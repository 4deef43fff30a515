/*
 * Keeps one draft in fields: the text in contentEdit, plus either imagePaths or videoPath, with
 * publishType saying which is in use. onCreate seeds the draft from the intent or from a queued
 * failed post. onActivityResult adds media from the album, the recorder or the video chooser, and
 * refreshMedia redraws the thumbnail strip after each change. Pictures and video exclude each
 * other: adding one clears the other, and removing the last thumbnail turns the draft back into
 * text. PickDialog offers the media sources.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.h.upload.PublishStateHolder;
import com.quavirel.tchat.module.base.activity.ChoiceVideoActivity;
import com.quavirel.tchat.module.base.activity.RecordVideoActivity;
import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;
import com.quavirel.tchat.module.dynamic.bean.PublishImgFileBean;
import com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean;
import com.quavirel.tchat.utils.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a dynamic: text with #topics#, up to maxImageCount pictures or one video. Publishing
 * hands the post to PublishStateHolder, which uploads and publishes it in the background, and
 * closes the screen. Extras: "PublishDynamic" ("VideoAndPhoto" from the album screen, whose
 * "videoPicType" 1 or 2 asks for pictures or a video), "topic" (a topic to write about),
 * "statePosition" (a failed post of PublishStateHolder to edit and send again).
 */
public class TchatPublishDynamicActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    static final int REQUEST_ALBUM = 1;
    static final int REQUEST_RECORD = 2;
    static final int REQUEST_VIDEO = 3;

    EditText contentEdit;
    LinearLayout mediaList;
    PickDialog pickDialog;

    List<String> imagePaths = new ArrayList<String>();
    /**
     * Picture cap: at this count the add button hides and further album results are ignored.
     */
    int maxImageCount = 9;
    /** 0 text, 1 pictures, 2 video. */
    Integer publishType = Integer.valueOf(0);
    /** What the album screen asks for: 1 pictures, 2 a video, 0 nothing. */
    int addMode;
    String publishFrom;
    boolean mediaOnly;
    String mediaData;
    ArrayList<String> topics = new ArrayList<String>();

    String videoPath;
    long videoDuration;
    String videoCover;

    ThcatPublishStateBean publishBean = new ThcatPublishStateBean();
    ThcatPublishStateBean oldState;
    boolean isRepublish;
    List<PublishImgFileBean> publishImages = new ArrayList<PublishImgFileBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        contentEdit = (EditText) findViewById(R.id.publish_content_edit);
        mediaList = (LinearLayout) findViewById(R.id.publish_media_list);
        PublishClickListener clickListener = new PublishClickListener(this);
        findViewById(R.id.linear_image).setOnClickListener(clickListener);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.topbar_tv_right).setOnClickListener(clickListener);
        pickDialog = new PickDialog();

        // addMode is read from the intent only for the album entry point; a republished post below
        // overrides it.
        publishFrom = getIntent().getStringExtra("PublishDynamic");
        if ("VideoAndPhoto".equals(publishFrom)) {
            addMode = getIntent().getIntExtra("videoPicType", 0);
        }
        // The topic is wrapped in # markers, the form collectTopics looks for, and the cursor is
        // placed after it.
        String topic = getIntent().getStringExtra("topic");
        if (topic != null) {
            contentEdit.setText("#" + topic + "#");
            contentEdit.setSelection(contentEdit.length());
        }
        // A missing position (-1) or one out of range leaves a fresh draft. A valid position loads
        // the queued post, whose text replaces any topic set above; its images or video fill the
        // matching fields by type.
        int statePosition = getIntent().getIntExtra("statePosition", -1);
        if (statePosition >= 0 && statePosition < PublishStateHolder.publishStates.size()) {
            isRepublish = true;
            oldState = PublishStateHolder.publishStates.get(statePosition);
            contentEdit.setText(oldState.getText());
            publishType = Integer.valueOf(oldState.getType());
            addMode = oldState.getAddMode();
            if (oldState.getType() == 1 && oldState.getImages() != null) {
                for (PublishImgFileBean image : oldState.getImages()) {
                    imagePaths.add(image.getPath());
                }
            } else if (oldState.getType() == 2) {
                videoPath = oldState.getVideoPath();
                videoDuration = oldState.getVideoDuration();
                videoCover = oldState.getVideoCover();
            }
        }
        // Draws whatever media the draft starts with.
        refreshMedia();
    }

    /** Asks for read access to the pictures (request code) and tells whether it is granted. */
    boolean checkPermissions(int requestCode) {
        // API 33 and later use the media images permission; older versions use external storage
        // read access.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives in onRequestPermissionsResult, so false means the caller should wait
        // rather than open the album.
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission request codes are separate from activity request codes, so 2 here is not
        // REQUEST_RECORD; only a grant for code 2 opens the album.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        }
    }

    void openPicker() {
        // Closes the media choice first, then asks the album for a single picture, which comes
        // back under filePath.
        pickDialog.dismiss();
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("multiselect", false);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    String filterContent(String content) {
        return content.trim();
    }

    /** Collects the topics: the texts between pairs of the marker, as in "#topic#". */
    static void collectTopics(TchatPublishDynamicActivity activity, String content, String regex) {
        // A fresh list replaces the old one, so the result reflects only this content.
        activity.topics = new ArrayList<String>();
        // Limit -1 keeps empty trailing parts, so odd indexes fall between markers. "a#x#b#y#"
        // split on "#" gives a, x, b, y and an empty part, which yields topics x and y, while
        // "a#x#b#y" yields only x. Topics are trimmed, and blank or repeated ones are skipped.
        String[] parts = content.split(regex, -1);
        for (int i = 1; i < parts.length - 1; i += 2) {
            if (parts[i].trim().length() > 0 && !activity.topics.contains(parts[i].trim())) {
                activity.topics.add(parts[i].trim());
            }
        }
    }

    /** The post is queued: the caller's screen picks it up from the queue and currentDynamic. */
    void afterPublish() {
        // RESULT_OK with an empty intent makes the calling screen's onActivityResult run.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results leave the draft unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            String path = data.getStringExtra("filePath");
            // Duplicates and paths beyond the cap are dropped; adding a picture drops any video.
            if (path != null && imagePaths.size() < maxImageCount && !imagePaths.contains(path)) {
                imagePaths.add(path);
                publishType = Integer.valueOf(1);
                videoPath = null;
            }
        } else if (requestCode == REQUEST_RECORD || requestCode == REQUEST_VIDEO) {
            // The recorder and the chooser both return the file under path, and a video replaces
            // all pictures.
            String path = data.getStringExtra("path");
            if (path != null) {
                videoPath = path;
                // In milliseconds, as the retriever reports it; 0 when unknown.
                videoDuration = readDuration(path);
                imagePaths.clear();
                publishType = Integer.valueOf(2);
            }
        }
        refreshMedia();
    }

    private long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0. A bad path or a non-numeric value throws a
            // RuntimeException, which also gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Any exception from release is printed and swallowed, so it cannot replace the
            // returned duration.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the chosen pictures or the video; a tap on one removes it. */
    void refreshMedia() {
        // Rebuilds every thumbnail, so each click listener's index matches the current list.
        mediaList.removeAllViews();
        // 80 dp in pixels; at density 2.0 this is a 160 px square with a 16 px right margin.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        // The video is shown only when the type is 2 and a path is set. Otherwise the picture list
        // is drawn, which is empty for a text post.
        if (publishType.intValue() == 2 && videoPath != null) {
            SimpleDraweeView view = addThumb(size, -1);
            new ThumbnailLoader(videoPath, videoPath).load(view, -1);
        } else {
            for (int i = 0; i < imagePaths.size(); i++) {
                addThumb(size, i).setImageURI(Uri.fromFile(new File(imagePaths.get(i))));
            }
        }
        // The add button hides for a video or a full picture list.
        findViewById(R.id.linear_image).setVisibility(
                publishType.intValue() == 2 || imagePaths.size() >= maxImageCount ? View.GONE : View.VISIBLE);
    }

    private SimpleDraweeView addThumb(int size, final int index) {
        SimpleDraweeView view = new SimpleDraweeView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 10;
        mediaList.addView(view, params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index -1 marks the video thumbnail.
                if (index < 0) {
                    videoPath = null;
                } else {
                    imagePaths.remove(index);
                }
                // Removing the last media item turns the draft back into a text post.
                if (videoPath == null && imagePaths.isEmpty()) {
                    publishType = Integer.valueOf(0);
                }
                refreshMedia();
            }
        });
        return view;
    }

    /** The choice of media: pictures from the album, or a video recorded or chosen. */
    class PickDialog {
        /**
         * Created anew on each show, and null until the first one.
         */
        private Dialog dialog;
        /**
         * showImageOptions and showAllOptions only set this flag; it takes effect at the next
         * show.
         */
        private boolean imageOnly;

        boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        void showImageOptions() {
            imageOnly = true;
        }

        void showAllOptions() {
            imageOnly = false;
        }

        void dismiss() {
            if (isShowing()) {
                dialog.dismiss();
            }
        }

        void show() {
            // A new Dialog is built each time, so the options always match imageOnly.
            dialog = new Dialog(TchatPublishDynamicActivity.this);
            LinearLayout layout = new LinearLayout(TchatPublishDynamicActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            addOption(layout, R.string.publish_pick_album).setOnClickListener(
                    new ImagePickClickListener(TchatPublishDynamicActivity.this));
            // The album option is always there; the recorder and the video chooser are added only
            // when imageOnly is false.
            if (!imageOnly) {
                addOption(layout, R.string.publish_pick_record).setOnClickListener(new VideoOption(RecordVideoActivity.class, REQUEST_RECORD));
                addOption(layout, R.string.publish_pick_video).setOnClickListener(new VideoOption(ChoiceVideoActivity.class, REQUEST_VIDEO));
            }
            dialog.setContentView(layout);
            dialog.show();
        }

        private TextView addOption(LinearLayout layout, int text) {
            TextView option = new TextView(TchatPublishDynamicActivity.this);
            // Gives each option 16 dp of padding on every side.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            option.setPadding(padding, padding, padding, padding);
            option.setText(text);
            layout.addView(option);
            return option;
        }

        class VideoOption implements View.OnClickListener {
            final Class<?> target;
            final int requestCode;

            VideoOption(Class<?> target, int requestCode) {
                this.target = target;
                this.requestCode = requestCode;
            }

            @Override
            public void onClick(View v) {
                // Closes the choice, then starts the target with its request code;
                // onActivityResult reads the video back under path.
                dismiss();
                startActivityForResult(new Intent(TchatPublishDynamicActivity.this, target), requestCode);
            }
        }
    }
}
