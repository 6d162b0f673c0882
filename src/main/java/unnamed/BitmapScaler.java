/*
 * Fits a bitmap inside a box while keeping its aspect ratio.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Scales bitmaps for the editing screens.
 */
public class BitmapScaler {

    /**
     * Returns b scaled, keeping its aspect ratio, to the largest size that fits inside
     * width x height (larger or smaller than b).
     */
    public static Bitmap scaleToFit(Bitmap b, int width, int height) {
        // Example: a 400x200 bitmap into 100x100 gives scale min(0.25, 0.5) = 0.25, so the result
        // is 100x50.
        float scale = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
        // Never below 1, since createScaledBitmap rejects a zero size.
        int w = Math.max(1, Math.round(b.getWidth() * scale));
        int h = Math.max(1, Math.round(b.getHeight() * scale));
        return Bitmap.createScaledBitmap(b, w, h, true);
    }
}
