/*
 * Lets the user erase the background of the image left in RE_ActivityCropImage.croppedBitmap, then
 * puts the result in RE_MainActivity.sourceBitmap and finishes. onCreate sets up the optional ads
 * and calls initViews, which wires the buttons and seek bars and posts setupEditor until
 * mainLayout has been laid out. setupEditor builds two stacked EraseImageView instances: an
 * editable one and a green-tinted copy beneath it. onClick switches among the Auto, Manual,
 * Restore and Zoom tools by setting eraseView's mode, touch handling and panel visibility, and it
 * also runs undo, redo, back and save. The static resultCode records whether the screen was left
 * saved or unsaved.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.BitmapScaler;
import unnamed.EraseImageView;
import unnamed.ImageTouchListener;

/**
 * Activity for erasing the background of the cropped image.
 * The result is handed back to RE_MainActivity as sourceBitmap.
 */
@SuppressLint("WrongConstant")
public class RE_EraseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to 101 when the eraser opens or is left through the back button, and to 100 when the
     * erased image is saved.
     * It is static, so the value is still readable after this activity finishes.
     */
    public static int resultCode = 100;

    /**
     * Created only in setupEditor, so it is null until the posted layout runnable has run. Every
     * seek-bar listener and tool button dereferences it.
     */
    public EraseImageView eraseView;
    /**
     * Holds the tinted copy from createOverlayBitmap. It is added beneath eraseView and made
     * visible only by the Restore tool.
     */
    public EraseImageView overlayView;
    public ImageView backImage;
    public ImageView saveImage;
    public ImageView redoImage;
    public ImageView undoImage;
    public ImageView restoreImage;
    public ImageView zoomImage;
    public ImageView autoImage;
    public ImageView manualImage;
    public RelativeLayout mainLayout;
    public FrameLayout bootLayer;
    public SeekBar offsetSeekBar;
    public SeekBar radiusSeekBar;
    public SeekBar thresholdSeekBar;
    public SeekBar offsetSeekBar1;
    public LinearLayout offsetSeekLayout;
    public LinearLayout thresholdSeekLayout;
    public LinearLayout autoLayout;
    public LinearLayout manualLayout;
    public LinearLayout zoomLayout;
    public LinearLayout restoreLayout;

    /**
     * Shows the bottom banner in rlay_ad when ads are enabled, picking the loader from the string
     * code in AdManager.bannerPlatform ("1" to "4"). When ads are off, the ad area is hidden and
     * nothing is loaded. Any exception, including a malformed banner colour string rejected by
     * Color.parseColor, is logged and swallowed, so a banner problem never stops the activity from
     * opening.
     */
    public static void showBanner(Activity activity, String loc) {
        try {
            int mEnableAd = AdConfig.getAdsEnabled();
            if (mEnableAd != 1) {
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
                return;
            }
            // Resets both retry counters so this screen's load starts a fresh retry sequence.
            AdManager.admobBannerRetries = 0;
            AdManager.admanagerBannerRetries = 0;
            String adType = AdManager.bannerPlatform;
            if (adType != null) {
                if (adType.equals("1")) AdManager.loadFbBanner(activity, loc);
                else if (AdManager.bannerPlatform.equals("2"))
                    AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), loc);
                else if (AdManager.bannerPlatform.equals("3"))
                    AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), loc);
                else if (AdManager.bannerPlatform.equals("4")) {
                    // Platform "4" loads nothing here: it marks the banner as pending and asks
                    // AdManager to show it.
                    AdManager.bannerRefreshPending = true;
                    AdManager.showPendingBanner(activity);
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
            }
            // Sets the background colour even when bannerPlatform is null and no banner was
            // requested.
            activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
            return;
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_erase);
        // Until the image is saved, leaving (the system back key too) counts as leaving unsaved.
        resultCode = 101;
        // Ad setup happens only when Qureka content is available. If it is enabled, the Qureka
        // image replaces the banner. Otherwise the image is hidden, the ad platforms are loaded
        // and a banner is shown. When Qureka is unavailable, neither path runs.
        if (AdContentLoader.isQurekaAvailable(this)) {
            ImageView qurekaIv = findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                qurekaIv.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(this, qurekaIv);
                qurekaIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openQureka(RE_EraseActivity.this);
                    }
                });
            } else {
                qurekaIv.setVisibility(View.GONE);
                AdManager.loadPlatforms(this);
                showBanner(this, "50");
            }
        }
        // initViews must run after setContentView, because it looks up every view by ID.
        initViews();
    }

    /**
     * Binds every control and registers this activity as the click listener. It also posts
     * setupEditor, so the seek-bar listeners can exist before eraseView does.
     */
    public final void initViews() {
        backImage = findViewById(R.id.iv_Back);
        backImage.setOnClickListener(this);
        saveImage = findViewById(R.id.iv_save_erase);
        saveImage.setOnClickListener(this);
        zoomLayout = findViewById(R.id.iv_Zoom);
        zoomLayout.setOnClickListener(this);
        restoreLayout = findViewById(R.id.iv_Restore);
        restoreLayout.setOnClickListener(this);
        autoLayout = findViewById(R.id.iv_Auto);
        autoLayout.setOnClickListener(this);
        manualLayout = findViewById(R.id.iv_Manual);
        manualLayout.setOnClickListener(this);
        redoImage = findViewById(R.id.iv_Redo);
        redoImage.setOnClickListener(this);
        undoImage = findViewById(R.id.iv_Undo);
        undoImage.setOnClickListener(this);
        offsetSeekLayout = findViewById(R.id.lay_offset_seek);
        radiusSeekBar = findViewById(R.id.radius_seekbar);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        offsetSeekBar1 = findViewById(R.id.offset_seekbar1);

        // Shared by the Manual/Restore offset bar and the Auto offset bar, so both apply the same
        // mapping to the same eraseView offset: for example, progress 500 gives offset 200 and
        // progress 0 gives -300.
        SeekBar.OnSeekBarChangeListener offsetSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setOffset(progress - 300);
                // Invalidates so the new offset is redrawn at once rather than on the next touch.
                eraseView.invalidate();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        offsetSeekBar1.setOnSeekBarChangeListener(offsetSeekListener);
        offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);

        mainLayout = findViewById(R.id.main_rel);
        // Posted so that mainLayout has been laid out and has a real width and height before
        // setupEditor scales the bitmap to fit it. With no cropped bitmap there is nothing to
        // erase, so the screen closes unsaved.
        mainLayout.post(new Runnable() {
            public void run() {
                if (RE_ActivityCropImage.croppedBitmap != null) {
                    setupEditor(RE_ActivityCropImage.croppedBitmap);
                } else {
                    finish();
                }
            }
        });

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by 10 so the radius never drops below 10. For example, the
                // default progress of 18 gives a radius of 28.
                eraseView.setRadius(progress + 10);
                eraseView.invalidate();
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the progress from the bar rather than the argument, with the same +10
                // shift: the default progress of 20 gives a threshold of 30. Unlike the other
                // bars, it does not invalidate eraseView.
                eraseView.setThreshold(seekBar.getProgress() + 10);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        restoreImage = findViewById(R.id.image_restore);
        zoomImage = findViewById(R.id.image_zoom);
        autoImage = findViewById(R.id.image_auto);
        manualImage = findViewById(R.id.image_manual);
        bootLayer = findViewById(R.id.bootmlayer);
    }

    // Hides the offset and threshold seek panels.
    public void hideSeekLayouts() {
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
    }

    /**
     * Returns a new bitmap with the same size and config as bm. It is a copy of bm with a
     * translucent green wash (alpha 90 of 255) painted over the whole canvas, and bm itself is
     * left unchanged.
     */
    public Bitmap createOverlayBitmap(Bitmap bm) {
        Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setColor(0xFF00FF00);
        p.setAlpha(90);
        // The source is drawn first so that drawPaint tints it. Reversing the two calls would
        // leave only a flat green layer underneath the image.
        canvas.drawBitmap(bm, 0.0f, 0.0f, null);
        canvas.drawPaint(p);
        return bitmap;
    }

    /**
     * Builds the editor from b, scaled to fit mainLayout's measured size, so it must run after
     * layout; with a zero-sized layout the scale target would be empty. Both views share the same
     * scaled image, so the overlay lines up pixel for pixel with the editable view.
     */
    public void setupEditor(Bitmap b) {
        eraseView = new EraseImageView(this);
        overlayView = new EraseImageView(this);
        Bitmap scaled = BitmapScaler.scaleToFit(b, mainLayout.getWidth(), mainLayout.getHeight());
        eraseView.setImageBitmap(scaled);
        overlayView.setImageBitmap(createOverlayBitmap(scaled));
        // The editor starts in mode 0 with touch off, so nothing is erased until a tool is chosen.
        eraseView.setTouchEnabled(false);
        eraseView.setMODE(0);
        eraseView.invalidate();
        // eraseView already exists at this point, so the listeners these calls trigger can apply
        // the defaults: offset 200, radius 28 and threshold 30.
        offsetSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        RelativeLayout rLayout = findViewById(R.id.main_rel_parent);
        // Fixes main_rel_parent at its current measured pixel size, using FrameLayout params for
        // its frame parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rLayout.getWidth(), rLayout.getHeight());
        // Clears any earlier editor views and resets any scaling left on the container before the
        // new pair is added.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1.0f);
        mainLayout.setScaleY(1.0f);
        // Order matters: the overlay is added first, so it draws beneath eraseView.
        mainLayout.addView(overlayView);
        mainLayout.addView(eraseView);
        rLayout.setLayoutParams(params);
        overlayView.setMODE(5);
        overlayView.setTouchEnabled(false);
        eraseView.invalidate();
        overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Slides bootLayer up from 200 px below its place. Each tool that opens a seek panel
        // starts it over 500 ms, and fillAfter keeps the layer at its final position.
        TranslateAnimation anim1 = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (v.getId()) {
            case R.id.iv_Auto:
                hideSeekLayouts();
                manualImage.setImageResource(R.drawable.re_eraser_un);
                autoImage.setImageResource(R.drawable.re_auto_sel);
                restoreImage.setImageResource(R.drawable.re_restore_un);
                zoomImage.setImageResource(R.drawable.re_zoom_un);
                overlayView.setVisibility(View.GONE);
                // Syncs the Auto bar to the current offset by inverting the -300 mapping, so
                // offset 200 shows as progress 500. The resulting listener call sets the same
                // offset back.
                offsetSeekBar1.setProgress(eraseView.getOffset() + 300);
                thresholdSeekLayout.setVisibility(View.VISIBLE);
                anim1.setDuration(500);
                anim1.setFillAfter(true);
                bootLayer.startAnimation(anim1);
                eraseView.setTouchEnabled(true);
                // Removes any zoom touch handler so touches reach eraseView again.
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(2);
                eraseView.invalidate();
                return;
            case R.id.iv_Back:
                resultCode = 101;
                // resultCode is set before leaving so the unsaved outcome is recorded.
                onBackPressed();
                return;
            case R.id.iv_Manual:
                manualImage.setImageResource(R.drawable.re_er_sel);
                autoImage.setImageResource(R.drawable.re_auto_un);
                restoreImage.setImageResource(R.drawable.re_restore_un);
                zoomImage.setImageResource(R.drawable.re_zoom_un);
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                // Same inverse mapping as the Auto tool, but on the Manual/Restore offset bar.
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(1);
                eraseView.invalidate();
                offsetSeekLayout.setVisibility(View.VISIBLE);
                anim1.setDuration(500);
                anim1.setFillAfter(true);
                bootLayer.startAnimation(anim1);
                return;
            case R.id.iv_Redo:
                // The dialog is not cancelable, so input is blocked while redo runs. The redo
                // itself is posted to the UI thread, and the worker thread only keeps the dialog
                // up for about 500 ms before dismissing it.
                final ProgressDialog progressDialog1 = ProgressDialog.show(this, "",
                        getString(R.string.redoing) + "...", true);
                progressDialog1.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog1.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Restore:
                restoreImage.setImageResource(R.drawable.re_resto_sel);
                autoImage.setImageResource(R.drawable.re_auto_un);
                manualImage.setImageResource(R.drawable.re_eraser_un);
                zoomImage.setImageResource(R.drawable.re_zoom_un);
                hideSeekLayouts();
                // Restore is the only tool that shows the tinted overlay beneath eraseView.
                overlayView.setVisibility(View.VISIBLE);
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                offsetSeekLayout.setVisibility(View.VISIBLE);
                anim1.setDuration(500);
                anim1.setFillAfter(true);
                bootLayer.startAnimation(anim1);
                eraseView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(4);
                eraseView.invalidate();
                return;
            case R.id.iv_Undo:
                // Mirrors the redo flow: eraseView.undo runs on the UI thread, while the worker
                // thread holds the non-cancelable dialog for about 500 ms.
                final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                        getString(R.string.undoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraseView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Zoom:
                zoomImage.setImageResource(R.drawable.re_zoom_sel);
                autoImage.setImageResource(R.drawable.re_auto_un);
                manualImage.setImageResource(R.drawable.re_eraser_un);
                restoreImage.setImageResource(R.drawable.re_restore_un);
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                // In zoom mode eraseView ignores touches and ImageTouchListener on mainLayout
                // handles them instead.
                eraseView.setTouchEnabled(false);
                // Mode 0 is the same idle mode that setupEditor starts in.
                mainLayout.setOnTouchListener(new ImageTouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                return;
            case R.id.iv_save_erase:
                // resultCode is set to the saved value before finish, so it is readable once this
                // activity is gone.
                resultCode = 100;
                hideSeekLayouts();
                // getFinalBitmap hands the erased result to RE_MainActivity through its static
                // field. This is the only path here that writes sourceBitmap.
                RE_MainActivity.sourceBitmap = eraseView.getFinalBitmap();
                overlayView.setVisibility(View.GONE);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        // The banner views are static in AdManager and may be null when ads are off or have not
        // loaded, hence the checks. Each view is paused before super.onPause.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.pause();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the same shared banners that onPause paused. Each is null-checked for the same
        // reason.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.resume();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the shared banner and native ad objects when this screen is destroyed. Each is
        // null-checked, because any of them may never have been created.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.destroy();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.destroy();
        if (AdManager.admanagerNativeAd != null) AdManager.admanagerNativeAd.destroy();
        super.onDestroy();
    }
}
