/*
 * Pages through one category's stickers with repeated QuoteFetchTask requests that share the page
 * counter, the request tag and the two static lists. Each non-empty reply is appended to both
 * lists and advances page by one. showResults attaches a ThumbnailAdapter for the first batch and
 * only refreshes it after scroll-triggered loads. An empty page sets noResults, which stops
 * further scroll loads. Ad views live in static AdManager fields and are paused, resumed and
 * destroyed with this screen's lifecycle.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.QuoteItem;
import unnamed.QuoteListener;
import unnamed.QuoteFetchTask;
import unnamed.EndlessScrollListener;
import unnamed.ThumbnailAdapter;
import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.RequestParams;
import unnamed.ImageAdapter;
import unnamed.ApiClient;
import unnamed.AdContentLoader;

/**
 * Shows the stickers of category ImageAdapter.stickerCategoryId in a four-column grid and fetches
 * them one page at a time. Tapping a sticker stores it in stickerDrawable and finishes with
 * RESULT_OK.
 */
public class RE_NewStickerActivity extends Activity {
    public RecyclerView sticker_list;
    /**
     * Static and replaced by new lists in each onCreate; stickers backs the adapter and is also
     * the list that a tapped position indexes into, while pendingStickers receives the same items.
     */
    public static ArrayList<QuoteItem> stickers;
    public static ArrayList<QuoteItem> pendingStickers;
    /**
     * Assigned on the UI thread just before the RESULT_OK finish, and kept until the next tap
     * replaces it.
     */
    public static BitmapDrawable stickerDrawable;
    public ApiClient loader;
    public ThumbnailAdapter adapter;
    /**
     * Next page to request; it is advanced only after a non-empty page arrives, so an offline,
     * failed or empty fetch asks for the same page next time.
     */
    public int page = 1;
    public CircularProgressBar progressBar;
    public ImageView back;
    public TextView textView;


    /**
     * Set in onCreate before the first load, and read again through getRequestTag for every later
     * page.
     */
    public String reqrtag;

    /**
     * isLoadingMore stays false until the first scroll-triggered load, so only the first batch
     * builds an adapter; once an empty page has set noResults, onLoadMore sends no more requests.
     */
    public Boolean isLoadingMore = Boolean.FALSE, noResults = Boolean.FALSE;

    public EndlessScrollListener scrollListener;

    @Override
    public void onBackPressed() {
        // Opens the category screen as a new activity and finishes this one, rather than just
        // popping back to whatever screen is below.
        startActivity(new Intent(RE_NewStickerActivity.this,RE_Sticker_Online_Get_Activity.class));


        finish();
    }

    @Override
    public void onDestroy() {
        // These banner and native views are static and shared through AdManager, so destroying
        // them here affects any other holder of the same objects.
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
        // Banners are paused while the screen is hidden and resumed in onResume, each only if it
        // exists.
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
     * When ads are enabled, this loads a banner for catId on the platform named by
     * AdManager.bannerPlatform. When ads are disabled, it hides the ad container. Any exception,
     * including one from parsing the banner color, is logged and swallowed.
     */
    public static void showBanner(Activity mActivity, String catId) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {


                // Resets both retry counters so that every call starts counting banner retries
                // from zero.
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                if (AdManager.bannerPlatform != null) {

                    // Platform codes "1" to "4" each pick one loader; any other value loads
                    // nothing, but the container is still colored below.
                    if (AdManager.bannerPlatform.equals("1"))
                        AdManager.loadFbBanner(mActivity, catId);
                    else if (AdManager.bannerPlatform.equals("2"))
                        AdManager.loadAdmobBanner(mActivity, AdConfig.getAdmobBannerId(), catId);
                    else if (AdManager.bannerPlatform.equals("3"))
                        AdManager.loadAdmanagerBanner(mActivity, AdConfig.getAdmanagerBannerId(), catId);
                    else if (AdManager.bannerPlatform.equals("4")) {
                        // For code "4" the flag is raised first, and then showPendingBanner is
                        // asked to show a banner.
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(mActivity);
                    }

                    // The container is colored whenever ads are enabled, even when bannerPlatform is
                    // null.
                    mActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                } else {
                    mActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));

                }
            } else {
                mActivity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_new_sticker);
        // All ad views are set up only when isQurekaAvailable holds; otherwise neither the icon
        // views nor a banner are set up. A banner loads only when the bottom icon is disabled.
        if (AdContentLoader.isQurekaAvailable(RE_NewStickerActivity.this)) {

            ImageView img_qureka = (ImageView) findViewById(R.id.iv_qureka);
            if (AdConfig.getQurekaEnabled() == 1) {
                img_qureka.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(RE_NewStickerActivity.this, img_qureka);
                img_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openQureka(RE_NewStickerActivity.this);
                    }
                });
            } else {
                img_qureka.setVisibility(View.GONE);
                // loadPlatforms is called before showBanner, which reads AdManager.bannerPlatform
                // to pick a loader.
                AdManager.loadPlatforms(this);
                showBanner(this, "100");


            }

            RelativeLayout rel_topque = (RelativeLayout) findViewById(R.id.rel_topque);
            ImageView top_qureka = (ImageView) findViewById(R.id.top_qureka);
            if (AdConfig.getTopQurekaEnabled() == 1) {
                rel_topque.setVisibility(View.VISIBLE);

                AdContentLoader.loadTopQureka(RE_NewStickerActivity.this, top_qureka);

                top_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdContentLoader.openTopQureka(RE_NewStickerActivity.this);


                    }
                });
            } else {
                rel_topque.setVisibility(View.GONE);
            }


        }

        textView = (TextView) findViewById(R.id.textView);
        back = (ImageView) findViewById(R.id.btn_back1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Permits everything under the StrictMode thread policy for this thread, so no StrictMode
        // thread violation is flagged on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String name= ImageAdapter.stickerTitle;
        textView.setText(name);
        // These are new lists rather than cleared ones, so items from an earlier instance of this
        // screen are not carried over.
        stickers = new ArrayList<>();
        pendingStickers = new ArrayList<>();

        progressBar = (CircularProgressBar) findViewById(R.id.pb_quote_by_cat1);
        sticker_list = (RecyclerView) findViewById(R.id.recyclerview1);
        sticker_list.setHasFixedSize(true);
        // Four columns; the same manager is given to the endless scroll listener so that it can
        // detect the end of the list.
        final GridLayoutManager GRID_layoutmanager = new GridLayoutManager(this, 4);

        sticker_list.setLayoutManager(GRID_layoutmanager);
        loader = new ApiClient(this);
        reqrtag = "get_image_quotes_cat_id2";
        // First request, for the current page (1); the category id becomes a string by
        // concatenation.
        loadStickers(reqrtag, "" + ImageAdapter.stickerCategoryId);

        // Loads the next page shortly after the list is scrolled to its end
        scrollListener = new EndlessScrollListener(GRID_layoutmanager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                try {
                    // noResults is read each time the end is reached; the 100 ms delay posts the
                    // load to a Handler on the thread running onCreate.
                    if (!noResults) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Set before loading so that showResults refreshes the existing
                                // adapter instead of building a new one.
                                isLoadingMore = true;
                                // The page argument is only logged; the request itself uses this
                                // activity's page field.
                                Log.e("#pager", page + "");
                                loadStickers(getRequestTag(RE_NewStickerActivity.this), "" + ImageAdapter.stickerCategoryId);
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        sticker_list.addOnScrollListener(scrollListener);
        sticker_list.addOnItemTouchListener(new AppPrefs.RecyclerTouchListener(this, sticker_list, new AppPrefs.RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("#Eclick", "sdj");
                // The position indexes stickers, which is the same list the adapter was built on.
                final String strUrl = stickers.get(position).getImageUrl();
               Log.e("string_sticker",strUrl);
                // The sticker is downloaded off the main thread; the screen finishes once it is in.
                new Thread(() -> {
                    Bitmap bitmap = ApiClient.loadBitmap(strUrl);
                    runOnUiThread(() -> {
                        // Built on the UI thread, right before setResult and finish, so the field
                        // is set by the time this screen finishes.
                        stickerDrawable = new BitmapDrawable(getResources(), bitmap);


                        Intent resultIntent = new Intent();

                        // The result intent carries no extras; the image is passed only through
                        // the static stickerDrawable.
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    });
                }).start();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        }));

    }



    public final void loadStickers(String reqtag, String catid) {
        // Offline, no request is sent: the list and spinner are hidden and page stays unchanged.
        if (loader.isNetworkAvailable()) {
            Log.e("#3load22",reqtag+"-"+catid);
            // The request carries the tag, the current page, the category id and the token from
            // AppPrefs; every other field is empty or null.
            RequestParams req_params = loader.buildRequest(reqtag, page, "", "", "", "","",catid,"","","","","","", "","","",AppPrefs.instance.getToken(),
                    "",null);

            new QuoteFetchTask(new QuoteListener() {
                @Override
                public void onStart() {
                    // Only before the first page is stored: pendingStickers is emptied and the
                    // list stays hidden until results arrive.
                    if (stickers.size() == 0) {
                        stickers.clear();
                        pendingStickers.clear();
                        sticker_list.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onResult(String strStatus, String code, String msg, ArrayList<QuoteItem> addPhotoItems, int Total_page) {
                    // A screen already replaced, e.g. on rotation, adds nothing to the shared lists.
                    if (isDestroyed()) return;

                    if (strStatus.equals("1")) {
                        // Code "-2" goes to the session-expired handler and "-1" shows an error
                        // dialog; neither adds items nor advances page.
                        if (code.equals("-1") || code.equals("-2")) {
                            if (code.equals("-2")) {
                                loader.handleSessionExpired(msg);
                            } else {
                                loader.showErrorDialog(getString(R.string.error_unauth_access), msg);

                            }
                        } else {
                            // With no new items, setListVisible(true, ...) still keeps the list
                            // shown when earlier pages exist, e.g. with 40 stickers already
                            // loaded.
                            if (addPhotoItems.size() == 0) {
                                noResults = true;
                                setListVisible(noResults, getString(R.string.err_no_quotes_found));

                            } else {

                                // Example: page 1 returns 20 items, so both lists hold 20 and page
                                // becomes 2.
                                pendingStickers.addAll(addPhotoItems);

                                for (int i = 0; i < addPhotoItems.size(); i++) {
                                    stickers.add(addPhotoItems.get(i));

                                }
                                Log.e("#3subb", stickers.size() + "");
                                page++;

                                showResults();
                            }
                        }
                    } else {
                        // Any status other than "1" hides the whole list, including pages that
                        // loaded earlier.
                        setListVisible(false, getString(R.string.err_server));
                    }

                    // Runs after every reply, whatever its status or code.
                    progressBar.setVisibility(View.GONE);
                }
            }, req_params).execute();
        } else {
            setListVisible(false, getString(R.string.err_internet_not_conn));
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void showResults() {
        Log.e("#3isScroll", isLoadingMore + "");

        // The adapter holds the same stickers list that items are appended to, so
        // notifyDataSetChanged is enough to show later pages.
        if (isLoadingMore == false) {
            Log.e("#3subb1212", stickers.size() + "");
            adapter = new ThumbnailAdapter(this, false, stickers,pendingStickers,"category");
            sticker_list.setAdapter(adapter);

        } else {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        setListVisible(true, getString(R.string.err_no_quotes_found));
    }

    public final void setListVisible(Boolean isVisible, String strMsg) {
        // The list is shown only when it is asked to be visible and at least one sticker has been
        // stored.
        if (isVisible == true && stickers.size() > 0) {
            sticker_list.setVisibility(View.VISIBLE);

        } else {
            sticker_list.setVisibility(View.GONE);

        }
    }


    /**
     * Lets the scroll callback read the request tag when it loads a later page.
     */
    public static String getRequestTag(RE_NewStickerActivity activity) {
        return activity.reqrtag;
    }


}
