package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSession;
import unnamed.CategoryItem;
import unnamed.QuoteItem;

/** Jobs 2–5 from the start screen: category strip, start-screen buttons, frame grid, category grid. */
public class BrowseTest extends AppTest {

    /** Taps a view, then closes the custom interstitial if the ad step shows one, so the navigation goes on. */
    static void tap(View v) {
        v.performClick();
        waitFor(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.imgClose) != null) d.findViewById(R.id.imgClose).performClick();
    }

    /** The row view of an adapter position, once the list has laid it out. */
    static View row(RecyclerView rv, int pos) {
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void startScreenListsServerCategoriesAndTapOpensItsFrames() throws Exception {
        RE_StartActivity s = startScreen();
        assertTrue(waitFor(() -> s.categoryAdapter != null && s.categoryAdapter.getItemCount() == 5));
        assertEquals(View.INVISIBLE, s.loadingBar.getVisibility());
        assertEquals("Republic Day", ((TextView) row(s.recyclerView, 0).findViewById(R.id.tv_category)).getText().toString());
        row(s.recyclerView, 1).performClick();
        RE_AllSubCategoryActivity sub = next(s);
        assertEquals("8", sub.categoryId);
        assertEquals("8", AppSession.categoryId);
        assertTrue(waitFor(() -> RE_AllSubCategoryActivity.galleryItems.size() == 10));
        assertEquals("8", RE_AllSubCategoryActivity.galleryItems.get(0).catId);
    }

    @Test
    public void startScreenButtonsOpenTheirScreens() throws Exception {
        RE_StartActivity s = startScreen();
        int[] buttons = {R.id.photo_frame, R.id.all_cat, R.id.festival_btn, R.id.mycreation, R.id.setting_img, R.id.relese_btn};
        Class<?>[] screens = {RE_FrameShowActivity.class, RE_AllCategoryActivity.class, RE_AllCategoryActivity.class,
                MyWorkActivity.class, RE_SettingActivity.class, NewRelActivity.class};
        String[] catids = {null, "2", "3", null, null, null};
        for (int i = 0; i < buttons.length; i++) {
            tap(s.findViewById(buttons[i]));
            Intent it = shadowOf(s).getNextStartedActivity();
            assertNotNull("button " + i, it);
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            assertEquals(catids[i], it.getStringExtra("catid"));
            start(it);
        }
        s.findViewById(R.id.share_img).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + s.getPackageName()));
        s.findViewById(R.id.rate_img).performClick();
        assertEquals("market://details?id=" + s.getPackageName(), shadowOf(s).getNextStartedActivity().getDataString());

        s.onBackPressed();
        assertFalse(s.isFinishing());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void updateCheckRunsOncePerDay() throws Exception {
        RE_StartActivity first = startScreen();
        assertNotNull(first.updateManager);
        // the real Play app-update runs: with no Play Store here it answers the check with an error (no update)
        final Object[] answer = new Object[1];
        first.updateManager.getAppUpdateInfo().addOnCompleteListener(t -> answer[0] = t.getException());
        assertTrue(waitFor(() -> answer[0] != null));
        RE_StartActivity second = startScreen();
        assertNull(second.updateManager);
    }

    @Test
    public void frameGridPagesAndFreeFrameOpensEditorWithIt() throws Exception {
        RE_StartActivity s = startScreen();
        tap(s.findViewById(R.id.photo_frame));
        RE_FrameShowActivity grid = next(s);
        assertTrue(waitFor(() -> RE_FrameShowActivity.imageList.size() >= 10));
        assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        grid.recyclerView.scrollBy(0, 5000);
        assertTrue(waitFor(() -> RE_FrameShowActivity.imageList.size() == 15));

        QuoteItem free = RE_FrameShowActivity.imageList.get(0);
        assertEquals("off", free.getStatus());
        String views = free.getViewCount();
        tap(row(grid.recyclerView, 0));
        assertTrue(waitFor(() -> !views.equals(free.getViewCount())));
        assertEquals(Integer.parseInt(views) + 1, Integer.parseInt(free.getViewCount()));
        assertEquals(free.getImageUrl(), RE_FrameShowActivity.categoryId);
        RE_MainActivity editor = next(grid);
        assertNotNull(editor);
    }
}
