/*
 * Shows the image left by RE_MainActivity in the static pickedBitmap inside a CropImageView, where
 * the user can rotate it, mirror it and crop it. On Done the crop is stored in the static
 * croppedBitmap, then an interstitial runs and the screen closes from its callback. Mirroring goes
 * through applyFlip and toggleFlip, which share the flipPending flag and always start from
 * pickedBitmap. onCreate first sets up the ad strips (icon or banner at the bottom, optional strip
 * at the top). The lifecycle overrides pause, resume and destroy the banner views held in static
 * AdManager fields.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.isseiaoki.simplecropview.CropImageView;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.AdContentLoader;

public class RE_ActivityCropImage extends BaseActivity {


    public CropImageView cropImageView;
    public ImageView closeButton, doneButton, cropButton, rotateButton,horizontalButton;
    /**
     * Static, so the crop result can still be reached after this activity finishes; it is set when
     * Done is pressed, before the interstitial is shown.
     */
    public static Bitmap croppedBitmap;
    /**
     * Holds the latest toggleFlip result. After an even number of flip presses it is the same
     * object as RE_MainActivity.pickedBitmap, not a copy.
     */
    public static Bitmap flippedBitmap;
    public Bitmap transformedBitmap;
    /**
     * True means the next toggleFlip call mirrors its input; false means it returns the input
     * unchanged. It starts true, so the first press mirrors.
     */
    public boolean flipPending = true;

    public boolean isBusy = false;

    /**
     * Picks the banner loader from AdManager.bannerPlatform: "1", "2" and "3" load a banner directly,
     * and "4" shows the pending one. A null or any other value loads nothing, but the ad strip is
     * still colored. The retry counters are reset first, so each screen's load starts at zero
     * retries. Any exception, such as a color string that Color.parseColor rejects, is caught and
     * logged so onCreate carries on.
     */
    public static void showAdBanner(Activity context, String visiPos) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                if (AdManager.bannerPlatform != null) {
                    if (AdManager.bannerPlatform.equals("1")) {
                        AdManager.loadFbBanner(context, visiPos);
                    } else if (AdManager.bannerPlatform.equals("2")) {
                        AdManager.loadAdmobBanner(context, AdConfig.getAdmobBannerId(), visiPos);
                    } else if (AdManager.bannerPlatform.equals("3")) {
                        AdManager.loadAdmanagerBanner(context, AdConfig.getAdmanagerBannerId(), visiPos);
                    } else if (AdManager.bannerPlatform.equals("4")) {
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(context);
                    }
                    context.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
                context.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
            } else {
                context.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Alternates on each call and flips flipPending every time. Example: press 1 sees true,
     * returns a mirrored copy and sets false; press 2 sees false, returns the input itself and
     * sets true. Because the caller always passes pickedBitmap, odd presses show the mirror and
     * even presses show the original.
     */
    public final Bitmap toggleFlip(Bitmap bitmap) {
        if (flipPending) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            // Taking the full width and height with an x scale of -1 gives a left-right mirror.
            // Filtering is on to smooth the resampled pixels, and the source bitmap is not
            // modified.
            transformedBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            flipPending = false;
        } else {
            flipPending = true;
            transformedBitmap = bitmap;
        }
        return transformedBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_crop_image);
        // The ad area is only set up when isQurekaAvailable is true. The icon (mode 1) and the
        // banner are alternatives; both are never shown at once.
        if (AdContentLoader.isQurekaAvailable(this)) {
            ImageView qurekaIv = findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                qurekaIv.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(this, qurekaIv);
                qurekaIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openQureka(RE_ActivityCropImage.this);
                    }
                });
            } else {
                qurekaIv.setVisibility(View.GONE);
                AdManager.loadPlatforms(this);
                // AdManager.loadPlatforms runs before showAdBanner, which reads
                // AdManager.bannerPlatform. The "50" is passed through to the banner loaders
                // untouched.
                showAdBanner(this, "50");
            }
            RelativeLayout ppcLl = findViewById(R.id.rel_topque);
            ImageView ppcMainBtn = findViewById(R.id.top_qureka);

            // The top strip is decided on its own setting, whatever was chosen for the bottom area
            // above.
            if (AdConfig.getTopQurekaEnabled() == 1) {
                ppcLl.setVisibility(View.VISIBLE);
                AdContentLoader.loadTopQureka(this, ppcMainBtn);
                ppcMainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openTopQureka(RE_ActivityCropImage.this);
                    }
                });
            } else {
                ppcLl.setVisibility(View.GONE);
            }
        }
        cropImageView = findViewById(R.id.cropImageView);
        // The crop view starts from the shared picked bitmap. Later flips also restart from this
        // bitmap, not from what the view currently shows.
        cropImageView.setImageBitmap(RE_MainActivity.pickedBitmap);
        Log.e("aaa",String.valueOf(RE_MainActivity.pickedBitmap));
        closeButton = findViewById(R.id.imgClose);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton = findViewById(R.id.imgDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken before the interstitial, so croppedBitmap is already set while
                // the ad is up. finish is called only from onComplete.
                croppedBitmap = cropImageView.getCroppedBitmap();
                AdManager.showInterstitial(RE_ActivityCropImage.this, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        Intent mainActivity = new Intent(RE_ActivityCropImage.this, RE_MainActivity.class);
                        setResult(RESULT_CANCELED, mainActivity);
                        finish();
                    }
                });
            }
        });

        // The crop, rotate and flip buttons act as tabs: each handler marks its own icon as
        // selected and the other two as unselected. This handler refers to horizontalButton and
        // rotateButton, which are assigned further down. That works because a click can only
        // arrive after onCreate has finished.
        cropButton = findViewById(R.id.imgRotate1);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalButton.setImageResource(R.drawable.re_un_flip);
                rotateButton.setImageResource(R.drawable.re_un_rotet);
                cropButton.setImageResource(R.drawable.re_crop_sel);

            }
        });

        rotateButton = findViewById(R.id.imgRotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateButton.setImageResource(R.drawable.re_rotet_sel);
                horizontalButton.setImageResource(R.drawable.re_un_flip);
                cropButton.setImageResource(R.drawable.re_crop_un);
                // Each press rotates the image by minus 90 degrees inside the crop view; four
                // presses bring it back to its starting angle.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            }
        });

        horizontalButton = findViewById(R.id.hori_img);
        horizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropButton.setImageResource(R.drawable.re_crop_un);
                horizontalButton.setImageResource(R.drawable.re_hori_sel);
                rotateButton.setImageResource(R.drawable.re_un_rotet);

                Log.e("#dgbc1",String.valueOf(RE_MainActivity.pickedBitmap));
                // The flip source is always the original picked bitmap, so the flip toggles
                // between the mirror and the original and never stacks.
                Bitmap originalBitmap = RE_MainActivity.pickedBitmap;
                flippedBitmap = applyFlip(RE_ActivityCropImage.this, originalBitmap);
                Log.e("#dgbc",String.valueOf(flippedBitmap));
                cropImageView.setImageBitmap(flippedBitmap);

            }

        });



    }

    /**
     * Static entry point that only forwards to the given activity's toggleFlip, so the flip state
     * stays per instance.
     */
    public static Bitmap applyFlip(RE_ActivityCropImage activity, Bitmap originalBitmap) {
        return activity.toggleFlip(originalBitmap);
    }


    /**
     * The banner and native ad views live in static AdManager fields; each non-null one is
     * destroyed here before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.destroy();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.destroy();
        if (AdManager.admanagerNativeAd != null) AdManager.admanagerNativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses only the banner views that are non-null; a null field is skipped.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.pause();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the non-null banner views before super.onResume, mirroring onPause.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.resume();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.resume();
        super.onResume();
    }

}
