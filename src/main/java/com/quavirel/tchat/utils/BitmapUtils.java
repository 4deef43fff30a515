package com.quavirel.tchat.utils;

import android.graphics.Bitmap;

/**
 * Work on the pixels of bitmaps.
 */
public class BitmapUtils {

    /**
     * Blurs the bitmap with a box blur of the given radius, across and then down. With inPlace
     * the given bitmap (which must be mutable) is changed and returned, otherwise a blurred copy.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean inPlace) {
        // The copy is ARGB_8888 and mutable, so setPixels works on it.
        Bitmap bitmap = inPlace ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Two int buffers; a 1000x1000 bitmap needs 4 MB each, 8 MB in all.
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, turned, width, height, radius);
        // This pass reads the turned array, so its rows are the columns. Turning twice restores
        // the layout.
        blurRows(turned, pixels, height, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of each row of in (width by height) with radius pixels on either side
     * (edge pixels repeated) and writes the result turned by a quarter into out (height by width).
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        // Radius 2 averages 5 pixels; integer division rounds down.
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the sums for x = 0; indices below 0 read the first pixel.
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha in 0..255.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                // Slides the window: add the pixel entering on the right, drop the one leaving on
                // the left, both clamped to the row.
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int drop = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }
}
