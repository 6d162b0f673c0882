/*
 * Loads and shows banner, native, interstitial and rewarded ads, working through one fallback list
 * of platform codes per format: "1" uses the Facebook SDK, "2" the admob loaders, "3" the ad
 * manager loaders, and "4" the app's own custom ads built from AdContentLoader.items.
 * loadPlatforms fills the four lists from AdConfig and sets each current platform to the head of
 * its list. The load methods dispatch on that code. The Google paths retry once with a second ID,
 * and after that, like the Facebook paths after one failure, call a next*Platform method that
 * drops the head and loads the new one. Loaded ads go into shared static slots and flags, which
 * showPendingBanner, showNativeAd, showInterstitial and showRewarded read. So loadPlatforms must
 * run before any load, and a load must finish before its show has anything to display.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedInterstitialAd;
import com.facebook.ads.RewardedInterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.bravalia.Apps.RepublicDayPhotoFrame.MyAppControl;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("WrongConstant")
public class AdManager {

    /**
     * The Facebook native layout inflated by showFbNativeAd; each call to that method replaces it.
     */
    public static LinearLayout fbNativeAdView;
    /**
     * Set true by a banner loader's onAdLoaded and set back to false by showPendingBanner once it
     * attaches that view; the same loader's failure callback also clears its flag.
     */
    public static boolean fbBannerLoaded = false, admobBannerLoaded = false,
            admanagerBannerLoaded = false;
    /**
     * The native_ad_container of the current activity, looked up again by showNativeAd and
     * showFbNativeAd on every call.
     */
    public static NativeAdLayout fbNativeAdLayout;
    public static AdView fbBannerView;
    public static RewardedInterstitialAd fbRewardedAd;
    public static InterstitialAd fbInterstitialAd;
    public static InterstitialAdLoadCallback interstitialLoadListener;
    /**
     * In this class it is only ever set to false. showNativeAd shows the custom native ad when it
     * is still true after both SDK checks.
     */
    public static boolean nativeAdPending = false;
    /**
     * Current platform code per format, equal to the head of the matching list after loadPlatforms
     * or a next*Platform call. While a code is null, the matching load method does nothing.
     */
    public static String nativePlatform;
    public static String bannerPlatform;
    public static String interstitialPlatform;
    public static String rewardPlatform;
    /**
     * Looked up again from the activity passed to each method, so they point at the views of the
     * most recent caller.
     */
    public static RelativeLayout bigNativeLayout,bannerLayout;
    public static NativeAdLayout nativeBannerLayout;
    /**
     * Completion slot shared by interstitial, rewarded and custom interstitial shows; the last
     * writer wins, and the SDK dismissal callbacks read it when they fire.
     */
    public static AdCompleteCallback interstitialCallback;
    /**
     * The banner and native retry counters step 0, then 1 (retry with the second ID), then 3 (next
     * platform). interstitialShowCount counts showInterstitial calls while ads are on, so that
     * only every Nth call shows an ad.
     */
    public static int admobNativeRetries = 0, admanagerNativeRetries = 0, admobBannerRetries = 0, admanagerBannerRetries = 0, interstitialShowCount=0;
    /**
     * The rewarded counters step the same way as the banner ones. The interstitial counters use
     * only 0 and 1.
     */
    public static int rewardedAdmobRetries = 0, rewardedAdmanagerRetries = 0, admobInterstitialRetries = 0, admanagerInterstitialRetries = 0;
    /**
     * One slot for both the admob and the ad manager interstitial loaders; set on load and cleared
     * when the ad is shown.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd admanagerInterstitialAd;
    /**
     * Both rewarded loaders write this slot. It is cleared on a failed load and, when it still
     * holds the shown ad, on dismissal.
     */
    public static RewardedAd admanagerRewardedAd;
    /**
     * Shared by both Google native loaders; the previous ad is destroyed before it is replaced.
     */
    public static com.google.android.gms.ads.nativead.NativeAd admanagerNativeAd;
    public static NativeAd fbNativeAd;
    /**
     * rewardedPendingReward is set by the reward listener and consumed on dismissal.
     * fbNativeLoaded records whether the latest Facebook native load matched fbNativeAd.
     */
    public static boolean rewardedPendingReward = false, fbNativeLoaded = false;
    /**
     * interstitialFailed is set true by the Google show callbacks and false on dismissal.
     * customInterstitialEnabled is set by loadInterstitial for code "4" and checked by
     * showInterstitial.
     */
    public static boolean interstitialFailed, customInterstitialEnabled=false;
    /**
     * Indices into AdContentLoader.items picked by the preload methods. They stay 0 until a
     * preload runs, so an early show uses the first item.
     */
    public static int popupAdIndex, popupAdSecondIndex,
            bigNativeAdIndex, bigNativeAdSecondIndex, smallNativeAdIndex, smallNativeAdSecondIndex;
    public static String rewardedLogTag = "#rew_fb", interstitialLogTag = "#4interstial_fb", nativeLogTag = "#5native_fb";
    /**
     * The fallback order per format, split from AdConfig. Index 0 is the platform in use, and the
     * next*Platform methods remove it to move on.
     */
    public static ArrayList<String> nativePlatforms = new ArrayList<>(), bannerPlatforms = new ArrayList<>(), interstitialPlatforms = new ArrayList<>(), rewardPlatforms = new ArrayList<>();
    /**
     * showPendingBanner shows the custom banner when this is still true after its three SDK
     * checks.
     */
    public static boolean bannerRefreshPending;
    public static com.google.android.gms.ads.AdView admobBannerView;
    public static AdManagerAdView admanagerBannerView;

    public static String getNativeLogTag() {
        return nativeLogTag;
    }

    /**
     * Stores the flag and returns it, so a caller can use the assignment inline.
     */
    public static boolean setFbNativeLoaded(boolean loaded) {
        fbNativeLoaded = loaded;
        return loaded;
    }

    public static String getInterstitialLogTag() {
        return interstitialLogTag;
    }

    /**
     * Stores and returns the flag the same way setFbNativeLoaded does.
     */
    public static boolean setInterstitialFailed(boolean bol) {
        interstitialFailed = bol;
        return bol;
    }

    public static String getRewardedLogTag() {
        return rewardedLogTag;
    }

    /**
     * Used by the admob retry path to load the second ID. Unlike loadRewardedPlatform it leaves
     * rewardedAdmobRetries unchanged, which the retry count depends on.
     */
    public static void loadRewardedAdmob(Activity ctx, String adId) {
        AdManager.requestRewardedAdmob(ctx, adId);
    }

    /**
     * Ad manager counterpart of loadRewardedAdmob; it leaves rewardedAdmanagerRetries unchanged
     * for the same reason.
     */
    public static void loadRewardedAdmanager(Activity ctx, String adId) {
        AdManager.requestRewardedAdmanager(ctx, adId);
    }

    /** The configured button colour; black, as the native ad binder uses, when the config has none. */
    private static String buttonColor() {
        return AdConfig.getButtonColor() != null ? AdConfig.getButtonColor() : "#000000";
    }

    /**
     * Shows a dialog with a random custom layout, filled from AdContentLoader.items at
     * popupAdIndex. completion runs at once when ads or custom ads are off; otherwise the close
     * icon or back runs it. popupAdIndex is 0 until preloadPopupAd has run. The dialog shows only
     * once it is filled; any exception, such as an empty items list or an unparseable button
     * colour, ends in the catch, which runs completion.
     */
    @SuppressLint("ResourceType")
    public static void showCustomInterstitial(Activity activity,AdCompleteCallback completion) {
        try {
            // Kept in the static slot for the SDK callbacks; this method itself calls completion
            // directly on every path it ends.
            interstitialCallback = completion;

            if (AdConfig.getAdsEnabled() == 1) {
                if (AdConfig.getCustomAdsEnabled() == 1) {
                    // The eleven layouts share view ids, and one is drawn uniformly for each show;
                    // for example, nextInt(11) returning 4 picks re_item_custom_interstitial_5.
                    int[] layouts = {R.layout.re_item_custom_interstitial, R.layout.re_item_custom_interstitial_2, R.layout.re_item_custom_interstitial_3,
                            R.layout.re_item_custom_interstitial_4, R.layout.re_item_custom_interstitial_5, R.layout.re_item_custom_interstitial_6,
                            R.layout.re_item_custom_interstitial_7, R.layout.re_item_custom_interstitial_8, R.layout.re_item_custom_interstitial_9,
                            R.layout.re_item_custom_interstitial_10, R.layout.re_item_custom_interstitial_11};
                    Random rand = new Random();
                    int randomIndex = rand.nextInt(layouts.length);
                    final int layoutResId = layouts[randomIndex];

                    // Full-screen theme with a transparent window background, so the layout's own
                    // background is what shows around the card.
                    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                    dialog.setContentView(layoutResId);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Back cancels the dialog and counts as completion. Unlike the close icon, it
                    // does not preload the next popup item.
                    dialog.setCancelable(true);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            completion.onComplete();
                        }
                    });


                    // The ids looked up below must exist in each of the eleven layouts. A missing
                    // one returns null, and the NullPointerException goes to the outer catch,
                    // which runs completion without showing the dialog.
                    Button btn_open = dialog.findViewById(R.id.button);
                    btn_open.setText("Open");
                    // Color.parseColor throws IllegalArgumentException on a malformed config
                    // colour, which also ends in the catch.
                    btn_open.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(buttonColor())));

                    ImageView imgClose = dialog.findViewById(R.id.imgClose);
                    imgClose.setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismiss comes first, then completion, then preloadPopupAd, which
                            // picks a new random popupAdIndex for the next popup; the new index
                            // can equal the old one.
                            dialog.dismiss();
                            completion.onComplete();
                            AdManager.preloadPopupAd(activity);

                        }
                    });

                    // Load images directly from URLs
                    Glide.with(activity).load(AdContentLoader.items.get(popupAdIndex).getBannerUrl()).centerCrop().thumbnail(Glide.with(activity).load(R.drawable.re_loader_ban)).error(R.mipmap.ic_launcher)
                            .into((ImageView) dialog.findViewById(R.id.imgBanner));

                    // The thumbnail drawable shows while the logo downloads, and the launcher icon
                    // replaces it if the load fails.
                    Glide.with(activity)
                            .load(AdContentLoader.items.get(popupAdIndex).getLogoUrl())
                            .centerCrop()
                            .thumbnail(Glide.with(activity).load(R.drawable.re_sqr_loader))
                            .error(R.mipmap.ic_launcher)
                            .into((ImageView) dialog.findViewById(R.id.imgLogo));

                    android.util.Log.println(android.util.Log.ERROR, "#title " + popupAdIndex + "---", AdContentLoader.items.get(popupAdIndex).getTitle());

                    // Title and description are read once here, so the text stays fixed even if
                    // popupAdIndex later changes.
                    String title = AdContentLoader.items.get(popupAdIndex).getTitle();

                    String Description = AdContentLoader.items.get(popupAdIndex).getDescription();

                    TextView txt_title = dialog.findViewById(R.id.tvTitle);
                    txt_title.setText(title);
                    TextView txt_title1 = dialog.findViewById(R.id.tvTitle1);
                    txt_title1.setText(title);
                    TextView txt_desp = dialog.findViewById(R.id.tvDescription);
                    txt_desp.setText(Description);
                    // The click handlers read popupAdIndex when clicked, not when bound. The index
                    // only changes through preloadPopupAd, which the close icon runs after the
                    // dismiss.
                    btn_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(android.net.Uri.parse(AdContentLoader.items.get(popupAdIndex).getLink()));
                            activity.startActivity(intent);
                        }
                    });

                    // The store badge, banner and logo all open the same item link as the Open
                    // button, through an ACTION_VIEW intent.
                    dialog.findViewById(R.id.googleplay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(android.net.Uri.parse(AdContentLoader.items.get(popupAdIndex).getLink()));
                            activity.startActivity(intent);
                        }
                    });

                    dialog.findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(android.net.Uri.parse(AdContentLoader.items.get(popupAdIndex).getLink()));
                            activity.startActivity(intent);
                        }
                    });

                    dialog.findViewById(R.id.imgLogo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(android.net.Uri.parse(AdContentLoader.items.get(popupAdIndex).getLink()));
                            activity.startActivity(intent);
                        }
                    });
                    // Shown only after every view is bound, so a failure above never leaves a
                    // half-filled dialog on screen.
                    dialog.show();
                } else {
                    // Custom ads off: no dialog, and the caller continues at once.
                    completion.onComplete();
                }
            } else {
                completion.onComplete();
            }
        } catch (Exception e) {
            Log.e("#catch_ad66", e.getMessage());
            e.printStackTrace();
            completion.onComplete();
        }
    }

    /**
     * Fills relAd_bignative with one of four custom native layouts built from
     * AdContentLoader.items at bigNativeAdIndex, then picks the index for next time. It does
     * nothing when ads or custom ads are off and has no completion callback.
     */
    public static void showCustomNative(Activity activity) {
        try {
            Log.e("#cusre_sss", activity + "");

            if (AdConfig.getAdsEnabled() == 1) {
                if (AdConfig.getCustomAdsEnabled() == 1) {
                    int[] layouts = {R.layout.re_item_custom_native, R.layout.re_item_custom_native_2, R.layout.re_item_custom_native_3,
                            R.layout.re_item_custom_native_4};
                    Random rand = new Random();
                    int randomIndex = rand.nextInt(layouts.length);
                    final int layoutResId = layouts[randomIndex];

                    // The loader is shown here and hidden both at the end and in the catch, so an
                    // exception does not leave it on screen.
                    AdContentLoader.showBigNativeLoader(activity);

                    bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                    try {
                        // Clears any earlier SDK or custom native view so the container holds only
                        // this one.
                        bigNativeLayout.removeAllViews();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Inflate the selected layout
                    View customNativeView = activity.getLayoutInflater().inflate(layoutResId, null);

                    Button btn_open = customNativeView.findViewById(R.id.button);
                    btn_open.setText("Open");
                    btn_open.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(buttonColor())));

                    // The background uses the banner colour from AdConfig, or the grey #D6CFCF
                    // when the config has none, the same rule as showCustomBanner and
                    // populateAdmanagerNativeView.
                    LinearLayout nativeBg = customNativeView.findViewById(R.id.native_bg);
                    if (AdConfig.getBannerColor() != null) {
                        nativeBg.setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                    } else {
                        nativeBg.setBackgroundColor(Color.parseColor("#D6CFCF"));
                    }

                    // The placeholder shows until the banner loads; unlike the logo below, there
                    // is no error image.
                    Glide.with(activity).load(AdContentLoader.items.get(
                            bigNativeAdIndex).getBannerUrl()).placeholder(R.drawable.re_loader_ban).into
                            ((ImageView) customNativeView.findViewById(R.id.imgBanner));


                    Glide.with(activity).load(AdContentLoader.items.get(bigNativeAdIndex).getLogoUrl()).centerCrop().thumbnail(Glide.with(activity).load(R.drawable.re_sqr_loader)).error(R.mipmap.ic_launcher).into((ImageView) customNativeView.findViewById(R.id.imgLogo));

                    TextView txt_title = customNativeView.findViewById(R.id.tvTitle);
                    txt_title.setText(AdContentLoader.items.get(bigNativeAdIndex).getTitle());
                    android.util.Log.println(android.util.Log.ERROR, "#title", AdContentLoader.items.get(bigNativeAdIndex).getTitle());

                    TextView txt_desp = customNativeView.findViewById(R.id.tvDescription);
                    txt_desp.setText(AdContentLoader.items.get(bigNativeAdIndex).getDescription());

                    // The link is captured at bind time, so preloadBigNativeAd changing
                    // bigNativeAdIndex a few lines later does not change where this ad opens.
                    String link = AdContentLoader.items.get(bigNativeAdIndex).getLink();
                    btn_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(android.net.Uri.parse(link));
                            activity.startActivity(intent);
                        }
                    });
                    AdManager.bigNativeLayout.addView(customNativeView);
                    Log.e("#cusre_lative_Nat", AdManager.bigNativeLayout+"");

                    AdContentLoader.hideBigNativeLoader();
                    // Picks the next item and warms Glide's cache with its images, so the next
                    // custom native shows a different random item.
                    AdManager.preloadBigNativeAd(activity);

                }
            }

        } catch (Exception ex) {
            // For example, an empty items list makes items.get(0) throw IndexOutOfBoundsException.
            // The loader is hidden and the container is left empty.
            Log.e("#cusre_natsho_fail",ex.getMessage());
            AdContentLoader.hideBigNativeLoader();
            ex.printStackTrace();
        }
    }

    /**
     * Binds a loaded Facebook native ad into native_ad_container by inflating
     * re_native_ad_layout_fb, adding the AdChoices view and registering the title and
     * call-to-action for clicks.
     */
    public static void showFbNativeAd(Activity activity, NativeAd nativeAd) {

        // Detaches any earlier view binding of this ad before it is bound again below.
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        fbNativeAdLayout = activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.re_native_ad_layout_fb, fbNativeAdLayout, false);
        // Inflated with the container as parent for layout params but without attaching; this
        // addView attaches it.
        fbNativeAdLayout.addView(fbNativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        // ad_choices_container is looked up on the activity after the inflated layout is added, so
        // it can be found inside that layout.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, fbNativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = fbNativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fbNativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = fbNativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = fbNativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = fbNativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button are clickable. The media and icon views go to
        // registerViewForInteraction as separate arguments.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                fbNativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Drops the failed head of bannerPlatforms and loads the new head at the same height. For
     * example, with "2,3,4", an admob failure leaves "3,4" and loads ad manager. Once the list is
     * empty nothing loads, and bannerPlatform keeps its last value.
     */
    public static void nextBannerPlatform(Activity activity, String height) {

        if (bannerPlatforms.size() != 0) {
            bannerPlatforms.remove(0);

            if (bannerPlatforms.size() != 0) {
                Log.e("#1platform_next_banner", bannerPlatforms.get(0));
                bannerPlatform = bannerPlatforms.get(0);
                AdManager.loadBanner(activity, height);
            }
        }
    }

    /**
     * Same head-dropping step for interstitials. loadInterstitial resets the Google retry
     * counters, so the next platform starts from its first ID.
     */
    public static void nextInterstitialPlatform(Activity activity) {

        if (interstitialPlatforms.size() != 0) {
            interstitialPlatforms.remove(0);

            if (interstitialPlatforms.size() != 0) {
                Log.e("#4platform_next_inters", interstitialPlatforms.get(0));
                interstitialPlatform = interstitialPlatforms.get(0);
                AdManager.loadInterstitial(activity);
            }
        }
    }

    /**
     * Same step for native ads. loadNative resets both native counters before dispatching.
     */
    public static void nextNativePlatform(Activity activity) {

        if (nativePlatforms.size() != 0) {
            nativePlatforms.remove(0);

            if (nativePlatforms.size() != 0) {
                Log.e("#5platform_next_native", nativePlatforms.get(0));
                nativePlatform = nativePlatforms.get(0);
                AdManager.loadNative(activity);
            }
        }
    }

    /**
     * Same step for rewarded ads. A "4" reaching the head loads nothing, because
     * loadRewardedPlatform handles only "1" to "3".
     */
    public static void nextRewardPlatform(Activity activity) {

        if (rewardPlatforms.size() != 0) {
            rewardPlatforms.remove(0);

            if (rewardPlatforms.size() != 0) {
                Log.e("#platform_next_reward", rewardPlatforms.get(0));
                rewardPlatform = rewardPlatforms.get(0);
                AdManager.loadRewardedPlatform(activity);
            }
        }
    }

    /**
     * Dispatches on bannerPlatform. A null or unknown code does nothing, and all exceptions are
     * caught and logged.
     */
    public static void loadBanner(Activity activity, String height) {
        try {
            Log.e("#1ban_load", String.valueOf(bannerPlatform));

            if (AdConfig.getAdsEnabled() == 1) {
                // Reset here because next*Platform comes through this method, so each platform
                // gets its own first-ID, second-ID attempt.
                admobBannerRetries = 0;
                admanagerBannerRetries = 0;

                if (bannerPlatform != null) {
                    if (bannerPlatform.equals("1")) {
                        AdManager.loadFbBanner(activity, height);
                    } else if (bannerPlatform.equals("2")) {
                        AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerId(), height);
                    } else if (bannerPlatform.equals("3")) {
                        AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerId(), height);
                    } else if (bannerPlatform.equals("4")) {
                        // Code "4" shows the custom banner when custom ads are on; otherwise it
                        // hides relAd_banner so no empty slot stays visible.
                        Log.e("#1ban_4_plt", String.valueOf(bannerPlatform));

                        if (AdConfig.getAdsEnabled() == 1 && AdConfig.getCustomAdsEnabled() == 1) {
                            bannerLayout = activity.findViewById(R.id.relAd_banner);
                            bannerLayout.setVisibility(View.VISIBLE);
                            AdManager.showCustomBanner(activity);
                        } else {
                            bannerLayout = activity.findViewById(R.id.relAd_banner);
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("#1bancatch_ban",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Attaches whichever SDK banner has loaded. Each loader's onAdLoaded calls this method, so a
     * banner appears as soon as it is ready.
     */
    public static void showPendingBanner(Activity activity) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {

                nativeBannerLayout = activity.findViewById(R.id.native_banner_ad_container);
                bannerLayout = activity.findViewById(R.id.relAd_banner);

                // Each block consumes its own flag, so a second call does not attach the same view
                // again until another load sets it.
                if (fbBannerLoaded) {
                    fbBannerLoaded = false;
                    bannerRefreshPending = false;
                    nativeBannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.GONE);
                    Log.e("#1banner_sh11", "fb");

                    try {
                        // A view can have only one parent, and addView throws
                        // IllegalStateException otherwise, so the banner is first removed from
                        // wherever it was attached.
                        if (fbBannerView.getParent() != null) {
                            ((ViewGroup) fbBannerView.getParent()).removeView(fbBannerView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The Facebook banner goes in native_banner_ad_container and the Google ones
                    // in relAd_banner, with the other container hidden in each case.
                    nativeBannerLayout.addView(fbBannerView);
                }

                if (admobBannerLoaded) {
                    admobBannerLoaded = false;
                    bannerRefreshPending = false;
                    nativeBannerLayout.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.VISIBLE);

                    try {
                        if (admobBannerView.getParent() != null) {
                            ((ViewGroup) admobBannerView.getParent()).removeView(admobBannerView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    bannerLayout.addView(admobBannerView);
                    Log.e("#1banner_show", "admob-" + admobBannerView);
                }

                if (admanagerBannerLoaded) {
                    admanagerBannerLoaded = false;
                    bannerRefreshPending = false;
                    nativeBannerLayout.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.VISIBLE);

                    try {
                        if (admanagerBannerView.getParent() != null) {
                            ((ViewGroup) admanagerBannerView.getParent()).removeView(admanagerBannerView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    bannerLayout.addView(admanagerBannerView);
                    Log.e("#1banner_show", "mAdmanagerView-mAdmanagerView");
                }

                // Reached with the flag still set only when none of the three blocks above ran,
                // since each of them clears it.
                if (bannerRefreshPending) {
                    bannerRefreshPending = false;
                    AdManager.showCustomBanner(activity);
                }
            }
        } catch (Exception ex) {
            Log.e("#1catch_bann01",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Picks popupAdIndex uniformly in [0, items.size()) and asks Glide to fetch the logo and
     * banner into its cache. An empty list makes nextInt(0) throw IllegalArgumentException, which
     * is caught, leaving the index unchanged.
     */
    public static void preloadPopupAd(Activity context) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                if (AdConfig.getCustomAdsEnabled() == 1) {
                    popupAdIndex = new Random().nextInt(AdContentLoader.items.size());
                    popupAdSecondIndex = new Random().nextInt(AdContentLoader.items.size());

                    // Preload images
                    Glide.with(context).load(AdContentLoader.items.get(popupAdIndex).getLogoUrl()).preload();
                    Glide.with(context).load(AdContentLoader.items.get(popupAdIndex).getBannerUrl()).preload();

                }
            }
        } catch (Exception e) {
            Log.e("#catch_ad55",e.getMessage());
            Log.println(android.util.Log.ASSERT, "error111", e+"");
            e.printStackTrace();
        }
    }

    /**
     * Same as preloadPopupAd, but for bigNativeAdIndex, which showCustomNative reads.
     */
    public static void preloadBigNativeAd(Activity context) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                if (AdConfig.getCustomAdsEnabled() == 1) {
                    bigNativeAdIndex = new Random().nextInt(AdContentLoader.items.size());
                    bigNativeAdSecondIndex = new Random().nextInt(AdContentLoader.items.size());

                    // Preload images
                    Glide.with(context).load(AdContentLoader.items.get(bigNativeAdIndex).getLogoUrl()).preload();
                    Glide.with(context).load(AdContentLoader.items.get(bigNativeAdIndex).getBannerUrl()).preload();

                }
            }
        } catch (Exception e) {
            Log.e("#catch_ad12",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the custom small-native banner from items at smallNativeAdIndex into relAd_banner,
     * hides the Facebook banner container, then preloads the next item.
     */
    public static void showCustomBanner(Activity activity) {
        try {
            Log.e("#1cusre_sss11", activity + "");

            if (AdConfig.getAdsEnabled() == 1) {
                if (AdConfig.getCustomAdsEnabled() == 1) {

                    bannerLayout = activity.findViewById(R.id.relAd_banner);
                    nativeBannerLayout = activity.findViewById(R.id.native_banner_ad_container);

                    bannerLayout.setVisibility(View.VISIBLE);
                    nativeBannerLayout.setVisibility(View.GONE);
                    try {
                        // Replaces any SDK banner already in relAd_banner with the custom one.
                        bannerLayout.removeAllViews();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Get the layout inflater
                    View customBannerView = activity.getLayoutInflater().inflate(R.layout.re_item_custom_small_native, null);

                    // This layout uses tvTitlesml and tvDescriptionsml, so its ids differ from the
                    // big native layouts.
                    Button btn_open = customBannerView.findViewById(R.id.button);
                    btn_open.setText("Open");
                    btn_open.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(buttonColor())));

                    LinearLayout nativeBg = customBannerView.findViewById(R.id.native_bg);
                    Log.e("#cusre_bg", AdConfig.getBannerColor() + "");
                    if (AdConfig.getBannerColor() != null) {
                        nativeBg.setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
                    } else {
                        nativeBg.setBackgroundColor(Color.parseColor("#D6CFCF"));
                    }


                    Glide.with(activity).load(AdContentLoader.items.get(
                            smallNativeAdIndex).getBannerUrl()).placeholder(R.drawable.re_loader_ban).into
                            ((ImageView) customBannerView.findViewById(R.id.imgBanner));


                    Glide.with(activity).load(AdContentLoader.items.get(smallNativeAdIndex).getLogoUrl()).centerCrop().thumbnail(Glide.with(activity).load(R.drawable.re_sqr_loader)).error(R.mipmap.ic_launcher).into((ImageView) customBannerView.findViewById(R.id.imgLogo));

                    String title = AdContentLoader.items.get(smallNativeAdIndex).getTitle();
                    TextView txt_title = customBannerView.findViewById(R.id.tvTitlesml);
                    txt_title.setText(title);
                    android.util.Log.println(android.util.Log.ERROR, "#title11", AdContentLoader.items.get(smallNativeAdIndex).getTitle());

                    String Description = AdContentLoader.items.get(smallNativeAdIndex).getDescription();
                    TextView txt_desp = customBannerView.findViewById(R.id.tvDescriptionsml);
                    txt_desp.setText(Description);

                    // Captured now, so preloadSmallNativeAd below does not change this banner's
                    // link.
                    String link = AdContentLoader.items.get(smallNativeAdIndex).getLink();
                    btn_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(android.net.Uri.parse(link));
                            activity.startActivity(intent);
                        }
                    });
                    AdManager.bannerLayout.addView(customBannerView);
                    Log.e("#1cusrelative_Nat11", AdManager.bannerLayout + "");

                    // Picks the next small item and warms Glide's cache for it.
                    AdManager.preloadSmallNativeAd(activity);

                }
            }

        } catch (Exception ex) {
            Log.e("#1cusretch_ad15",ex.getMessage());
            Log.e("#1cusre_natsho_fail11",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Same as preloadPopupAd, but for smallNativeAdIndex, which showCustomBanner reads.
     */
    public static void preloadSmallNativeAd(Activity context) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                if (AdConfig.getCustomAdsEnabled() == 1) {
                    smallNativeAdIndex = new Random().nextInt(AdContentLoader.items.size());
                    smallNativeAdSecondIndex = new Random().nextInt(AdContentLoader.items.size());

                    // Preload images
                    Glide.with(context).load(AdContentLoader.items.get(smallNativeAdIndex).getLogoUrl()).preload();
                    Glide.with(context).load(AdContentLoader.items.get(smallNativeAdIndex).getBannerUrl()).preload();

                }
            }
        } catch (Exception e) {
            Log.e("#catch_ad14",e.getMessage());
            Log.e("#custom_smllnat",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts the interstitial load for interstitialPlatform. Code "4" loads nothing and only marks
     * the custom interstitial as allowed for showInterstitial.
     */
    public static void loadInterstitial(Activity activity) {

        try {
            if (AdConfig.getAdsEnabled() == 1) {
                // Reset so that both the first load and each next-platform load start with the
                // first ID.
                admobInterstitialRetries = 0;
                admanagerInterstitialRetries = 0;

                if (interstitialPlatform != null) {
                    if (interstitialPlatform.equals("1")) {
                        AdManager.loadFbInterstitial(activity);
                    } else if (interstitialPlatform.equals("2")) {
                        AdManager.loadAdmobInterstitial(activity);
                    } else if (interstitialPlatform.equals("3")) {
                        AdManager.loadAdmanagerInterstitial(activity);
                    } else if (interstitialPlatform.equals("4")) {
                        customInterstitialEnabled = true;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("#4catch_ad110",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Shows an interstitial on every Nth call. It tries the Facebook ad if loaded, then the shared
     * Google slot, then the custom interstitial, and otherwise runs completion at once. completion
     * runs later from a dismissal callback when an SDK ad is shown.
     */
    public static void showInterstitial(Activity activity, AdCompleteCallback completion) {
        try {
            // This field is static, so only the latest caller's completion is kept. The Facebook
            // dismiss listener and the dismissed callbacks of the interstitial loaders read it from
            // here.
            interstitialCallback = completion;

            if (AdConfig.getAdsEnabled() == 1) {

                // The counter starts at 0, so the first call shows. With an interval of 3, calls
                // 0, 3 and 6 show and the others complete at once.
                if (interstitialShowCount % AdConfig.getInterstitialInterval() == 0) {

                    Log.e("#4counttt111", AdConfig.getInterstitialInterval()+"-"+ interstitialPlatform);

                    // A non-null Facebook ad that has not finished loading falls through to the
                    // Google slot, just as a null one does.
                    if (fbInterstitialAd != null) {
                        if (fbInterstitialAd.isAdLoaded()) {

                            // With the delay on, the loader stays up for getInterstitialDelay
                            // milliseconds. isAdLoaded is checked again when the delay ends.
                            if (AdConfig.getInterstitialDelayEnabled() == 1) {
                                AdContentLoader.showInterstitialLoader(activity);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        AdContentLoader.hideInterstitialLoader();
                                        if (fbInterstitialAd.isAdLoaded()) {
                                            fbInterstitialAd.show();
                                        }
                                    }
                                }, AdConfig.getInterstitialDelay());
                            } else {
                                if (fbInterstitialAd.isAdLoaded()) {
                                    fbInterstitialAd.show(); // show directly when the delay is disabled
                                }
                            }

                        } else {
                            Log.e("#4interstitl_ad_show", admanagerInterstitialAd+"");
                            // A local copy, so the delayed runnable shows this ad even if the slot
                            // is cleared or replaced during the delay.
                            com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = admanagerInterstitialAd;
                            if (interstitialAd != null) {

                                if (AdConfig.getInterstitialDelayEnabled() == 1) {
                                    AdContentLoader.showInterstitialLoader(activity);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdContentLoader.hideInterstitialLoader();
                                            interstitialAd.show(activity);
                                        }
                                    }, AdConfig.getInterstitialDelay());
                                } else {

                                    AdContentLoader.hideInterstitialLoader();
                                    interstitialAd.show(activity);
                                }

                            } else {
                                if (AdConfig.getAdsEnabled() == 1) {
                                    if (AdConfig.getCustomAdsEnabled() == 1) {
                                        // customInterstitialEnabled is true only after
                                        // loadInterstitial has seen code "4". With a higher
                                        // platform in the list loaded instead, the caller just
                                        // continues.
                                        if (customInterstitialEnabled) {
                                            AdManager.showCustomInterstitial(activity, new AdManager.AdCompleteCallback() {
                                                @Override
                                                public void onComplete() {
                                                    completion.onComplete();
                                                }
                                            });
                                        } else {
                                            completion.onComplete();
                                        }
                                    } else {
                                        completion.onComplete();
                                    }
                                } else {
                                    completion.onComplete();
                                }
                            }
                        }
                    } else {
                        Log.e("#4interstitl_ad_show11", admanagerInterstitialAd+"");
                        // Same Google-slot and custom fallback as above, for the case where no
                        // Facebook interstitial was ever created.
                        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = admanagerInterstitialAd;

                        if (interstitialAd != null) {
                            if (AdConfig.getInterstitialDelayEnabled() == 1) {
                                AdContentLoader.showInterstitialLoader(activity);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdContentLoader.hideInterstitialLoader();
                                        interstitialAd.show(activity);
                                    }
                                }, AdConfig.getInterstitialDelay());
                            } else {
                                AdContentLoader.hideInterstitialLoader();
                                interstitialAd.show(activity);
                            }
                        } else {
                            Log.e("#4interstitl_cus_show", AdConfig.getCustomAdsEnabled()+"");
                            if (AdConfig.getAdsEnabled() == 1) {
                                if (AdConfig.getCustomAdsEnabled() == 1) {
                                    if (customInterstitialEnabled) {
                                        AdManager.showCustomInterstitial(activity, new AdManager.AdCompleteCallback() {
                                            @Override
                                            public void onComplete() {
                                                completion.onComplete();
                                            }
                                        });
                                    } else {
                                        completion.onComplete();
                                    }
                                } else {
                                    completion.onComplete();
                                }
                            } else {
                                completion.onComplete();
                            }
                        }
                    }

                    // After any show attempt the lists are rebuilt and a fresh interstitial load
                    // starts from the first platform, so a show can never use up the list for
                    // good.
                    AdManager.loadPlatforms(activity);
                    AdManager.loadInterstitial(activity);
                } else {
                    // Not this call's turn: no ad, and the caller continues.
                    completion.onComplete();
                }

                // Counts every call while ads are on, whether it showed an ad or not.
                interstitialShowCount ++;
            } else {
                completion.onComplete();
            }
        } catch (Exception ex) {
            // An exception, such as ArithmeticException from an interval of 0 at the modulo, is
            // only logged here.
            Log.e("#4catch_ad33",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Run once when an ad flow ends, whether an ad was shown, skipped or failed to show.
     */
    public interface AdCompleteCallback {
        void onComplete();
    }

    /**
     * Loads one ad manager native ad with muted video. On success it replaces the shared native
     * slot and shows it through showNativeAd; on failure it retries the second ID and then moves
     * to the next platform.
     */
    public static void loadAdmanagerNative(Activity activity, String adId) {

        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);

        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                Log.e("#5nativeAdmanager_load", admanagerNativeRetries + "=" + adId);

                // A load that arrives for a destroyed, finishing or recreating activity is passed
                // to destroy() and dropped, so it is never added to that activity's views.
                if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }

                // The previous ad in the shared slot is destroyed before it is replaced. The
                // admob and ad manager native loaders both write admanagerNativeAd, so either
                // loader replaces the other's ad.
                if (admanagerNativeAd != null) {
                    admanagerNativeAd.destroy();
                }
                admanagerNativeRetries = 0;

                admanagerNativeAd = unifiedNativeAd;

                AdManager.showNativeAd(activity);

            }

        });

        // Video starts muted, so a native video ad does not play sound unasked.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .build());


        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.e("#5Admanager_fail", admanagerNativeRetries + "=" + adId);

                // Retry trace from 0: the first failure increments to 1, which loads the second ID
                // and bumps the counter to 3 before that load's callback can arrive. A failure of
                // the second ID sees 3 and calls nextNativePlatform, and the ==1 check below is
                // then false.
                if (admanagerNativeRetries == 3) {
                    AdManager.nextNativePlatform(activity);
                    Log.e("#5admncutrom", "Admanage.customNativeAd(activity)");
                } else {
                    admanagerNativeRetries++;
                }
                if (admanagerNativeRetries == 1) {
                    Log.e("#5Admanage_2", admanagerNativeRetries + "=" + adId);
                    AdManager.loadAdmanagerNative(activity, AdConfig.getAdmanagerNativeSecondId());
                    admanagerNativeRetries += 2;
                }
            }
        }).build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    public static void loadAdmanagerBanner(Activity activity, String adUnitId, String height) {
        // A new view per call, and the static field always points at the latest request; this
        // includes the second-ID retry.
        admanagerBannerView = new AdManagerAdView(activity);
        // Height is a string code. "50" and any unknown value take BANNER; only "100" takes LARGE_BANNER.
        if (height.equals("50")) {
            admanagerBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        } else if (height.equals("100")) {
            admanagerBannerView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        } else {
            admanagerBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        }
        admanagerBannerView.setAdUnitId(adUnitId);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        admanagerBannerView.loadAd(adRequest);

        // Same counter trace as the native loaders: 0 fails to 1 and retries the second ID,
        // setting 3, and a failure at 3 advances to the next banner platform.
        admanagerBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                admanagerBannerLoaded = false;
                if (admanagerBannerRetries == 3) {
                    nextBannerPlatform(activity, height);
                    Log.e("#1banadm", "admbanner.banner_cnt(activity)");
                } else {
                    admanagerBannerRetries++;
                }

                android.util.Log.println(android.util.Log.ASSERT, "admbanner_cnt", admanagerBannerRetries+"");
                if (admanagerBannerRetries == 1) {
                    Log.e("#1banadmn_2", String.valueOf(admanagerBannerRetries));
                    android.util.Log.println(android.util.Log.ASSERT, "admbanner_cnt11", admanagerBannerRetries+"");
                    AdManager.loadAdmanagerBanner(activity, AdConfig.getAdmanagerBannerSecondId(), height);
                    admanagerBannerRetries += 2;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("#1ban_adman_load", String.valueOf(admanagerBannerRetries) + "-" + AdConfig.getAdmanagerBannerId());
                // A success resets the counter and flags the view, and showPendingBanner attaches
                // it at once.
                admanagerBannerRetries = 0;
                admanagerBannerLoaded = true;
                showPendingBanner(activity);
            }
        });
    }

    /**
     * Admob counterpart of loadAdmanagerNative with its own counter and IDs. It writes the same
     * admanagerNativeAd slot, so showNativeAd shows whichever loader finished last.
     */
    public static void loadAdmobNative(Activity activity, String adId) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);

        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                Log.e("#5nativAdmob_loadSqe", admobNativeRetries + "=" + adId);

                // Same guard as the ad manager loader: an ad loaded for a destroyed, finishing or
                // recreating activity is destroyed and dropped.
                if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }

                if (admanagerNativeAd != null) {
                    admanagerNativeAd.destroy();
                }
                admobNativeRetries = 0;
                admanagerNativeAd = unifiedNativeAd;

                AdManager.showNativeAd(activity);

            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .build());


        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.e("#5admob_fail", admobNativeRetries + "=" + adId);

                if (admobNativeRetries == 3) {
                    AdManager.nextNativePlatform(activity);
                    Log.e("#5cutrom", "AdManager.customNativeAd(activity)");
                } else {
                    admobNativeRetries++;
                }
                // admobNativeRetries steps 0, then 1 (second ID, set to 3), then
                // nextNativePlatform when the second ID fails at 3.
                if (admobNativeRetries == 1) {
                    Log.e("#5admob_2", String.valueOf(admobNativeRetries));
                    AdManager.loadAdmobNative(activity, AdConfig.getAdmobNativeSecondId());
                    admobNativeRetries += 2;
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same height rule as the ad manager banner: "100" gives LARGE_BANNER, and "50" or anything
     * else gives BANNER.
     */
    public static void loadAdmobBanner(Activity activity, String adUnitId, String height) {

        admobBannerView = new com.google.android.gms.ads.AdView(activity);
        if (height.equals("50")) {
            admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        } else if (height.equals("100")) {
            admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        } else {
            admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        }

        Log.e("#1ban_call_", String.valueOf(admobBannerRetries) + "-" + adUnitId);

        admobBannerView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerView.loadAd(adRequest);

        admobBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                admobBannerLoaded = false;
                Log.e("#1ban_adbb_fail", String.valueOf(admobBannerRetries) + "-" + adUnitId);
                // admobBannerRetries goes 0, then 1 (second ID, bumped to 3), then the next banner
                // platform on the failure seen at 3.
                if (admobBannerRetries == 3) {
                    Log.e("#1ban_next", "nextttt");
                    nextBannerPlatform(activity, height);
                } else {
                    admobBannerRetries++;
                }

                android.util.Log.println(android.util.Log.ASSERT, "#1ban_1", String.valueOf(admobBannerRetries));
                android.util.Log.println(android.util.Log.ASSERT, "#1ban_2", String.valueOf(admobBannerRetries));
                if (admobBannerRetries == 1) {
                    Log.e("#1banadmob_2", String.valueOf(admobBannerRetries));
                    AdManager.loadAdmobBanner(activity, AdConfig.getAdmobBannerSecondId(), height);
                    admobBannerRetries += 2;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("#1ban_admob_load1", String.valueOf(admobBannerView));
                // A success resets the counter, flags the view, and showPendingBanner attaches it.
                admobBannerRetries = 0;
                admobBannerLoaded = true;
                showPendingBanner(activity);
            }
        });
    }

    /**
     * Loads a Facebook native ad into fbNativeAd. On success showNativeAd displays it; on error
     * the list moves to the next native platform.
     */
    public static void loadFbNative(Activity activity) {
        fbNativeAd = new NativeAd(activity, AdConfig.getFacebookNativeId());

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(AdManager.getNativeLogTag(), "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(AdManager.getNativeLogTag(), "Native ad failed to load: " + adError.getErrorMessage());
                // There is no second ID on this path; one error moves on at once.
                nextNativePlatform(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(AdManager.getNativeLogTag(), "Native ad is loaded and ready to be displayed!");

                // A callback for an ad that is no longer fbNativeAd, because a newer load replaced
                // it, is marked not loaded and ignored.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    setFbNativeLoaded(false);
                    return;
                }

                setFbNativeLoaded(true);

                showNativeAd(activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(AdManager.getNativeLogTag(), "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(AdManager.getNativeLogTag(), "Native ad impression logged!");
            }
        };

        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Loads a Facebook banner. "100" maps to BANNER_HEIGHT_90, and "50" or anything else to
     * BANNER_HEIGHT_50. An error moves straight to the next banner platform.
     */
    public static void loadFbBanner(Activity activity, String height) {

        if (height.equals("50")) {
            fbBannerView = new com.facebook.ads.AdView(activity, AdConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        } else if (height.equals("100")) {
            fbBannerView = new com.facebook.ads.AdView(activity, AdConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_90);
        } else {
            fbBannerView = new com.facebook.ads.AdView(activity, AdConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        }

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("#1ban_FBfail", String.valueOf(ad));
                fbBannerLoaded = false;
                nextBannerPlatform(activity, height);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                fbBannerLoaded = true;
                Log.e("#1ban_FBload", String.valueOf(ad));
                showPendingBanner(activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        fbBannerView.loadAd(
                fbBannerView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    /**
     * Loads a Facebook rewarded interstitial into fbRewardedAd. Only an error acts, by moving to
     * the next rewarded platform; showRewarded checks isAdLoaded instead of a flag.
     */
    public static void loadFbRewarded(Activity activity) {
        // Create the rewarded interstitial instance with the placement ID
        fbRewardedAd = new RewardedInterstitialAd(activity, AdConfig.getFacebookRewardedId());

        // Create a rewarded interstitial ad listener.
        RewardedInterstitialAdListener rewardedInterstitialAdListener = new RewardedInterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded interstitial ad is loaded and ready to be displayed.
                Log.e(getRewardedLogTag(), "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded interstitial ad clicked callback.
                Log.e(getRewardedLogTag(), "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded interstitial ad impression logged callback
                Log.e(getRewardedLogTag(), "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedInterstitialCompleted() {
                // Rewarded interstitial ad viewing completed callback.
            }

            @Override
            public void onRewardedInterstitialClosed() {
                // Rewarded interstitial ad closed callback.
            }

            @Override
            public void onError(Ad ad, AdError error) {

                // Rewarded interstitial ad failed to load.
                Log.e(getRewardedLogTag(), "Rewarded video ad failed to load: " + error.getErrorMessage());
                nextRewardPlatform(activity);
            }
        };

        fbRewardedAd.loadAd(
                fbRewardedAd.buildLoadAdConfig()
                        .withAdListener(rewardedInterstitialAdListener)
                        .build());
    }

    public static void loadAdmanagerInterstitial(Activity activity) {

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The listener is static so the reload on dismissal and the second-ID retry reuse it. The next
        // call to either interstitial loader replaces it.
        interstitialLoadListener = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                Log.e("#4inter_admanager", admanagerInterstitialRetries + "-" + AdConfig.getAdmanagerInterstitialId());
                // This is set to 1, not 0. If the reload requested on dismissal below then fails, the
                // platform advances instead of trying the second ID.
                admanagerInterstitialRetries = 1;
                admanagerInterstitialAd = interstitialAd;
                // The callbacks read the static interstitialCallback when they fire, so they
                // complete whichever caller showed last.
                admanagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdManager.setInterstitialFailed(false);

                        if (interstitialCallback != null) {
                            interstitialCallback.onComplete();
                        }

                        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                        // The next ad is requested with the application context and the first ID,
                        // reusing the same listener, so it lands in the shared slot again.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(MyAppControl.getAppContext(), AdConfig.getAdmanagerInterstitialId(), adRequest, interstitialLoadListener);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // The slot is not cleared here, so a later showInterstitial can try this
                        // ad again.
                        if (interstitialCallback != null) {
                            interstitialCallback.onComplete();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown, so showInterstitial falls through to other ads until
                        // the reload requested on dismissal arrives.
                        AdManager.setInterstitialFailed(true);
                        admanagerInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#4inter_admang_fail", admanagerInterstitialRetries + "-" + AdConfig.getAdmanagerInterstitialId());
                // Unlike the other loaders, this counter is checked before it is incremented, and
                // a successful load sets it to 1. From a fresh 0, the first failure goes to 1 and
                // retries with the second interstitial ID. Any failure seen at 1 moves to the next
                // platform. That covers a failure of the second ID and a failure of the reload
                // issued on dismissal after a successful load.
                if (admanagerInterstitialRetries == 1) {
                    AdManager.nextInterstitialPlatform(activity);
                    return;
                }

                admanagerInterstitialRetries++;
                if (admanagerInterstitialRetries == 1) {
                    Log.e("#4interadman_2", String.valueOf(admanagerInterstitialRetries));
                    AdManagerAdRequest adRequest2 = new AdManagerAdRequest.Builder().build();
                    String adsID = AdConfig.getAdmanagerInterstitialSecondId();
                    Log.e("#4inter_adman_2", AdConfig.getAdmanagerInterstitialSecondId());
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(MyAppControl.getAppContext(), adsID, adRequest2, interstitialLoadListener);
                }
            }
        };
        // Loaded with the application context rather than the activity; the activity is used only
        // for the next-platform call on failure.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(MyAppControl.getAppContext(), AdConfig.getAdmanagerInterstitialId(), adRequest, interstitialLoadListener);
    }

    /**
     * Admob counterpart of loadAdmanagerInterstitial. It uses the same 0 and 1 counter scheme on
     * admobInterstitialRetries and writes the same listener field and interstitial slot.
     */
    public static void loadAdmobInterstitial(Activity activity) {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialLoadListener = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                Log.e("#4inter_admobload_", admobInterstitialRetries + "-" + AdConfig.getAdmobInterstitialId());
                // Set to 1, so a failure of the reload issued on dismissal moves to the next
                // platform rather than retrying the second ID.
                admobInterstitialRetries = 1;
                admanagerInterstitialAd = interstitialAd;
                admanagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdManager.setInterstitialFailed(false);

                        if (interstitialCallback != null) {
                            interstitialCallback.onComplete();
                        }

                        AdRequest adRequest = new AdRequest.Builder().build();
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(MyAppControl.getAppContext(), AdConfig.getAdmobInterstitialId(), adRequest, interstitialLoadListener);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        if (interstitialCallback != null) {
                            interstitialCallback.onComplete();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdManager.setInterstitialFailed(true);
                        admanagerInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#4inter_admob_fail", admobInterstitialRetries + "-" + AdConfig.getAdmobInterstitialId());
                // At 1, whether after a second-ID failure or a failed reload, the list moves on;
                // from 0 the counter becomes 1 and the second ID is tried.
                if (admobInterstitialRetries == 1) {
                    AdManager.nextInterstitialPlatform(activity);
                    Log.e("#4intercutrom", "#4inter.customNativeAd(activity)");
                    return;
                }

                admobInterstitialRetries++;
                if (admobInterstitialRetries == 1) {
                    Log.e("#4interadmob_2", String.valueOf(admobInterstitialRetries));
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    String adsID = AdConfig.getAdmobInterstitialSecondId();
                    Log.e("#4inter_admbbb_2", AdConfig.getAdmobInterstitialSecondId());
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(MyAppControl.getAppContext(), adsID, adRequest2, interstitialLoadListener);
                }
            }
        };
        com.google.android.gms.ads.interstitial.InterstitialAd.load(MyAppControl.getAppContext(), AdConfig.getAdmobInterstitialId(), adRequest, interstitialLoadListener);
    }

    /**
     * Loads an ad manager rewarded ad into the shared rewarded slot. It tries the first ID, then
     * the second ID, then the next rewarded platform.
     */
    public static void requestRewardedAdmanager(Activity activity, String adId) {

        RewardedAd.load(activity, adId,
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.e("#reward_adman_load", rewardedAd + "-" + rewardedAdmanagerRetries);
                        // Shares admanagerRewardedAd with the admob loader, so showRewarded shows
                        // whichever loaded last.
                        admanagerRewardedAd = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("#rewar_admanager_fail", loadAdError.getMessage() + "");
                        admanagerRewardedAd = null;
                        // Counter trace: 0 fails to 1 and loads the second ID, bumping to 3; a
                        // failure seen at 3 calls nextRewardPlatform.
                        if (rewardedAdmanagerRetries == 3) {
                            AdManager.nextRewardPlatform(activity);
                            Log.e("#rewcutromadmm", "#rew.adman(activity)");
                        } else {
                            AdManager.rewardedAdmanagerRetries++;
                        }

                        if (rewardedAdmanagerRetries == 1) {
                            Log.e("#rewadmann_2", String.valueOf(rewardedAdmanagerRetries));
                            AdManager.loadRewardedAdmanager(activity, AdConfig.getAdmanagerRewardedSecondId());
                            rewardedAdmanagerRetries += 2;
                        }
                    }
                });
    }

    /**
     * Admob counterpart of requestRewardedAdmanager, with its own counter but the same slot.
     */
    public static void requestRewardedAdmob(Activity activity, String adId) {
        RewardedAd.load(activity, adId,
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.e("#rewardmob_load", rewardedAd + "-" + rewardedAdmobRetries);
                        admanagerRewardedAd = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("#rewaradmob_fail", loadAdError.getMessage() + "");
                        admanagerRewardedAd = null;
                        // rewardedAdmobRetries steps 0, then 1 (second ID, set to 3), then the
                        // next platform on the failure seen at 3.
                        if (rewardedAdmobRetries == 3) {
                            AdManager.nextRewardPlatform(activity);
                            Log.e("#rewcutrom", "#rew.reward(activity)");
                        } else {
                            AdManager.rewardedAdmobRetries++;
                        }

                        if (rewardedAdmobRetries == 1) {
                            Log.e("#rewadmob_2", String.valueOf(rewardedAdmobRetries));
                            AdManager.loadRewardedAdmob(activity, AdConfig.getAdmobRewardedSecondId());
                            rewardedAdmobRetries += 2;
                        }
                    }
                });
    }

    /**
     * Loads a Facebook interstitial into fbInterstitialAd. Dismissal completes the latest caller;
     * an error moves to the next interstitial platform.
     */
    public static void loadFbInterstitial(Activity activity) {

        fbInterstitialAd = new InterstitialAd(activity, AdConfig.getFacebookInterstitialId());

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(getInterstitialLogTag(), "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(getInterstitialLogTag(), "Interstitial ad dismissed.");
                // Reads the static slot when the ad is dismissed, so the completion that runs is
                // the one from the latest showInterstitial or showRewarded call.
                interstitialCallback.onComplete();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(getInterstitialLogTag(), "Interstitial ad failed to load: " + adError.getErrorMessage());
                nextInterstitialPlatform(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e(getInterstitialLogTag(), "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(getInterstitialLogTag(), "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(getInterstitialLogTag(), "Interstitial ad impression logged!");
            }
        };

        fbInterstitialAd.loadAd(
                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Dispatches on nativePlatform. Code "4" shows the custom native ad directly when custom ads
     * are on and hides relAd_bignative when they are off.
     */
    public static void loadNative(Activity activity) {
        try {

            // Reset before the ads check, so each call, including one from nextNativePlatform,
            // starts both Google native loaders at their first ID.
            admobNativeRetries = 0;
            admanagerNativeRetries = 0;

            if (AdConfig.getAdsEnabled() == 1) {
                Log.e("#5native_platform_1", nativePlatform);

                if (nativePlatform != null) {
                    if (nativePlatform.equals("1")) {
                        Log.e("#5nativeAdmob_cnt_1", String.valueOf(admobNativeRetries));
                        AdManager.loadFbNative(activity);
                    } else if (nativePlatform.equals("2")) {
                        AdManager.loadAdmobNative(activity, AdConfig.getAdmobNativeId());
                    } else if (nativePlatform.equals("3")) {
                        AdManager.loadAdmanagerNative(activity, AdConfig.getAdmanagerNativeId());
                    } else if (nativePlatform.equals("4")) {
                        if (AdConfig.getAdsEnabled() == 1 && AdConfig.getCustomAdsEnabled() == 1) {

                            bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                            bigNativeLayout.setVisibility(View.VISIBLE);
                            AdManager.showCustomNative(activity);

                        } else {
                            bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                            bigNativeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("#catch_ad10",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Shows whatever native ad is ready in relAd_bignative or native_ad_container. Both SDK checks
     * run, so when a Facebook ad and a Google ad are both loaded, the Google one runs second and
     * its container ends up visible.
     */
    public static void showNativeAd(Activity activity) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                fbNativeAdLayout = activity.findViewById(R.id.native_ad_container);

                // fbNativeAd is shown only while its SDK reports it loaded; otherwise the Google
                // slot or the custom fallback is used.
                if (fbNativeAd != null && fbNativeAd.isAdLoaded()) {
                    Log.e("#5native_FBshow", "-"+ fbNativeAd);
                    fbNativeAdLayout.setVisibility(View.VISIBLE);
                    bigNativeLayout.setVisibility(View.GONE);
                    nativeAdPending = false;
                    showFbNativeAd(activity, fbNativeAd);
                }

                if (admanagerNativeAd != null) {
                    Log.e("#5native_Admshow", "-"+ admanagerNativeAd);
                    fbNativeAdLayout.setVisibility(View.GONE);
                    bigNativeLayout.setVisibility(View.VISIBLE);
                    // Inflated without a parent and filled before the old content is removed, so a
                    // binding failure leaves the previous ad in place.
                    NativeAdView adView = (NativeAdView)activity.getLayoutInflater().inflate(R.layout.re_item_mainlaynative, null);

                    populateAdmanagerNativeView(admanagerNativeAd, adView);

                    try {
                        bigNativeLayout.removeAllViews();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    nativeAdPending = false;
                    bigNativeLayout.addView(adView);

                }

                // Reached with the flag set only when neither SDK block above ran, since each of
                // them clears it.
                if (nativeAdPending) {
                    if (AdConfig.getAdsEnabled() == 1 && AdConfig.getCustomAdsEnabled() == 1) {
                        bigNativeLayout.setVisibility(View.VISIBLE);
                        AdManager.showCustomNative(activity);
                    } else {
                        bigNativeLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("#5catch_ad11",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Wires each asset view of re_item_mainlaynative into the NativeAdView, colours the
     * background, label and stars from AdConfig, and fills or hides each optional asset before
     * binding the ad.
     */
    public static void populateAdmanagerNativeView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        try {
            // The asset views are registered before setNativeAd at the end, so the SDK knows which
            // views carry which assets.
            adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            LinearLayout nativeBg = adView.findViewById(R.id.native_bg);
            if (AdConfig.getBannerColor() != null) {
                nativeBg.setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
            } else {
                nativeBg.setBackgroundColor(Color.parseColor("#D6CFCF"));
            }

            TextView textView = adView.findViewById(R.id.ad_text);
            RatingBar ratingBar = adView.findViewById(R.id.ad_stars);

            // The ad_text label and the star tint use the button colour, with black as the
            // fallback, matching buttonColor.
            if (AdConfig.getButtonColor() != null) {
                textView.setBackgroundColor(Color.parseColor(AdConfig.getButtonColor()));
                ratingBar.getProgressDrawable().setColorFilter(Color.parseColor(AdConfig.getButtonColor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
            } else {
                textView.setBackgroundColor(Color.parseColor("#000000"));
                ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.SRC_ATOP);
            }

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // The media view takes the ad's media content; the headline is set without a null
            // check, unlike the optional assets below.
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            // Hide the optional assets the ad does not provide.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                // The tint is applied only when a call to action exists. The text below is set in
                // both cases and stays hidden when the value is null.
                adView.getCallToActionView().setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(buttonColor())));
            }
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // The icon uses GONE rather than INVISIBLE, so the header collapses when the ad has no
            // icon.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Bind the native ad to its view.
            adView.setNativeAd(nativeAd);

            // The video controller is read from the media content; lifecycle callbacks are
            // attached below only for ads with video.
            VideoController videoController = nativeAd.getMediaContent().getVideoController();

            // Attach video lifecycle callbacks when the ad has video content.
            if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {

                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception ex) {
            // An exception here leaves the view partly bound, but showNativeAd still adds it to
            // the container.
            ex.printStackTrace();
        }
    }

    /**
     * Shows a rewarded ad: the Facebook one if loaded, else the shared Google slot, else
     * completion at once. On the Google path, completion runs on dismissal only if the reward
     * listener fired first.
     */
    public static void showRewarded(Activity activity, AdCompleteCallback completion) {
        try {
            // Stored in the shared slot; the Google callbacks below capture completion directly.
            interstitialCallback = completion;

            if (AdConfig.getAdsEnabled() == 1) {
                if (fbRewardedAd != null) {
                    if (fbRewardedAd.isAdLoaded()) {
                        fbRewardedAd.show(fbRewardedAd.buildShowAdConfig().withAppOrientation(-1).build());
                    } else {
                        if (admanagerRewardedAd != null) {
                            RewardedAd shownAd = admanagerRewardedAd;
                            admanagerRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    AdManager.setInterstitialFailed(false);

                                    // The slot is cleared before completion if it still holds the
                                    // shown ad, so a later showRewarded needs a new load but keeps
                                    // one that loaded while this ad was on screen.
                                    if (admanagerRewardedAd == shownAd) admanagerRewardedAd = null;
                                    if (rewardedPendingReward) {
                                        rewardedPendingReward = false;
                                        completion.onComplete();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    // When the Google ad cannot be shown, the custom interstitial
                                    // takes its place, and its completion forwards to this caller.
                                    // With custom ads off, that runs at once.
                                    AdManager.showCustomInterstitial(activity, new AdManager.AdCompleteCallback() {
                                        @Override
                                        public void onComplete() {
                                            completion.onComplete();
                                        }
                                    });
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    AdManager.setInterstitialFailed(true);
                                }
                            });

                            Log.e("#rewardedAd_show", admanagerRewardedAd+"");
                            // The reward listener only sets the flag. Closing without earning it
                            // leaves completion unrun on dismissal.
                            admanagerRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    rewardItem.getType();
                                    rewardItem.getAmount();
                                    // This only sets the flag. completion runs later in the dismissed callback above,
                                    // and only when this flag was set first.
                                    rewardedPendingReward = true;
                                }
                            });
                        } else {
                            // Facebook ad present but not loaded and no Google ad: the caller
                            // continues at once.
                            completion.onComplete();
                        }
                    }
                } else {
                    if (admanagerRewardedAd != null) {
                        RewardedAd shownAd = admanagerRewardedAd;
                        admanagerRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AdManager.setInterstitialFailed(false);

                                // As above, a rewarded ad loaded meanwhile stays in the slot.
                                if (admanagerRewardedAd == shownAd) admanagerRewardedAd = null;
                                if (rewardedPendingReward) {
                                    rewardedPendingReward = false;
                                    completion.onComplete();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                AdManager.showCustomInterstitial(activity, new AdManager.AdCompleteCallback() {

                                    @Override
                                    public void onComplete() {
                                        completion.onComplete();
                                    }
                                });
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdManager.setInterstitialFailed(true);
                            }
                        });

                        Log.e("#rewardedAd_show", admanagerRewardedAd+"");
                        // Same as the Facebook-present branch: the flag set here gates completion
                        // in the dismissal callback above.
                        admanagerRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                rewardItem.getType();
                                rewardItem.getAmount();
                                rewardedPendingReward = true;
                            }
                        });

                    } else {
                        completion.onComplete();
                    }
                    // The counters are reset only on this branch, and loadRewardedPlatform below
                    // resets them again when ads are on.
                    AdManager.rewardedAdmobRetries = 0;
                    AdManager.rewardedAdmanagerRetries = 0;
                }

                // After any attempt, the lists are rebuilt and a fresh rewarded load starts from
                // the first platform.
                AdManager.loadPlatforms(activity);
                AdManager.loadRewardedPlatform(activity);
            }
            else {
                completion.onComplete();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts a rewarded load for rewardPlatform after resetting both Google counters. Only "1",
     * "2" and "3" load anything; "4", null or any other code does nothing.
     */
    public static void loadRewardedPlatform(Activity activity) {
        try {
            if (AdConfig.getAdsEnabled() == 1) {
                rewardedAdmobRetries = 0;
                rewardedAdmanagerRetries = 0;
                if (rewardPlatform != null) {
                    if (rewardPlatform.equals("1")) {
                        AdManager.loadFbRewarded(activity);
                    } else if (rewardPlatform.equals("2")) {

                        AdManager.requestRewardedAdmob(activity, AdConfig.getAdmobRewardedId());
                    } else if (rewardPlatform.equals("3")) {

                        AdManager.requestRewardedAdmanager(activity, AdConfig.getAdmanagerRewardedId());
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rebuilds the four platform lists from AdConfig and sets each current platform to the head of
     * its list. A null config string throws from split, and there is no catch here, so the
     * exception reaches the caller.
     */
    public static void loadPlatforms(Activity activity) {
        nativePlatforms.clear();
        // No trimming is done, so "2, 3" yields "2" and " 3", and " 3" matches no code. An empty
        // string yields a single "" entry, which also loads nothing.
        String[] nativeIdsArr = AdConfig.getNativePlatforms().split(",");
        for (int i = 0; i < nativeIdsArr.length; i++) {

            nativePlatforms.add(nativeIdsArr[i]);
        }

        bannerPlatforms.clear();
        String[] bannerIdsArr = AdConfig.getBannerPlatforms().split(",");
        for (int i = 0; i < bannerIdsArr.length; i++) {

            bannerPlatforms.add(bannerIdsArr[i]);
        }

        interstitialPlatforms.clear();
        String[] interstitialIdsArr = AdConfig.getInterstitialPlatforms().split(",");
        for (int i = 0; i < interstitialIdsArr.length; i++) {

            interstitialPlatforms.add(interstitialIdsArr[i]);
        }

        rewardPlatforms.clear();
        String[] rewardIdsArr = AdConfig.getRewardPlatforms().split(",");
        for (int i = 0; i < rewardIdsArr.length; i++) {

            rewardPlatforms.add(rewardIdsArr[i]);
        }

        Log.e("#platform", nativePlatforms +"-"+bannerPlatforms+"-"+interstitialPlatforms+"-"+rewardPlatforms);

        // A list is never empty after split, so each current platform is always replaced by the
        // new head, even when that head matches no code.
        if (nativePlatforms.size() != 0) {
            nativePlatform = nativePlatforms.get(0);
            Log.e("#platformnext_native1", AdManager.nativePlatform);
        }

        if (bannerPlatforms.size() != 0) {
            bannerPlatform = bannerPlatforms.get(0);
            Log.e("#platformnext_banner", bannerPlatform);
        }

        if (interstitialPlatforms.size() != 0) {
            interstitialPlatform = interstitialPlatforms.get(0);
            Log.e("#platformnext_inte", interstitialPlatform);
        }

        if (rewardPlatforms.size() != 0) {
            rewardPlatform = rewardPlatforms.get(0);
            Log.e("#platformnext_reward", rewardPlatform);
        }
    }

}
