/*
 * Builds a picture picker screen in code: a tappable title bar over a three-column grid of square
 * thumbnails. On creation it asks a PhotoLoader for all pictures and for the album list. The
 * shared photos list is refilled by photoListCallback, which then redraws the grid. Tapping the
 * title lists the albums in a dialog and reloads the grid for the chosen one, or for all pictures
 * when the album name is empty. Tapping a thumbnail ends the screen with that picture's path.
 */
package com.quavirel.tchat.module.base.photoselector.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.module.base.photoselector.model.AlbumModel;
import com.quavirel.tchat.module.base.photoselector.model.PhotoModel;
import com.quavirel.tchat.photo.loader.PhotoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a picture from the device: a grid of all pictures, newest first; the title opens the list
 * of folders. A tap returns RESULT_OK with the picture's path as "filePath".
 */
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public interface PhotoListCallback {
        void onResult(List<PhotoModel> photos);
    }

    public interface AlbumListCallback {
        void onResult(List<AlbumModel> albums);
    }

    private PhotoLoader photoLoader;
    private TextView titleView;
    /**
     * Final and refilled in place, so the adapter and onItemClick read the same list; grid
     * positions index it directly.
     */
    private final List<PhotoModel> photos = new ArrayList<PhotoModel>();
    /**
     * Replaced as a whole by the album result; it stays empty until that arrives, and while empty
     * showAlbums does nothing.
     */
    private List<AlbumModel> albums = new ArrayList<AlbumModel>();
    private PhotoGridAdapter adapter;
    /**
     * Side of a square grid cell in pixels, a third of the screen width; for example, a screen
     * 1080 px wide gives 360.
     */
    private int cellSize;

    private final PhotoListCallback photoListCallback = new PhotoListCallback() {
        @Override
        public void onResult(List<PhotoModel> result) {
            // Clears before adding, so a new album replaces the grid instead of extending it; a
            // null result leaves the grid empty.
            photos.clear();
            if (result != null) {
                photos.addAll(result);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setText(R.string.photo_selector_all);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbums();
            }
        });
        // A 48 dp bar, 96 px high at density 2.0; the grid below takes the remaining height
        // through weight 1.
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        // The adapter must exist before loadPhotos runs, because photoListCallback calls
        // notifyDataSetChanged on it.
        adapter = new PhotoGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        photoLoader = new PhotoLoader(this);
        photoLoader.loadPhotos(photoListCallback);
        photoLoader.loadAlbums(new AlbumListCallback() {
            @Override
            public void onResult(List<AlbumModel> result) {
                if (result != null) {
                    albums = result;
                }
            }
        });
    }

    private void showAlbums() {
        if (albums.isEmpty()) {
            return;
        }
        String[] names = new String[albums.size()];
        for (int i = 0; i < names.length; i++) {
            AlbumModel album = albums.get(i);
            // An empty album name stands for all pictures and gets the same label as the title;
            // each entry shows its count, for example "Trips (42)".
            String name = album.getName().length() == 0 ? getString(R.string.photo_selector_all) : album.getName();
            names[i] = name + " (" + album.getCount() + ")";
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes albums in the same order the names were built in.
                AlbumModel album = albums.get(which);
                if (album.getName().length() == 0) {
                    titleView.setText(R.string.photo_selector_all);
                    // The empty name selects the full load rather than a folder load, matching how
                    // the label was chosen.
                    photoLoader.loadPhotos(photoListCallback);
                } else {
                    titleView.setText(album.getName());
                    photoLoader.loadFolderPhotos(album.getName(), photoListCallback);
                }
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // position indexes photos directly because the grid adapter has no header rows; the caller
        // reads the path from the "filePath" extra.
        data.putExtra("filePath", photos.get(position).getOriginalPath());
        setResult(RESULT_OK, data);
        finish();
    }

    class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is either null or a SimpleDraweeView made here, since this adapter
            // creates no other view type.
            SimpleDraweeView imageView = (SimpleDraweeView) convertView;
            if (imageView == null) {
                imageView = new SimpleDraweeView(PhotoSelectorActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            }
            Uri uri = Uri.fromFile(new File(photos.get(position).getOriginalPath()));
            // setOldController lets a recycled cell reuse its controller, and ResizeOptions asks
            // Fresco to decode at cell size rather than at full resolution.
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(imageView.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(cellSize, cellSize)).build())
                    .build());
            return imageView;
        }
    }
}
