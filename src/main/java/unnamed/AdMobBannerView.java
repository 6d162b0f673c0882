/*
 * A plain FrameLayout for banner ads; with only a Context constructor, it is created in code.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that holds a banner ad. */
public class AdMobBannerView extends FrameLayout {

    public AdMobBannerView(Context context) {
        super(context);
    }
}
