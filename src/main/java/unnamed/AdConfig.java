/*
 * Holds the server-sent ad settings in static fields that every screen reads through the getters.
 * load sends the request off the main thread and posts the answer back to the main thread. There
 * apply parses it, overwrites each field present in the answer and hands the same JSON to
 * AdContentLoader for the custom content. The image and game flags read 0 while the ads switch is
 * not 1, whatever the server sent for them. The platform queues, ids and colours are returned as
 * stored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad settings the server hands out with the "get_ad_config" request: the ads switch, the
 * custom ads switch, the Qureka/top/edit/game flags, the platform queues ("1" Facebook, "2"
 * admob, "3" ad manager, "4" custom, e.g. "2,3,4"), the interstitial interval and delay, the
 * colours, the ad IDs and the privacy URL. Until the answer has arrived every value keeps its
 * plain default, which leaves ads off.
 */
public class AdConfig {

    /**
     * 0 means off; the gated getters below and MyAppControl.showAppOpenAd treat only the exact
     * value 1 as on.
     */
    private static int adsEnabled = 0, customAdsEnabled = 0;
    private static int qurekaEnabled = 0, topQurekaEnabled = 0, editQurekaEnabled = 0, gameEnabled = 0;
    private static String nativePlatforms = "", bannerPlatforms = "", interstitialPlatforms = "", rewardPlatforms = "";
    /**
     * With an interval of 1 every call is a candidate; the delay fields stay 0 until the server
     * sends other values.
     */
    private static int interstitialInterval = 1, interstitialDelayEnabled = 0, interstitialDelay = 0;
    /**
     * Left null rather than empty, so callers that parse these as colours must handle the case
     * where nothing has loaded yet.
     */
    private static String backgroundColor, buttonColor;
    private static String admobBannerId = "", admobBannerSecondId = "", admanagerBannerId = "", admanagerBannerSecondId = "";
    private static String admobNativeId = "", admobNativeSecondId = "", admanagerNativeId = "", admanagerNativeSecondId = "";
    private static String admobInterstitialId = "", admobInterstitialSecondId = "", admanagerInterstitialId = "", admanagerInterstitialSecondId = "";
    private static String admobRewardedId = "", admobRewardedSecondId = "", admanagerRewardedId = "", admanagerRewardedSecondId = "";
    /**
     * Read by MyAppControl.showAppOpenAd, which only loads an ad with it while the ads switch is
     * 1.
     */
    private static String appOpenId = "";
    private static String facebookBannerId = "", facebookNativeId = "", facebookInterstitialId = "", facebookRewardedId = "";
    private static String privacyUrl = "";

    /**
     * Posts "get_ad_config" on a background thread and applies the answer on the main thread. A
     * failed request or an unreadable answer leaves the current values as they are.
     */
    public static void load() {
        // buildRequest only fills in the form fields, so no activity is needed for it.
        final RequestParams params = new ApiClient(null).buildRequest("get_ad_config", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null);
        // Created on the calling thread but bound to the main looper, so apply always runs on the
        // main thread whichever thread called load.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A plain thread because HttpUtil.post blocks, and the network call must stay off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = HttpUtil.post("https://quotes.example/api.php", params);
                // The answer is handed back rather than applied here, so the static fields are
                // only ever written on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        apply(answer);
                    }
                });
            }
        }).start();
    }

    /**
     * Package-private; it parses an answer and overwrites the current settings, and load is its
     * caller here.
     */
    static void apply(String answer) {
        try {
            // Only this constructor can throw JSONException here, since the opt calls below never
            // do. An answer that parses is therefore always applied in full, and one that does not
            // changes nothing.
            JSONObject json = new JSONObject(answer);
            // Each opt call falls back to the field's current value, so a key missing from the
            // answer keeps what was there. Example: an answer holding only ads_enabled 1 turns ads
            // on and leaves every id, queue and colour unchanged.
            adsEnabled = json.optInt("ads_enabled", adsEnabled);
            customAdsEnabled = json.optInt("custom_ads_enabled", customAdsEnabled);
            qurekaEnabled = json.optInt("qureka_enabled", qurekaEnabled);
            topQurekaEnabled = json.optInt("top_qureka_enabled", topQurekaEnabled);
            editQurekaEnabled = json.optInt("edit_qureka_enabled", editQurekaEnabled);
            gameEnabled = json.optInt("game_enabled", gameEnabled);
            nativePlatforms = json.optString("native_platforms", nativePlatforms);
            bannerPlatforms = json.optString("banner_platforms", bannerPlatforms);
            interstitialPlatforms = json.optString("interstitial_platforms", interstitialPlatforms);
            rewardPlatforms = json.optString("reward_platforms", rewardPlatforms);
            interstitialInterval = json.optInt("interstitial_interval", interstitialInterval);
            interstitialDelayEnabled = json.optInt("interstitial_delay_enabled", interstitialDelayEnabled);
            interstitialDelay = json.optInt("interstitial_delay", interstitialDelay);
            backgroundColor = json.optString("background_color", backgroundColor);
            buttonColor = json.optString("button_color", buttonColor);
            admobBannerId = json.optString("admob_banner_id", admobBannerId);
            admobBannerSecondId = json.optString("admob_banner_id_2", admobBannerSecondId);
            admanagerBannerId = json.optString("admanager_banner_id", admanagerBannerId);
            admanagerBannerSecondId = json.optString("admanager_banner_id_2", admanagerBannerSecondId);
            admobNativeId = json.optString("admob_native_id", admobNativeId);
            admobNativeSecondId = json.optString("admob_native_id_2", admobNativeSecondId);
            admanagerNativeId = json.optString("admanager_native_id", admanagerNativeId);
            admanagerNativeSecondId = json.optString("admanager_native_id_2", admanagerNativeSecondId);
            admobInterstitialId = json.optString("admob_interstitial_id", admobInterstitialId);
            admobInterstitialSecondId = json.optString("admob_interstitial_id_2", admobInterstitialSecondId);
            admanagerInterstitialId = json.optString("admanager_interstitial_id", admanagerInterstitialId);
            admanagerInterstitialSecondId = json.optString("admanager_interstitial_id_2", admanagerInterstitialSecondId);
            admobRewardedId = json.optString("admob_rewarded_id", admobRewardedId);
            admobRewardedSecondId = json.optString("admob_rewarded_id_2", admobRewardedSecondId);
            admanagerRewardedId = json.optString("admanager_rewarded_id", admanagerRewardedId);
            admanagerRewardedSecondId = json.optString("admanager_rewarded_id_2", admanagerRewardedSecondId);
            appOpenId = json.optString("app_open_id", appOpenId);
            facebookBannerId = json.optString("facebook_banner_id", facebookBannerId);
            facebookNativeId = json.optString("facebook_native_id", facebookNativeId);
            facebookInterstitialId = json.optString("facebook_interstitial_id", facebookInterstitialId);
            facebookRewardedId = json.optString("facebook_rewarded_id", facebookRewardedId);
            privacyUrl = json.optString("privacy_url", privacyUrl);
            // Runs last and only on a parsed answer, so the custom content and the settings above
            // always come from the same answer.
            AdContentLoader.apply(json);
        } catch (JSONException e) {
            // The fields keep the values they had before this call, or their defaults if nothing
            // has loaded yet.
            Log.e("#ad_config", "unreadable ad config: " + e.getMessage());
        }
    }

    /** The ads switch: 1 shows ads, anything else hides every ad slot. */
    public static int getAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Returned as stored and not gated by the ads switch, unlike the flags below.
     */
    public static int getCustomAdsEnabled() {
        return customAdsEnabled;
    }

    /** The Qureka/icon image flag. Like the flags below it reads 0 while the ads switch is off. */
    public static int getQurekaEnabled() {
        // Example: adsEnabled 0 with qurekaEnabled 1 returns 0, and both set to 1 returns 1.
        return adsEnabled == 1 ? qurekaEnabled : 0;
    }

    public static int getTopQurekaEnabled() {
        return adsEnabled == 1 ? topQurekaEnabled : 0;
    }

    public static int getEditQurekaMode() {
        return adsEnabled == 1 ? editQurekaEnabled : 0;
    }

    public static int getGameStatus() {
        return adsEnabled == 1 ? gameEnabled : 0;
    }

    /**
     * Returned as stored and not gated by the ads switch; empty until the config arrives.
     */
    public static String getNativePlatforms() {
        return nativePlatforms;
    }

    public static String getBannerPlatforms() {
        return bannerPlatforms;
    }

    public static String getInterstitialPlatforms() {
        return interstitialPlatforms;
    }

    public static String getRewardPlatforms() {
        return rewardPlatforms;
    }

    /** Every how many interstitial calls one tries to show an ad. */
    public static int getInterstitialInterval() {
        // Stays 1 until the server sends another value.
        return interstitialInterval;
    }

    public static int getInterstitialDelayEnabled() {
        // 0 by default; the delay in getInterstitialDelay applies only when this is enabled.
        return interstitialDelayEnabled;
    }

    /** Milliseconds the loader shows before an interstitial, when the delay is enabled. */
    public static int getInterstitialDelay() {
        return interstitialDelay;
    }

    /** The background colour of the ad slots and custom ads, e.g. "#FFF3E0"; null until loaded. */
    public static String getBannerColor() {
        // Returns the field read from the background_color key, under a getter name that differs
        // from both.
        return backgroundColor;
    }

    public static String getButtonColor() {
        return buttonColor;
    }

    /**
     * Each id getter returns the stored string as is, empty until the config supplies it; the
     * second ids come from the keys ending in _2.
     */
    public static String getAdmobBannerId() {
        return admobBannerId;
    }

    public static String getAdmobBannerSecondId() {
        return admobBannerSecondId;
    }

    public static String getAdmanagerBannerId() {
        return admanagerBannerId;
    }

    public static String getAdmanagerBannerSecondId() {
        return admanagerBannerSecondId;
    }

    public static String getAdmobNativeId() {
        return admobNativeId;
    }

    public static String getAdmobNativeSecondId() {
        return admobNativeSecondId;
    }

    public static String getAdmanagerNativeId() {
        return admanagerNativeId;
    }

    public static String getAdmanagerNativeSecondId() {
        return admanagerNativeSecondId;
    }

    public static String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public static String getAdmobInterstitialSecondId() {
        return admobInterstitialSecondId;
    }

    public static String getAdmanagerInterstitialId() {
        return admanagerInterstitialId;
    }

    public static String getAdmanagerInterstitialSecondId() {
        return admanagerInterstitialSecondId;
    }

    public static String getAdmobRewardedId() {
        return admobRewardedId;
    }

    public static String getAdmobRewardedSecondId() {
        return admobRewardedSecondId;
    }

    public static String getAdmanagerRewardedId() {
        return admanagerRewardedId;
    }

    public static String getAdmanagerRewardedSecondId() {
        return admanagerRewardedSecondId;
    }

    public static String getAppOpenId() {
        return appOpenId;
    }

    public static String getFacebookBannerId() {
        return facebookBannerId;
    }

    public static String getFacebookNativeId() {
        return facebookNativeId;
    }

    public static String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public static String getFacebookRewardedId() {
        return facebookRewardedId;
    }

    /**
     * Named without the get prefix, unlike the other getters; empty until loaded.
     */
    public static String privacyUrl() {
        return privacyUrl;
    }
}
