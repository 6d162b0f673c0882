/*
 * Lets the user trace a free-form outline over the image left in
 * RE_ActivityCropImage.croppedBitmap and cut it out. onCreate scales that bitmap in 10% steps to
 * fit the screen above a 60 dp strip, sizes the container to it and places a CropView there, whose
 * static points hold the outline. On done, applyCrop shows a preview. After 100 ms,
 * captureMaskedBitmap cuts the same outline into a new bitmap trimmed to its visible pixels,
 * stores it back in croppedBitmap and opens the main screen. Reset clears the preview and adds a
 * fresh CropView.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_utils.RE_CustomTextView;

import unnamed.BaseActivity;
import unnamed.CropView;

public class RE_FreeCropActivity extends BaseActivity implements View.OnClickListener {

    public RE_CustomTextView doneButton;
    public RE_CustomTextView backText;
    public ImageView resetButton;
    public CropView cropView;

    public RelativeLayout cropContainer;
    public Bitmap sourceBitmap;
    public ProgressDialog progressDialog;
    public RelativeLayout closeView;
    public ImageView imageView;

    public RelativeLayout rootLayout;
    /**
     * screenWidth and screenHeight are the display size in pixels and also the size of the
     * applyCrop preview; imageWidth and imageHeight end up as the scaled bitmap's size.
     */
    public int screenWidth, screenHeight;
    public int imageWidth, imageHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_free_crop);

        initViews();

        // The image to cut is the one the editor shows. With none in memory, e.g. after the app's
        // process was recreated, there is nothing to cut and the screen closes.
        sourceBitmap = RE_ActivityCropImage.croppedBitmap;
        if (sourceBitmap == null) {
            finish();
            return;
        }
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 1 dp of side padding and 60 dp below, converted to pixels with the display density.
        int padding = (int) (1 * getResources().getDisplayMetrics().density);
        int bottomSpace = (int) (60 * getResources().getDisplayMetrics().density);
        int maxWidth = screenWidth - padding;
        int maxHeight = screenHeight - bottomSpace;
        // Scale the image up or down by 10% steps until it fits the available area
        if (imageWidth < maxWidth && imageHeight < maxHeight) {
            while (imageWidth < maxWidth - 20 && imageHeight < maxHeight) {
                imageWidth = (int) (imageWidth * 1.1);
                imageHeight = (int) (imageHeight * 1.1);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // Otherwise each side shrinks by 10% until both are within the limits; truncation
            // keeps the ratio close but not exact. For example, 2000x1000 against 1079x1860 passes
            // 1800x900, 1620x810, 1458x729, 1312x656 and 1180x590, then stops at 1062x531.
            while (imageWidth > maxWidth || imageHeight > maxHeight) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }
        resetCropView();
    }

    /**
     * Binds the views and routes all four click targets to onClick. rootLayout starts invisible
     * and is shown only when done is tapped.
     */
    public final void initViews() {

        cropContainer = findViewById(R.id.crop_it);
        doneButton = findViewById(R.id.iv_done);
        resetButton = findViewById(R.id.iv_reset);
        backText = findViewById(R.id.back);
        doneButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(this);
        imageView = findViewById(R.id.our_image);

        rootLayout = findViewById(R.id.rootRelative);
        rootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel whose alpha byte is above 0, checking
     * each pixel with getPixel. For example, visible pixels only in columns 10 to 19 and rows 5 to
     * 7 give a 10x3 copy taken from (10,5). A fully transparent bitmap leaves maxX at -1 and
     * returns null.
     */
    public Bitmap cropTransparentBounds(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Draws the outline through a 40-pixel blur mask, which softens the cut's edge, then draws the
     * image through it and trims the transparent border. The bitmap takes the view's size, which
     * must be above zero or createBitmap throws.
     */
    public Bitmap captureMaskedBitmap(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint();
        BlurMaskFilter filter = new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        paint.setAntiAlias(true);
        // The path starts at the first traced point.
        Path pa = new Path();
        for (int i = 0; i < CropView.points.size(); i++) {

            if (i == 0) pa.moveTo(CropView.points.get(i).x, CropView.points.get(i).y);
            else pa.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }

        // Paint's default FILL style fills the outline as if it were closed back to the first
        // point, and that filled area is the mask.
        c.drawPath(pa, paint);

        // SRC_IN keeps image pixels only where the path was drawn, SRC_OUT only where it was not,
        // as in applyCrop. The image is drawn at 0,0 so that the crop points, in container
        // coordinates, line up with it.
        paint.setXfermode(new PorterDuffXfermode(CropView.isKeepInside() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));
        c.drawBitmap(sourceBitmap, 0, 0, paint);

        return cropTransparentBounds(bitmap);
    }

    /**
     * Draws the same blurred mask and image into a screen-sized bitmap and shows it in imageView
     * as a preview. Unlike captureMaskedBitmap, it does not trim and takes the keep-inside choice
     * as an argument.
     */
    public void applyCrop(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, sourceBitmap.getConfig());
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint();
        BlurMaskFilter filter = new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        paint.setAntiAlias(true);
        Path pa = new Path();
        for (int i = 0; i < CropView.points.size(); i++) {

            if (i == 0) pa.moveTo(CropView.points.get(i).x, CropView.points.get(i).y);
            else pa.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());
        c.drawPath(pa, paint);

        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        c.drawBitmap(sourceBitmap, 0, 0, paint);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Shows a progress dialog. 100 ms later it replaces the shared croppedBitmap with the cut
     * (null if the cut has no visible pixels), opens the main screen, clears the preview and adds
     * a new CropView, then dismisses the dialog.
     */
    public void saveCroppedImage() {
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RE_ActivityCropImage.croppedBitmap = captureMaskedBitmap(rootLayout);
                startActivity(new Intent(RE_FreeCropActivity.this, RE_MainActivity.class));
                imageView.setImageBitmap(null);
                resetCropView();
                progressDialog.dismiss();
            }
        }, 100);
    }

    /**
     * Matches the container to the scaled bitmap's size and adds a new CropView over it, built
     * from the same bitmap.
     */
    public void resetCropView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        lp.height = sourceBitmap.getHeight();
        lp.width = sourceBitmap.getWidth();
        cropContainer.setLayoutParams(lp);
        cropView = new CropView(RE_FreeCropActivity.this, sourceBitmap);
        cropContainer.addView(cropView);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and then the start screen is opened.
        super.onBackPressed();
        startActivity(new Intent(RE_FreeCropActivity.this, RE_StartActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                // The close target only hides itself.
                closeView.setVisibility(View.GONE);
                break;
            case R.id.iv_done:
                // rootLayout becomes visible first, even when no outline exists and the method
                // returns after the snackbar.
                rootLayout.setVisibility(View.VISIBLE);

                if (CropView.points.size() == 0) {
                    Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT).show();
                    return;
                }


                // The keep-inside choice is read from CropView here for the preview;
                // captureMaskedBitmap reads it again when the delayed save runs.
                boolean keepInside = CropView.isKeepInside();
                System.out.println("boolean_value" + keepInside);
                applyCrop(keepInside);

                saveCroppedImage();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_reset:
                // Clears the preview, then places a new CropView on the container.
                imageView.setImageBitmap(null);
                resetCropView();
                break;
        }
    }
}
