/*
 * Caches payloads in one map keyed by string. Responses are written under their tag and
 * handlePayload writes under a key, while change events remove an entry by key. The static helpers
 * take the presenter as an explicit argument and otherwise behave like the instance methods.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest payload under each key and shows a banner once it has loaded. The tag passed
 * with each call is the log tag it is reported under.
 */
public class DataPresenter {
    public final Map<String, Payload> payloads = new HashMap<>();

    public static Payload convertResponse(ApiResponse apiResponse) {
        return new Payload(apiResponse.body);
    }

    /** A response has no key of its own, so it is kept under its tag. */
    public static void handleResponse(DataPresenter dataPresenter, Payload payload, String tag) {
        // A later response with the same tag replaces the earlier one.
        dataPresenter.payloads.put(tag, payload);
        Log.d(tag, "response received");
    }

    public static String extractKey(ChangeEvent changeEvent) {
        return changeEvent.key;
    }

    /** The data under the key has changed, so the payload kept for it is stale and dropped. */
    public static void dispatchEvent(DataPresenter dataPresenter, String key, String tag) {
        // Only the entry under exactly this key is removed; a payload stored under a tag stays
        // unless the tag equals this key.
        dataPresenter.payloads.remove(key);
        Log.d(tag, "changed: " + key);
    }

    public void handlePayload(String key, Payload payload, String tag) {
        this.payloads.put(key, payload);
        Log.d(tag, "payload for: " + key);
    }

    /**
     * name is used only in the log; the banner is shown whatever name is.
     */
    public void handleLoad(String name, AdMobBannerView bannerView, String tag) {
        bannerView.setVisibility(View.VISIBLE);
        Log.d(tag, name + " loaded");
    }
}
