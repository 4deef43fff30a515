package base.util;

import android.content.Context;
import android.text.format.Formatter;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import core.util.AppCleaner;

/**
 * The app's cache: the internal and external cache directories, which also hold Fresco's disk
 * cache.
 */
public class CacheUtils {

    /** The size of the cache as text, e.g. "1.50 MB". */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir() can be null when external storage is unavailable, and sizeOf
        // counts that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearCache(Context context) {
        // Clears Fresco's memory caches as well as its disk cache. Deleting the files alone would
        // leave decoded images in memory.
        Fresco.getImagePipeline().clearCaches();
        AppCleaner.deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // getExternalCacheDir() can be null; only the internal directory is then cleared.
        if (external != null) {
            AppCleaner.deleteContents(external);
        }
    }

    /**
     * Sums file sizes under a directory, recursing into subdirectories. A null directory counts as
     * 0. listFiles() gives null for a plain file, so its own length is counted; an unreadable
     * directory is counted the same way.
     */
    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }
}
