/*
 * Fetches the subcategories of the category whose id arrives in the "catid" intent extra and shows
 * them in a two-column grid. onCreate first sets up the ad strips the same way the crop screen
 * does, then creates the ApiClient and the lists, then starts the "get_subcat_list4" request. The
 * CategoryCallback drives the views: onStart hides the grid and the empty view and shows the
 * spinner. onResult adds the categories and shows either the grid or the empty view through
 * setErrorMessage, updateCategoryView and showCategoryGrid. The lifecycle overrides pause, resume
 * and destroy the static AdManager banner views.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.CategoryItem;
import unnamed.CategoryAdapter;
import unnamed.CategoryCallback;
import unnamed.CategoryTask;
import unnamed.QuoteItem;
import unnamed.AdContentLoader;

public class RE_AllCategoryActivity extends BaseActivity {
    public LinearLayout backgroundLayout, emptyLayout;
    public TextView emptyText;
    public CircularProgressBar progressBar;
    public CategoryAdapter categoryAdapter;
    public RecyclerView recyclerView;
    public ApiClient categoryPresenter;
    /**
     * categories collects every result list added by onResult; pendingCategories is cleared at the
     * start of each request.
     */
    public ArrayList<CategoryItem> categories, pendingCategories;
    public ArrayList<QuoteItem> subCategories;
    public GridLayoutManager gridLayoutManager;
    /**
     * errorMessage holds the last status text stored by setErrorMessage. firstCategoryId,
     * quotesCatKey and pageNumber are set each time the grid is built.
     */
    public String errorMessage, categoryId, firstCategoryId, quotesCatKey;
    public int pageNumber = 1;
    public ImageView backButton;


    /**
     * Same platform switch as RE_ActivityCropImage.showAdBanner. visiPos reaches the loaders only
     * for codes 1 to 3; it is not used for 4 or when ads are off. If AdConfig.getAdsEnabled() is
     * not 1, the rlay_ad strip is hidden. Any exception is caught and logged so onCreate carries
     * on.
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
                // With ads disabled the whole strip is removed from layout rather than left empty.
                context.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.re_activity_all_category);
        if (AdContentLoader.isQurekaAvailable(this)) {
            ImageView qurekaIv = findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                qurekaIv.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(this, qurekaIv);
                qurekaIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openQureka(RE_AllCategoryActivity.this);
                    }
                });
            } else {
                qurekaIv.setVisibility(View.GONE);
                AdManager.loadPlatforms(this);
                // Platforms are loaded before showAdBanner reads bannerPlatform; "100" is passed
                // through to the loaders.
                showAdBanner(this, "100");
            }
            RelativeLayout ppcLl = (RelativeLayout) findViewById(R.id.rel_topque);
            ImageView ppcMainBtn = (ImageView) findViewById(R.id.top_qureka);

            if (AdConfig.getTopQurekaEnabled() == 1) {
                ppcLl.setVisibility(View.VISIBLE);
                AdContentLoader.loadTopQureka(this, ppcMainBtn);
                ppcMainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openTopQureka(RE_AllCategoryActivity.this);
                    }
                });
            } else {
                ppcLl.setVisibility(View.GONE);
            }
        }
        // getStringExtra returns null when the extra is missing; that null is passed on unchanged
        // as the category id argument of the request.
        categoryId = getIntent().getStringExtra("catid");
        backgroundLayout = (LinearLayout) findViewById(R.id.bg_shows);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        progressBar = (CircularProgressBar) findViewById(R.id.pb_cat);
        recyclerView = (RecyclerView) findViewById(R.id.rv_category1);
        backButton = (ImageView) findViewById(R.id.iv_back);
        categoryPresenter = new ApiClient(this);
        // The lists are created before fetchCategories, because its callbacks clear
        // pendingCategories and append to categories.
        pendingCategories = new ArrayList<>();
        categories = new ArrayList<CategoryItem>();
        subCategories = new ArrayList<QuoteItem>();
        fetchCategories("get_subcat_list4");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }




    /**
     * Does nothing when ApiClient reports no network: no spinner, no request and no view changes,
     * so the views keep their layout defaults.
     */
    public final void fetchCategories(String endpoint) {
        if (categoryPresenter.isNetworkAvailable()) {
            Log.e("#methodCat", endpoint);
            @SuppressLint("StaticFieldLeak") CategoryTask categoryTask = new CategoryTask(new CategoryCallback() {
                @Override
                public void onResult(String status, String errorCode, String errorMessage, ArrayList<CategoryItem> categories, ArrayList<CategoryItem> subCategories) {
                    // Guards the UI updates on the callback's result; otherwise nothing in this
                    // branch runs.
                    if (getApplicationContext() != null) {
                        // status "1" means the request succeeded. Within that, errorCode "-1"
                        // takes the unauthorized path and any other code is treated as data.
                        if (status.equals("1")) {
                            if (!errorCode.equals("-1")) {
                                // The "no category" message is stored before the grid is built; an
                                // empty list shows the empty view with that message instead.
                                setErrorMessage(RE_AllCategoryActivity.this, getString(R.string.err_no_cat_found));
                                // The callback parameters categories and errorMessage shadow the
                                // fields, so the field is reached through
                                // RE_AllCategoryActivity.this. addAll appends, so a second fetch
                                // would add to the earlier results.
                                RE_AllCategoryActivity.this.categories.addAll(categories);
                                progressBar.setVisibility(View.INVISIBLE);
                                Log.e("#ghbvh","bhe3gfyg3yfg");
                                updateCategoryView(RE_AllCategoryActivity.this, !RE_AllCategoryActivity.this.categories.isEmpty());
                            } else {
                                // Here errorMessage is the callback parameter from the server
                                // response, not the field.
                                categoryPresenter.showErrorDialog(getString(R.string.error_unauth_access), errorMessage);
                            }
                        } else {
                            // Any status other than "1" stores the server error text, shows the
                            // empty view and also reports the error through ApiClient.
                            setErrorMessage(RE_AllCategoryActivity.this, getString(R.string.err_server));
                            updateCategoryView(RE_AllCategoryActivity.this, false);
                            categoryPresenter.showErrorMessage(getString(R.string.err_server));
                        }
                        // Every path through onResult ends with the spinner GONE, including the
                        // success path that set it INVISIBLE just before.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    // Both content views are hidden while loading, so only the spinner shows until
                    // onResult picks the grid or the empty view.
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    pendingCategories.clear();
                }
            }, categoryPresenter.buildRequest(endpoint, 0, "", "", "", "", "", categoryId, "", "", "", "", "", "", "", "", "", "", "", null));
            // The task gets no string arguments; everything it needs is in the request built
            // above.
            categoryTask.execute(new String[0]);
        }
    }

    /**
     * Stores the message on the activity and returns it; the callers here ignore the return value.
     */
    public static String setErrorMessage(RE_AllCategoryActivity categoryActivity, String message) {
        categoryActivity.errorMessage = message;
        return message;
    }

    /**
     * Static bridge so the anonymous callback can reach the instance method with an explicit
     * activity.
     */
    public static void updateCategoryView(RE_AllCategoryActivity categoryActivity, Boolean hasCategories) {
        categoryActivity.showCategoryGrid(hasCategories);
    }

    /**
     * true builds a fresh adapter and a two-column grid over the categories list on every call.
     * false shows the empty view and hides the grid.
     */
    public final void showCategoryGrid(Boolean bool) {
        if (bool) {
            Log.e("#lodddd","bhwsywg");
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            categoryAdapter = new CategoryAdapter(this, this.categories);
            gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(categoryAdapter);
            // Called with true only when there is at least one category.
            firstCategoryId = categories.get(0).getId();
            Log.e("#eco_catid", firstCategoryId);
            // These are set together with the first category id each time the grid is built, and
            // pageNumber restarts at 1.
            quotesCatKey = "get_image_quotes_cat_id4";
            pageNumber = 1;
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The AdManager views are static, so each non-null one is destroyed before
        // super.onDestroy.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.destroy();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.destroy();
        if (AdManager.admanagerNativeAd != null) AdManager.admanagerNativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses only the non-null banner views before super.onPause.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.pause();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the non-null banner views before super.onResume, matching onPause.
        if (AdManager.admobBannerView != null) AdManager.admobBannerView.resume();
        if (AdManager.admanagerBannerView != null) AdManager.admanagerBannerView.resume();
        super.onResume();
    }
}
