/*
 * Starts the app: it keeps the application context in a static field for code that has no Context,
 * and it starts the asynchronous ad config fetch. showAppOpenAd reads the config's switch and app
 * open id. A call that comes before the answer has been applied therefore finds ads off and
 * completes at once. Every path through showAppOpenAd ends in exactly one onShowAdComplete call,
 * which the caller relies on to move on.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import unnamed.AdConfig;

/**
 * The application: it starts loading the ad config as the app starts and runs the app open ad
 * step the splash screen asks for.
 */
public class MyAppControl extends Application {

    /**
     * Null until onCreate has run, then set once per process from the application context, which
     * outlives any activity.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Only starts the request; the values arrive later on the main thread, so nothing after
        // this line may assume they are loaded.
        AdConfig.load();
    }

    /**
     * Loads an app open ad and shows it; listener hears onShowAdComplete once the ad is closed,
     * could not be shown or could not be loaded, or at once while ads are off.
     */
    public void showAppOpenAd(final Activity activity, final OnShowAdCompleteListener listener) {
        // Anything other than exactly 1 counts as off, including the default 0 before the config
        // has arrived.
        if (AdConfig.getAdsEnabled() != 1) {
            listener.onShowAdComplete();
            return;
        }
        AppOpenAd.load(activity, AdConfig.getAppOpenId(), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onShowAdComplete();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        listener.onShowAdComplete();
                    }
                });
                appOpenAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#AppOpLOG_TAG", "app open ad: " + loadAdError.getMessage());
                listener.onShowAdComplete();
            }
        });
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
