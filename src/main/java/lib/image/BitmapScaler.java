package lib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes and scales bitmaps within size limits.
 */
public class BitmapScaler {

    /** The smallest texture size every GL device supports. */
    private static final int MIN_TEXTURE_SIZE = 2048;

    /** The largest side, in pixels, a bitmap may have to be drawn on every GL device. */
    public static int getScale() {
        return MIN_TEXTURE_SIZE;
    }

    /** The bitmap scaled to fit within width x height, keeping its aspect ratio. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit: 4000x3000 into 2048x2048 gives 0.512, so
        // 2048x1536.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least one pixel per side, so a very thin image cannot round to zero.
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Only the image's size, or null when the file is not an image. */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves outWidth at zero or below, read here as not an
        // image.
        return options.outWidth > 0 ? options : null;
    }

    /**
     * Full size, with no limit; null when the file cannot be decoded.
     */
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
        // Doubles while half the side still reaches maxSize: a 5000 px side with maxSize 2048
        // stops at 2, about 2500 px.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Sampling moves only in powers of two, so the rest is scaled down here.
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
            Bitmap scaled = scale(bitmap, maxSize, maxSize);
            // scale can return the same bitmap; recycling it would hand back a recycled one.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
