/*
 * All reads go through the private query method, which asks MediaStore's external images for two
 * columns, file path then bucket name, sorted by DATE_ADDED descending. getPhotos and
 * getFolderPhotos turn column 0 into PhotoModel objects, while getAlbums groups the same rows by
 * column 1. Each call runs its own query and closes its cursor, and a null cursor yields an empty
 * list.
 */
package com.quavirel.tchat.core.common.photo.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quavirel.tchat.module.base.photoselector.model.AlbumModel;
import com.quavirel.tchat.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore, newest first. Albums are the folders
 * (MediaStore's bucket names) that hold pictures. Runs on a worker thread.
 */
public class PhotoDataSource {

    private final ContentResolver resolver;

    public PhotoDataSource(Context context) {
        this.resolver = context.getContentResolver();
    }

    /** Every picture on the device. */
    public List<PhotoModel> getPhotos() {
        List<PhotoModel> photos = new ArrayList<PhotoModel>();
        // A null selection and null arguments match every image row.
        Cursor cursor = query(null, null);
        if (cursor == null) {
            return photos;
        }
        while (cursor.moveToNext()) {
            photos.add(new PhotoModel(cursor.getString(0)));
        }
        cursor.close();
        return photos;
    }

    /** The picture folders, after a first entry for all pictures (name "", the newest as cover). */
    public List<AlbumModel> getAlbums() {
        List<AlbumModel> albums = new ArrayList<AlbumModel>();
        // LinkedHashMap keeps folders in order of first appearance, and with the newest-first sort
        // the folder of the most recent picture comes first.
        LinkedHashMap<String, AlbumModel> byName = new LinkedHashMap<String, AlbumModel>();
        Cursor cursor = query(null, null);
        if (cursor == null) {
            return albums;
        }
        AlbumModel all = null;
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String bucket = cursor.getString(1);
            if (all == null) {
                // The first row is the newest picture, so it becomes the cover; the count starts
                // at 0 because the next line counts this row.
                all = new AlbumModel("", 0, path);
            }
            all.increaseCount();
            AlbumModel album = byName.get(bucket);
            if (album == null) {
                // Example: rows Camera, Screenshots, Camera give the all entry count 3, Camera
                // count 2 with its newest picture as cover, and Screenshots count 1.
                byName.put(bucket, new AlbumModel(bucket, 1, path));
            } else {
                album.increaseCount();
            }
        }
        cursor.close();
        // all stays null when the cursor has no rows, so an empty result gives an empty list
        // rather than a lone all entry.
        if (all != null) {
            albums.add(all);
        }
        albums.addAll(byName.values());
        return albums;
    }

    /** The pictures of one folder, by its name as getAlbums gives it. */
    public List<PhotoModel> getFolderPhotos(String name) {
        List<PhotoModel> photos = new ArrayList<PhotoModel>();
        // The name is bound as a ? argument, so it is matched exactly and not parsed as SQL.
        Cursor cursor = query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name});
        if (cursor == null) {
            return photos;
        }
        while (cursor.moveToNext()) {
            photos.add(new PhotoModel(cursor.getString(0)));
        }
        cursor.close();
        return photos;
    }

    private Cursor query(String selection, String[] args) {
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        return cursor;
    }
}
