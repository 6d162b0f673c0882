/*
 * Loads the privacy page from AdConfig.privacyUrl into a WebView. When the page finishes loading,
 * an injected script passes the body text through a JavaScript bridge into a TextView. Before
 * that, onCreate sets up the bottom ad slot or a banner and the top ad slot, but only when
 * isQurekaAvailable is true. Static banner views in AdManager are paused, resumed and destroyed
 * along with this activity.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    public ImageView backView;

    // Loads the banner from the platform selected by the ad configuration
    public static void loadBannerAd(Activity activity, String height) {
        try {
            // Ads count as enabled only for the value 1; any other value hides rlay_ad.
            if(AdConfig.getAdsEnabled()==1) {
                AdManager.admobBannerRetries = 0;
                AdManager.admanagerBannerRetries = 0;
                if(AdManager.bannerPlatform!=null) {
                    if (AdManager.bannerPlatform.equals("1")) {
                        AdManager.loadFbBanner(activity, height);
                    } else if (AdManager.bannerPlatform.equals("2")) {
                        AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), height);
                    } else if (AdManager.bannerPlatform.equals("3")) {
                        AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), height);
                    } else if (AdManager.bannerPlatform.equals("4")) {
                        // Platform "4" sets AdManager's pending flag and shows the pending banner
                        // instead of requesting a new one.
                        AdManager.bannerRefreshPending = true;
                        AdManager.showPendingBanner(activity);
                    }
                    // A malformed colour string makes parseColor throw, and the catch below logs
                    // it.
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
            }else {
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_privacy);


        // When this check fails, neither ad slot is touched and both keep the visibility set in
        // the layout.
        if (AdContentLoader.isQurekaAvailable(PrivacyActivity.this)) {
            ImageView iv_qureka = findViewById(R.id.iv_qureka);
            if(AdConfig.getQurekaEnabled()==1) {
                iv_qureka.setVisibility(View.VISIBLE);

                AdContentLoader.loadBottomQureka(this,iv_qureka);

                iv_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openQureka(PrivacyActivity.this);
                    }
                });
            }
            else{
                // With bottom Qureka off, a real banner takes its place with a "100" height
                // value.
                iv_qureka.setVisibility(View.GONE);
                AdManager.loadPlatforms(PrivacyActivity.this);
                loadBannerAd(PrivacyActivity.this, "100");

            }
            // The top slot is shown or hidden as a whole through its RelativeLayout container, and
            // the image inside it is loaded separately.
            RelativeLayout rel_tque = findViewById(R.id.rel_topque);
            ImageView iv_tqureka = findViewById(R.id.top_qureka);
            if(AdConfig.getTopQurekaEnabled()==1) {
                rel_tque.setVisibility(View.VISIBLE);

                AdContentLoader.loadTopQureka(this,iv_tqureka);

                iv_tqureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdContentLoader.openTopQureka(PrivacyActivity.this);
                    }
                });
            }
            else{
                rel_tque.setVisibility(View.GONE);
            }
        }
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });
        WebView webView = findViewById(R.id.webView);
        final TextView contentView = findViewById(R.id.contentView);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must be on for the javascript: URL run in onPageFinished and for the bridge
        // calls to work.
        webView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface can be called from page script on current
        // Android versions, so processContent is the only entry point.
        class ContentBridge {
            public TextView text;
            public ContentBridge(TextView text) { this.text = text;}
            // Page scripts call this off the main thread, so the text is set on the view's thread.
            @JavascriptInterface
            public void processContent(final String content) { text.post(() -> text.setText(content)); }

        }
        // The name "INTERFACE" must match window.INTERFACE in the script injected after each page
        // load.
        webView.addJavascriptInterface(new ContentBridge(contentView), "INTERFACE");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", " ==> " + url);
                view.loadUrl(url);
                return true;
            }
        });

        // Replaces the client above; hands the page's body text to the "INTERFACE" bridge once loaded
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Runs after every page load and sends the innerText of the first body
                        // element to processContent. For example, a body reading "Privacy Policy"
                        // puts that same text into contentView.
                        view.loadUrl("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);");
                    }
                });
        // The URL comes from AdConfig, so the shown page depends on the current ad configuration.
        webView.loadUrl(AdConfig.privacyUrl());
    }
    @Override
    public void onPause() {
        // Pauses the static banner views, if they exist, before the activity pauses.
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
        if (AdManager.admanagerBannerView!= null) {
            AdManager.admanagerBannerView.resume();
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Destroys every ad object that AdManager holds, if it exists, before the activity is torn
        // down.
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
}
