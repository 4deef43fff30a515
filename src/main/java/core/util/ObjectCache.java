/*
 * Keeps serializable objects as one file per key in a directory under the app's files directory,
 * which init must create before any put, get or remove. put writes with Java serialization and get
 * reads the file back the same way. All three take the lock on the class, so a read never overlaps
 * a write from another thread. get is the only instance method, which lets the caller fix the
 * element type T.
 */
package core.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import common.util.Logger;

/**
 * Serializable objects kept under a key in the app's files directory, so they survive a restart.
 * A value that cannot be written or read back is a cache miss.
 */
public class ObjectCache<T> {

    /**
     * Set by init; file() makes each key a plain file name directly inside this directory.
     */
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "object_cache");
        dir.mkdirs();
    }

    private static File file(String key) {
        return new File(dir, key);
    }

    public static synchronized void put(String key, Object value) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (IOException e) {
            // A failed write can leave a truncated file, and deleting it turns the key into a
            // clean miss instead of a stream that get cannot read.
            Logger.debug("ObjectCache", "put " + key + ": " + e);
            file(key).delete();
        } finally {
            close(out);
        }
    }

    public static synchronized void remove(String key) {
        file(key).delete();
    }

    /** The value last put under the key, or null. */
    @SuppressWarnings("unchecked")
    public T get(String key) {
        synchronized (ObjectCache.class) {
            // A null key is a miss rather than an error.
            File f = key == null ? null : file(key);
            if (f == null || !f.exists()) {
                return null;
            }
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(f));
                return (T) in.readObject();
            } catch (Exception e) {
                // Any failure while reading, such as a corrupt stream or an unknown class, ends
                // here and is returned as null.
                Logger.debug("ObjectCache", "get " + key + ": " + e);
                return null;
            } finally {
                close(in);
            }
        }
    }

    /**
     * Swallows the close failure so that it never replaces the result or the error of put and get.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
