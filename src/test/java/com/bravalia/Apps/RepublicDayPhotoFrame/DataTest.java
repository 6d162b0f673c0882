/*
 * Checks what QuoteFetchTask and CategoryTask hand their listeners, and how the start and
 * frame-grid screens react to an answer whose status record says "-1". The quotes and categories
 * helpers run a task and block until its listener has filled a five-slot result. serve starts a
 * local HttpServer that answers every path with one fixed body and points the app at it through
 * the "api.url" system property. Tests that never call serve talk to whatever address that
 * property already holds. restore stops the server after each test.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_FrameShowActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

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

/**
 * The data layer's rules against the API server stand-in: the parsers' status and error branches and
 * the unauthorised answer as the screens show it. The jobs' own data paths are tested with their screens.
 */
public class DataTest extends AppTest {
    /**
     * Null until a test calls serve, which is why restore checks it before stopping.
     */
    private HttpServer fixture;

    @Before
    public void defaults() {
        // Reset before every test so a category chosen by one test never carries into the next.
        ShareData.defaultCategory = "7";
    }

    @After
    public void restore() {
        // A delay of 0 closes the listener at once, without waiting for exchanges still open.
        if (fixture != null) fixture.stop(0);
    }

    // ---- the server's refusal as the screens handle it ----

    @Test
    public void unauthorisedAnswerShowsServerMessageInsteadOfItems() throws Exception {
        // The status record is the first element of the QUOTES_DIARY array: success "-1" marks the
        // refusal and msg is the text the screens must show.
        serve("{\"QUOTES_DIARY\":[{\"success\":\"-1\",\"msg\":\"device blocked\"}]}");
        RE_StartActivity start = startScreen();
        // The start screen's own request meets the refusal, so the alert appears without any tap.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("device blocked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No adapter was ever set on the list, so the refusal stops the screen before it builds
        // any items.
        assertNull(((RecyclerView) start.findViewById(R.id.recyclerview)).getAdapter());
        // Clearing the latest dialog means the next waitFor can only be satisfied by a dialog
        // raised by the grid screen.
        ShadowAlertDialog.reset();
        AdManager.interstitialShowCount = 1;
        start.findViewById(R.id.photo_frame).performClick();
        RE_FrameShowActivity grid = next(start);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("device blocked", shadowOf(dialog).getMessage().toString());
        // The grid titles the dialog with its own error_unauth_access string, while the message is
        // still the server's text.
        assertEquals(grid.getString(R.string.error_unauth_access), shadowOf(dialog).getTitle().toString());
        // imageList is static, so an empty list shows that nothing from the refused answer was
        // added.
        assertEquals(0, RE_FrameShowActivity.imageList.size());
    }

    // ---- the parsers ----

    @Test
    @SuppressWarnings("unchecked")
    public void quoteTaskReadsStatusRecordAndItems() throws Exception {
        // The slots are status, success, msg, items and num; this request is for page 2 of
        // category "7" and carries the device token.
        Object[] r = quotes(params("get_image_quotes_cat_id4", 2, "7", true));
        assertEquals("1", r[0]);
        assertEquals("1", r[1]);
        assertEquals("page 2 of 2, 5 items", r[2]);
        ArrayList<QuoteItem> items = (ArrayList<QuoteItem>) r[3];
        assertEquals(5, items.size());
        assertEquals("711", items.get(0).getId());
        // num comes back as 2, the page that was asked for.
        assertEquals(2, r[4]);
        // without the device id the server refuses: the status record carries -1 and no items
        r = quotes(params("get_image_quotes_cat_id4", 1, "7", false));
        // Status stays "1" because the answer still parsed; only the success field carries the
        // refusal.
        assertEquals("1", r[0]);
        assertEquals("-1", r[1]);
        assertEquals(0, ((ArrayList<?>) r[3]).size());
    }

    @Test
    public void quoteTaskFailsOnMissingKeyAndUnreachableServer() throws Exception {
        // The item record lacks fields the quote parser needs, so parsing fails after the status
        // record has been read.
        serve("{\"QUOTES_DIARY\":[{\"success\":\"1\",\"msg\":\"ok\"},{\"id\":\"1\",\"cat_id\":\"7\"}]}");
        Object[] r = quotes(params("get_image_quotes_cat_id4", 1, "7", true));
        // Status "0" reports the parse failure, success keeps the "1" read first, and the item
        // list is empty rather than partly filled.
        assertEquals("0", r[0]);
        assertEquals("1", r[1]);
        assertEquals(0, ((ArrayList<?>) r[3]).size());
        pointAtStoppedServer();
        // With nothing answering, all three strings come back as "0".
        r = quotes(params("get_image_quotes_cat_id4", 1, "7", true));
        assertEquals("0", r[0]);
        assertEquals("0", r[1]);
        assertEquals("0", r[2]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoryTaskReadsCategoriesTypesAndFailures() throws Exception {
        // Categories are served without the device token; slot 4 holds the types list, here two
        // entries.
        Object[] r = categories(params("get_subcat_list4", 0, "3", false));
        assertEquals("1", r[0]);
        assertEquals("1", r[1]);
        assertEquals(3, ((ArrayList<?>) r[3]).size());
        assertEquals("Independence Day", ((ArrayList<CategoryItem>) r[3]).get(0).getTitle());
        assertEquals(2, ((ArrayList<?>) r[4]).size());
        // A method name the server does not serve is answered with success "-1".
        r = categories(params("get_subcat_list__4", 0, "", false));
        assertEquals("-1", r[1]);
        // A record that has only category_name is not enough for CategoryTask, so it reports
        // status "0".
        serve("{\"QUOTES_DIARY\":[{\"success\":\"1\",\"msg\":\"ok\"},{\"category_name\":\"x\"}]}");
        assertEquals("0", categories(params("get_cat_list2", 0, "", false))[0]);
        pointAtStoppedServer();
        r = categories(params("get_cat_list2", 0, "", false));
        assertEquals("0", r[0]);
        assertEquals("0", r[1]);
    }

    // ---- helpers ----

    private static RequestParams params(String method, int page, String catId, boolean withDevice) {
        return new ApiClient(null).buildRequest(method, page, "", "", "", "", "", catId, "", "", "", "", "", "", "", "", "", withDevice ? AppPrefs.instance.getToken() : "", "", null);
    }

    /** Runs a QuoteFetchTask as the screens do: status, success, msg, items, num. */
    private static Object[] quotes(RequestParams request) {
        // A one-slot holder lets the anonymous listener store its answer while the variable stays
        // effectively final for the waitFor lambda.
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
        // If the listener is never called, the assertion fails here instead of returning null.
        assertTrue(waitFor(() -> result[0] != null));
        return result[0];
    }

    /** Runs a CategoryTask: status, success, msg, categories, types. */
    private static Object[] categories(RequestParams request) {
        // The same holder pattern as in quotes, with the categories and types lists in slots 3 and
        // 4.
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
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        fixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixture.createContext("/", exchange -> {
            // The length header comes from the byte count, not the character count, so a body with
            // non-ASCII text is still sent whole.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixture.start();
        // The chosen port is read back from the bound address. The "/" context matches "/api.php"
        // and every other path.
        System.setProperty("api.url", "http://127.0.0.1:" + fixture.getAddress().getPort() + "/api.php");
    }

}
