// Stand-in for Google Mobile Ads' com.google.android.gms.ads.BaseAdView (the SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view. Its load goes out asynchronously and answers "no fill" on the main looper to
 * whichever listener is set by then, so a listener set right after loadAd still hears it.
 */
public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Neither the ad size nor the ad unit is checked here, whereas the SDK throws
     * IllegalStateException when either is unset before loadAd.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    /** No refresh timer runs in the stand-in, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed view drops its content and reports nothing more. */
    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
