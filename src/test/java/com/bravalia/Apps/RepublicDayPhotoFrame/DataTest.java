package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_AllCategoryActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_AllSubCategoryActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_FrameShowActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_MainActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_NewStickerActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;
import unnamed.AdManager;
import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.CategoryCallback;
import unnamed.CategoryItem;
import unnamed.CategoryTask;
import unnamed.QuoteFetchTask;
import unnamed.QuoteItem;
import unnamed.QuoteListener;
import unnamed.RequestParams;
import unnamed.ShareData;

/** The data path of jobs 2, 4, 5, 8 and 9 against the API server stand-in, and its error branches. */
public class DataTest extends AppTest {
    private HttpServer fixture;

    @Before
    public void defaults() {
        ShareData.defaultCategory = "7";
    }

    @After
    public void restore() {
        System.setProperty("api.url", server.url());
        if (fixture != null) fixture.stop(0);
    }

    // ---- jobs ----

    @Test
    public void startStripListsServerCategories() throws Exception {
        RE_StartActivity start = startScreen();
        RecyclerView strip = start.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> count(strip) == 5));
        assertEquals("Republic Day", text(row(strip, 0), R.id.tv_category));
        assertEquals("Tricolour", text(row(strip, 1), R.id.tv_category));
    }

    @Test
    public void frameGridShowsTwoPagesOfDefaultCategory() throws Exception {
        RE_FrameShowActivity grid = frameGrid();
        RecyclerView list = grid.findViewById(R.id.recyclerview);
        assertEquals("25", text(row(list, 0), R.id.dow_txt)); // frame 701 as the server counts it
        list.scrollToPosition(9);
        advance(200);
        assertTrue(waitFor(() -> count(list) == 15));
        assertEquals("715", RE_FrameShowActivity.imageList.get(14).getId());
        list.scrollToPosition(14);
        advance(200);
        assertTrue(waitFor(() -> grid.noMoreData)); // page 3 is empty: loading ends
        assertEquals(15, count(list));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void openingFrameRaisesServerViewCount() throws Exception {
        RE_FrameShowActivity grid = frameGrid();
        RecyclerView list = grid.findViewById(R.id.recyclerview);
        long before = server.views("701");
        AdManager.interstitialShowCount = 1;
        row(list, 0).performClick();
        assertTrue(waitFor(() -> server.views("701") == before + 1));
        assertTrue(waitFor(() -> RE_FrameShowActivity.imageList.get(0).getViewCount().equals(String.valueOf(before + 1))));
        assertTrue(next(grid) instanceof RE_MainActivity);
    }

    @Test
    public void savingFramePickedInEditorStripRaisesServerDownloadCount() throws Exception {
        RE_MainActivity editor = editor();
        editor.findViewById(R.id.bg).performClick();
        RecyclerView strip = editor.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> count(strip) >= 10));
        tap(strip, row(strip, 1)); // frame 702, free
        assertEquals("702", AppPrefs.selectedImageId);
        long before = server.downloads("702");
        RE_MainActivity.pickedBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        editor.findViewById(R.id.iv_save).performClick();
        editor.watermarkDialog.findViewById(R.id.svadd).performClick();
        assertTrue(waitFor(() -> server.downloads("702") == before + 1));
    }

    @Test
    public void categoryGridOpensCategoryFrames() throws Exception {
        RE_StartActivity start = startScreen();
        AdManager.interstitialShowCount = 1;
        start.findViewById(R.id.all_cat).performClick();
        RE_AllCategoryActivity cats = next(start);
        RecyclerView grid = cats.findViewById(R.id.rv_category1);
        assertTrue(waitFor(() -> count(grid) == 5));
        row(grid, 1).performClick(); // Tricolour, 4 frames
        RE_AllSubCategoryActivity frames = next(cats);
        RecyclerView list = frames.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> count(list) == 4));
        assertEquals("8", RE_AllSubCategoryActivity.galleryItems.get(0).catId);
    }

    @Test
    public void stickerCategoryShowsItsStickers() throws Exception {
        RE_MainActivity editor = editor();
        editor.findViewById(R.id.ll_sticker).performClick();
        RE_Sticker_Online_Get_Activity cats = next(editor);
        RecyclerView grid = cats.findViewById(R.id.rv_category1);
        assertTrue(waitFor(() -> count(grid) == 3));
        AdManager.interstitialShowCount = 1;
        row(grid, 1).findViewById(R.id.linebg_changer).performClick(); // Hearts, 3 stickers
        RE_NewStickerActivity stickers = next(cats);
        RecyclerView list = stickers.findViewById(R.id.recyclerview1);
        assertTrue(waitFor(() -> count(list) == 3));
        assertEquals("22", RE_NewStickerActivity.stickers.get(0).catId);
    }

    // ---- error branches of the screens ----

    @Test
    public void serverDownShowsServerError() throws Exception {
        down();
        String error = RuntimeEnvironment.getApplication().getString(R.string.err_server);
        RE_StartActivity start = startScreen();
        assertTrue(waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        AdManager.interstitialShowCount = 1;
        start.findViewById(R.id.photo_frame).performClick();
        RE_FrameShowActivity grid = next(start);
        assertTrue(waitFor(() -> error.equals(text(grid.findViewById(android.R.id.content), R.id.tv_empty))));
        assertEquals(View.GONE, grid.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void noNetworkRequestsNothingAndShowsNoConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RE_StartActivity start = startScreen();
        RecyclerView strip = start.findViewById(R.id.recyclerview);
        settle();
        assertNull(strip.getAdapter());
        AdManager.interstitialShowCount = 1;
        start.findViewById(R.id.photo_frame).performClick();
        RE_FrameShowActivity grid = next(start);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_internet_not_conn),
                text(grid.findViewById(android.R.id.content), R.id.tv_empty));
    }

    @Test
    public void unauthorisedAnswerShowsServerMessageInsteadOfItems() throws Exception {
        serve("{\"QUOTES_DIARY\":[{\"success\":\"-1\",\"msg\":\"device blocked\"}]}");
        RE_StartActivity start = startScreen();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("device blocked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(((RecyclerView) start.findViewById(R.id.recyclerview)).getAdapter());
        ShadowAlertDialog.reset();
        AdManager.interstitialShowCount = 1;
        start.findViewById(R.id.photo_frame).performClick();
        RE_FrameShowActivity grid = next(start);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("device blocked", shadowOf(dialog).getMessage().toString());
        assertEquals(grid.getString(R.string.error_unauth_access), shadowOf(dialog).getTitle().toString());
        assertEquals(0, RE_FrameShowActivity.imageList.size());
    }

    // ---- the parsers ----

    @Test
    @SuppressWarnings("unchecked")
    public void quoteTaskReadsStatusRecordAndItems() throws Exception {
        Object[] r = quotes(params("get_image_quotes_cat_id4", 2, "7", true));
        assertEquals("1", r[0]);
        assertEquals("1", r[1]);
        assertEquals("page 2 of 2, 5 items", r[2]);
        ArrayList<QuoteItem> items = (ArrayList<QuoteItem>) r[3];
        assertEquals(5, items.size());
        assertEquals("711", items.get(0).getId());
        assertEquals(2, r[4]);
        // without the device id the server refuses: the status record carries -1 and no items
        r = quotes(params("get_image_quotes_cat_id4", 1, "7", false));
        assertEquals("1", r[0]);
        assertEquals("-1", r[1]);
        assertEquals(0, ((ArrayList<?>) r[3]).size());
    }

    @Test
    public void quoteTaskFailsOnMissingKeyAndUnreachableServer() throws Exception {
        serve("{\"QUOTES_DIARY\":[{\"success\":\"1\",\"msg\":\"ok\"},{\"id\":\"1\",\"cat_id\":\"7\"}]}");
        Object[] r = quotes(params("get_image_quotes_cat_id4", 1, "7", true));
        assertEquals("0", r[0]);
        assertEquals("1", r[1]);
        assertEquals(0, ((ArrayList<?>) r[3]).size());
        down();
        r = quotes(params("get_image_quotes_cat_id4", 1, "7", true));
        assertEquals("0", r[0]);
        assertEquals("0", r[1]);
        assertEquals("0", r[2]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoryTaskReadsCategoriesTypesAndFailures() throws Exception {
        Object[] r = categories(params("get_subcat_list4", 0, "3", false));
        assertEquals("1", r[0]);
        assertEquals("1", r[1]);
        assertEquals(3, ((ArrayList<?>) r[3]).size());
        assertEquals("Independence Day", ((ArrayList<CategoryItem>) r[3]).get(0).getTitle());
        assertEquals(2, ((ArrayList<?>) r[4]).size());
        r = categories(params("get_subcat_list__4", 0, "", false));
        assertEquals("-1", r[1]);
        serve("{\"QUOTES_DIARY\":[{\"success\":\"1\",\"msg\":\"ok\"},{\"category_name\":\"x\"}]}");
        assertEquals("0", categories(params("get_cat_list2", 0, "", false))[0]);
        down();
        r = categories(params("get_cat_list2", 0, "", false));
        assertEquals("0", r[0]);
        assertEquals("0", r[1]);
    }

    // ---- helpers ----

    private static RE_FrameShowActivity frameGrid() throws Exception {
        RE_StartActivity start = startScreen();
        AdManager.interstitialShowCount = 1;
        start.findViewById(R.id.photo_frame).performClick();
        RE_FrameShowActivity grid = next(start);
        RecyclerView list = grid.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> count(list) >= 10)); // page 2 may follow at once: the list's end is near
        return grid;
    }

    /** The editor as the user reaches it: frame grid, a free frame tapped. */
    private static RE_MainActivity editor() throws Exception {
        RE_FrameShowActivity grid = frameGrid();
        AdManager.interstitialShowCount = 1;
        row(grid.findViewById(R.id.recyclerview), 0).performClick();
        return next(grid);
    }

    /** Lets background answers come back for a while when nothing is expected to change. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            advance(0);
        }
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RequestParams params(String method, int page, String catId, boolean withDevice) {
        return new ApiClient(null).buildRequest(method, page, "", "", "", "", "", catId, "", "", "", "", "", "", "", "", "", withDevice ? AppPrefs.instance.getToken() : "", "", null);
    }

    /** Runs a QuoteFetchTask as the screens do: status, success, msg, items, num. */
    private static Object[] quotes(RequestParams request) {
        Object[][] result = new Object[1][];
        new QuoteFetchTask(new QuoteListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String status, String success, String msg, ArrayList<QuoteItem> items, int num) {
                result[0] = new Object[]{status, success, msg, items, num};
            }
        }, request).execute();
        assertTrue(waitFor(() -> result[0] != null));
        return result[0];
    }

    /** Runs a CategoryTask: status, success, msg, categories, types. */
    private static Object[] categories(RequestParams request) {
        Object[][] result = new Object[1][];
        new CategoryTask(new CategoryCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String status, String success, String msg, ArrayList<CategoryItem> categories, ArrayList<CategoryItem> types) {
                result[0] = new Object[]{status, success, msg, categories, types};
            }
        }, request).execute();
        assertTrue(waitFor(() -> result[0] != null));
        return result[0];
    }

    /** Points the app at a server that answers every request with this body. */
    private void serve(String body) throws Exception {
        fixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixture.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixture.start();
        System.setProperty("api.url", "http://127.0.0.1:" + fixture.getAddress().getPort() + "/api.php");
    }

    /** Points the app at a server that has stopped. */
    private static void down() throws Exception {
        StubApiServer down = new StubApiServer();
        down.close();
        System.setProperty("api.url", down.url());
    }
}
