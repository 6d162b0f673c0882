/*
 * Contact screen with a back button and an email icon that opens a mail app with a prepared
 * message. It sets up promo images and the banner ad as RE_AllSubCategoryActivity does, but with
 * the two promo click targets swapped. Its lifecycle methods pause, resume and destroy the banner
 * and native ads kept statically in AdManager.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import com.google.android.gms.ads.BaseAdView;
import unnamed.AdManager;
import com.google.android.gms.ads.nativead.NativeAd;
import unnamed.BaseActivity;

public class RE_ContectUsActivity extends BaseActivity {
    public ImageView emailImageView;
    public ImageView backImageView;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_contect_us);


        // Promo images and banner are handled only when AdContentLoader reports promos available.
        // The banner loads only when the bottom promo flag is not 1.
        if (AdContentLoader.isQurekaAvailable(this)) {

            ImageView ivqureka = findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                ivqureka.setVisibility(View.VISIBLE);
                // On this screen the icon opens the alternate link and the top image the
                // primary link.
                AdContentLoader.loadBottomQureka(this, ivqureka);
                ivqureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openTopQureka(RE_ContectUsActivity.this);
                    }
                });
            } else {
                ivqureka.setVisibility(View.GONE);
                AdManager.loadPlatforms(this);
                loadBannerAd(RE_ContectUsActivity.this, "100");
            }
            RelativeLayout topque = findViewById(R.id.rel_topque);
            ImageView topqueimg = findViewById(R.id.top_qureka);
            if (AdConfig.getTopQurekaEnabled() == 1) {
                topque.setVisibility(View.VISIBLE);
                AdContentLoader.loadTopQureka(this, topqueimg);
                topqueimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openQureka(RE_ContectUsActivity.this);
                    }
                });

            } else {
                topque.setVisibility(View.GONE);
            }

        }
        emailImageView = findViewById(R.id.email_img);

        backImageView = findViewById(R.id.iv_back);

        // Builds an ACTION_VIEW mailto intent with the app name as subject and a body that links
        // this package's store page.
        emailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("mailto:support@frames.example");
                    i.setData(data);
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    i.putExtra(android.content.Intent.EXTRA_TEXT, "Share it :https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(i);

                } catch (Exception e) {
                    // Starting the intent throws when no app can handle mailto, and that failure
                    // is caught here, so the tap does nothing.
                    e.printStackTrace();
                }
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });

    }

    @Override
    public void onPause() {
        // The banner views are static in AdManager, so whichever banner is held there is paused
        // along with this screen.
        BaseAdView banner = AdManager.admobBannerView;
        if (banner != null) banner.pause();
        BaseAdView secondaryBanner = AdManager.admanagerBannerView;
        if (secondaryBanner != null) secondaryBanner.pause();

        super.onPause();
    }

    @Override
    public void onResume() {


        BaseAdView banner = AdManager.admobBannerView;
        if (banner != null) banner.resume();
        BaseAdView secondaryBanner = AdManager.admanagerBannerView;
        if (secondaryBanner != null) secondaryBanner.resume();

        super.onResume();
    }

    @Override
    public void onDestroy() {

        BaseAdView banner = AdManager.admobBannerView;
        if (banner != null) banner.destroy();
        BaseAdView secondaryBanner = AdManager.admanagerBannerView;
        if (secondaryBanner != null) secondaryBanner.destroy();
        // The native ad held in AdManager is destroyed as well, not only the banners.
        NativeAd nativeAd = AdManager.admanagerNativeAd;
        if (nativeAd != null) nativeAd.destroy();

        super.onDestroy();
    }

    /**
     * Same banner loading as in RE_AllSubCategoryActivity: a value of 1 from getAdsEnabled picks a
     * loader by AdManager.bannerPlatform code, and any other value hides rlay_ad. The height
     * argument is passed to the loaders unchanged.
     */
    public static void loadBannerAd(Activity activity, String height) {

        try {
            if (AdConfig.getAdsEnabled() == 1) {
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;

                if (AdManager.bannerPlatform != null) {
                    if (AdManager.bannerPlatform.equals("1")) {

                        AdManager.loadFbBanner(activity, height);
                    } else if (AdManager.bannerPlatform.equals("2")) {

                        AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), height);

                    } else if (AdManager.bannerPlatform.equals("3")) {

                        AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), height);

                    } else if (AdManager.bannerPlatform.equals("4")) {

                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(activity);
                    }

                    // The container colour is applied here and again just below. A malformed
                    // colour string makes parseColor throw, which is logged by the catch.
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));


            } else activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());

            e.printStackTrace();
        }
    }
}
