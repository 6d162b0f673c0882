/*
 * Builds the settings screen, where each row opens the about, privacy or contact screen behind an
 * interstitial, shares a store link as plain text, or opens this app's store page for rating.
 * onCreate sets up the ad area first. When AdContentLoader.isQurekaAvailable is true and the
 * bottom flag is off, it calls AdManager.loadPlatforms and then loadNativeAd, which picks a native
 * ad source from the static AdManager.nativePlatform code. onDestroy releases the banner and
 * native ad objects that AdManager holds in static fields.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.BaseActivity;

public class RE_SettingActivity extends BaseActivity
{
    public LinearLayout aboutlay;
    public LinearLayout privacylay;
    public LinearLayout contactlay;
    public LinearLayout sharelay;
    public LinearLayout ratelay;
    public ImageView ivBack;

    /**
     * Both native retry counters are reset to zero before any load. The method then dispatches on
     * the string code in AdManager.nativePlatform: "1", "2" and "3" each start a different loader,
     * and "4" marks a native ad as pending and asks AdManager to show it. A null code skips both
     * the load and the background color, while any other non-null code still colors rlay_native.
     * With ads off the native container is hidden instead. Exceptions, such as Color.parseColor
     * rejecting the configured color string, are logged and swallowed, so the screen still opens.
     */
    public static void loadNativeAd(Activity activity) {
        try {
            AdManager.admobNativeRetries = 0;
            AdManager.admanagerNativeRetries = 0;
            if (AdConfig.getAdsEnabled() == 1) {
                Log.e("#5native_platform", String.valueOf(AdManager.nativePlatform));
                if (AdManager.nativePlatform != null) {
                    if (AdManager.nativePlatform.equals("1")) {
                        Log.e("#5nativeAdmob_cnt", String.valueOf(AdManager.admobNativeRetries));
                        AdManager.loadFbNative(activity);
                    } else if (AdManager.nativePlatform.equals("2")) {
                        AdManager.loadAdmobNative(activity, AdConfig.getAdmobNativeId());
                    } else if (AdManager.nativePlatform.equals("3")) {
                        AdManager.loadAdmanagerNative(activity, AdConfig.getAdmanagerNativeId());
                    } else if (AdManager.nativePlatform.equals("4")) {
                        AdManager.nativeAdPending = true;
                        AdManager.showNativeAd(activity);
                    }
                    activity.findViewById(R.id.rlay_native).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
            } else {
                activity.findViewById(R.id.rlay_native).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#catch_ad10", e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Runs only when RE_StartActivity.isNetworkConnected reports a connection, and otherwise just
     * shows a short toast.
     */
    @SuppressLint("WrongConstant")
    public void rateapp(Activity activity) {
        if (RE_StartActivity.isNetworkConnected(this)) {
            String packagename = activity.getPackageName();
            Intent rateintent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packagename));
            // The two flags open the store page as a new task each time, so it is not stacked on
            // top of this screen.
            rateintent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(rateintent);
            } catch (ActivityNotFoundException e) {
                // This path is reached only when no app handles the market: scheme. The same
                // listing then opens as a web URL, without the flags above.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"MissingInflatedId"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_setting);
        // The promo images and the native ad are set up only when isQurekaAvailable returns true.
        // Otherwise both keep whatever visibility the layout gives them.
        if (AdContentLoader.isQurekaAvailable(RE_SettingActivity.this)) {
            final ImageView qureka = (ImageView) findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                qureka.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(RE_SettingActivity.this, qureka);
                qureka.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        AdContentLoader.openQureka(RE_SettingActivity.this);
                    }
                });
            } else {
                qureka.setVisibility(View.GONE);
                // loadPlatforms is called just before loadNativeAd, which reads
                // AdManager.nativePlatform. This bottom branch is the only place this screen loads
                // a native ad.
                AdManager.loadPlatforms(RE_SettingActivity.this);
                loadNativeAd(RE_SettingActivity.this);
            }
            // The top image has its own flag, independent of the bottom one, so the top and bottom
            // areas can each be on or off.
            RelativeLayout rltop = (RelativeLayout) findViewById(R.id.rel_topque);
            final ImageView ivtop = (ImageView) findViewById(R.id.top_qureka);
            if (AdConfig.getTopQurekaEnabled() == 1) {
                rltop.setVisibility(View.VISIBLE);
                AdContentLoader.loadTopQureka(RE_SettingActivity.this, ivtop);
                ivtop.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        AdContentLoader.openTopQureka(RE_SettingActivity.this);
                    }
                });
            } else {
                rltop.setVisibility(View.GONE);
            }
        }
        // These lookups need setContentView to have run first, or they return null and the
        // listener calls below throw.
        aboutlay = (LinearLayout) findViewById(R.id.about_lay);
        privacylay = (LinearLayout) findViewById(R.id.privacy_lay);
        contactlay = (LinearLayout) findViewById(R.id.contact_lay);
        sharelay = (LinearLayout) findViewById(R.id.share_lay);
        ratelay = (LinearLayout) findViewById(R.id.rate_lay);
        ivBack = (ImageView) findViewById(R.id.iv_back);


        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        aboutlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The about screen starts only in the callback's onComplete, so it opens after
                // AdManager.showInterstitial reports completion. The privacy and contact rows
                // follow the same pattern.
                AdManager.showInterstitial(RE_SettingActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {

                        Intent i = new Intent(RE_SettingActivity.this, RE_AboutActivity.class);
                        startActivity(i);
                    }
                });
            }
        });

        privacylay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(RE_SettingActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        Intent i = new Intent(RE_SettingActivity.this, PrivacyActivity.class);
                        startActivity(i);
                    }
                });

            }
        });


        contactlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(RE_SettingActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        Intent i = new Intent(RE_SettingActivity.this, RE_ContectUsActivity.class);
                        startActivity(i);
                    }
                });


            }
        });

        sharelay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This is a plain-text share through the system chooser, with no ad shown first.
                // The text joins app_name with the store web URL for this package. For example,
                // package com.example gives a text ending in "details?id=com.example".
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setAction("android.intent.action.SEND");
                sharingIntent.putExtra("android.intent.extra.TEXT", "Hey check out " + RE_SettingActivity.this.getResources().getString(R.string.app_name) + " app at: https://play.google.com/store/apps/details?id=" + RE_SettingActivity.this.getPackageName());
                sharingIntent.setType("text/plain");
                RE_SettingActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share App"));
            }
        });

        ratelay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rateapp(RE_SettingActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each shared ad object is destroyed only if non-null, and this happens before the
        // superclass teardown.
        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.destroy();
        }
        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.destroy();
        }
        if (AdManager.admanagerNativeAd != null) {
            AdManager.admanagerNativeAd.destroy();
        }
        super.onDestroy();
    }

}
