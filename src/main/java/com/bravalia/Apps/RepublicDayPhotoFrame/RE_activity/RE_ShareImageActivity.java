/*
 * Shows the finished image from ShareData.savedBitmap and shares the file at ShareData.imagePath
 * through a FileProvider URI. The screen also sets up a banner ad and prompts for a review when
 * the user leaves. The four share rows differ only in the target package set on a SEND intent, and
 * the last row sets none. Back, whether from the toolbar icon or the system, does not leave at
 * once. onBackPressed asks the in-app review API for a flow, and the screen finishes when that
 * flow completes or, if the request fails, when the fallback rate dialog is dismissed. Banner
 * views kept in static AdManager fields are paused, resumed and destroyed along with this screen.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.ShareData;

/**
 * onClick here handles only the home and back icons, which are registered with this listener.
 * Every other row gets its own anonymous listener in onCreate.
 */
@SuppressLint("WrongConstant")
public class RE_ShareImageActivity extends BaseActivity implements View.OnClickListener
{
    public int shareType;
    public ImageView ivBack, ivhome,imageView;
    public RelativeLayout relmycreation;
    public LinearLayout whatsApp, facebook, instagram, more;
    /**
     * A new instance is created on each onBackPressed, and requestReview and handleReviewRequest
     * read it, so they must only run after onBackPressed has set it.
     */
    public ReviewManager reviewManager;

    public void onClick(View view) {
        switch (view.getId()) {
            // home goes through an interstitial and, unlike the back icon, keeps ShareData.savedBitmap.
            case R.id.home:
                AdManager.showInterstitial(RE_ShareImageActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        // This screen is not finished here, so it stays in the back stack below
                        // the start screen.
                        Intent intent = new Intent(RE_ShareImageActivity.this, RE_StartActivity.class);
                        startActivity(intent);

                    }
                });
                return;
            case R.id.ic_back:
                // The shared bitmap reference is dropped, and back then goes through the
                // overridden onBackPressed, so the icon also triggers the review prompt rather
                // than closing at once.
                ShareData.savedBitmap = null;
                onBackPressed();
                return;
            default:
                return;
        }
    }
    @SuppressLint({"MissingInflatedId"})
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_share);
        // Ad gating matches the settings screen, except that the bottom-flag-off branch loads a
        // banner into rlay_ad instead of a native ad.
        if (AdContentLoader.isQurekaAvailable(RE_ShareImageActivity.this)) {
            ImageView ivQureka = findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                ivQureka.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(RE_ShareImageActivity.this, ivQureka);
                ivQureka.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        AdContentLoader.openQureka(RE_ShareImageActivity.this);
                    }
                });
            } else {
                ivQureka.setVisibility(View.GONE);
                AdManager.loadPlatforms(RE_ShareImageActivity.this);
                // showBannerAd runs after loadPlatforms and reads AdManager.bannerPlatform. The
                // string "100" is passed through unchanged to the chosen banner loader.
                showBannerAd(RE_ShareImageActivity.this,"100");
            }
        }
        this.shareType = 1;

        this.ivBack = findViewById(R.id.ic_back);

        this.ivBack.setOnClickListener(this);

        this.imageView = findViewById(R.id.finalimg);
        this.relmycreation = findViewById(R.id.relmycreation);
        this.whatsApp = findViewById(R.id.llWhatsApp);
        this.facebook = findViewById(R.id.llFacebook);
        this.instagram = findViewById(R.id.llInstagram);
        this.more = findViewById(R.id.llMore);

        // a null ShareData.savedBitmap leaves the preview empty.
        this.imageView.setImageBitmap(ShareData.savedBitmap);

        this.relmycreation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(RE_ShareImageActivity.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        // The saved-work screen opens only after the interstitial callback
                        // completes, and this screen stays open beneath it.
                        Intent i = new Intent(RE_ShareImageActivity.this, MyWorkActivity.class);
                        startActivity(i);

                    }
                });


            }
        });

        this.ivhome = findViewById(R.id.home);

        this.ivhome.setOnClickListener(this);

        this.whatsApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The URI authority is the package name plus ".provider", for example
                // com.example.provider. getUriForFile throws IllegalArgumentException for a file
                // outside the provider's configured paths, and new File throws
                // NullPointerException if ShareData.imagePath is null; this listener catches
                // neither.
                Uri image = FileProvider.getUriForFile(RE_ShareImageActivity.this, RE_ShareImageActivity.this.getPackageName() + ".provider", new File(ShareData.imagePath));
                Intent whatsappIntent = new Intent("android.intent.action.SEND");
                // setPackage limits the intent to the single installed app with that package name,
                // so the chooser offers only that app.
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setType("image/text");
                whatsappIntent.putExtra("android.intent.extra.STREAM", image);
                whatsappIntent.putExtra("android.intent.extra.TEXT", RE_ShareImageActivity.this.getResources().getString(R.string.app_name )+ ": https://play.google.com/store/apps/details?id=" + RE_ShareImageActivity.this.getPackageName());
                RE_ShareImageActivity.this.startActivity(Intent.createChooser(whatsappIntent, "Share Your Design!"));
            }
        });

        this.facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri image = FileProvider.getUriForFile(RE_ShareImageActivity.this, RE_ShareImageActivity.this.getPackageName() + ".provider", new File(ShareData.imagePath));
                Intent facebookIntent = new Intent("android.intent.action.SEND");
                facebookIntent.setPackage("com.facebook.android");
                facebookIntent.setType("image/text");
                facebookIntent.putExtra("android.intent.extra.STREAM", image);
                facebookIntent.putExtra("android.intent.extra.TEXT", RE_ShareImageActivity.this.getResources().getString(R.string.app_name )+ ": https://play.google.com/store/apps/details?id=" + RE_ShareImageActivity.this.getPackageName());
                RE_ShareImageActivity.this.startActivity(Intent.createChooser(facebookIntent, "Share Your Design!"));
            }
        });

        this.instagram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri image = FileProvider.getUriForFile(RE_ShareImageActivity.this, RE_ShareImageActivity.this.getPackageName() + ".provider", new File(ShareData.imagePath));
                Intent instagramIntent = new Intent("android.intent.action.SEND");
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.setType("image/text");
                instagramIntent.putExtra("android.intent.extra.STREAM", image);
                instagramIntent.putExtra("android.intent.extra.TEXT", RE_ShareImageActivity.this.getResources().getString(R.string.app_name )+ ": https://play.google.com/store/apps/details?id=" + RE_ShareImageActivity.this.getPackageName());
                RE_ShareImageActivity.this.startActivity(Intent.createChooser(instagramIntent, "Share Your Design!"));
            }
        });

        this.more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri image = FileProvider.getUriForFile(RE_ShareImageActivity.this, RE_ShareImageActivity.this.getPackageName() + ".provider", new File(ShareData.imagePath));
                Intent moreIntent = new Intent("android.intent.action.SEND");
                // No package is set here, so any app that accepts this MIME type with a stream
                // extra can be picked.
                moreIntent.setType("image/text");
                moreIntent.putExtra("android.intent.extra.STREAM", image);
                moreIntent.putExtra("android.intent.extra.TEXT", RE_ShareImageActivity.this.getResources().getString(R.string.app_name )+ ": https://play.google.com/store/apps/details?id=" + RE_ShareImageActivity.this.getPackageName());
                RE_ShareImageActivity.this.startActivity(Intent.createChooser(moreIntent, "Share Your Design!"));
            }
        });

    }

    /**
     * With ads on, both banner retry counters reset to zero before dispatching on
     * AdManager.bannerPlatform. Codes "1" to "3" pass str to their loaders, and "4" sets
     * bannerRefreshPending and calls showPendingBanner. rlay_ad is then colored and the method
     * returns, even when the code is null, unlike loadNativeAd. With ads off rlay_ad is hidden.
     * Exceptions are logged and swallowed.
     */
    public static void showBannerAd(Activity activity, String str) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                if (AdManager.bannerPlatform != null) {
                    if (AdManager.bannerPlatform.equals("1")) {
                        AdManager.loadFbBanner(activity, str);
                    } else if (AdManager.bannerPlatform.equals("2")) {
                        AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), str);
                    } else if (AdManager.bannerPlatform.equals("3")) {
                        AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), str);
                    } else if (AdManager.bannerPlatform.equals("4")) {
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                return;
            }
            activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each shared ad object is destroyed only if non-null, and this happens before the superclass
     * teardown, as in the settings screen.
     */
    public void onDestroy() {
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

    /**
     * Banner views are paused while this screen is not in the foreground, and onResume resumes
     * them.
     */
    public void onPause() {
        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.pause();
        }
        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.resume();
        }
        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.resume();
        }
        super.onResume();
    }

    public void onBackPressed() {
        // a review is requested on every back press, with a new client each time; the screen
        // finishes once the review flow or the rate dialog is done.
        this.reviewManager = ReviewManagerFactory.create(RE_ShareImageActivity.this);
        requestReview();
    }


    /**
     * The request is asynchronous, so the screen stays open until the completion listener hands
     * the task to handleReviewRequest.
     */
    public void requestReview() {
        this.reviewManager.requestReviewFlow().addOnCompleteListener(task -> handleReviewRequest(task));
    }

    private void handleReviewRequest(Task<ReviewInfo> request)
    {
        // On success, the flow is launched with the returned ReviewInfo and the screen finishes
        // once it completes. On failure, showRateDialog takes over, and its dismiss listener
        // finishes the screen instead.
        if (request.isSuccessful()) {
            this.reviewManager.launchReviewFlow(this, request.getResult())
                    .addOnCompleteListener(flowTask -> {
                        RE_ShareImageActivity.onReviewFlowComplete(flowTask);
                        finish();
                    });
        } else {
            showRateDialog();
        }
    }

    /**
     * only the screen's finish follows the review flow, whatever the user did in it.
     */
    public static void onReviewFlowComplete(Task<Void> flowTask) {
    }

    /**
     * The builder's buttons dismiss the dialog after their handler runs, and back cancels it,
     * which also dismisses. The dismiss listener therefore calls finish after any choice,
     * including after the positive button has started the store page.
     */
    public final void showRateDialog() {
         new AlertDialog.Builder(this)



                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, (di, i) -> onRatePositive(di, i))
                .setNegativeButton(R.string.rate_btn_neg, (di, i) -> dismissNegative(di, i))
                .setNeutralButton(R.string.rate_btn_nut, (di, i) -> dismissNeutral(di, i))
                .setOnDismissListener(di -> {
                    onRateDialogDismissed(di);
                    finish();
                })
                .show();
    }

    public static void onRateDialogDismissed(DialogInterface di)
    {
        // nothing else to do when the dialog goes away; the screen then finishes
    }


    private void onRatePositive(DialogInterface dialog, int which)
    {
        // User chose to rate now -> open Play Store
        openPlayStoreListing();
    }

    /**
     * Negative and neutral only dismiss, so the screen finishes without opening the store.
     */
    public static void dismissNegative(DialogInterface di, int i) {

        di.dismiss();

    }

    public static void dismissNeutral(DialogInterface di, int i) {

        di.dismiss();

    }

    /**
     * Tries the market: scheme first and falls back to the web listing if no app handles it.
     * Unlike rateapp in the settings screen, it adds no intent flags and does not check the
     * network.
     */
    public void openPlayStoreListing()
    {
        final String appPackageName = getPackageName();
        try
        {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
