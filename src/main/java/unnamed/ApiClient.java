/*
 * Wraps one activity for the API helpers: the network check, dialogs, toast and window colour all
 * go through that activity. buildRequest and the static loadBitmap do not use it, so a client
 * built with a null activity is fit only for those two.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A screen's helper for the API: the network check, the request builder, the error dialogs and
 * toast, and the image download.
 */
public class ApiClient {

    /**
     * Handed in by adapters that build a client per row; it has nothing to be told yet.
     */
    public interface ImageLoadListener {
    }

    /**
     * May be null; the dialog methods return early then, while isNetworkAvailable,
     * showErrorMessage and setupWindow need it to be set.
     */
    public Activity activity;

    public ApiClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listener is accepted and dropped; only the activity is kept.
     */
    public ApiClient(Activity activity, ImageLoadListener imageLoadListener) {
        this(activity);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Builds the form fields of one request. Slots that none of the app's requests fills are sent
     * as p2, p3, ... when given. Empty and null slots are left out.
     */
    public RequestParams buildRequest(String method, int page, String p2, String p3, String quotesId, String p5, String p6, String catId, String p8, String p9, String p10, String p11, String p12, String p13, String p14, String p15, String p16, String deviceId, String p18, Object p19) {
        // Every slot goes to RequestParams in a fixed order: named fields where the app uses them,
        // positional names elsewhere.
        RequestParams params = new RequestParams();
        params.put("method", method);
        // The page is always sent, as decimal text; for example, 0 becomes "0".
        params.put("page", String.valueOf(page));
        params.put("p2", p2);
        params.put("p3", p3);
        params.put("quotes_id", quotesId);
        params.put("p5", p5);
        params.put("p6", p6);
        params.put("cat_id", catId);
        params.put("p8", p8);
        params.put("p9", p9);
        params.put("p10", p10);
        params.put("p11", p11);
        params.put("p12", p12);
        params.put("p13", p13);
        params.put("p14", p14);
        params.put("p15", p15);
        params.put("p16", p16);
        params.put("device_id", deviceId);
        params.put("p18", p18);
        // p19 may be any object and is sent through String.valueOf, while null stays null.
        params.put("p19", p19 == null ? null : String.valueOf(p19));
        return params;
    }

    /**
     * The titled error dialog, e.g. for unauthorised access (status -1).
     */
    public void showErrorDialog(String title, String message) {
        // A finishing activity can no longer show a window, so the dialog is skipped.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        // The OK button has no listener; tapping it only closes the dialog.
        new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Shows the message the server sent with status -2.
     */
    public void handleSessionExpired(String message) {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this.activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showErrorMessage(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Colours the status bar in the app's dark primary colour.
     */
    public void setupWindow(Window window) {
        // The window paints its status bar colour only while it draws the system bar backgrounds,
        // so this flag is set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this.activity, R.color.colorPrimaryDark));
    }

    /**
     * Downloads and decodes an image; blocking. Returns null when it cannot be had.
     */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            // Android throws on network access from the main thread, and the catch below turns
            // that into null, so this must run on a worker thread.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both waits are capped at 15 seconds, so a stalled server ends in the catch block
            // with null instead of blocking forever.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data that is not an image, and that null is passed on
            // as the result.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Every failure, a malformed url included, is logged with the url and reported as
            // null.
            Log.e("#loadBitmap", url + ": " + e);
            return null;
        } finally {
            // Runs on every path, so each call releases its connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
