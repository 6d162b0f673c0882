/*
 * Plain static fields with no synchronization or reset; a value set by one screen stays until
 * another assigns it or the process ends.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Static hand-offs to the share screen (the saved image and its file path) and the category the
 * default frame grid shows.
 */
public class ShareData {
    public static Bitmap savedBitmap;
    public static String imagePath;
    public static String defaultCategory = "7";
}
