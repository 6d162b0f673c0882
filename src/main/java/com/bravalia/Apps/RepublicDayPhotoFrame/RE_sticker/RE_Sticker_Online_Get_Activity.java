/*
 * Fetches the sticker category list with a CategoryTask request for "get_cat_list2" and shows it
 * in a three-column ImageAdapter grid. Each request first hides the grid and empty view and clears
 * the static category lists; a successful reply refills them. A non-empty result also stores the
 * first category's id in the static categoryId and resets the sticker tag and page. An empty or
 * failed result instead shows the empty view with errorMessage and a retry button that sends the
 * same request again. Ad views are handled through static AdManager fields, the same way the
 * sticker screen handles them.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.QuoteItem;
import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.ImageAdapter;
import unnamed.CategoryCallback;
import unnamed.CategoryItem;
import unnamed.ApiClient;
import unnamed.CategoryTask;
import unnamed.AdContentLoader;

public class RE_Sticker_Online_Get_Activity extends Activity {

    /**
     * Static lists that are cleared at the start of every request and filled from the reply's
     * category items and types.
     */
    public static ArrayList<CategoryItem> categories, categoryTypes;

    public CircularProgressBar progressBar;

    public LinearLayout emptyLayout;

    public TextView emptyText;

    public AppCompatButton retryButton;

    /**
     * Set before showCategories(false) so that the empty view has a message to show.
     */
    public String errorMessage;

    public RecyclerView categoryList;

    public ArrayList<QuoteItem> stickers;
    public ArrayList<QuoteItem> pendingStickers;
    /**
     * Set to the sticker request tag, with page reset to 1, each time a non-empty category list is
     * shown.
     */
    public String reqrtag;

    /**
     * Static; holds the id of the first category in the most recent non-empty list.
     */
    public static String categoryId;


    public static int columnCount;

    public ImageAdapter categoryAdapter;

    public int page = 1;

    public ApiClient loader;

    public CircularProgressBar progressBar1;

    public RecyclerView sticker_list;


    @Override
    public void onBackPressed() {
        // Sets AppPrefs.exitCode to 101 before finishing this screen.
        AppPrefs.exitCode = 101;
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_sticker_activity);

        // Permits everything under the StrictMode thread policy for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // With the icon ad on, no banner is loaded; with it off, a banner loads for category
        // "100". The icon view and the top view both open openQureka when tapped.
        if (AdContentLoader.isQurekaAvailable(RE_Sticker_Online_Get_Activity.this)) {

            ImageView img_qureka = (ImageView) findViewById(R.id.iv_qureka);

            if (AdConfig.getQurekaEnabled() == 1) {
                img_qureka.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(RE_Sticker_Online_Get_Activity.this, img_qureka);
                img_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openQureka(RE_Sticker_Online_Get_Activity.this);
                    }
                });
            } else {
                img_qureka.setVisibility(View.GONE);
                AdManager.loadPlatforms(this);
                showBanner(this, "100");
            }

            RelativeLayout rel_topque = (RelativeLayout) findViewById(R.id.rel_topque);
            ImageView top_qureka = (ImageView) findViewById(R.id.top_qureka);

            if (AdConfig.getTopQurekaEnabled() == 1) {
                rel_topque.setVisibility(View.VISIBLE);

                AdContentLoader.loadTopQureka(RE_Sticker_Online_Get_Activity.this, top_qureka);

                top_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openQureka(RE_Sticker_Online_Get_Activity.this);
                    }
                });
            } else {
                rel_topque.setVisibility(View.GONE);
            }
        }



        findViewById(R.id.btn_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // initViews creates its own ApiClient and replaces this one.
        loader = new ApiClient(this);
        // Load categories
        try {
            // Only ArrayIndexOutOfBoundsException is caught here; any other exception from
            // initViews reaches onCreate's caller.
            initViews();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }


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
    public void onPause() {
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
        super.onResume();
    }


    /**
     * Same logic as the sticker screen: when ads are enabled it resets retries, loads by platform
     * code and colors the container; when disabled it hides the container. Any exception is
     * logged.
     */
    public static void showBanner(Activity mActivity, String catId) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {


                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                if (AdManager.bannerPlatform != null) {

                    // Codes "1" to "4" each choose one loader; any other value loads nothing.
                    if (AdManager.bannerPlatform.equals("1"))
                        AdManager.loadFbBanner(mActivity, catId);
                    else if (AdManager.bannerPlatform.equals("2"))
                        AdManager.loadAdmobBanner(mActivity, AdConfig.getAdmobBannerId(), catId);
                    else if (AdManager.bannerPlatform.equals("3"))
                        AdManager.loadAdmanagerBanner(mActivity, AdConfig.getAdmanagerBannerId(), catId);
                    else if (AdManager.bannerPlatform.equals("4")) {
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(mActivity);
                    }

                    mActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                } else {
                    mActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));

                }
            } else {
                // With ads disabled, the container is removed from the layout instead of colored.
                mActivity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, creates fresh static lists, wires the retry button and sends the first
     * category request.
     */
    public final void initViews() {

        progressBar = (CircularProgressBar) findViewById(R.id.pb_cat1);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        retryButton = (AppCompatButton) findViewById(R.id.btn_empty_try);
        categoryList = (RecyclerView) findViewById(R.id.rv_category1);
        loader = new ApiClient(this);
        categories = new ArrayList<>();
        categoryTypes = new ArrayList<>();
        stickers = new ArrayList<>();
        pendingStickers = new ArrayList<QuoteItem>();
        progressBar1 = (CircularProgressBar) findViewById(R.id.pb_quote_by_cat1);
        sticker_list = (RecyclerView) findViewById(R.id.recyclerview1);
        sticker_list.setHasFixedSize(true);
        // Retry sends the same method name again, and its onStart clears the lists, so repeated
        // taps do not add duplicates.
        retryButton.setOnClickListener(v -> loadCategories("get_cat_list2"));
        loadCategories("get_cat_list2");

    }

    public final void loadCategories(final String methodName) {
        // With no network nothing is sent and no view is changed.
        if (loader.isNetworkAvailable()) {
            Log.e("#methodCat", methodName);
            new CategoryTask(new CategoryCallback() {
                @Override
                public void onStart() {
                    // The empty view and grid are hidden and the spinner shown before the lists
                    // are cleared for the new reply.
                    emptyLayout.setVisibility(View.GONE);
                    categoryList.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    categories.clear();
                    categoryTypes.clear();
                }

                @Override
                public void onResult(String strStatus, String code, String msg, ArrayList<CategoryItem> catItems, ArrayList<CategoryItem> catTypes) {
                    // Stops before any view is touched when there is no application context.
                    if (getApplicationContext() == null) {
                        return;
                    }

                    if (strStatus.equals("1")) {
                        // Code "-1" shows an alert, and both the list and the empty view stay
                        // hidden. Every other code is treated as a successful list; an empty one
                        // shows the "no category" message.
                        if (code.equals("-1")) {
                            loader.showErrorDialog(getString(R.string.error_unauth_access), msg);

                        } else {
                            // Set even on success, so an empty list shows the "no category"
                            // message.
                            errorMessage = getString(R.string.err_no_cat_found);

                            categories.addAll(catItems);
                            categoryTypes.addAll(catTypes);
                            progressBar.setVisibility(View.INVISIBLE);
                            // A non-empty list shows the grid; an empty one shows the empty view
                            // with errorMessage.
                            showCategories(!categories.isEmpty());
                        }
                    } else {
                        // On a server failure, the empty view shows the message and the loader
                        // also shows it through showErrorMessage.
                        errorMessage = getString(R.string.err_server);
                        showCategories(false);
                        loader.showErrorMessage(getString(R.string.err_server));
                    }
                    // Runs after every reply, so the spinner always ends up GONE, even after the
                    // INVISIBLE set above.
                    progressBar.setVisibility(View.GONE);
                }
            }, loader.buildRequest(methodName,0, "", "", "", "", "","","","","","","","", "","","","",
                    "",null)).execute();
        }
    }

    public final void showCategories(Boolean isVisible) {
        if (isVisible) {
            emptyLayout.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            // Set to 2 each time categories are shown, although this grid uses three columns.
            columnCount = 2;
            categoryAdapter = new ImageAdapter(RE_Sticker_Online_Get_Activity.this, categories,"type");
            final GridLayoutManager GRID_layoutmanager = new GridLayoutManager(this, 3);
            categoryList.setLayoutManager(GRID_layoutmanager);
            categoryList.setItemAnimator(new DefaultItemAnimator());
            categoryList.setHasFixedSize(true);
            // Turns on the adapter's loading option before the adapter is attached.
            categoryAdapter.setShowLoading(true);
            categoryList.setAdapter(categoryAdapter);

            // Called with true only when there is at least one category.
            categoryId = categories.get(0).getId();
            Log.e("eco_catid",categoryId);
            reqrtag = "get_image_quotes_cat_id2";
            page = 1;
        } else {
            // The empty view shows whichever message was last stored in errorMessage.
            emptyText.setText(errorMessage);
            emptyLayout.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
        }
    }


}
