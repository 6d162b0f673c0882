/*
 * Wraps a caller-supplied map of image assets keyed by ref id, together with a size flag, and
 * decodes bitmap files from disk on request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.util.Map;

/** Holds the image assets of a drawing by ref id and how image layers size their bitmaps. */
public class LottieDrawable {
    public final Map<String, LottieImageAsset> imageAssets;
    public final boolean useAssetSize;

    public LottieDrawable(Map<String, LottieImageAsset> imageAssets, boolean useAssetSize) {
        this.imageAssets = imageAssets;
        this.useAssetSize = useAssetSize;
    }

    /** The asset with this ref id, or null. */
    public LottieImageAsset getImageAsset(String refId) {
        return this.imageAssets.get(refId);
    }

    /** The bitmap decoded from the file at this path, or null when there is none. */
    public Bitmap decodeFile(String path) {
        // A null path returns null without reaching BitmapFactory.
        if (path == null) {
            return null;
        }
        // BitmapFactory also returns null when the file is missing or cannot be decoded, so
        // callers must handle null in both cases.
        return BitmapFactory.decodeFile(path);
    }

    /** True when image layers draw at the asset's size rather than the bitmap's. */
    public boolean useAssetSize() {
        return this.useAssetSize;
    }
}
