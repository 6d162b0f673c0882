/*
 * Walks the main browsing paths from the start screen against the stub server's data. These are
 * the category strip, every start-screen button, the paged frame grid with its free and locked
 * frames, the category grid and its frames, and picking and cropping a photo. Most tests begin
 * with startScreen and follow each click with next or start, because Robolectric only records the
 * intents that are started. Several asserts read static state that the screens share, such as
 * imageList, selectedImageUrl, galleryItems and AppSession.categoryId. The editor's image is
 * judged by pixel colour through showsFrame, which tolerates the colour loss of decoding.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdManager;
import unnamed.AppSession;
import unnamed.QuoteItem;

/** Jobs 2–5 from the start screen: category strip, start-screen buttons, frame grid, category grid. */
public class BrowseTest extends AppTest {

    @Test
    public void startScreenListsServerCategoriesAndTapOpensItsFrames() throws Exception {
        RE_StartActivity s = startScreen();
        // The strip counts as ready only once the adapter exists and holds all five categories;
        // the loading bar then ends INVISIBLE rather than GONE.
        assertTrue(waitFor(() -> s.categoryAdapter != null && s.categoryAdapter.getItemCount() == 5));
        assertEquals(View.INVISIBLE, s.loadingBar.getVisibility());
        assertEquals("Republic Day", ((TextView) row(s.recyclerView, 0).findViewById(R.id.tv_category)).getText().toString());
        // A plain performClick is used, since next is expected to find the sub-category screen
        // straight after the click.
        row(s.recyclerView, 1).performClick();
        RE_AllSubCategoryActivity sub = next(s);
        // The second row's id 8 reaches both the screen's field and the shared AppSession, and the
        // frames that load carry it too.
        assertEquals("8", sub.categoryId);
        assertEquals("8", AppSession.categoryId);
        // galleryItems is static, so it is read on the class; 4 is the count this category must
        // load from the stub data.
        assertTrue(waitFor(() -> RE_AllSubCategoryActivity.galleryItems.size() == 4));
        assertEquals("8", RE_AllSubCategoryActivity.galleryItems.get(0).catId);
    }

    @Test
    public void startScreenButtonsOpenTheirScreens() throws Exception {
        RE_StartActivity s = startScreen();
        // The three arrays line up by index: the button, the screen it must start and the catid
        // extra it must carry, null where none is expected.
        int[] buttons = {R.id.photo_frame, R.id.all_cat, R.id.festival_btn, R.id.mycreation, R.id.setting_img, R.id.relese_btn};
        Class<?>[] screens = {RE_FrameShowActivity.class, RE_AllCategoryActivity.class, RE_AllCategoryActivity.class,
                MyWorkActivity.class, RE_SettingActivity.class, NewRelActivity.class};
        String[] catids = {null, "2", "3", null, null, null};
        for (int i = 0; i < buttons.length; i++) {
            // tap closes an ad dialog if one appears, so the intent is recorded either way.
            tap(s.findViewById(buttons[i]));
            Intent it = shadowOf(s).getNextStartedActivity();
            assertNotNull("button " + i, it);
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            assertEquals(catids[i], it.getStringExtra("catid"));
            // Each started screen is built too, so its onCreate runs before the next button is
            // pressed.
            start(it);
        }
        // After the loop, the camera permission must be among those the start screen last
        // requested.
        assertTrue(java.util.Arrays.asList(shadowOf(s).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        s.findViewById(R.id.share_img).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text is checked: the store link built from this package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + s.getPackageName()));
        s.findViewById(R.id.rate_img).performClick();
        // Activity checking is off at this point, so Robolectric records the market URI even
        // though nothing resolves it.
        assertEquals("market://details?id=" + s.getPackageName(), shadowOf(s).getNextStartedActivity().getDataString());
        // without a store app the web page opens instead
        String web = "http://play.google.com/store/apps/details?id=" + s.getPackageName();
        // A browser is registered for the web URL only; with checkActivities on, the market URI
        // has no handler, and the screen must fall back to the web URL.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(s.getApplication()).checkActivities(true);
        s.findViewById(R.id.rate_img).performClick();
        assertEquals(web, shadowOf(s).getNextStartedActivity().getDataString());
        // Checking is turned off again so that later starts in this test need no resolvers.
        shadowOf(s.getApplication()).checkActivities(false);
        // The game layout must be visible, and each of its two buttons opens its own fixed web
        // page.
        assertEquals(View.VISIBLE, s.findViewById(R.id.lay_game).getVisibility());
        s.findViewById(R.id.pl1).performClick();
        assertEquals("https://quiz.example/play", shadowOf(s).getNextStartedActivity().getDataString());
        s.findViewById(R.id.pl2).performClick();
        assertEquals("https://games.example/play", shadowOf(s).getNextStartedActivity().getDataString());

        // The first back press only warns by toast and leaves the screen open; the second one
        // finishes it.
        s.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void updateCheckRunsOncePerDay() throws Exception {
        RE_StartActivity first = startScreen();
        // The first start screen runs the update check and stores today's date, formatted
        // dd-MMM-yyyy, under the key date in the Update preferences; the second, on the same day,
        // creates no update manager.
        assertNotNull(first.updateManager);
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), first.getSharedPreferences("Update", 0).getString("date", null));
        RE_StartActivity second = startScreen();
        assertNull(second.updateManager);
    }

    @Test
    public void frameGridPagesAndFreeFrameOpensEditorWithIt() throws Exception {
        RE_StartActivity s = startScreen();
        // this navigation is one the ad step shows its custom interstitial on: the grid opens once it is closed
        AdManager.customInterstitialEnabled = true;
        // With the custom interstitial on and its count at 0, the click only opens the ad dialog;
        // no activity is recorded until imgClose is clicked.
        AdManager.interstitialShowCount = 0;
        // Clears the intents left over from startScreen, so the null check sees only what this
        // click started.
        shadowOf(s).clearNextStartedActivities();
        s.findViewById(R.id.photo_frame).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
        RE_FrameShowActivity grid = next(s);
        assertTrue(waitFor(() -> RE_FrameShowActivity.imageList.size() >= 10));
        // The grid must show two columns.
        assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        // Fetching row 0 waits until the grid has been laid out, before the clock is advanced for
        // the paging listener.
        row(grid.recyclerView, 0);
        advance(200); // 10 frames are not enough to scroll: the listener asks for page 2 (100 ms later) at once
        // The pages hold 10 frames and then 5, so the list has 15 after page 2.
        assertTrue(waitFor(() -> RE_FrameShowActivity.imageList.size() == 15));
        advance(200);
        // Page 2 was not empty, so paging is still on.
        assertFalse(grid.noMoreData);
        // Scrolling by 5000 px reaches the end of the 15 frames, which triggers the request for
        // page 3.
        grid.recyclerView.scrollBy(0, 5000);
        advance(200);
        // scrolled to the end: page 3 is asked for and is empty; paging stops, the 15 frames stay
        assertTrue(waitFor(() -> grid.noMoreData));
        assertEquals(View.VISIBLE, grid.recyclerView.getVisibility());
        assertEquals(15, RE_FrameShowActivity.imageList.size());

        grid.recyclerView.scrollToPosition(0);
        // Frame 0 has status off, so a tap opens it directly; its view count must rise by exactly
        // one, for example from "12" to "13".
        QuoteItem free = RE_FrameShowActivity.imageList.get(0);
        assertEquals("off", free.getStatus());
        String views = free.getViewCount();
        tap(row(grid.recyclerView, 0));
        assertTrue(waitFor(() -> !views.equals(free.getViewCount())));
        assertEquals(Integer.parseInt(views) + 1, Integer.parseInt(free.getViewCount()));
        // The chosen frame's URL must be in the static selectedImageUrl before the editor is
        // built.
        assertEquals(free.getImageUrl(), RE_FrameShowActivity.selectedImageUrl);
        next(grid);
        // showsFrame returns false until a bitmap is set, so the wait lasts until the frame's
        // image has been downloaded and shown in the editor's background.
        assertTrue(waitFor(() -> showsFrame(RE_MainActivity.backgroundImage, Color.rgb(229, 45, 45))));

        // back on the grid, a frame further down opens that frame
        grid.recyclerView.scrollToPosition(13);
        shadowOf(grid).clearNextStartedActivities();
        tap(row(grid.recyclerView, 13));
        assertEquals(RE_FrameShowActivity.imageList.get(13).getImageUrl(), RE_FrameShowActivity.selectedImageUrl);
        assertEquals(RE_MainActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedFrameGoesThroughPreviewDialogToEditor() throws Exception {
        RE_StartActivity s = startScreen();
        tap(s.findViewById(R.id.photo_frame));
        RE_FrameShowActivity grid = next(s);
        assertTrue(waitFor(() -> RE_FrameShowActivity.imageList.size() >= 10));
        // Frame 2 has status on, so its row shows a lock and a tap opens a preview dialog instead
        // of starting the editor.
        QuoteItem locked = RE_FrameShowActivity.imageList.get(2);
        assertEquals("on", locked.getStatus());
        assertEquals(View.VISIBLE, row(grid.recyclerView, 2).findViewById(R.id.lock_img).getVisibility());
        shadowOf(grid).clearNextStartedActivities();
        row(grid.recyclerView, 2).performClick();
        assertNull(shadowOf(grid).getNextStartedActivity());
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // Clicking showim must close the preview, select this frame and start the editor, which
        // next then builds.
        preview.findViewById(R.id.showim).performClick();
        assertFalse(preview.isShowing());
        assertEquals(locked.getImageUrl(), RE_FrameShowActivity.selectedImageUrl);
        next(grid);
        assertTrue(waitFor(() -> showsFrame(RE_MainActivity.backgroundImage, Color.rgb(229, 134, 45))));
    }

    @Test
    public void categoryGridOpensCategoryFramesWithItsOwnLockedDialog() throws Exception {
        RE_StartActivity s = startScreen();
        tap(s.findViewById(R.id.all_cat));
        RE_AllCategoryActivity cats = next(s);
        // The all-categories button's group must load five categories, shown in two columns.
        assertTrue(waitFor(() -> cats.recyclerView.getAdapter() != null && cats.recyclerView.getAdapter().getItemCount() == 5));
        assertEquals(2, ((GridLayoutManager) cats.recyclerView.getLayoutManager()).getSpanCount());
        row(cats.recyclerView, 0).performClick();
        RE_AllSubCategoryActivity sub = next(cats);
        assertEquals("7", sub.categoryId);
        assertTrue(waitFor(() -> RE_AllSubCategoryActivity.galleryItems.size() >= 10));
        row(sub.recyclerView, 0);
        advance(200); // the scroll listener asks for page 2 100 ms later
        assertTrue(waitFor(() -> RE_AllSubCategoryActivity.galleryItems.size() == 15));
        sub.recyclerView.scrollToPosition(0);
        // the frame grid's own list is not this screen's: the locked frame's dialog must read this screen's list
        RE_FrameShowActivity.imageList = new ArrayList<>();
        // With imageList emptied, a dialog that read the frame grid's list would find no frame 2,
        // so the URL check below shows that galleryItems was read.
        row(sub.recyclerView, 2).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.showim).performClick();
        assertEquals(RE_AllSubCategoryActivity.galleryItems.get(2).getImageUrl(), RE_FrameShowActivity.selectedImageUrl);
        assertEquals(RE_MainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());

        // The festival button opens the same category screen for another group; it must load three
        // categories, starting with id 9.
        tap(s.findViewById(R.id.festival_btn));
        RE_AllCategoryActivity festival = next(s);
        assertTrue(waitFor(() -> festival.categories.size() == 3));
        assertEquals("9", festival.categories.get(0).getId());
    }

    @Test
    public void pickedImageIsCroppedAndOpensInEditor() throws Exception {
        RE_StartActivity s = startScreen();
        File picked = new File(s.getCacheDir(), "picked.png");
        // A solid blue 100 by 80 PNG is written to the cache to serve as the picked file.
        Bitmap source = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) { source.compress(Bitmap.CompressFormat.PNG, 100, out); }

        // The picker's result is delivered directly with request code 200, and the screen must
        // answer by starting the crop for a result with code 203.
        s.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Activity cropScreen = start(crop.intent);
        // The done button is found by its position: the second child of the second child of the
        // layout's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // done
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop's result is handed back to the start screen, which must then start the editor
        // with the cropped image's URI.
        shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        RE_MainActivity editor = next(s);
        assertNotNull(editor.getIntent().getStringExtra("imageUri"));
        Bitmap shown = ((BitmapDrawable) editor.mainImageView.getDrawable()).getBitmap();
        // 80 by 64 is the 100 by 80 source scaled by 0.8, with the aspect ratio kept; the centre
        // must stay blue within a small margin after JPEG compression.
        assertEquals(80, shown.getWidth());
        assertEquals(64, shown.getHeight());
        assertTrue(Color.blue(shown.getPixel(40, 32)) > 240 && Color.red(shown.getPixel(40, 32)) < 16); // JPEG

        // a picked file that is no image: the crop answers 204 and the start screen says so
        File broken = new File(s.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) { out.write("not an image".getBytes()); }
        // The same path again, this time with a file that holds no image.
        s.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        crop = shadowOf(s).getNextStartedActivityForResult();
        cropScreen = start(crop.intent);
        // The crop screen finishes by itself with result 204; no done click is needed.
        assertEquals(204, shadowOf(cropScreen).getResultCode());
        shadowOf(s).clearNextStartedActivities();
        shadowOf(s).receiveResult(crop.intent, 204, shadowOf(cropScreen).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
        // After the failure toast, no screen is started.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    /** The image view shows a downloaded bitmap whose corner has the frame's border colour. */
    static boolean showsFrame(ImageView v, int color) {
        // Returns false until a bitmap drawable is set, which keeps waitFor waiting for the
        // download.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
        int p = ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(1, 1); // decoded as RGB 565
        // The channel differences are summed and must stay under 24. For example, a pixel of (224,
        // 48, 40) against (229, 45, 45) gives 5 + 3 + 5 = 13 and passes. RGB 565 keeps only 5 or 6
        // bits per channel, so exact equality would fail.
        return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 24;
    }
}
