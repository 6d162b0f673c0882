/*
 * Keeps the custom content from the ad config in static state and puts it on screen. apply fills
 * that state from the parsed answer. The image and link methods read the stored strings each time
 * they run, so they always use whatever the latest answer held. Each of the two loaders keeps what
 * it needs to undo itself in static fields, so each show needs the matching hide, both on the main
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The custom content the server's ad config carries: the custom ad items AdManager shows when the
 * ad networks have nothing, the Qureka (bottom) and top images with their two links, and the
 * loaders shown while an interstitial or a big native is on its way.
 */
public class AdContentLoader {

    /** One custom ad: banner and logo image urls, title, description and the link it opens. */
    public static class AdItem {
        private final String bannerUrl, logoUrl, title, description, link;

        public AdItem(String bannerUrl, String logoUrl, String title, String description, String link) {
            this.bannerUrl = bannerUrl;
            this.logoUrl = logoUrl;
            this.title = title;
            this.description = description;
            this.link = link;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Public, and replaced as a whole by apply; a reader that fetched the old list keeps it if a
     * new answer arrives in the meantime.
     */
    public static ArrayList<AdItem> items = new ArrayList<>();
    /** Set by the splash screen once it has handed over to the start screen. */
    public static boolean splashFinished = false;

    /**
     * Empty until the config supplies them; each apply keeps the old value for any key the answer
     * lacks.
     */
    private static String qurekaImage = "", topQurekaImage = "", qurekaLink = "", altLink = "";
    /**
     * The loader dialog currently tracked, or null, kept so that hideInterstitialLoader can reach
     * it from any caller.
     */
    private static Dialog interstitialLoader;
    private static View bigNativeLoaderHost;
    /**
     * The host's own background from before the loader replaced it, which hideBigNativeLoader puts
     * back.
     */
    private static Drawable bigNativeHostBackground;

    /** Takes the custom content out of the ad config answer (see AdConfig.load). */
    static void apply(JSONObject json) {
        qurekaImage = json.optString("qureka_image", qurekaImage);
        topQurekaImage = json.optString("top_qureka_image", topQurekaImage);
        qurekaLink = json.optString("qureka_link", qurekaLink);
        altLink = json.optString("alt_link", altLink);
        // A missing or non-array custom_ads entry leaves the current items in place, while an
        // empty array clears them.
        JSONArray array = json.optJSONArray("custom_ads");
        if (array != null) {
            ArrayList<AdItem> loaded = new ArrayList<>();
            // Entries that are not objects are skipped, and missing keys become empty strings
            // through optString, so an item's fields are never null.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    loaded.add(new AdItem(item.optString("banner"), item.optString("logo"),
                            item.optString("title"), item.optString("description"), item.optString("link")));
                }
            }
            // Assigned only once the list is full, so no reader ever sees a half-built list.
            items = loaded;
        }
    }

    /** The Qureka and top images come from the server, so they apply only while online. */
    public static boolean isQurekaAvailable(Activity activity) {
        // Needs a non-null activity for the system service; the check is made fresh on every call.
        return new ApiClient(activity).isNetworkAvailable();
    }

    /** Shows the Qureka (bottom) image in view. */
    public static void loadBottomQureka(Activity activity, ImageView view) {
        Glide.with(activity).load(qurekaImage).placeholder(R.drawable.re_sqr_loader).into(view);
    }

    /** Shows the top image in view. */
    public static void loadTopQureka(Activity activity, ImageView view) {
        Glide.with(activity).load(topQurekaImage).placeholder(R.drawable.re_loader_ban).into(view);
    }

    /** Opens the primary link. */
    public static void openQureka(Activity activity) {
        openUrl(activity, qurekaLink);
    }

    /** Opens the alternate link. */
    public static void openTopQureka(Activity activity) {
        openUrl(activity, altLink);
    }

    private static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /** A full-screen progress dialog shown while the interstitial delay runs. */
    public static void showInterstitialLoader(Activity activity) {
        // Dismisses any earlier loader first, so at most one is tracked and none is left on screen
        // without a reference.
        hideInterstitialLoader();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(ContextCompat.getColor(activity, R.color.ads_loader_background));
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(R.string.ads_loading);
        text.setTextColor(ContextCompat.getColor(activity, R.color.ads_loader_text));
        box.addView(text);
        // A full-screen theme so that the loader covers the whole activity.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(box);
        // Back does not close it; only hideInterstitialLoader does.
        dialog.setCancelable(false);
        dialog.show();
        interstitialLoader = dialog;
    }

    /**
     * Does nothing when no loader is tracked. It clears the reference even if the dialog was
     * already gone, so later calls also do nothing.
     */
    public static void hideInterstitialLoader() {
        if (interstitialLoader != null) {
            if (interstitialLoader.isShowing()) {
                interstitialLoader.dismiss();
            }
            interstitialLoader = null;
        }
    }

    /** Shows the loading banner behind the big native slot until its content is in place. */
    public static void showBigNativeLoader(Activity activity) {
        // Acts only on screens whose layout has relAd_bignative; on any other screen nothing
        // happens.
        View host = activity.findViewById(R.id.relAd_bignative);
        if (host != null) {
            bigNativeLoaderHost = host;
            // Each show records the background the host has at that moment, and hide restores
            // exactly that drawable.
            bigNativeHostBackground = host.getBackground();
            host.setBackgroundResource(R.drawable.re_loader_ban);
        }
    }

    public static void hideBigNativeLoader() {
        if (bigNativeLoaderHost != null) {
            // Puts back the saved drawable, null included, then drops the host so the view is not
            // kept after its screen is gone.
            bigNativeLoaderHost.setBackground(bigNativeHostBackground);
            bigNativeLoaderHost = null;
            bigNativeHostBackground = null;
        }
    }
}
