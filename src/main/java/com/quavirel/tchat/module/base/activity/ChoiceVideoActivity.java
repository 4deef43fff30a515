/*
 * Lists the device's external videos, newest modified first, and for each one reads its path, its
 * duration and the first thumbnail path found for its ID into a VideoItem, which is added to
 * videoItems. onCreate sets up the grid and a prepared empty-state view and shows a loading
 * indicator. It then starts a background thread that runs a ChoiceVideoLoader built on this
 * activity, so the work happens off the UI thread.
 */
package com.quavirel.tchat.module.base.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.dynamic.adapter.VideoGridAdapter;
import com.quavirel.tchat.ui.widget.EmptyStateView;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity {

    ArrayList<VideoItem> videoItems;
    VideoGridAdapter videoGridAdapter;
    GridView gridView;
    TextView emptyView;

    Handler handler = new ChoiceVideoHandler(this);

    /**
     * Runs one query for all videos and then one more thumbnail query per video row, so the cost
     * grows with the number of videos. Items are appended to videoItems, which must exist before
     * the call; earlier entries are kept.
     */
    final void loadVideos() {
        // 缩略图查询列
        String[] thumbProjection = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        // 查询视频
        String[] videoProjection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // Sorting by DATE_MODIFIED descending is what gives the grid its newest-first order.
        String videoOrderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, videoOrderBy);

        // A null cursor means the query could not run, so nothing is added and the list keeps
        // whatever it held.
        if (cursor == null) {
            return;
        }

        // moveToFirst returns false on an empty result, so the do-while body never runs for zero
        // videos.
        if (cursor.moveToFirst()) {
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                videoItem.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                // 查询封面
                int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Cursor thumbCursor = contentResolver
                        .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId + ""}, null);
                // Only the first matching thumbnail row is used; with none, thumbnailPath stays
                // null.
                if (thumbCursor.moveToFirst()) {
                    videoItem.setThumbnailPath(thumbCursor.getString(thumbCursor.getColumnIndexOrThrow((MediaStore.Video.Thumbnails.DATA))));
                }
                // Each thumbnail cursor is closed inside the loop so one cursor per video does not
                // stay open.
                closeCursor(thumbCursor);

                videoItems.add(videoItem);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_video);
        gridView = findViewById(R.id.grid_videos);
        emptyView = findViewById(R.id.empty);

        // The empty state gets its image and failure text now, so it is ready if loading finds
        // nothing.
        EmptyStateView emptyStateView = new EmptyStateView(getContext(), this.findViewById(R.id.layout_empty));
        emptyStateView.setState(R.drawable.img_empty_mynews, this.getString(R.string.shipinjiazaishibai));
        emptyStateView.buttonOne.setOnClickListener(new ChoiceVideoBackListener(this));
        showLoading(this.getString(R.string.zhengzaijiazai));

        new Thread(new ChoiceVideoLoader(this)).start();
    }

    /**
     * Closes only a non-null cursor that is still open, so a second close of the same cursor does
     * nothing.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Holds one video's file path, thumbnail path (null when none was found) and duration as read
     * from the media store.
     */
    public class VideoItem {

        private String path;
        private String thumbnailPath;
        private int duration;

        public String getPath() {
            return path;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

    }

}
