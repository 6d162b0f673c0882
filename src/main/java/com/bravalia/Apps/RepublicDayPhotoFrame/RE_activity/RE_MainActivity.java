/*
 * Runs the editing screen, where the user's photo sits in mainImageView over a background image,
 * with stickers and text stickers layered in a StickerView inside mainFrame. Tool taps reach
 * onClick or their own listeners. They start the gallery pick, the eraser, the sticker picker and
 * the crop screen, and each result comes back through onActivityResult, partly through static
 * fields on those activities. loadQuotes pages background images from the server into the static
 * quoteList and loadedQuotes, and the horizontal list behind them asks for further pages as it
 * scrolls. Saving captures mainFrame into a bitmap, offers a watermark choice, writes a JPEG under
 * the public Pictures folder and opens RE_ShareImageActivity. On the no-watermark path a rewarded
 * ad comes before the share screen.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_NewStickerActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.AppPrefs;
import unnamed.AppSession;
import unnamed.BackColorAdapter;
import unnamed.BaseActivity;
import unnamed.ColorAdapter;
import unnamed.ColorChangeListener;
import androidx.core.content.ContextCompat;
import unnamed.ColorOkListener;
import unnamed.ColorPickerBuilder;
import unnamed.ColorPickerStyle;
import unnamed.ColorSelectListener;
import com.xiaopo.flying.sticker.DrawableSticker;
import unnamed.EndlessScrollListener;
import unnamed.QuoteListener;
import unnamed.FilterEffects;
import unnamed.FontAdapter;
import com.squareup.picasso.Picasso;
import unnamed.ImageTouchListener;
import unnamed.ApiClient;
import unnamed.ThumbnailAdapter;
import unnamed.QuoteItem;
import unnamed.QuoteFetchTask;
import unnamed.RequestParams;
import unnamed.ShareData;

public class RE_MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the user's photo. Gallery, crop and eraser results land here, and every filter tap
     * applies its effect to this view.
     */
    public ImageView mainImageView;
    /**
     * Static, so both outlive this instance. A non-null pickedBitmap is the check that gates the
     * eraser, save and filter tools. sourceBitmap supplies canvasWidth and canvasHeight and the
     * pixels drawn by createEditedBitmap.
     */
    public static Bitmap sourceBitmap, pickedBitmap;
    /**
     * Size of sourceBitmap, read in onCreate. Both stay 0 when sourceBitmap is null, and then
     * createEditedBitmap returns null.
     */
    public int canvasWidth;
    public int canvasHeight;
    public StickerView stickerView;
    public ApiClient apiClient;
    public int pageCounter;
    public ProgressBar categoryProgress, quoteProgress;
    public RecyclerView quoteRecycler;
    public TextView emptyText;
    public LinearLayout bgShowsLayout, emptyLayout;
    /**
     * editedBitmap comes from createEditedBitmap after an eraser result, and mirroredBitmap is its
     * left-right copy from flipBitmap. Both are null until then.
     */
    public Bitmap editedBitmap, mirroredBitmap;
    public RelativeLayout bgItemLayout;
    /**
     * Every non-empty page from loadQuotes is appended to both lists, and initViews recreates them
     * empty. Item taps and showQuoteDialog index into quoteList.
     */
    public static ArrayList<QuoteItem> quoteList, loadedQuotes;
    public int selectedColor;
    public Boolean noQuotesFound;
    public ThumbnailAdapter quoteAdapter;
    public LinearLayoutManager layoutManager;
    public EndlessScrollListener scrollListener;
    public String lastQuery;
    public static Typeface typeface;
    public RecyclerView fontList;
    /**
     * Static, so the text dialog's OK handler reads the field rather than a local. showTextDialog
     * reassigns it each time it opens.
     */
    public static EditText editText;
    public static int stickerSpacing;
    public RecyclerView colorList, colorBackList;
    public TextView okButton, cancelButton;
    /**
     * Capture of mainFrame taken just before the save dialog opens. It feeds both previews in that
     * dialog and is set to null on cancel or on a watermarked save.
     */
    public static Bitmap watermarkBitmap;
    /**
     * Switched between VISIBLE and GONE around each capture in the save flow.
     */
    public static RelativeLayout watermarkLayout;
    public Dialog watermarkDialog;
    public ImageView galleryIcon, eraserIcon, frameIcon, effectIcon, textIcon, stickerIcon;
    /**
     * Set to 2 when the user picks the watermarked save.
     */
    public static int saveMode;
    /**
     * Static so the static showQuoteDialog can load an unlocked image into it.
     */
    public static ImageView backgroundImage;
    public ProgressDialog saveProgressDialog;

    /**
     * Twenty-three filter thumbnails. initFilterViews wires them, and each one gets pickedBitmap
     * when the filter panel opens.
     */
    public ImageView effectThumb9, effectThumb10, effectThumb11,effectThumb12, effectThumb13, effectThumb14, effectThumb15,effectThumb16, effectThumb17, effectThumb18, effectThumb19,effectThumb20,effectThumb21,effectThumb22,effectThumb2, effectThumb3, effectThumb4, effectThumb5,effectThumb6, effectThumb7, effectThumb8,effectThumbOriginal, effectThumb1;

    public LinearLayout filterButton;

    public LinearLayout eraserButton, galleryButton, stickerButton, colorButton, bgButton, textLayout,effectListLayout;


    public ImageView backButton, saveButton;

    public FrameLayout mainFrame;


    /**
     * Nineteen font asset names handed to FontAdapter in the text dialog. The list has no font13
     * or font15 entry.
     */
    public String[] fontFiles = { "font1.ttf", "font2.ttf", "font3.ttf",
            "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf",
            "font9.ttf", "font10.ttf", "font11.ttf", "font12.ttf",
            "font14.ttf", "font16.ttf", "font17.ttf", "font18.ttf",
            "font19.ttf", "font20.ttf", "font21.ttf", };
    /**
     * Page sent with the next quote request. It starts at 1, goes up by one after each non-empty
     * page, and the scroll listener overwrites it with its own page number.
     */
    public int pageNumber = 1;
    /**
     * isScrolling and noQuotesFound both start as false. isScrolling turns true once the scroll
     * listener asks for a further page, and from then on refreshAdapter keeps the existing adapter
     * instead of building a new one.
     */
    public Boolean isScrolling = noQuotesFound = Boolean.valueOf(false);
    public Activity activity;

    public boolean isFirstLoad;
    public int counter = 0;
    public boolean hasSavedState;
    public boolean canLoadMore;

    public RE_MainActivity() {
        activity = this;
        // White is the colour picker's starting colour.
        selectedColor = Color.WHITE;
        isFirstLoad = true;
        counter = 0;
        hasSavedState = true;
        canLoadMore = true;
    }

    /* Ad loader */
    public static void showAdBanner(Activity hostActivity, String bannerCode) {
        try {
            // With ads on, both banner retry counters go back to 0 and AdManager.bannerPlatform
            // picks the loader. "1" through "3" each call a different AdManager loader, the last
            // two with a banner id from AdConfig. "4" marks a banner refresh as pending and shows
            // it. Any other value, or null, loads nothing.
            if (AdConfig.getAdsEnabled() == 1) {
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                if (AdManager.bannerPlatform != null) {
                    if (AdManager.bannerPlatform.equals("1")) {
                        AdManager.loadFbBanner(hostActivity, bannerCode);
                    } else if (AdManager.bannerPlatform.equals("2")) {
                        AdManager.loadAdmobBanner(hostActivity, AdConfig.getAdmobBannerId(), bannerCode);
                    } else if (AdManager.bannerPlatform.equals("3")) {
                        AdManager.loadAdmanagerBanner(hostActivity, AdConfig.getAdmanagerBannerId(), bannerCode);
                    } else if (AdManager.bannerPlatform.equals("4")) {
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(hostActivity);
                    }

                    hostActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }

                // The banner container takes AdConfig's colour whether or not a platform is set.
                // When one is set the colour is applied twice.
                hostActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));

            } else {
                // With ads off, the banner container is removed from the layout.
                hostActivity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as a colour string Color.parseColor cannot read, is logged and
            // leaves the banner as it is.
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    /* Color picker*/
    public static int hsvColor(float hue, float sat, float value) {
        // Alpha 255 makes every generated colour fully opaque. Hue is in degrees, and saturation
        // and value run from 0 to 1.
        return Color.HSVToColor(255, new float[]{hue, sat, value});
    }

    /**
     * Builds the palette in runs over hues 0, 20, ..., 360, which is 19 hues. First come 19 full
     * colours, then 57 tints at saturation 0.25, 0.5 and 0.75, then 38 darker shades at value 0.5
     * and 0.75. That makes 114 hued entries, followed by greys from value 0 upward in float steps
     * of 0.1 while the sum stays at or below 1.
     */
    public static ArrayList buildColorList() {
        ArrayList arrayList = new ArrayList();
        int hue = 0;
        while (hue <= 360) {
            arrayList.add(Integer.valueOf(hsvColor((float) hue, 1.0f, 1.0f)));
            hue += 20;
        }
        hue = 0;
        while (hue <= 360) {
            float hueF = (float) hue;
            arrayList.add(Integer.valueOf(hsvColor(hueF, 0.25f, 1.0f)));
            arrayList.add(Integer.valueOf(hsvColor(hueF, 0.5f, 1.0f)));
            arrayList.add(Integer.valueOf(hsvColor(hueF, 0.75f, 1.0f)));
            hue += 20;
        }
        hue = 0;
        while (hue <= 360) {
            float hueF = (float) hue;
            arrayList.add(Integer.valueOf(hsvColor(hueF, 1.0f, 0.5f)));
            arrayList.add(Integer.valueOf(hsvColor(hueF, 1.0f, 0.75f)));
            hue += 20;
        }
        float grey = 0.0f;
        while (grey <= 1.0f) {
            arrayList.add(Integer.valueOf(hsvColor(0.0f, 0.0f, grey)));
            grey += 0.1f;
        }
        return arrayList;
    }

    /**
     * Shows the dialog for a locked background. The preview loads from quoteList at index, and
     * only a finished rewarded ad puts that image on backgroundImage. The list is read again when
     * the ad completes, so index must still be valid then.
     */
    public static void showQuoteDialog(final Activity hostActivity, final int index, String imageUrl) {
        Log.e("#sgialog", "dnujun");
        final Dialog dialog = new Dialog(hostActivity);
        Log.e("#sgialog", "dnujunwrwr");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("#sgialog", "dnujuneweegee");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.e("#sgialog", "dnujunwryqetqetqet");
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.re_dialog_videoshow);

        ImageView previewImage = (ImageView) dialog.findViewById(R.id.adimshow);
        ImageView unlockButton = (ImageView) dialog.findViewById(R.id.showim);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.cancle_dialog);

        Picasso.get().load(quoteList.get(index).getImageUrl()).placeholder(R.drawable.re_sqr_loader).into(previewImage);

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showRewarded(hostActivity, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        // On a finishing host the dismiss is skipped, but the image is still
                        // loaded into backgroundImage.
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            dialog.dismiss();
                        }
                        Picasso.get().load(quoteList.get(index).getImageUrl()).placeholder(R.drawable.re_sqr_loader).into(backgroundImage);
                    }
                });
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // On a finishing host the dialog is never shown, so neither button handler can run.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * This and the static helpers below it only forward to the given instance. The anonymous
     * listeners in this class call them with RE_MainActivity.this.
     */
    public static String getLastQuery(RE_MainActivity mainActivity) {
        return mainActivity.lastQuery;
    }

    public static void fetchQuotes(RE_MainActivity mainActivity, String action, String categoryId) {
        mainActivity.loadQuotes(action, categoryId);
    }

    public static void openTextDialog(RE_MainActivity mainActivity) {
        mainActivity.showTextDialog();
    }

    public static void downloadQuotesStatic(RE_MainActivity mainActivity, String imageId) {
        mainActivity.downloadQuotes(imageId);
    }

    public static void showEmptyState(RE_MainActivity mainActivity, Boolean hasData, String message) {
        mainActivity.updateEmptyState(hasData, message);
    }

    /**
     * Renders mainFrame as it is now into a new ARGB_8888 bitmap of the frame's size, transparent
     * wherever nothing is drawn. The frame must already be laid out, because Bitmap.createBitmap
     * throws for a zero width or height.
     */
    public Bitmap captureCanvas() {
        mainFrame.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        mainFrame.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Reads the "_data" column for the uri. Returns null when the cursor is null, has no rows or
     * has no such column.
     */
    public final String getImagePathFromUri(Uri uri) {

        String[] projection = new String[]{"_data"};

        String path = null;
        // Only the _data column is requested. A provider that doesn't expose it yields a null
        // path, and onActivityResult then decodes the image from a stream instead.
        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex("_data");
            if (cursor.moveToFirst() && column >= 0) {
                path = cursor.getString(column);
            }

            cursor.close();
        } else {
            Toast.makeText(this, "Cursor null" + projection, Toast.LENGTH_SHORT).show();
        }
        return path;
    }

    /**
     * Sends a get_quotes_download4 request with imageId in its fifth field, and only while the
     * network is available. Both listener callbacks are empty, so nothing on screen depends on the
     * response. The two save buttons call this with AppPrefs.selectedImageId.
     */
    public final void downloadQuotes(String imageId) {
        if (this.apiClient.isNetworkAvailable()) {

            QuoteFetchTask task = new QuoteFetchTask(new QuoteListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String status, String code, String message, ArrayList<QuoteItem> results, int total) {
                }
            }, this.apiClient.buildRequest("get_quotes_download4", 0, "", "", imageId, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
            task.execute(new String[0]);
        }
    }

    /*Quotes Request */
    public final void loadQuotes(String action, String categoryId) {
        if (this.apiClient.isNetworkAvailable()) {
            Log.e("#3load22", action + "-" + categoryId);

            // The fields are positional: action is first, the page second, categoryId eighth and
            // the token eighteenth, and the rest are left empty.
            RequestParams params = this.apiClient.buildRequest(action, this.pageNumber, "", "", "", "", "", categoryId, "", "", "", "", "", "", "", "", "", AppPrefs.instance.getToken(), "", null);

            QuoteFetchTask task = new QuoteFetchTask(new QuoteListener() {
                @Override
                public void onStart() {
                    Log.e("#start", "wdhgfywdgf");
                    // The spinner replaces the list and the empty view only while nothing is
                    // loaded yet. Later pages load behind the visible list.
                    if (RE_MainActivity.quoteList.size() == 0) {
                        Log.e("#start", "wdhgfywdgfdvfdasf");
                        RE_MainActivity.quoteList.clear();
                        RE_MainActivity.loadedQuotes.clear();
                        quoteRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        quoteProgress.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onResult(String status, String code, String message, ArrayList<QuoteItem> entries, int total) {
                    Log.e("#hfyet","hauusd");
                    // A screen already replaced, e.g. on rotation, adds nothing to the shared lists.
                    if (isDestroyed()) return;
                    // Status "1" means the server answered, and code then picks the branch. "-2"
                    // hands the message to the session-expired handler, "-1" shows an
                    // unauthorised-access dialog, and any other code carries data.
                    if (status.equals("1")) {

                        if (!code.equals("-1") && !code.equals("-2")) {
                            // An empty page sets noQuotesFound and passes the no-quotes text on.
                            // updateEmptyState still shows the list if earlier pages left
                            // quoteList non-empty.
                            if (entries.size() == 0) {
                                Log.e("#ddff","efdqqadf");
                                RE_MainActivity.this.noQuotesFound = Boolean.valueOf(true);

                                try {
                                    int currentPage = RE_MainActivity.this.pageCounter;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                RE_MainActivity.showEmptyState(RE_MainActivity.this, Boolean.valueOf(true), RE_MainActivity.this.getString(R.string.err_no_quotes_found));
                            } else {
                                // New entries are appended to both static lists. ThumbnailAdapter
                                // receives both of them.
                                loadedQuotes.addAll(entries);

                                for(int i = 0; i < entries.size(); ++i) {
                                    quoteList.add(entries.get(i));
                                }
                                Log.e("#3subb",""+quoteList.size());
                                // Worked example: page 1 with 10 entries grows each list by 10 and
                                // leaves pageNumber at 2 for the next request.
                                RE_MainActivity.this.pageNumber++;
                                RE_MainActivity.refreshQuoteList(RE_MainActivity.this);
                            }
                        } else if (code.equals("-2")) {
                            RE_MainActivity.this.apiClient.handleSessionExpired(message);
                        } else {
                            RE_MainActivity.this.apiClient.showErrorDialog(RE_MainActivity.this.getString(R.string.error_unauth_access), message);
                        }
                    } else {

                        // Any status other than "1" shows the server error with hasData false, so
                        // the list is hidden even when it holds earlier pages.
                        RE_MainActivity.showEmptyState(RE_MainActivity.this, Boolean.valueOf(false), RE_MainActivity.this.getString(R.string.err_server));
                    }

                    // Runs on every path except the destroyed-screen return, so the spinner shown
                    // in onStart is cleared.
                    quoteProgress.setVisibility(View.GONE);
                }
            }, params);
            task.execute(new String[0]);
        } else {

            // Offline, no request is sent. The list gives way to the no-connection message and the
            // spinner is hidden.
            showEmptyState(this, Boolean.valueOf(false), this.getString(R.string.err_internet_not_conn));
            this.quoteProgress.setVisibility(View.GONE);

        }
    }

    /**
     * Mirrors the bitmap left to right and marks it with DENSITY_DEFAULT. It returns
     * null when the input is null or the copy cannot be made.
     */
    public final Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) negates x. createBitmap then shifts the mirrored pixels back into a
        // bitmap of the same width and height.
        matrix.preScale(-1.0F, 1.0F);

        Bitmap flipped = null;
        try {
            flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // DENSITY_DEFAULT is 160 dpi, and the mirror carries it whatever density the input
            // had.
            flipped.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        } catch (Exception e) {
        }
        return flipped;
    }

    /*Setadapter*/
    public final void refreshAdapter() {
        try {
            Log.e("#3isScroll", "" + this.isScrolling);

            if (!this.isScrolling.booleanValue()) {

                Log.e("#3subb1212",""+quoteList.size());

                this.quoteAdapter = new ThumbnailAdapter(this, Boolean.valueOf(false), quoteList, loadedQuotes, "category_landscape_hor");

                this.quoteRecycler.setAdapter(this.quoteAdapter);
                this.quoteAdapter.notifyDataSetChanged();
            } else {

                // A scroll load that arrives before any adapter exists changes nothing here, but
                // updateEmptyState below still runs.
                if (this.quoteAdapter != null) {
                    this.quoteAdapter.notifyDataSetChanged();
                }
            }


            // Runs on both paths. A non-empty quoteList ends with the list visible, and an empty
            // one ends with the no-quotes text.
            updateEmptyState(Boolean.valueOf(true), getString(R.string.err_no_quotes_found));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts sourceBitmap back on the main view. In this class it runs after an eraser result, so
     * the view then shows sourceBitmap, not editedBitmap.
     */
    public final void restoreOriginalImage() {
        this.mainImageView.setImageBitmap(sourceBitmap);
    }

    public static void refreshQuoteList(RE_MainActivity mainActivity) {
        mainActivity.refreshAdapter();
    }

    /*Update state*/
    public final void updateEmptyState(Boolean hasData, String message) {
        if (hasData.booleanValue() && quoteList.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            this.quoteRecycler.setVisibility(View.VISIBLE);

        } else {
            this.emptyText.setText(message);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.quoteRecycler.setVisibility(View.GONE);

        }

    }

    /*Add Text*/
    public final void showTextDialog() {
        // Builds the dialog afresh on each open, including its font list and two colour lists. OK
        // turns the typed text into an image sticker.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.re_text_dialog);

        this.fontList = (RecyclerView) dialog.findViewById(R.id.text_style);
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.fontList.setLayoutManager(fontLayoutManager);
        FontAdapter fontAdapter = new FontAdapter(this, this.fontFiles);
        this.fontList.setAdapter(fontAdapter);
        editText = (EditText) dialog.findViewById(R.id.edittext);
        // Zero AND anything is zero, so this clears every paint flag the text field had.
        editText.setPaintFlags(0 & editText.getPaintFlags());
        this.colorList = (RecyclerView) dialog.findViewById(R.id.gvcolorlist);
        ArrayList colors = buildColorList();
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.colorList.setLayoutManager(colorLayoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(this, colors);
        this.colorList.setAdapter(colorAdapter);
        this.colorBackList = (RecyclerView) dialog.findViewById(R.id.gvcolorlist_back);
        // The text and background palettes are two separate lists from buildColorList, so each
        // adapter has its own.
        ArrayList backColors = buildColorList();
        LinearLayoutManager backLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.colorBackList.setLayoutManager(backLayoutManager);
        BackColorAdapter backColorAdapter = new BackColorAdapter(this, backColors);
        this.colorBackList.setAdapter(backColorAdapter);
        this.okButton = (TextView) dialog.findViewById(R.id.ok_dialog);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"ResourceAsColor"})
            public void onClick(View view) {
                // Empty or whitespace-only text leaves the dialog open and adds nothing.
                if (editText.getText() != null && editText.getText().toString().trim().length() > 0) {

                    // The sticker is a snapshot of the text field at its current on-screen size,
                    // with the font and colours it has at this moment. Later edits to the field
                    // don't change the sticker.
                    Bitmap textBitmap = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);
                    editText.draw(new Canvas(textBitmap));
                    BitmapDrawable drawable = new BitmapDrawable(textBitmap);
                    Log.e("#sticker15485", String.valueOf(drawable));
                    // setBackgroundTintMode exists from API 21, hence the version check. It runs
                    // after the snapshot, so it doesn't affect the sticker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        editText.setBackgroundTintMode(null);
                    }

                    stickerView.addSticker(new DrawableSticker(drawable));
                    dialog.dismiss();
                }

            }
        });
        this.cancelButton = (TextView) dialog.findViewById(R.id.cancel_dialog);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /*Watermark*/
    public final void showWatermarkDialog(final Activity hostActivity) {
        // Builds a new dialog on each call and previews watermarkBitmap in both image views.
        // Cancel discards the capture, svadd saves with the watermark and svno saves without it.
        // Any exception while building the dialog is printed, and no dialog appears.
        try {
            this.watermarkDialog = new Dialog(this);
            this.watermarkDialog.setContentView(R.layout.re_watermark_dialog);
            this.watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.watermarkDialog.setCancelable(true);
            ImageView adImageView = (ImageView) this.watermarkDialog.findViewById(R.id.awimg);
            ImageView rewardImageView = (ImageView) this.watermarkDialog.findViewById(R.id.rwimg);


            Glide.with(hostActivity).load(watermarkBitmap).placeholder(R.drawable.re_sqr_loader).into(adImageView);
            Glide.with(hostActivity).load(watermarkBitmap).placeholder(R.drawable.re_sqr_loader).into(rewardImageView);

            // The watermark layout is made visible while the choice is open.
            watermarkLayout.setVisibility(View.VISIBLE);

            this.watermarkDialog.findViewById(R.id.cancledialog).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel undoes the save attempt: the watermark is hidden and the capture is
                    // dropped.
                    watermarkLayout.setVisibility(View.GONE);
                    watermarkBitmap = null;
                    if (RE_MainActivity.this != null && !RE_MainActivity.this.isFinishing())
                        watermarkDialog.dismiss();

                }
            });

            this.watermarkDialog.findViewById(R.id.svadd).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With the watermark, saveMode becomes 2 and the watermark stays visible for a
                    // fresh capture. Saving in mode "1" then opens the share screen with no ad.
                    saveProgressDialog = ProgressDialog.show(RE_MainActivity.this, "Please Wait", "Image is saving");
                    watermarkBitmap = null;
                    saveMode = 2;
                    watermarkLayout.setVisibility(View.VISIBLE);
                    // The selected background id goes to the server before the capture is taken.
                    downloadQuotesStatic(RE_MainActivity.this, AppPrefs.selectedImageId);
                    // The capture is kept in ShareData.savedBitmap as well as being written to
                    // disk.
                    ShareData.savedBitmap = captureCanvas();
                    if (RE_MainActivity.this != null && !RE_MainActivity.this.isFinishing())
                        watermarkDialog.dismiss();
                    saveBitmap(ShareData.savedBitmap, "1");
                }
            });

            this.watermarkDialog.findViewById(R.id.svno).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveProgressDialog = ProgressDialog.show(RE_MainActivity.this, "Please Wait", "Image is saving");
                    // Without the watermark, the layout is hidden before the capture. Mode "2"
                    // then puts a rewarded ad before the share screen.
                    watermarkLayout.setVisibility(View.GONE);
                    downloadQuotesStatic(RE_MainActivity.this, AppPrefs.selectedImageId);
                    mainFrame.setDrawingCacheEnabled(true);
                    mainFrame.buildDrawingCache();
                    ShareData.savedBitmap = captureCanvas();
                    if (RE_MainActivity.this != null && !RE_MainActivity.this.isFinishing())
                        watermarkDialog.dismiss();
                    saveBitmap(ShareData.savedBitmap, "2");
                }
            });
            if (!this.isFinishing()) {
                this.watermarkDialog.show();
            }
            // MATCH_PARENT makes the dialog fill the screen. This has to run after show().
            this.watermarkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*Save bitmap*/
    public void saveBitmap(Bitmap bitmap, String mode) {
        // Writes bitmap as a JPEG at quality 90 into Pictures/<app name> and records its path in
        // ShareData.imagePath. It then opens RE_ShareImageActivity: at once for mode "1" or any
        // other value, or after a completed rewarded ad for mode "2". mode must not be null.
        Log.e("#lggg", String.valueOf(bitmap));
        this.mainFrame.setDrawingCacheEnabled(true);
        this.mainFrame.buildDrawingCache();
        Log.e("#finalBitmap", String.valueOf(bitmap));
        String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        Log.e("#444", picturesDir);
        // The folder is named after the app_name string under the public Pictures directory.
        // mkdirs leaves an existing folder as it is.
        File folder = new File(picturesDir + "/" + this.getResources().getString(R.string.app_name));
        Log.e("#555", String.valueOf(folder));

        folder.mkdirs();
        Random random = new Random();
        Log.e("#666", String.valueOf(random));

        // The name is "Image" plus a number from 0 to 9999 plus ".jpg", for example Image4821.jpg.
        // If an earlier save already holds that number, the next free number is taken, so no
        // earlier picture is replaced.
        int number = random.nextInt(10000);
        Log.e("#777", String.valueOf(number));
        String fileName = "Image" + number + ".jpg";
        Log.e("#888", fileName);
        File file = new File(folder, fileName);
        Log.e("#999", String.valueOf(file));
        while (file.exists()) {
            file = new File(folder, "Image" + ++number + ".jpg");
        }

        // try-with-resources closes the stream whether the write succeeds or throws.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // A failed write ends the save here, without the share screen.
            ShareData.imagePath = file.getAbsolutePath();
            // The path is recorded before compressing, so after a failed write ShareData.imagePath
            // still names the new file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.saveProgressDialog != null) {
                this.saveProgressDialog.dismiss();
            }
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mode.equals("2")){
            if (!this.isFinishing()) {
                if (this.saveProgressDialog != null) {
                    this.saveProgressDialog.dismiss();
                }
            }
            // The progress dialog closes before the ad, and the share screen opens only from the
            // ad's completion callback.
            AdManager.showRewarded(this, new AdManager.AdCompleteCallback() {
                @Override
                public void onComplete() {
                    if (RE_MainActivity.this != null && !RE_MainActivity.this.isFinishing())
                        watermarkDialog.dismiss();
                    startActivity(new Intent(RE_MainActivity.this, RE_ShareImageActivity.class));
                }
            });
        }
        else {
            if (!this.isFinishing()) {
                if (this.saveProgressDialog != null) {
                    this.saveProgressDialog.dismiss();
                }
            }
            // Other modes close the progress dialog and go straight to the share screen.
            this.startActivity(new Intent(this, RE_ShareImageActivity.class));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 serves both the eraser and the gallery pick. The eraser case is detected
        // by RE_EraseActivity.resultCode being 100, a static on that class, not the resultCode
        // argument. A gallery pick needs RESULT_OK and data.
        if (requestCode == 1) {
            if (RE_EraseActivity.resultCode == 100) {
                // editedBitmap is rebuilt from sourceBitmap and the stored canvas size, and its
                // mirror is made. The main view then goes back to sourceBitmap.
                this.editedBitmap = this.createEditedBitmap();
                this.mirroredBitmap = this.flipBitmap(this.editedBitmap);
                this.restoreOriginalImage();
            }
        }

        // 979 is the sticker picker. A drawable left in RE_NewStickerActivity.stickerDrawable is
        // added, and if it holds none, nothing happens.
        if (requestCode==979){
            Log.e("#jmsdjkashx","jsuich");
            if (RE_NewStickerActivity.stickerDrawable!=null){
                addReceivedSticker();
            }


        }

        // resultCode is tested before data, so a cancelled pick never reaches
        // data.getData().
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data.getData() != null) {
            Uri uri = data.getData();
            Log.e("#ppp", "Image Path : " + pickedBitmap);
            if (uri != null) {

                Log.e("#qqq", "Image Path : " + pickedBitmap);
                String imagePath = this.getImagePathFromUri(uri);
                // The decoded gallery bitmap is left in a static field for RE_ActivityCropImage.
                // The crop result comes back under request code 178 below. A provider with no
                // file path hands the image over as a stream.
                try {
                    pickedBitmap = imagePath != null ? BitmapFactory.decodeFile(imagePath) : BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("#1111", String.valueOf(imagePath));
                // The crop screen starts whether or not decoding succeeded.
                Intent cropIntent = new Intent(this, RE_ActivityCropImage.class);
                this.startActivityForResult(cropIntent, 178);
            }
        }

        // 178 is the crop screen. Whatever RE_ActivityCropImage.croppedBitmap holds is shown,
        // whatever the resultCode, and null leaves the view empty.
        if (requestCode == 178) {

            mainImageView.setImageBitmap(RE_ActivityCropImage.croppedBitmap);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.re_activity_main);
        // permitAll turns off every StrictMode thread check for the main thread, so disk and
        // network calls made on it later are not flagged.
        StrictMode.ThreadPolicy policy= (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // These image slots are set up only when AdContentLoader reports its content available.
        // With the first AdConfig flag at 1, the bottom image shows that content and opens it on
        // tap. Otherwise the image is hidden and a banner loads through showAdBanner with code
        // "50".
        if (AdContentLoader.isQurekaAvailable(this)) {
            ImageView qurekaImage = (ImageView) this.findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                qurekaImage.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(this, qurekaImage);
                qurekaImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openQureka(RE_MainActivity.this);
                    }
                });
            } else {
                qurekaImage.setVisibility(View.GONE);
                AdManager.loadPlatforms(this);
                showAdBanner(this, "50");
            }

            LinearLayout editQurekaLayout =
                    this.findViewById(R.id.ll_editqureka);
            ImageView editQurekaImage = findViewById(R.id.edt_qureka);
            // The second flag does the same for the slot in the editing area, and any value but 1
            // hides that slot.
            if (AdConfig.getEditQurekaMode() == 1) {
                editQurekaLayout.setVisibility(View.VISIBLE);
                editQurekaImage.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(this, editQurekaImage);
                editQurekaImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openQureka(RE_MainActivity.this);
                    }
                });
            } else {
                editQurekaLayout.setVisibility(View.GONE);
                editQurekaImage.setVisibility(View.GONE);
            }
        }

        // initViews must run first. It assigns mainImageView, backgroundImage and the quote lists
        // that the code below and every click handler use.
        this.initViews();
        this.initFilterViews();
        // The start screen hands over its picked and cropped photo as the "imageUri" extra.
        String imageUri = getIntent().getStringExtra("imageUri");
        if (imageUri != null) {
            try {
                // The decoded photo goes into both static fields, so the eraser, save and filter
                // checks on pickedBitmap pass. If decoding throws, the exception is printed and
                // both fields keep their earlier values.
                pickedBitmap = RE_ActivityCropImage.croppedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imageUri)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without the extra, whatever croppedBitmap already held is shown, which may be nothing.
        this.mainImageView.setImageBitmap(RE_ActivityCropImage.croppedBitmap);

        try {
            // A null sourceBitmap throws here and the exception is swallowed, so both sizes stay
            // 0.
            this.canvasWidth = sourceBitmap.getWidth();
            this.canvasHeight = sourceBitmap.getHeight();
        } catch (Exception e) {
        }

        // editedBitmap has not been built yet, so flipBitmap catches the failure and this yields
        // null.
        this.mirroredBitmap = this.flipBitmap(this.editedBitmap);

        // The background starts as the image chosen on RE_FrameShowActivity, read from its static
        // selectedImageUrl.
        Glide.with(this).load(RE_FrameShowActivity.selectedImageUrl).placeholder(R.drawable.re_sqr_loader).into(backgroundImage);

    }

    @Override
    public void onPause() {
        // Banner views are paused, resumed and destroyed along with this screen. Each is checked
        // for null first, because it stays null when no banner of that kind has loaded.
        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.pause();
        }

        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (AdManager.admobBannerView != null) {
            AdManager.admobBannerView.resume();
        }

        if (AdManager.admanagerBannerView != null) {
            AdManager.admanagerBannerView.resume();
        }
        // A watermark dialog still open when the screen resumes, for example on return from the
        // share screen or an ad, is closed here.
        if (watermarkDialog != null)
            watermarkDialog.dismiss();


        super.onResume();
    }

    @Override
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

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        int id = view.getId();
        // The bg tap highlights the frame icon, shows the background list and requests quotes.
        // pendingCategory 1 picks ShareData.defaultCategory, and any other value picks
        // AppSession.categoryId. Neither pageNumber nor the lists are reset, so each tap asks for
        // the page after the last one loaded and appends it.
        if (id == R.id.bg) {
            frameIcon.setImageResource(R.drawable.re_frame);
            galleryIcon.setImageResource(R.drawable.re_gallery_un);
            eraserIcon.setImageResource(R.drawable.re_eraser_un);
            effectIcon.setImageResource(R.drawable.re_efect_un);
            textIcon.setImageResource(R.drawable.re_txt_img);
            stickerIcon.setImageResource(R.drawable.re_sticker_un);
            bgShowsLayout.setVisibility(View.VISIBLE);
            effectListLayout.setVisibility(View.INVISIBLE);
            if (RE_StartActivity.pendingCategory == 1) {
                loadQuotes("get_image_quotes_cat_id4", ShareData.defaultCategory);
            } else {

                loadQuotes("get_image_quotes_cat_id4", "" + AppSession.categoryId);
            }
        }

        if (view.getId() != R.id.bg) {
            if (view.getId() == R.id.eraser) {
                eraserIcon.setImageResource(R.drawable.re_eraser);
                galleryIcon.setImageResource(R.drawable.re_gallery_un);
                frameIcon.setImageResource(R.drawable.re_frame_un);
                effectIcon.setImageResource(R.drawable.re_efect_un);
                textIcon.setImageResource(R.drawable.re_txt_img);
                stickerIcon.setImageResource(R.drawable.re_sticker_un);
                // The eraser opens only once a photo is picked, and its result comes back under
                // request code 1.
                if (pickedBitmap != null) {
                    Intent intent = new Intent(this, RE_EraseActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(this, "please select gallery image", Toast.LENGTH_SHORT).show();
                }
                return;
            } else if (id == R.id.iv_back) {
                // Back drops pickedBitmap before leaving and croppedBitmap after. The next editor
                // session therefore starts without them unless an imageUri extra supplies one.
                pickedBitmap = null;
                this.onBackPressed();
                this.finish();
                RE_ActivityCropImage.croppedBitmap = null;
            } else if (id == R.id.iv_save) {
                // Save locks the sticker view and takes the capture with the watermark hidden,
                // keeping it as watermarkBitmap for the dialog preview. It shows the watermark
                // again once the dialog is open.
                this.stickerView.setLocked(true);
                Log.e("#hgvbsdfh", "efdfk");
                this.effectListLayout.setVisibility(View.GONE);
                if (pickedBitmap != null) {
                    watermarkLayout.setVisibility(View.GONE);
                    this.stickerView.setLocked(true);
                    watermarkBitmap = this.captureCanvas();
                    this.showWatermarkDialog(activity);
                    watermarkLayout.setVisibility(View.VISIBLE);



                } else {
                    Toast.makeText(this, "please select image ", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.ll_filter) {
                effectIcon.setImageResource(R.drawable.re_effect);
                galleryIcon.setImageResource(R.drawable.re_gallery_un);
                eraserIcon.setImageResource(R.drawable.re_eraser_un);
                frameIcon.setImageResource(R.drawable.re_frame_un);
                textIcon.setImageResource(R.drawable.re_txt_img);
                stickerIcon.setImageResource(R.drawable.re_sticker_un);
                if (pickedBitmap != null) {

                    // Each thumbnail gets the current photo. The effect each one shows was applied
                    // to its view in initFilterViews.
                    effectThumbOriginal.setImageBitmap(pickedBitmap);
                    effectThumb1.setImageBitmap(pickedBitmap);
                    effectThumb2.setImageBitmap(pickedBitmap);
                    effectThumb3.setImageBitmap(pickedBitmap);
                    effectThumb4.setImageBitmap(pickedBitmap);
                    effectThumb5.setImageBitmap(pickedBitmap);
                    effectThumb6.setImageBitmap(pickedBitmap);
                    effectThumb7.setImageBitmap(pickedBitmap);
                    effectThumb8.setImageBitmap(pickedBitmap);
                    effectThumb9.setImageBitmap(pickedBitmap);
                    effectThumb10.setImageBitmap(pickedBitmap);
                    effectThumb11.setImageBitmap(pickedBitmap);
                    effectThumb12.setImageBitmap(pickedBitmap);
                    effectThumb13.setImageBitmap(pickedBitmap);
                    effectThumb14.setImageBitmap(pickedBitmap);
                    effectThumb15.setImageBitmap(pickedBitmap);
                    effectThumb16.setImageBitmap(pickedBitmap);
                    effectThumb17.setImageBitmap(pickedBitmap);
                    effectThumb18.setImageBitmap(pickedBitmap);
                    effectThumb19.setImageBitmap(pickedBitmap);
                    effectThumb20.setImageBitmap(pickedBitmap);
                    effectThumb21.setImageBitmap(pickedBitmap);
                    effectThumb22.setImageBitmap(pickedBitmap);


                    // If the panel is already open, the thumbnails are
                    // refreshed and nothing else changes.
                    if (this.effectListLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    this.effectListLayout.setVisibility(View.VISIBLE);
                    this.bgShowsLayout.setVisibility(View.INVISIBLE);

                } else {
                    Toast.makeText(this, "please select image", Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() != R.id.ll_sticker) {
                switch (view.getId()) {
                    case R.id.ef1:
                        FilterEffects.applyEffect1(this.mainImageView);
                        break;
                    case R.id.ef_original:
                        FilterEffects.original(this.mainImageView);
                        break;

                    case R.id.ef2:
                        FilterEffects.applyEffect2(this.mainImageView);
                        break;
                    case R.id.ef3:
                        FilterEffects.applyEffect3(this.mainImageView);
                        break;
                    case R.id.ef4:
                        FilterEffects.applyEffect4(this.mainImageView);
                        break;
                    case R.id.ef5:
                        FilterEffects.applyEffect5(this.mainImageView);
                        break;
                    case R.id.ef6:
                        FilterEffects.applyEffect6(this.mainImageView);
                        break;
                    case R.id.ef7:
                        FilterEffects.applyEffect7(this.mainImageView);
                        break;
                    case R.id.ef8:
                        FilterEffects.applyEffect8(this.mainImageView);
                        break;
                    case R.id.ef9:
                        FilterEffects.applyEffect9(this.mainImageView);
                        break;

                    case R.id.ef10:
                        FilterEffects.applyEffect10(this.mainImageView);
                        break;
                    case R.id.ef11:
                        FilterEffects.applyEffect11(this.mainImageView);
                        break;
                    case R.id.ef12:
                        FilterEffects.applyEffect12(this.mainImageView);
                        break;
                    case R.id.ef13:
                        FilterEffects.applyEffect13(this.mainImageView);
                        break;
                    case R.id.ef14:
                        FilterEffects.applyEffect14(this.mainImageView);
                        break;
                    case R.id.ef15:
                        FilterEffects.applyEffect15(this.mainImageView);
                        break;
                    case R.id.ef16:
                        FilterEffects.applyEffect16(this.mainImageView);
                        break;
                    case R.id.ef17:
                        FilterEffects.applyEffect17(this.mainImageView);
                        break;
                    case R.id.ef18:
                        FilterEffects.applyEffect18(this.mainImageView);
                        break;
                    case R.id.ef19:
                        FilterEffects.applyEffect19(this.mainImageView);
                        break;
                    case R.id.ef20:
                        FilterEffects.applyEffect20(this.mainImageView);
                        break;
                    case R.id.ef21:
                        FilterEffects.applyEffect21(this.mainImageView);
                        break;
                    case R.id.ef22:
                        FilterEffects.applyEffect22(this.mainImageView);
                        break;
                }
            } else {
                // ll_sticker only hides the effect panel here.
                this.effectListLayout.setVisibility(View.GONE);
            }
        } else {
            // Reached after the bg branch at the top of this method, so a bg tap leaves the effect
            // panel GONE rather than INVISIBLE.
            this.effectListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Requires RE_NewStickerActivity.stickerDrawable to be non-null. onActivityResult checks this
     * before calling. It is cleared once added, so only the sticker tapped this time is added.
     */
    public final void addReceivedSticker() {
        stickerView.addSticker(new DrawableSticker(RE_NewStickerActivity.stickerDrawable));
        Log.e("#jmsdjkashx",String.valueOf(RE_NewStickerActivity.stickerDrawable));
        RE_NewStickerActivity.stickerDrawable = null;

    }


    /**
     * Looks up the views, wires the click handlers, and creates the quote lists and scroll paging.
     * onCreate runs it before anything reads these fields.
     */
    @SuppressLint({"WrongConstant"})
    public final void initViews() {

        this.bgShowsLayout = (LinearLayout) findViewById(R.id.bg_shows);
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        this.quoteRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        this.bgItemLayout = (RelativeLayout) findViewById(R.id.relbgitem);
        this.emptyText = (TextView) findViewById(R.id.tv_empty);
        this.quoteProgress = (ProgressBar) findViewById(R.id.pb_quote_by_cat);
        this.categoryProgress = (ProgressBar) findViewById(R.id.pb_cat);
        this.effectListLayout = (LinearLayout) findViewById(R.id.ll_effect_list);
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.textLayout=(LinearLayout)findViewById(R.id.txt_lay);
        this.filterButton = (LinearLayout) findViewById(R.id.ll_filter);
        this.filterButton.setOnClickListener(this);
        this.eraserButton = (LinearLayout) findViewById(R.id.eraser);
        this.eraserButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.galleryIcon = (ImageView) findViewById(R.id.gallery_img);
        this.eraserIcon = (ImageView) findViewById(R.id.eraser_img);
        this.frameIcon = (ImageView) findViewById(R.id.frame_img);
        this.effectIcon = (ImageView) findViewById(R.id.effect_img);
        this.textIcon = (ImageView) findViewById(R.id.text_img);
        this.stickerIcon = (ImageView) findViewById(R.id.sticker_img);
        this.backButton.setOnClickListener(this);
        this.mainImageView = (ImageView) findViewById(R.id.view1);
        this.mainImageView.setOnTouchListener(new ImageTouchListener());
        backgroundImage = (ImageView) findViewById(R.id.background);
        this.galleryButton = (LinearLayout) findViewById(R.id.gallery);
        this.mainFrame = (FrameLayout) findViewById(R.id.main_frm);
        this.mainFrame.setOnClickListener(this);
        this.mainFrame.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED and laying out at the measured size gives the frame a size
        // before the first real layout pass, so the drawing cache can be built now.
        this.mainFrame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.mainFrame.layout(0, 0, this.mainFrame.getMeasuredWidth(), this.mainFrame.getMeasuredHeight());
        this.mainFrame.buildDrawingCache(true);
        this.bgButton = (LinearLayout) findViewById(R.id.bg);
        this.bgButton.setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.colorButton = (LinearLayout) findViewById(R.id.ll_color);
        this.stickerButton = (LinearLayout) findViewById(R.id.ll_sticker);
        watermarkLayout = (RelativeLayout) findViewById(R.id.wmark_img);
        // One ApiClient per screen serves the network checks, the request building and the error
        // dialogs.
        this.apiClient = new ApiClient(this);
        // Each new screen starts with fresh static lists, so entries from a previous instance
        // don't carry over.
        quoteList = new ArrayList();
        loadedQuotes = new ArrayList();
        this.quoteRecycler.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.quoteRecycler.setLayoutManager(this.layoutManager);
        // The listener supplies the page number itself. It overwrites pageNumber before
        // fetchQuotes builds the request, and marks the load as a further page, which joins the
        // list shown.
        this.scrollListener = new EndlessScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItems) {

                try {
                    pageNumber = page;
                    isScrolling = true;
                    Log.e("#3load_scroll_sbb", page + "-" + totalItems + "-" + getLastQuery(RE_MainActivity.this));
                    // Uses the same category choice as the bg tap, so paging continues the
                    // category the list was loaded from.
                    if (RE_StartActivity.pendingCategory == 1) {
                        fetchQuotes(RE_MainActivity.this, "get_image_quotes_cat_id4", ShareData.defaultCategory);

                    } else {
                        fetchQuotes(RE_MainActivity.this, "get_image_quotes_cat_id4", "" + AppSession.categoryId);

                    }
                } catch (ArrayIndexOutOfBoundsException e) {

                    e.printStackTrace();
                }

            }
        };
        this.quoteRecycler.addOnScrollListener(this.scrollListener);

        this.quoteRecycler.addOnItemTouchListener(new AppPrefs.RecyclerTouchListener(this, this.quoteRecycler, new AppPrefs.RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Log.e("#onTry", "mibnububji");

                    // Status "on" marks an item that needs a finished rewarded ad first. Any other
                    // status, or none, loads the image straight into backgroundImage. Either way
                    // selectedImageId is recorded for the save step.
                    if (quoteList.get(position).getStatus() != null) {
                        if (quoteList.get(position).getStatus().equals("on")) {

                            AppPrefs.selectedImageId = quoteList.get(position).getId();
                            String urlDialog = quoteList.get(position).getImageUrl();

                            RE_MainActivity.showQuoteDialog(RE_MainActivity.this.activity, position, urlDialog);

                        } else {
                            AppPrefs.selectedImageId = quoteList.get(position).getId();
                            Picasso.get().load(quoteList.get(position).getImageUrl()).placeholder(R.drawable.re_sqr_loader).into(backgroundImage);
                        }
                    }
                    else {
                        AppPrefs.selectedImageId = quoteList.get(position).getId();
                        Picasso.get().load(quoteList.get(position).getImageUrl()).placeholder(R.drawable.re_sqr_loader).into(backgroundImage);
                    }


                } catch (Exception e) {
                    // A bad position or a failed lookup is logged, and the tap is ignored.
                    Log.e("#overrrrr", e.getMessage());
                }


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // A view keeps only one click listener, so this replaces the activity listener set on
        // mainFrame earlier in this method. Tapping the frame now only unlocks the sticker view.
        this.mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RE_MainActivity.this.stickerView.setLocked(false);
            }
        });

        this.colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint({"ResourceType"})
            public void onClick(View view) {
                // The picker opens at selectedColor with the flower shape at density 12. Only the
                // OK button changes anything.
                ColorPickerBuilder.with(RE_MainActivity.this).title(R.string.color_dialog_title).initialColor(RE_MainActivity.this.selectedColor).style(ColorPickerStyle.Shape.FLOWER).density(12).colorListener(new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(color));
                    }
                }).selectListener(new ColorSelectListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                }).positiveButton("ok", new ColorOkListener() {
                    @Override
                    public void onColorPicked(DialogInterface dialog, int color, Integer[] colors) {
                        // OK drops the background image and paints the picked colour in its place.
                        backgroundImage.setImageDrawable(null);
                        backgroundImage.setBackgroundColor(color);
                    }
                }).negativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).showDialog(true).background(ContextCompat.getColor(RE_MainActivity.this, android.R.color.holo_blue_bright)).build().show();
            }
        });
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryIcon.setImageResource(R.drawable.re_gallery);
                eraserIcon.setImageResource(R.drawable.re_eraser_un);
                frameIcon.setImageResource(R.drawable.re_frame_un);
                effectIcon.setImageResource(R.drawable.re_efect_un);
                textIcon.setImageResource(R.drawable.re_txt_img);
                stickerIcon.setImageResource(R.drawable.re_sticker_un);


                try {
                    Log.e("#onTry", "mibnububji");
                    // ACTION_PICK for any image type, shown through a chooser. The result returns
                    // to onActivityResult under request code 1.
                    Intent pickIntent = new Intent();
                    pickIntent.setType("image/*");
                    pickIntent.setAction("android.intent.action.PICK");
                    RE_MainActivity.this.startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), 1);
                } catch (Exception e) {
                    Log.e("#overrrrr", e.getMessage());
                }

            }
        });
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerIcon.setImageResource(R.drawable.re_sticker1);
                galleryIcon.setImageResource(R.drawable.re_gallery_un);
                eraserIcon.setImageResource(R.drawable.re_eraser_un);
                frameIcon.setImageResource(R.drawable.re_frame_un);
                effectIcon.setImageResource(R.drawable.re_efect_un);
                textIcon.setImageResource(R.drawable.re_txt_img);



                // The sticker picker returns under 979, and onActivityResult adds whatever it left
                // in stickerDrawable.
                startActivityForResult(new Intent(RE_MainActivity.this, RE_Sticker_Online_Get_Activity.class), 979);

            }

        });

        this.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textIcon.setImageResource(R.drawable.re_text1);
                galleryIcon.setImageResource(R.drawable.re_gallery_un);
                eraserIcon.setImageResource(R.drawable.re_eraser_un);
                frameIcon.setImageResource(R.drawable.re_frame_un);
                effectIcon.setImageResource(R.drawable.re_efect_un);
                stickerIcon.setImageResource(R.drawable.re_sticker_un);
                RE_MainActivity.openTextDialog(RE_MainActivity.this);
            }
        });

    }

    /**
     * Finds the 23 thumbnails and routes their taps to onClick. It then gives each view the effect
     * that its id applies to the main view there, so every thumbnail previews its own effect.
     */
    public final void initFilterViews() {

        this.effectThumbOriginal = (ImageView) findViewById(R.id.ef_original);
        this.effectThumbOriginal.setOnClickListener(this);
        this.effectThumb1 = (ImageView) findViewById(R.id.ef1);
        this.effectThumb1.setOnClickListener(this);
        this.effectThumb2 = (ImageView) findViewById(R.id.ef2);
        this.effectThumb2.setOnClickListener(this);
        this.effectThumb3 = (ImageView) findViewById(R.id.ef3);
        this.effectThumb3.setOnClickListener(this);
        this.effectThumb4 = (ImageView) findViewById(R.id.ef4);
        this.effectThumb4.setOnClickListener(this);
        this.effectThumb5 = (ImageView) findViewById(R.id.ef5);
        this.effectThumb5.setOnClickListener(this);
        this.effectThumb6 = (ImageView) findViewById(R.id.ef6);
        this.effectThumb6.setOnClickListener(this);
        this.effectThumb7 = (ImageView) findViewById(R.id.ef7);
        this.effectThumb7.setOnClickListener(this);
        this.effectThumb8 = (ImageView) findViewById(R.id.ef8);
        this.effectThumb8.setOnClickListener(this);
        this.effectThumb9 = (ImageView) findViewById(R.id.ef9);
        this.effectThumb9.setOnClickListener(this);


        this.effectThumb10 = (ImageView) findViewById(R.id.ef10);
        this.effectThumb10.setOnClickListener(this);
        this.effectThumb11 = (ImageView) findViewById(R.id.ef11);
        this.effectThumb11.setOnClickListener(this);
        this.effectThumb12 = (ImageView) findViewById(R.id.ef12);
        this.effectThumb12.setOnClickListener(this);
        this.effectThumb13 = (ImageView) findViewById(R.id.ef13);
        this.effectThumb13.setOnClickListener(this);
        this.effectThumb14 = (ImageView) findViewById(R.id.ef14);
        this.effectThumb14.setOnClickListener(this);
        this.effectThumb15 = (ImageView) findViewById(R.id.ef15);
        this.effectThumb15.setOnClickListener(this);
        this.effectThumb16 = (ImageView) findViewById(R.id.ef16);
        this.effectThumb16.setOnClickListener(this);
        this.effectThumb17 = (ImageView) findViewById(R.id.ef17);
        this.effectThumb17.setOnClickListener(this);
        this.effectThumb18 = (ImageView) findViewById(R.id.ef18);
        this.effectThumb18.setOnClickListener(this);
        this.effectThumb19 = (ImageView) findViewById(R.id.ef19);
        this.effectThumb19.setOnClickListener(this);


        this.effectThumb20 = (ImageView) findViewById(R.id.ef20);
        this.effectThumb20.setOnClickListener(this);
        this.effectThumb21 = (ImageView) findViewById(R.id.ef21);
        this.effectThumb21.setOnClickListener(this);
        this.effectThumb22 = (ImageView) findViewById(R.id.ef22);
        this.effectThumb22.setOnClickListener(this);

        FilterEffects.original(this.effectThumbOriginal);

        FilterEffects.applyEffect1(this.effectThumb1);
        FilterEffects.applyEffect2(this.effectThumb2);
        FilterEffects.applyEffect3(this.effectThumb3);
        FilterEffects.applyEffect4(this.effectThumb4);
        FilterEffects.applyEffect5(this.effectThumb5);
        FilterEffects.applyEffect6(this.effectThumb6);
        FilterEffects.applyEffect7(this.effectThumb7);
        FilterEffects.applyEffect8(this.effectThumb8);
        FilterEffects.applyEffect9(this.effectThumb9);

        FilterEffects.applyEffect10(this.effectThumb10);
        FilterEffects.applyEffect11(this.effectThumb11);
        FilterEffects.applyEffect12(this.effectThumb12);
        FilterEffects.applyEffect13(this.effectThumb13);
        FilterEffects.applyEffect14(this.effectThumb14);
        FilterEffects.applyEffect15(this.effectThumb15);
        FilterEffects.applyEffect16(this.effectThumb16);
        FilterEffects.applyEffect17(this.effectThumb17);
        FilterEffects.applyEffect18(this.effectThumb18);
        FilterEffects.applyEffect19(this.effectThumb19);


        FilterEffects.applyEffect20(this.effectThumb20);
        FilterEffects.applyEffect21(this.effectThumb21);
        FilterEffects.applyEffect22(this.effectThumb22);

    }

    // Draws the source bitmap at 90% size onto a canvas of 80% x 70% of its size
    public final Bitmap createEditedBitmap() {
        System.out.println();

        // Worked example: a 1000 x 800 canvas size gives an 800 x 560 bitmap, and the source is
        // drawn into 900 x 720. The rightmost 100 and bottom 160 pixels of the drawn image fall
        // outside the bitmap.
        double width = (double) this.canvasWidth;
        int scaledWidth = (int) (width * 0.8D);

        double height = (double) this.canvasHeight;
        int scaledHeight = (int) (height * 0.7D);

        Bitmap bitmap;
        try {
            // Zero sizes, as when sourceBitmap was null in onCreate, make createBitmap throw, and
            // null is returned.
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }

        Canvas canvas;
        Bitmap source;
        try {
            canvas = new Canvas(bitmap);
            source = sourceBitmap;
        } catch (Exception e) {
            return bitmap;
        }

        int drawWidth = (int) (((double) this.canvasWidth) * 0.9D);
        int drawHeight = (int) (((double) this.canvasHeight) * 0.9D);

        try {
            // A null source rectangle draws the whole source scaled into the target. Any failure
            // while drawing is swallowed, and the blank bitmap is returned.
            canvas.drawBitmap(source, null, new Rect(0, 0, drawWidth, drawHeight), new Paint());
        } catch (Exception e) {
        }

        return bitmap;
    }
}
