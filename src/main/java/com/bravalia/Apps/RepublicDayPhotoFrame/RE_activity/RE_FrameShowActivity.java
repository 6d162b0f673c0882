/*
 * Shows a two-column grid of image items that are fetched page by page from one server category,
 * with ad views around the grid. onCreate wires the views, replaces the static lists and requests
 * the first page. The scroll listener requests each following page after a 100 ms delay, until a
 * page comes back empty. Each page with items is appended to both static lists and page is
 * advanced. setupAdapter then builds the adapter once or refreshes it, and setEmptyState switches
 * between the grid and a message. showImageDialog previews one item from the static list and, once
 * a rewarded ad completes, opens the main screen.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.EndlessScrollListener;
import unnamed.QuoteItem;
import unnamed.QuoteListener;
import unnamed.QuoteFetchTask;
import unnamed.RequestParams;
import unnamed.ShareData;
import unnamed.ThumbnailAdapter;

/**
 * imageList, loadedImages and selectedImageUrl are static, so they are shared by every instance.
 * onCreate replaces both lists, so opening this screen again drops the items loaded earlier.
 * showImageDialog reads imageList without an instance.
 */
public class RE_FrameShowActivity extends Activity{

    /**
     * Same object as this; the anonymous listeners below pass it wherever an Activity is needed.
     */
    public Activity activity = this;
    public static ArrayList<QuoteItem> loadedImages, imageList;
    public static String selectedImageUrl;

    public ArrayList<Object> categoryList, extraList;
    public ThumbnailAdapter adapter;
    public GridLayoutManager gridManager;
    public EndlessScrollListener scrollListener;
    public ApiClient loader;
    public LinearLayout emptyLayout;
    public RelativeLayout itemBackground;
    public RecyclerView recyclerView;
    public CircularProgressBar categoryProgress, quoteProgress;
    public ImageView backButton;
    public TextView emptyText;
    /**
     * page is the next page to request. It starts at 1 and goes up by one only after a page that
     * has items, so an empty or failed page is asked for again with the same number.
     */
    public int page = 1, savedPage;
    /**
     * Set to 2 in setupAdapter when the adapter is first built; being static, other classes can
     * read it.
     */
    public static int frameMode;
    /**
     * scrolling turns true on the first scroll-triggered load and nothing here sets it back, so
     * from then on setupAdapter refreshes instead of rebuilding. noMoreData turns true once a
     * successful page has no items, and it then stops every later scroll load.
     */
    public Boolean scrolling = false, noMoreData = false;
    public LinearLayout showBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_frame_show);

        // All ad views on this screen, the banner included, are set up only when AdContentLoader
        // reports the feature available; otherwise this method starts no ad loading.
        if (AdContentLoader.isQurekaAvailable(activity)) {
            ImageView iv_qureka = findViewById(R.id.iv_qureka);
            // A bottom setting of 1 shows the promo image in the ad slot. Any other value hides it
            // and loads a banner instead, passing "100" as the id to loadBannerAd.
            if (AdConfig.getQurekaEnabled() == 1) {
                iv_qureka.setVisibility(View.VISIBLE);
                AdContentLoader.loadBottomQureka(activity, iv_qureka);
                iv_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openQureka(activity);
                    }
                });
            } else {
                iv_qureka.setVisibility(View.GONE);
                AdManager.loadPlatforms(activity);
                loadBannerAd(activity, "100");
            }

            RelativeLayout rel_topque = findViewById(R.id.rel_topque);
            ImageView top_qureka = findViewById(R.id.top_qureka);
            // The top slot is independent of the bottom one: a setting of 1 shows it, and anything
            // else hides its whole row.
            if (AdConfig.getTopQurekaEnabled() == 1) {
                rel_topque.setVisibility(View.VISIBLE);
                AdContentLoader.loadTopQureka(activity, top_qureka);
                top_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openTopQureka(activity);
                    }
                });
            } else {
                rel_topque.setVisibility(View.GONE);
            }
        }
        showBackground = findViewById(R.id.bg_shows);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        backButton = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        itemBackground = (RelativeLayout) findViewById(R.id.relbgitem);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        quoteProgress = (CircularProgressBar) findViewById(R.id.pb_quote_by_cat);
        categoryProgress = (CircularProgressBar) findViewById(R.id.pb_cat);

        loader = new ApiClient(activity);

        // Fresh lists must exist before loadQuotes below. Its onStart clears the lists and shows
        // the spinner only while imageList is empty, and the static lists from an earlier instance
        // could still hold items.
        categoryList = new ArrayList<>();
        extraList = new ArrayList<>();
        imageList = new ArrayList<>();
        loadedImages = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        // Two columns. setHasFixedSize tells RecyclerView that item changes do not resize the list
        // view itself.
        gridManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridManager);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // First page, at page 1: the request name is the literal with 4 appended, for
        // ShareData.defaultCategory.
        loadQuotes("get_image_quotes_cat_id" + 4, ShareData.defaultCategory);

        // The listener's own page count is only logged. The request always uses this screen's page
        // field, which moves only when a page arrives with items.
        scrollListener = new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                try {
                    if (!noMoreData){
                        // After 100 ms, marks loading as scroll-driven so that setupAdapter
                        // notifies the existing adapter, then asks for the next page with the same
                        // request name and category.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrolling = true;
                                Log.e("#pager", page + "");
                                 loadQuotes("get_image_quotes_cat_id" + 4, ShareData.defaultCategory);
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


    /**
     * Requests page number page for the given request name and category id. The RequestParams
     * carry id, page and the stored token, with the other slots blank. Without network it shows
     * the connection message instead and sends nothing.
     */
    public final void loadQuotes(String param, String id) {
        if (loader.isNetworkAvailable()) {
            // Only logged; for example, param "a", id "b" and page 3 give "a-b3".
            String connection = param + "-" + id + page;
            Log.e("#3load22", connection);
            RequestParams params = loader.buildRequest(param, page, "", "", "", "", "", id, "", "", "", "", "", "", "", "", "", AppPrefs.instance.getToken(), "", null);
            new QuoteFetchTask(new QuoteListener() {
                @Override
                public void onStart() {
                    Log.e("#start", "wdhgfywdgf");
                    // Only for a first load: a list that already holds items stays on screen while
                    // the next page loads, with no spinner.
                    if (imageList.size() == 0) {
                        Log.e("#start", "wdhgfywdgfdvfdasf");
                        imageList.clear();
                        loadedImages.clear();

                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        quoteProgress.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResult(String status, String statusCode, String message, ArrayList<QuoteItem> newImages, int totalPages) {
                    Log.e("#hfyet", "hauusd");
                    // A screen already replaced, e.g. on rotation, adds nothing to the shared lists.
                    if (isDestroyed()) return;
                    // status "1" means the server answered. statusCode -2 hands the message to the
                    // session-expiry handling and -1 shows an unauthorized-access dialog; in both
                    // cases the list is left as it is.
                    if (status.equals("1")) {
                        if (statusCode.equals("-1") || statusCode.equals("-2")) {
                            if (statusCode.equals("-2"))
                                loader.handleSessionExpired(message);
                            else
                                loader.showErrorDialog(activity.getString(R.string.error_unauth_access), message);
                        } else {
                            // An empty page ends paging. setEmptyState shows the list if items are
                            // already loaded, so only an empty first page shows the no-quotes
                            // message.
                            if (newImages.size() == 0) {
                                Log.e("#ddff", "efdqqadf");
                                noMoreData = true;
                                try {
                                    if (page == savedPage){
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                setEmptyStateFor(RE_FrameShowActivity.this, true, getString(R.string.err_no_quotes_found));
                            } else {

                                // Each new item goes into both static lists in the same order, so
                                // the two lists grow together. page then advances so that the next
                                // request asks for the following page.
                                loadedImages.addAll(newImages);

                                    for (int i = 0; i < newImages.size(); i++) {
                                        imageList.add(newImages.get(i));
                                    }
                                    Log.e("#3subb", imageList.size() + "");

                                page++;
                                setupAdapter();
                            }
                        }
                    } else {
                        // Any status other than "1" shows the server error and hides the grid,
                        // even if earlier pages are on screen.
                        setEmptyStateFor(RE_FrameShowActivity.this, false, getString(R.string.err_server));
                    }
                    // Runs after every branch above, so the spinner shown in onStart is hidden
                    // whatever the answer.
                    quoteProgress.setVisibility(View.GONE);
                }
            },params).execute();
        } else {
            // No request is made, and the grid is hidden behind the connection message even if
            // items were loaded before.
            setEmptyState(false, getString(R.string.err_internet_not_conn));
            quoteProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The first successful page builds the adapter over the static lists. Later pages keep it and
     * call notifyDataSetChanged on it.
     */
    public final void setupAdapter() {
        try {
            Log.e("#3isScroll", scrolling + "");

            // Before any scroll load, the adapter is rebuilt over the static lists. After one, the
            // existing adapter is only notified, and a null adapter gets nothing.
            if (!scrolling) {
                Log.e("#3subb1212", imageList.size() + "");
                frameMode = 2;
                adapter = new ThumbnailAdapter(activity, false, imageList, loadedImages, "category_landscape");
                recyclerView.setAdapter(adapter);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Passing true makes the grid visible whenever imageList has items; the message text
            // shows only if imageList is empty.
            setEmptyState(true, getString(R.string.err_no_quotes_found));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the grid only when isSuccess is true and imageList has items; otherwise it puts text
     * in the empty view and hides the grid. For example, (true, msg) with 0 items still shows msg.
     * A null isSuccess throws on unboxing.
     */
    public final void setEmptyState(Boolean isSuccess, String text) {
        if (isSuccess && imageList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setText(text);
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The static wrappers below only forward to the instance given; a null activity throws
     * NullPointerException.
     */
    public static void refreshAdapter(RE_FrameShowActivity activity) {
        activity.setupAdapter();
    }

    public static void setEmptyStateFor(RE_FrameShowActivity activity, Boolean isSuccess, String text) {
        activity.setEmptyState(isSuccess, text);
    }

    public static void fetchPage(RE_FrameShowActivity activity, String param, String id) {
        activity.loadQuotes(param, id);
    }


    /**
     * Builds a borderless, cancelable dialog that shows the item at position in the static
     * imageList through Glide, with a placeholder until the image loads. position must be within
     * imageList, or get throws before anything is shown.
     */
    public static void showImageDialog(final Activity activity, int position, String text) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.re_dialog_videoshow);

        ImageView adimshow = (ImageView) dialog.findViewById(R.id.adimshow);
        ImageView showim = dialog.findViewById(R.id.showim);
        ImageView cancledilog = dialog.findViewById(R.id.cancle_dialog);


        Glide.with(activity).load(imageList.get(position).getImageUrl()).placeholder(R.drawable.re_pls).into(adimshow);

        // Tapping show closes the dialog and then runs a rewarded ad. The main screen opens only
        // from the ad's completion callback, using the tapped view's context.
        showim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                AdManager.showRewarded(activity, new AdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        view.getContext().startActivity(new Intent(activity, RE_MainActivity.class));
                    }
                });
            }
        });

        cancledilog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onPause() {
        // The banner views are static AdManager fields, so pausing, resuming and destroying them
        // here act on the same objects that other screens reach through AdManager.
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

    @Override
    public void onDestroy() {
        // Destroys both banners and the native ad held by AdManager before the activity itself is
        // torn down.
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
     * Both banner retry counters reset before each load. bannerPlatform "1" to "4" picks the loader,
     * and any other value loads nothing. Any exception, including from Color.parseColor on the
     * configured colour, is only logged.
     */
    public static void loadBannerAd(Activity activity, String finalCid) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                // A null platform loads no banner, but the ad container still gets the configured
                // colour below.
                if (AdManager.bannerPlatform != null) {
                    if (AdManager.bannerPlatform.equals("1")) {
                        AdManager.loadFbBanner(activity, finalCid);
                    } else if (AdManager.bannerPlatform.equals("2")) {
                        AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), finalCid);
                    } else if (AdManager.bannerPlatform.equals("3")) {
                        AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), finalCid);
                    } else if (AdManager.bannerPlatform.equals("4")) {
                        // For "4" no ad id is passed: the pending flag is set and
                        // showPendingBanner gets only the activity.
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
            } else {
                // An ads switch other than 1 hides the ad container.
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }
}
