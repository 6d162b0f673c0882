/*
 * Robolectric tests that drive the app's screens against a stub API server and check each ad slot
 * against the server's ad config. Each test opens the start screen through the inherited AppTest
 * helpers and waits for AdConfig to report the config. It then taps through screens, polling views
 * with waitFor because config and images arrive later. AdManager's counters and AdContentLoader's
 * item list are static and outlive a test, so tests reset them first and restore swapped configs
 * or lists in finally blocks. serverWith and useConfig set up edited configs, while near and shows
 * match decoded image colours within a tolerance.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_FrameShowActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubApiServer;
import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;

/** Job 14: the server's ad config drives every ad slot; the network SDK stand-ins never fill, so custom ads show. */
public class AdsTest extends AppTest {

    /**
     * Used with String.matches as an alternation, so whichever of the three titles the slot shows
     * passes.
     */
    private static final String TITLES = "Blue Notes|Green Steps|Purple Puzzle";
    /**
     * The two links that the game row and the server images are expected to open.
     */
    private static final String QUREKA_LINK = "https://quiz.example/play", ALT_LINK = "https://games.example/play";
    /** The colours of the server's ad_banner_1..3.png (the loader placeholder is grey). */
    private static final int[] BANNERS = {0xFF1E88E5, 0xFF43A047, 0xFF5E35B1};

    /** The custom native on the start screen, the custom banner on the frame grid: server items. */
    @Test
    public void startScreenNativeAndFrameGridBannerShowServerCustomAds() throws Exception {
        RE_StartActivity start = startScreen();
        // The config arrives from the stub server after the screen starts, so each test polls
        // until it is in before checking any slot.
        assertTrue(waitFor(() -> AdConfig.getAdsEnabled() == 1));
        ViewGroup nativeSlot = start.findViewById(R.id.relAd_bignative);
        // One child means the ad layout has been inserted into the empty slot.
        assertTrue(waitFor(() -> nativeSlot.getChildCount() == 1));
        assertEquals(View.VISIBLE, start.findViewById(R.id.rlay_native).getVisibility());
        assertTrue(text(nativeSlot, R.id.tvTitle).matches(TITLES));
        // The placeholder is grey, so this holds only once the server's banner image has replaced
        // it.
        assertTrue(waitFor(() -> shows(nativeSlot.findViewById(R.id.imgBanner), BANNERS)));

        Activity frames = tapThrough(start, start.findViewById(R.id.photo_frame));
        ViewGroup banner = frames.findViewById(R.id.relAd_banner);
        assertTrue(waitFor(() -> banner.getChildCount() == 1));
        assertEquals(View.VISIBLE, frames.findViewById(R.id.rlay_ad).getVisibility());
        assertTrue(text(banner, R.id.tvTitlesml).matches(TITLES));
        assertTrue(waitFor(() -> shows(banner.findViewById(R.id.imgBanner), BANNERS)));
        // the ad's button opens the item's link
        banner.findViewById(R.id.button).performClick();
        // Only the link's prefix is checked, because the item shown can be any of the three.
        assertTrue(shadowOf(frames).getNextStartedActivity().getDataString().startsWith("https://apps.example/"));
    }

    /** Interval 2: the first navigation starts the load ("2,1,4" falls through to custom), every second one shows the dialog. */
    @Test
    public void everySecondNavigationShowsCustomInterstitialAndGoesOnWhenClosed() throws Exception {
        RE_StartActivity start = startScreen();
        assertTrue(waitFor(() -> AdConfig.getAdsEnabled() == 1));
        // These static fields persist across tests, so they are reset to make the tap count start
        // from a known state.
        AdManager.interstitialShowCount = 0;
        AdManager.customInterstitialEnabled = false;
        shadowOf(start).clearNextStartedActivities(); // the permission request

        start.findViewById(R.id.photo_frame).performClick();
        // The first tap goes straight to the frame grid and only starts the custom load.
        assertEquals(RE_FrameShowActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waitFor(() -> AdManager.customInterstitialEnabled));

        start.findViewById(R.id.mycreation).performClick();
        assertTrue(shadowOf(start).getNextStartedActivity() != null);
        // On the second navigation the screen opens and no dialog has been created at all.
        assertNull(ShadowDialog.getLatestDialog());

        start.findViewById(R.id.photo_frame).performClick();
        // On the third navigation nothing starts while the dialog is up; the navigation waits for
        // it to close.
        assertNull(shadowOf(start).getNextStartedActivity());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(((TextView) ad.findViewById(R.id.tvTitle)).getText().toString().matches(TITLES));
        ad.findViewById(R.id.imgClose).performClick();
        assertFalse(ad.isShowing());
        // Closing the dialog releases the held navigation to the frame grid.
        assertEquals(RE_FrameShowActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back on the custom interstitial goes on as its close icon does; with no custom item to show, the navigation goes straight on. */
    @Test
    public void customInterstitialGoesOnWhenLeftWithBackOrWhenItHasNoItem() throws Exception {
        RE_StartActivity start = startScreen();
        assertTrue(waitFor(() -> AdConfig.getAdsEnabled() == 1));
        shadowOf(start).clearNextStartedActivities(); // the permission request
        AdManager.interstitialShowCount = 0;
        // Custom interstitials are enabled in advance, so the first tap shows the dialog without a
        // load step.
        AdManager.customInterstitialEnabled = true;
        start.findViewById(R.id.photo_frame).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.onBackPressed();
        // Lets anything the back press posted to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        assertEquals(RE_FrameShowActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // The static item list is swapped for an empty one and put back in finally, so later tests
        // still see the server's items.
        ArrayList<AdContentLoader.AdItem> items = AdContentLoader.items;
        AdContentLoader.items = new ArrayList<>();
        try {
            AdManager.interstitialShowCount = 0;
            AdManager.customInterstitialEnabled = true;
            start.findViewById(R.id.photo_frame).performClick();
            assertEquals(RE_FrameShowActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            // The latest dialog is still the dismissed one from above, so false here shows that no
            // new dialog appeared.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AdContentLoader.items = items;
        }
    }

    /** The frame grid's like icon leaves a dialog that back closes; a loading row (null entry) in the sticker categories shows a spinner. */
    @Test
    public void likeDialogClosesWithBackAndALoadingRowShows() throws Exception {
        RE_StartActivity start = startScreen();
        RE_FrameShowActivity frames = tapThrough(start, start.findViewById(R.id.photo_frame));
        row(frames.findViewById(R.id.recyclerview), 0).findViewById(R.id.like_img).performClick();
        Dialog like = ShadowDialog.getLatestDialog();
        // The like tap leaves a ProgressDialog, which back must close.
        assertTrue(like instanceof ProgressDialog && like.isShowing());
        like.onBackPressed();
        assertFalse(like.isShowing());

        RE_Sticker_Online_Get_Activity cats = start(new Intent(start, RE_Sticker_Online_Get_Activity.class));
        assertTrue(waitFor(() -> cats.categoryAdapter != null && cats.categoryAdapter.getItemCount() == 3));
        // The list is static and shared, so the null row is removed in finally even when the
        // assertion fails.
        RE_Sticker_Online_Get_Activity.categories.add(null);
        // Index 3 is just after the three loaded categories, so the adapter must bind the null
        // entry as a spinner row.
        cats.categoryAdapter.notifyItemInserted(3);
        try {
            assertTrue(row(cats.categoryList, 3) instanceof ProgressBar);
        } finally {
            RE_Sticker_Online_Get_Activity.categories.remove(null);
        }
    }

    /** Game row images open the two links; the frame grid's top image and the editor's Qureka image come from the server and open theirs. */
    @Test
    public void qurekaAndGameImagesShowAndOpenTheirLinks() throws Exception {
        RE_StartActivity start = startScreen();
        assertTrue(waitFor(() -> AdConfig.getAdsEnabled() == 1));
        assertEquals(View.VISIBLE, start.findViewById(R.id.lay_game).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.iv_qureka).getVisibility()); // qureka_enabled 0
        start.findViewById(R.id.pl1).performClick();
        assertEquals(QUREKA_LINK, shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.pl2).performClick();
        assertEquals(ALT_LINK, shadowOf(start).getNextStartedActivity().getDataString());

        RE_FrameShowActivity frames = tapThrough(start, start.findViewById(R.id.photo_frame));
        // The frame grid's top image row shows while ads are enabled.
        assertEquals(View.VISIBLE, frames.findViewById(R.id.rel_topque).getVisibility());
        ImageView top = frames.findViewById(R.id.top_qureka);
        // Polls until the server image with its own colour has replaced the placeholder.
        assertTrue(waitFor(() -> shows(top, 0xFF8E24AA)));
        top.performClick();
        assertEquals(ALT_LINK, shadowOf(frames).getNextStartedActivity().getDataString());

        Activity editor = tapThrough(frames, freeFrameView(frames));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_editqureka).getVisibility());
        ImageView edit = editor.findViewById(R.id.edt_qureka);
        assertTrue(waitFor(() -> shows(edit, 0xFFFB8C00)));
        edit.performClick();
        assertEquals(QUREKA_LINK, shadowOf(editor).getNextStartedActivity().getDataString());
    }

    /** Network queues ending in 4 ("1,2,3,4" everywhere) reach the custom ads. */
    @Test
    public void networkPlatformQueuesFallThroughToCustom() throws Exception {
        // Four (old, new) pairs rewrite the copied config's platform queues so that every one
        // reads "1,2,3,4". The surrounding quotes keep "2,3,4" from matching inside the longer
        // "1,2,3,4", and String.replace changes every occurrence.
        try (StubApiServer other = serverWith("\"2,3,4\"", "\"1,2,3,4\"", "\"1,3,4\"", "\"1,2,3,4\"", "\"2,1,4\"", "\"1,2,3,4\"", "\"3,2,4\"", "\"1,2,3,4\"")) {
            // Waits until the reloaded config reports the new banner queue.
            useConfig(other.url(), () -> AdConfig.getBannerPlatforms().equals("1,2,3,4"));
            AdManager.customInterstitialEnabled = false;
            AdManager.interstitialShowCount = 0;
            RE_StartActivity start = startScreen();
            ViewGroup nativeSlot = start.findViewById(R.id.relAd_bignative);
            assertTrue(waitFor(() -> nativeSlot.getChildCount() == 1));
            // The native slot fell through to the last entry of its queue.
            assertEquals("4", AdManager.nativePlatform);

            Activity frames = tapThrough(start, start.findViewById(R.id.photo_frame));
            ViewGroup banner = frames.findViewById(R.id.relAd_banner);
            assertTrue(waitFor(() -> banner.getChildCount() == 1 && AdManager.customInterstitialEnabled));
            assertTrue(text(banner, R.id.tvTitlesml).matches(TITLES));
            assertEquals("4", AdManager.bannerPlatform);

            // rewarded: the first step completes at once and starts the queue; once it has fallen
            // through (a Facebook ad is kept, unloaded), the next step completes too
            AdManager.fbRewardedAd = null;
            // A one-element array lets the lambdas count calls, because captured locals must be
            // effectively final.
            int[] done = {0};
            AdManager.showRewarded(frames, () -> done[0]++);
            assertTrue(waitFor(() -> "4".equals(AdManager.rewardPlatform) && AdManager.fbRewardedAd != null));
            AdManager.showRewarded(frames, () -> done[0]++);
            // Both callbacks ran: the first at once, the second after the queue had fallen
            // through.
            assertEquals(2, done[0]);
        } finally {
            // Points the app back at the default stub server so later tests see the usual config.
            useConfig(server.url(), () -> AdConfig.getBannerPlatforms().equals("2,3,4"));
        }
    }

    /** ads_enabled 0: every slot hides and every navigation goes straight on, no dialog. */
    @Test
    public void adsSwitchOffHidesEverySlotAndNavigationGoesStraightOn() throws Exception {
        // The match depends on the config file's exact spacing; any other layout would leave ads
        // on, and the wait below would fail.
        try (StubApiServer off = serverWith("\"ads_enabled\": 1", "\"ads_enabled\": 0")) {
            useConfig(off.url(), () -> AdConfig.getAdsEnabled() == 0);
            AdManager.interstitialShowCount = 0;
            AdManager.customInterstitialEnabled = true;
            RE_StartActivity start = startScreen();
            for (int id : new int[]{R.id.rlay_native, R.id.iv_qureka, R.id.lay_game}) {
                assertEquals(View.GONE, start.findViewById(id).getVisibility());
            }
            // With ads off, three taps in a row all navigate, so the interstitial interval never
            // comes into play.
            for (int i = 0; i < 3; i++) {
                start.findViewById(R.id.photo_frame).performClick();
                assertEquals(RE_FrameShowActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            }
            assertNull(ShadowDialog.getLatestDialog());
            Activity frames = start(new Intent(start, RE_FrameShowActivity.class));
            for (int id : new int[]{R.id.rlay_ad, R.id.iv_qureka, R.id.rel_topque}) {
                assertEquals(View.GONE, frames.findViewById(id).getVisibility());
            }
            // No ad view was inserted into the banner slot.
            assertEquals(0, ((ViewGroup) frames.findViewById(R.id.relAd_banner)).getChildCount());
        } finally {
            useConfig(server.url(), () -> AdConfig.getAdsEnabled() == 1);
        }
    }

    /** Taps the view; when the tap shows the custom interstitial, closes it; answers the screen the tap opened. */
    private static <T extends Activity> T tapThrough(Activity from, View view) throws Exception {
        tap(view);
        return next(from);
    }

    /** The frame grid's first free (not "on") item view, once the server's frames are in. */
    private static View freeFrameView(RE_FrameShowActivity frames) {
        RecyclerView grid = frames.findViewById(R.id.recyclerview);
        int[] at = {-1};
        // Polls because the grid binds rows only after the server's frames arrive. The loop stops
        // at the first attached row whose status is not "on", which counts a null status as free.
        assertTrue(waitFor(() -> {
            for (int i = 0; i < grid.getChildCount() && at[0] < 0; i++) {
                int position = grid.getChildAdapterPosition(grid.getChildAt(i));
                if (!"on".equals(RE_FrameShowActivity.imageList.get(position).getStatus())) at[0] = position;
            }
            return at[0] >= 0;
        }));
        // The holder exists because the position came from an attached child.
        return grid.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    /** A second server on a copy of stubs/data whose ad_config.json has the pairs (old, new) replaced. */
    private static StubApiServer serverWith(String... replace) throws Exception {
        // Copies into a fresh temp directory so the edit never touches the shared stubs/data.
        Path dir = Files.createTempDirectory("ads-data");
        Path from = new File("stubs/data").toPath();
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk visits a directory before its contents, and Files.copy of a directory
                // creates it empty, so each subdirectory exists before its files are copied.
                if (!p.equals(from)) Files.copy(p, dir.resolve(from.relativize(p).toString()));
            }
        }
        Path config = dir.resolve("ad_config.json");
        String json = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Arguments go in (old, new) pairs; an odd count would throw at replace[i + 1].
        for (int i = 0; i < replace.length; i += 2) json = json.replace(replace[i], replace[i + 1]);
        Files.write(config, json.getBytes(StandardCharsets.UTF_8));
        return new StubApiServer(0, dir.toFile());
    }

    /** Points the app at url and reloads the ad config; the app's own load at its start is let in first. */
    private static void useConfig(String url, BooleanSupplier applied) {
        // Waits 300 ms so the app's own startup config load goes first rather than landing after
        // the reload below.
        long settle = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settle);
        // HttpUtil reads this property on each post, so every later request goes to url.
        System.setProperty("api.url", url);
        AdConfig.load();
        // applied tells when the reload has taken effect; if the loaded config never satisfies it,
        // the test fails.
        assertTrue(waitFor(applied));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Colours equal but for the small shift of the PNG decoder. */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Each of the four bytes (alpha, red, green, blue) may differ by at most 12. For
            // example, 0xFF1E88E5 against 0xFF2088E0 differs by 2, 0 and 5, so the two match. The
            // shift binds tighter than the mask.
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 12) return false;
        }
        return true;
    }

    /** Whether the image view shows a bitmap holding one of the colours (the server's images, not the grey loader). */
    private static boolean shows(ImageView view, int... colours) {
        // Anything other than a BitmapDrawable, including no image at all, counts as not showing.
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Checks every pixel and returns on the first one near any of the colours, so a small
        // patch of colour is enough.
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                for (int c : colours) if (near(b.getPixel(x, y), c)) return true;
            }
        }
        return false;
    }
}
