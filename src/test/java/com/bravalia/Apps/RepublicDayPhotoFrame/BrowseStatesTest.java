/*
 * Checks what the frame grids, the category grids and the sticker categories show when a list is
 * empty, the network is off or the server does not answer. Screens are opened directly by intent
 * through open, bypassing the start screen. withServerGone points api.url at a closed server for
 * one block and restores it even when an assertion fails, while noNetwork removes the active
 * network from the shadow ConnectivityManager. shownState reads which message an empty layout
 * shows and asserts that the list is hidden at the same time. It returns null while the layout is
 * not visible, which waitFor treats as not yet.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_AllCategoryActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_AllSubCategoryActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_FrameShowActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;
import unnamed.ShareData;

/** The empty, no-network and server-error states of the frame grids, the category strip and the category grid. */
public class BrowseStatesTest extends AppTest {

    /** Opens a screen directly, with an extra and its value if given. */
    static <T extends Activity> T open(Class<T> screen, String... extra) throws Exception {
        // The intent is explicit so that start can resolve the class from its component.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // An extra is added only for exactly one key and value; no arguments, or any other count,
        // add nothing.
        if (extra.length == 2) intent.putExtra(extra[0], extra[1]);
        return start(intent);
    }

    static void noNetwork() {
        // With the active network info set to null, getActiveNetworkInfo returns null on this
        // service for every screen opened later in the same test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Points the app at a server that is gone while the action runs. */
    static void withServerGone(ThrowingRunnable action) throws Exception {
        pointAtStoppedServer();
        try {
            action.run();
        } finally {
            // Restored in finally, so a failed assertion inside the block does not leave later
            // steps pointed at the closed server.
            System.setProperty("api.url", server.url());
        }
    }

    /**
     * Lets the block throw checked exceptions, such as ClassNotFoundException from open, which
     * Runnable would not allow.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    static String shownState(View emptyLayout, android.widget.TextView emptyText, View list) {
        // null means the empty state is not showing yet; if an empty message shows while the list
        // is still visible, the test fails.
        if (emptyLayout.getVisibility() != View.VISIBLE) return null;
        assertEquals(View.GONE, list.getVisibility());
        return emptyText.getText().toString();
    }

    @Test
    public void frameGridsShowEmptyNoNetworkAndServerErrorStates() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // category 11 has no frames: the default grid and the category's grid say so
        ShareData.defaultCategory = "11";
        // The finally block sets the default category back to "7", the value that the later steps
        // and the other tests rely on.
        try {
            RE_FrameShowActivity grid = open(RE_FrameShowActivity.class);
            assertTrue(waitFor(() -> shownState(grid.emptyLayout, grid.emptyText, grid.recyclerView) != null));
            assertEquals(app.getString(R.string.err_no_quotes_found), grid.emptyText.getText().toString());
            // Once the empty state shows, the loading indicator must be hidden.
            assertEquals(View.GONE, grid.quoteProgress.getVisibility());
        } finally {
            ShareData.defaultCategory = "7";
        }
        // The same empty category, reached through the sub-category screen's Catid extra, must
        // give the same message.
        RE_AllSubCategoryActivity sub = open(RE_AllSubCategoryActivity.class, "Catid", "11");
        assertTrue(waitFor(() -> shownState(sub.emptyLayout, sub.emptyTextView, sub.recyclerView) != null));
        assertEquals(app.getString(R.string.err_no_quotes_found), sub.emptyTextView.getText().toString());

        // Inside the block every request goes to a closed server, so both grids must show the
        // server-error text instead of the no-frames text.
        withServerGone(() -> {
            RE_FrameShowActivity grid = open(RE_FrameShowActivity.class);
            assertTrue(waitFor(() -> shownState(grid.emptyLayout, grid.emptyText, grid.recyclerView) != null));
            assertEquals(app.getString(R.string.err_server), grid.emptyText.getText().toString());
            RE_AllSubCategoryActivity sub2 = open(RE_AllSubCategoryActivity.class, "Catid", "7");
            assertTrue(waitFor(() -> shownState(sub2.emptyLayout, sub2.emptyTextView, sub2.recyclerView) != null));
            assertEquals(app.getString(R.string.err_server), sub2.emptyTextView.getText().toString());
        });

        // No waitFor here: with no network the message must be showing right after setup, so
        // shownState is read once.
        noNetwork();
        RE_FrameShowActivity grid = open(RE_FrameShowActivity.class);
        assertEquals(app.getString(R.string.err_internet_not_conn), shownState(grid.emptyLayout, grid.emptyText, grid.recyclerView));
        RE_AllSubCategoryActivity sub3 = open(RE_AllSubCategoryActivity.class, "Catid", "7");
        assertEquals(app.getString(R.string.err_internet_not_conn), shownState(sub3.emptyLayout, sub3.emptyTextView, sub3.recyclerView));
    }

    @Test
    public void emptyCategoryListsSayNoCategoryFound() throws Exception {
        String none = RuntimeEnvironment.getApplication().getString(R.string.err_no_cat_found);
        // The category screen reads the lowercase catid extra, unlike the Catid extra of the
        // sub-category screen.
        RE_AllCategoryActivity cats = open(RE_AllCategoryActivity.class, "catid", "4"); // a group with no categories
        assertTrue(waitFor(() -> cats.emptyLayout.getVisibility() == View.VISIBLE));
        assertEquals(none, shownState(cats.emptyLayout, cats.emptyText, cats.recyclerView));

        // a server that has no sticker categories
        java.nio.file.Path data = java.nio.file.Files.createTempDirectory("stub");
        // The other data files are copied from stubs/data so that only the sticker categories
        // differ; the path is relative, so it resolves against the working directory of the test
        // run.
        for (String f : new String[]{"groups.json", "categories.json", "frames.json", "stickers.json"}) java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/data", f), data.resolve(f));
        java.nio.file.Files.write(data.resolve("sticker_categories.json"), "[]".getBytes());
        // try-with-resources closes this server after the block, and AppTest's @After then points
        // the app back at the shared one.
        try (StubApiServer empty = new StubApiServer(0, data.toFile())) {
            System.setProperty("api.url", empty.url());
            RE_Sticker_Online_Get_Activity stickers = open(RE_Sticker_Online_Get_Activity.class);
            assertTrue(waitFor(() -> stickers.emptyLayout.getVisibility() == View.VISIBLE));
            assertEquals(none, shownState(stickers.emptyLayout, stickers.emptyText, stickers.categoryList));
        }
    }

    @Test
    public void categoryListsShowServerErrorAndRequestNothingOffline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        withServerGone(() -> {
            // With the server gone, the start screen still builds its adapter with no items and
            // reports the failure as a toast rather than as an empty layout.
            RE_StartActivity s = open(RE_StartActivity.class);
            assertTrue(waitFor(() -> s.categoryAdapter != null));
            assertEquals(0, s.categoryAdapter.getItemCount());
            assertEquals(app.getString(R.string.err_server), ShadowToast.getTextOfLatestToast());

            // Reset so that the next toast check cannot pass on the start screen's toast.
            ShadowToast.reset();
            RE_AllCategoryActivity cats = open(RE_AllCategoryActivity.class, "catid", "2");
            assertTrue(waitFor(() -> cats.emptyLayout.getVisibility() == View.VISIBLE));
            // Both the list and the progress bar end hidden, and here too the error comes as a
            // toast.
            assertEquals(View.GONE, cats.recyclerView.getVisibility());
            assertEquals(View.GONE, cats.progressBar.getVisibility());
            assertEquals(app.getString(R.string.err_server), ShadowToast.getTextOfLatestToast());
        });

        noNetwork();
        RE_StartActivity s = open(RE_StartActivity.class);
        RE_AllCategoryActivity cats = open(RE_AllCategoryActivity.class, "catid", "2");
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end); // a request, were one sent, would answer by now
        // Offline, the start screen never builds an adapter and keeps its loading bar visible, and
        // the category screen neither fills its list nor sets an adapter; nothing was loaded
        // within the second of waiting.
        assertNull(s.categoryAdapter);
        assertEquals(View.VISIBLE, s.loadingBar.getVisibility());
        assertTrue(cats.categories.isEmpty());
        assertNull(cats.recyclerView.getAdapter());
    }
}
