/*
 * Passes bitmaps between screens through a static map, and decodes picture files no larger than
 * the display needs.
 */
package com.welvitor.imagestudio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {
    /**
     * Shared by every screen in the process. takeBitmap removes each entry, so a bitmap is handed
     * over once and the map doesn't keep it.
     */
    private static final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static void putBitmap(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public static Bitmap takeBitmap(String key) {
        return bitmaps.remove(key);
    }

    /** Scaled down by a power of two to fit the display's larger side; null when it can't be decoded. */
    public static Bitmap loadBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, into outWidth and outHeight.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Doubles the sample size until the longer side fits. For a 1000 x 800 file on a 470-pixel
        // display: 1000 > 470 gives 2, 500 > 470 gives 4, and 250 fits, so the decode is 250 x
        // 200.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
