/*
 * Both markers are created once when the class loads and are shared by all callers, so a key
 * passed anywhere is the same object. The bitmap is only 1x1 because it marks a type rather than
 * holding an image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Keys of layer properties. Each key is a marker object of the property's value type, so
 * addValueCallback(key, callback) ties the callback to that type; layers compare keys by identity.
 */
public final class Property {
    public static final ColorFilter COLOR_FILTER = new PorterDuffColorFilter(0, PorterDuff.Mode.DST);
    public static final Bitmap IMAGE = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
}
