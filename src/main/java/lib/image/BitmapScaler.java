package lib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Decodes and scales bitmaps within size limits.
 */
public class BitmapScaler {

    /** The smallest texture size every GL device supports. */
    private static final int MIN_TEXTURE_SIZE = 2048;

    /**
     * The largest side, in pixels, a bitmap may have to be drawn: the GL texture limit reported
     * by the device's EGL configurations, at least 2048.
     */
    public static int getScale() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        int[] count = new int[1];
        egl.eglGetConfigs(display, null, 0, count);
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglGetConfigs(display, configs, count[0], count);
        int max = MIN_TEXTURE_SIZE;
        int[] value = new int[1];
        for (int i = 0; i < count[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            max = Math.max(max, value[0]);
        }
        egl.eglTerminate(display);
        return max;
    }

    /** The bitmap scaled to fit within width x height, keeping its aspect ratio. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Only the image's size, or null when the file is not an image. */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? options : null;
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The image with its longer side at most maxSize pixels. */
    public static Bitmap decodeFile(File file, int maxSize) {
        String path = file.getAbsolutePath();
        BitmapFactory.Options bounds = decodeBounds(path);
        if (bounds == null) {
            return null;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
            Bitmap scaled = scale(bitmap, maxSize, maxSize);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
