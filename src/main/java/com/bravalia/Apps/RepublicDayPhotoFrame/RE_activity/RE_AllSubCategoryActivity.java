/*
 * Shows the images of one category, picked by the "Catid" intent extra, in a two-column grid that
 * fetches more pages as the user scrolls, with banner and promo-image ads around it. onCreate sets
 * up the views and starts the first loadQuotes call. Each non-empty result is appended to the
 * static galleryItems and galleryItemsBackup lists, advances pageNumber and goes through
 * refreshAdapter; an empty page sets noResults so the scroll listener stops requesting.
 * showEmptyState switches between the grid and a message view. The static showImageDialog reads
 * galleryItems by position, so it relies on the list this screen fills.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import com.google.android.gms.ads.BaseAdView;
import unnamed.AdManager;
import com.google.android.gms.ads.nativead.NativeAd;
import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.EndlessScrollListener;
import unnamed.QuoteItem;
import unnamed.ThumbnailAdapter;
import unnamed.QuoteListener;
import unnamed.QuoteFetchTask;
import unnamed.RequestParams;

public class RE_AllSubCategoryActivity extends BaseActivity {
    /**
     * Static, so these lists outlive this screen and can be read by static code such as
     * showImageDialog. onCreate replaces both with new lists, so opening the screen again starts
     * from empty.
     */
    public static ArrayList<QuoteItem> galleryItems;
    public static ArrayList<QuoteItem> galleryItemsBackup;
    public CircularProgressBar categoryProgressBar;
    public ThumbnailAdapter quoteAdapter;
    /**
     * pageNumber is the page sent with the next request. It starts at 1 and only moves on after a
     * non-empty page, so a failed or empty request leaves it unchanged.
     */
    public int loadedPage, pageNumber = 1;
    /**
     * isScrolling stays false until the first scroll-triggered load, which makes refreshAdapter
     * build the adapter once and later only notify it. Once noResults is true, further page loads
     * stop.
     */
    public Boolean isScrolling = false, noResults = false;
    public TextView emptyTextView;
    public RecyclerView recyclerView;
    public RelativeLayout itemBgLayout;
    public EndlessScrollListener scrollListener;
    public LinearLayout emptyLayout, bgShowsLayout;
    public CircularProgressBar loadingProgressBar;
    public ApiClient networkHelper;
    public Activity hostActivity = this;
    public ArrayList<Object> tempItemsSecond;
    public ArrayList<Object> tempItems;
    public LinearLayoutManager layoutManager;
    public ImageView backButton;
    public String categoryId;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_all_sub_category);


        // The promo images are only set up when AdContentLoader reports them available. The banner
        // ad is only loaded inside this block, in the branch where the bottom promo is off.
        if (AdContentLoader.isQurekaAvailable(this)) {

            ImageView ivqureka = findViewById(R.id.iv_qureka);
            // A flag value of exactly 1 shows the bottom promo icon and wires its click. Any other
            // value hides the icon and loads the banner ad with "100" instead.
            if (AdConfig.getQurekaEnabled() == 1) {
                ivqureka.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(this, ivqureka);
                ivqureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openQureka(RE_AllSubCategoryActivity.this);
                    }
                });

            } else {

                ivqureka.setVisibility(View.GONE);
                AdManager.loadPlatforms(this);
                loadBannerAd(RE_AllSubCategoryActivity.this, "100");
            }
            RelativeLayout topque = findViewById(R.id.rel_topque);
            ImageView topqueimg = findViewById(R.id.top_qureka);
            if (AdConfig.getTopQurekaEnabled() == 1) {
                topque.setVisibility(View.VISIBLE);
                AdContentLoader.loadTopQureka(this, topqueimg);
                topqueimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openTopQureka(RE_AllSubCategoryActivity.this);
                    }
                });

            } else {

                topque.setVisibility(View.GONE);
            }
        }
        Intent intent = getIntent();
        // Missing extra gives null here, and that value is passed unchanged into every page
        // request.
        categoryId = intent.getStringExtra("Catid");

        bgShowsLayout = findViewById(R.id.bg_shows);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        emptyLayout = findViewById(R.id.ll_empty);

        recyclerView = findViewById(R.id.recyclerview);

        itemBgLayout = findViewById(R.id.relbgitem);

        emptyTextView = findViewById(R.id.tv_empty);


        loadingProgressBar = findViewById(R.id.pb_quote_by_cat);

        categoryProgressBar = findViewById(R.id.pb_cat);

        networkHelper = new ApiClient(hostActivity);
        tempItems = new ArrayList<>();

        tempItemsSecond = new ArrayList<>();

        galleryItems = new ArrayList<>();
        galleryItemsBackup = new ArrayList<>();

        recyclerView.setHasFixedSize(true);

        // The grid has two columns. GridLayoutManager is a subclass of LinearLayoutManager, so it
        // fits both the field type and EndlessScrollListener.
        layoutManager = new GridLayoutManager(hostActivity, 2);

        recyclerView.setLayoutManager(layoutManager);


        // The first page is requested before the scroll listener exists. With isScrolling still
        // false, its result creates the adapter.
        loadQuotes("get_image_quotes_cat_id4", categoryId);
        //scroll
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {

                try {
                    // After an empty page, noResults stays true for the life of this screen, so
                    // later scroll events issue no requests.
                    if (!noResults) {

                        // The load runs 100 ms later on the looper of the thread that creates the
                        // Handler. It sets isScrolling first so refreshAdapter reuses the existing
                        // adapter. The page argument is only logged; the request uses pageNumber.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isScrolling = true;
                                Log.e("#pager", "" + page);
                                loadQuotes("get_image_quotes_cat_id4", categoryId);
                            }

                        }, 100);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public void onPause() {
        // The banner views are static in AdManager, so whichever banner is currently held there is
        // paused, even if another screen created it.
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
        // The native ad held by AdManager is destroyed too, so it cannot be shown again after this
        // screen closes.
        NativeAd nativeAd = AdManager.admanagerNativeAd;
        if (nativeAd != null) nativeAd.destroy();

        super.onDestroy();
    }

    /**
     * Loads a banner when ads are enabled (flag 1), using the loader that matches
     * AdManager.bannerPlatform, and hides rlay_ad when ads are off. Both retry counters are reset
     * first so each call starts a fresh attempt.
     */
    public static void loadBannerAd(Activity activity, String ids) {

        try {
            if (AdConfig.getAdsEnabled() == 1) {
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;

                if (AdManager.bannerPlatform != null) {
                    // Codes "1" to "3" each call a different banner loader. Code "4" marks a
                    // refresh as pending and shows the pending banner. Any other value loads
                    // nothing but still colours the container.
                    if (AdManager.bannerPlatform.equals("1")) {

                        AdManager.loadFbBanner(activity, ids);
                    } else if (AdManager.bannerPlatform.equals("2")) {

                        AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), ids);

                    } else if (AdManager.bannerPlatform.equals("3")) {

                        AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), ids);

                    } else if (AdManager.bannerPlatform.equals("4")) {

                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(activity);
                    }

                    // Color.parseColor throws IllegalArgumentException for a malformed colour
                    // string, which lands in the catch below and skips the rest.
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));


            } else activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Opens a borderless, cancelable dialog previewing the item at pos. Its second image dismisses
     * the dialog and shows a rewarded ad. wallName is not read.
     */
    public static void showImageDialog(Activity activity, int pos, String wallName) {


        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.re_dialog_videoshow1);

        final ImageView imageView = dialog.findViewById(R.id.adimshow);

        final ImageView listadd = dialog.findViewById(R.id.showim);

        ImageView cancle = dialog.findViewById(R.id.cancle_dialog);


        // pos must be a valid index into the static galleryItems, otherwise get throws
        // IndexOutOfBoundsException before the dialog is shown.
        com.bumptech.glide.Glide.with(activity).load(galleryItems.get(pos).getImageUrl()).placeholder(R.drawable.re_pls).into(imageView);


        listadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The dialog is dismissed before the rewarded ad. RE_MainActivity is only started
                // from the completion callback, using the tapped view's context.
                AdManager.showRewarded(activity, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        v.getContext().startActivity(new Intent(activity, RE_MainActivity.class));

                    }
                });

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Fetches the next page for the given method and value through QuoteFetchTask. onStart and
     * onResult update the grid, progress bar and empty view. Without a network connection it shows
     * the offline message instead.
     */
    public final void loadQuotes(final String method, String value) {

        if (networkHelper.isNetworkAvailable()) {
            Log.e("#3load22", method + "-" + value + pageNumber);
            // pageNumber goes in the second slot and the category value in the eighth. The stored
            // token from AppPrefs is sent with every request.
            final RequestParams requestParams = networkHelper.buildRequest(method, pageNumber, "", "", "", "", "", value, "", "", "", "", "", "", "", "", "", AppPrefs.instance.getToken(), "", null);
            new QuoteFetchTask(new QuoteListener() {
                @Override
                public void onResult(String status, String statusCode, String message, ArrayList<QuoteItem> items, int totalPages) {
                    Log.e("#hfyet", "hauusd");
                    // A screen already replaced, e.g. on rotation, adds nothing to the shared lists.
                    if (isDestroyed()) return;
                    // A status other than "1" is shown as a server error. With status "1", a
                    // statusCode of "-2" shows the server's message, "-1" shows the unauthorised
                    // dialog, and anything else is treated as data.
                    if (status.equals("1")) {
                        if (statusCode.equals("-1") || statusCode.equals("-2")) {
                            if (statusCode.equals("-2")) {
                                networkHelper.handleSessionExpired(message);
                            } else {
                                networkHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {

                            // Example: page 1 returns 20 items and the grid shows them. When page
                            // 2 comes back empty, noResults is set, and showEmptyState(true, …)
                            // keeps the grid visible because galleryItems holds 20 items.
                            if (items.size() == 0) {
                                Log.e("#ddff", "efdqqadf");

                                noResults = true;
                                try {
                                    if (loadedPage == 1) {

                                    } else {


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showEmptyState(true, getString(R.string.err_no_quotes_found));
                            } else {
                                // load data to backup array list
                                galleryItemsBackup.addAll(items);

                                for (int i = 0; i < items.size(); i++) {
                                    galleryItems.add(items.get(i));
                                }
                                Log.e("#3subb", "" + galleryItems.size());

                                // Example: a first page of 20 items leaves both lists at 20 and
                                // moves pageNumber from 1 to 2 for the next scroll load.
                                pageNumber++;
                                //refresh the layout with updated quotes list
                                refreshAdapter();
                            }
                        }
                    } else {
                        showEmptyState(false, getString(R.string.err_server));
                    }

                    // Reached for every outcome after the isDestroyed check, so the spinner is
                    // hidden on data, empty and error results alike.
                    loadingProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {

                    Log.e("#start", "wdhgfywdgf");
                    // Only a load that starts with an empty list hides the grid and shows the
                    // full-screen spinner. Scroll loads leave the visible grid alone.
                    if (galleryItems.size() == 0) {
                        Log.e("#start", "wdhgfywdgfdvfdasf");
                        // clear existing data and show progress bar while quotes are loading
                        galleryItems.clear();
                        galleryItemsBackup.clear();

                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, requestParams).execute();

        } else {

            // no internet connection, so show no internet info to user.
            showEmptyState(false, getString(R.string.err_internet_not_conn));
            loadingProgressBar.setVisibility(View.GONE);

        }
    }

    /**
     * With hasQuotes true, the grid wins whenever galleryItems has items, and the message shows
     * only on an empty list. With hasQuotes false, the message always replaces the grid.
     */
    public final void showEmptyState(Boolean hasQuotes, String message) {
        if (hasQuotes) {
            if (galleryItems.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyTextView.setText(message);
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyTextView.setText(message);
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds galleryItems to the grid, then calls showEmptyState(true, …) so an empty list shows
     * the no-quotes message.
     */
    public final void refreshAdapter() {

        try {
            Log.e("#3isScroll", isScrolling + "");
            if (!isScrolling) {

                Log.e("#3subb1212", "" + galleryItems.size());
                // Sets the static frameMode to 2 before the adapter is created; it is set on every
                // non-scroll refresh.
                RE_FrameShowActivity.frameMode = 2;
                quoteAdapter = new ThumbnailAdapter(RE_AllSubCategoryActivity.this, false, galleryItems, galleryItemsBackup, "category_landscape");
                recyclerView.setAdapter(quoteAdapter);
                quoteAdapter.notifyDataSetChanged();

            } else {

                // During scroll loads the adapter already holds the same list objects, so
                // notifying it is enough to show the appended items.
                if (quoteAdapter != null) {
                    quoteAdapter.notifyDataSetChanged();
                }
            }
            showEmptyState(true, getString(R.string.err_no_quotes_found));
        } catch (IndexOutOfBoundsException x) {
            x.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
