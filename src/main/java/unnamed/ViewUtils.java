/*
 * Reads density from the system Resources, so no Context is needed; at density 2.0, 10 dp is 20
 * px.
 */
package unnamed;

import android.content.res.Resources;

public final class ViewUtils {

    /** The screen's density scale (pixels per dp). */
    public static float getScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
