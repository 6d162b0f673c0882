/*
 * Immutable record of an asset's declared width and height and its bitmap. The declared size is
 * kept apart from the bitmap, whose own size may differ or which may be absent.
 */
package unnamed;

import android.graphics.Bitmap;

/** An image asset: its declared size and its bitmap (null when not loaded). */
public class LottieImageAsset {
    public final int width;
    public final int height;
    public final Bitmap bitmap;

    public LottieImageAsset(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
