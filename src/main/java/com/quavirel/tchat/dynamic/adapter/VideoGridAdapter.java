/*
 * Builds each grid cell as a square SimpleDraweeView one third of the screen width wide. A stored
 * thumbnail path is shown directly; otherwise ThumbnailLoader fills the cell from the video path.
 * Each tap is checked and reported to the Handler passed in.
 */
package com.quavirel.tchat.dynamic.adapter;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.module.base.activity.ChoiceVideoActivity;
import com.quavirel.tchat.utils.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's videos as square thumbnails, three a row. A tap sends 444 with the video's path,
 * or 555 when the file is not an mp4 file that exists.
 */
public class VideoGridAdapter extends BaseAdapter {

    private final ChoiceVideoActivity activity;
    private final ArrayList<ChoiceVideoActivity.VideoItem> items;
    private final Handler handler;
    private final int cellSize;

    public VideoGridAdapter(ChoiceVideoActivity activity, ArrayList<ChoiceVideoActivity.VideoItem> items, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        // Measured once at construction; on a 1080 px wide screen each cell is 360 px square.
        this.cellSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView view = (SimpleDraweeView) convertView;
        // Only new cells get layout params; a recycled cell keeps the ones set when it was made.
        if (view == null) {
            view = new SimpleDraweeView(activity);
            view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        final ChoiceVideoActivity.VideoItem item = items.get(position);
        if (item.getThumbnailPath() != null) {
            // Resets the tag of a possibly recycled cell before the stored thumbnail is shown.
            view.setTag(null);
            view.setImageURI(Uri.fromFile(new File(item.getThumbnailPath())));
        } else {
            new ThumbnailLoader(item.getPath(), item.getPath()).load(view, -1);
        }
        // A new listener is set on each bind, so a recycled cell reports its current item, not the
        // one it held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = item.getPath();
                // toLowerCase lets a name ending in .MP4 pass too; a null path, another extension
                // or a missing file sends 555.
                if (path != null && path.toLowerCase().endsWith(".mp4") && new File(path).exists()) {
                    handler.obtainMessage(444, path).sendToTarget();
                } else {
                    handler.sendEmptyMessage(555);
                }
            }
        });
        return view;
    }
}
