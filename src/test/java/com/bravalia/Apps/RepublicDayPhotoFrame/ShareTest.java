/*
 * Checks what happens after a picture is saved: the share screen, the album of saved pictures, and
 * the settings screens. Before each test, external storage and the public Pictures directory are
 * pointed at one temporary directory named after the process id, its album folder is emptied and
 * the ShareData statics are cleared. save writes a small JPEG there and sets ShareData as the
 * editor would. chosen unwraps a chooser into the intent it carries, and assertSendsFile checks
 * that an intent sends the file as a content Uri from the app's provider.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.MyWorkActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.PrivacyActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_AboutActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_ContectUsActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_SettingActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_ShareImageActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdConfig;
import unnamed.ShareData;

public class ShareTest extends AppTest {
    /** One storage root for the whole run, public Pictures under it as on a device (FileProvider keeps its root). */
    private static final Path STORAGE = Paths.get(System.getProperty("java.io.tmpdir"), "share-test-storage-" + ProcessHandle.current().pid());
    /**
     * The album folder under the redirected public Pictures directory; it is rebuilt before every
     * test.
     */
    private File album;

    @Before
    public void emptyAlbum() throws Exception {
        Files.createDirectories(STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Frame");
        // listFiles returns null when the folder does not exist yet, which happens on the first
        // test of a run.
        File[] old = album.listFiles();
        // Delete results are ignored; only plain files are expected here, and a non-empty
        // subfolder would survive.
        if (old != null) for (File f : old) f.delete();
        ShareData.savedBitmap = null;
        ShareData.imagePath = null;
    }

    /** A picture saved as the editor's save writes it: a JPEG in Pictures/<app name>, ShareData set. */
    private File save(String name, int color) throws Exception {
        album.mkdirs();
        // 40×30 pixels. JPEG is lossy, so later colour checks use thresholds instead of exact
        // values.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(album, name);
        // The path is set before the file is written, mirroring the order the Javadoc describes
        // for the editor's save.
        ShareData.imagePath = file.getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareData.savedBitmap = bitmap;
        return file;
    }

    /** The intent the chooser started from this activity carries. */
    private static Intent chosen(Activity from) {
        // Expects the last started activity to be a chooser; its EXTRA_INTENT holds the real send
        // intent.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertSendsFile(Intent send, String pkg, File file) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content Uri from the provider authority, never a file Uri, is what target apps
        // receive.
        assertEquals("content", uri.getScheme());
        assertEquals("com.bravalia.Apps.RepublicDayPhotoFrame.provider", uri.getAuthority());
        // external-path "pictures" of the provider's paths, then the file's place under Pictures/
        assertEquals(Arrays.asList("pictures", "Photo Frame", file.getName()), uri.getPathSegments());
    }

    /** The share screen as the editor's save opens it, showing the picture just saved. */
    private RE_ShareImageActivity shareScreen() throws Exception {
        RE_StartActivity start = startScreen();
        // The share screen is started directly; it is expected to take its picture from
        // ShareData.savedBitmap.
        RE_ShareImageActivity share = start(new Intent(start, RE_ShareImageActivity.class));
        ImageView preview = share.findViewById(R.id.finalimg);
        // The preview must show that same bitmap object, not a copy decoded from disk.
        assertSame(ShareData.savedBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        return share;
    }

    @Test
    public void shareScreenShowsSavedImageSendsItToEachTargetAndGoesHome() throws Exception {
        File saved = save("Image1234.jpg", Color.RED);
        RE_ShareImageActivity share = shareScreen();

        tap(share.findViewById(R.id.llWhatsApp));
        // Each target button sends the same file Uri with its target's package set.
        assertSendsFile(chosen(share), "com.whatsapp", saved);
        tap(share.findViewById(R.id.llFacebook));
        assertSendsFile(chosen(share), "com.facebook.android", saved);
        tap(share.findViewById(R.id.llInstagram));
        assertSendsFile(chosen(share), "com.instagram.android", saved);
        tap(share.findViewById(R.id.llMore));
        // The "more" button leaves the package null, so the chooser offers every app that accepts
        // the send.
        assertSendsFile(chosen(share), null, saved);

        tap(share.findViewById(R.id.home));
        assertTrue(next(share) instanceof RE_StartActivity);
    }

    @Test
    public void backRequestsReviewAndFailedRequestShowsRateDialog() throws Exception {
        save("Image7.jpg", Color.BLUE);
        RE_ShareImageActivity share = shareScreen();
        // Back is expected to start an in-app review request. The rest of the test covers the case
        // where that request fails.
        share.onBackPressed();
        assertNotNull(share.reviewManager);
        // The rate dialog may appear some time after back, so the test waits for it.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(share.getString(R.string.rate_app_title), shadowOf(rate).getTitle().toString());
        assertFalse("the rate dialog shows on a screen that is still there", share.isFinishing());
        // The positive button should open the store page for this package and then close the
        // screen.
        tap(rate.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent market = shadowOf(share).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + share.getPackageName()), market.getData());
        assertTrue(share.isFinishing());
    }

    @Test
    public void myCreationsListsSavedFilesOpensSharesAndDeletes() throws Exception {
        File first = save("Image1.jpg", Color.RED);
        File second = save("Image2.jpg", Color.BLUE);
        RE_StartActivity start = startScreen();
        tap(start.findViewById(R.id.mycreation));
        MyWorkActivity work = next(start);
        RecyclerView grid = work.findViewById(R.id.recyclerView_MyAlbum);
        // Two saved files give two grid cells.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The listing order is not fixed, so paths are compared as sets and the test goes on with
        // whichever path sits at position 0.
        assertEquals(new HashSet<>(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())), new HashSet<>(work.imagePaths));
        MyWorkActivity.ImageViewHolder cell = (MyWorkActivity.ImageViewHolder) grid.findViewHolderForAdapterPosition(0);
        String path = work.imagePaths.get(0);
        File file = new File(path);

        tap(cell.image);
        assertEquals(path, ShareData.imagePath);
        RE_ShareImageActivity share = next(work);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.finalimg)).getDrawable()).getBitmap();
        // (20,15) is the centre of the 40×30 picture. It must be red exactly when the tapped file
        // is the red first one.
        assertEquals(path.equals(first.getAbsolutePath()), Color.red(shown.getPixel(20, 15)) > 200); // the tapped file's picture

        tap(cell.moreButton);
        Intent send = chosen(work);
        // The cell's share sends a generic image type through the chooser.
        assertEquals("image/*", send.getType());
        assertSendsFile(send, null, file);

        tap(cell.deleteButton);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Cancelling the confirm dialog must keep the file.
        tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(file.exists());
        tap(cell.deleteButton);
        // Confirming deletes the file and removes its entry from both the adapter and imagePaths.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(file.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(work.imagePaths.contains(path));
    }

    @Test
    public void emptyAlbumShowsNoGridAndHidesTheAdSlot() throws Exception {
        album.mkdirs();
        RE_StartActivity start = startScreen();
        tap(start.findViewById(R.id.mycreation));
        MyWorkActivity work = next(start);
        // With an empty album, no adapter is set at all, rather than an empty one.
        assertNull(((RecyclerView) work.findViewById(R.id.recyclerView_MyAlbum)).getAdapter());
        assertEquals(View.GONE, work.findViewById(R.id.rlay_ad).getVisibility());
    }

    @Test
    public void settingsOpenAboutPrivacyContactShareAndRate() throws Exception {
        RE_StartActivity start = startScreen();
        tap(start.findViewById(R.id.setting_img));
        RE_SettingActivity settings = next(start);

        tap(settings.findViewById(R.id.about_lay));
        RE_AboutActivity about = next(settings);
        assertEquals("Version Name : 1.6", ((TextView) about.findViewById(R.id.version_code_txt)).getText().toString());

        tap(settings.findViewById(R.id.privacy_lay));
        PrivacyActivity privacy = next(settings);
        // The privacy URL is derived from the API server URL by replacing api.php with
        // privacy.html.
        assertEquals(server.url().replace("api.php", "privacy.html"), AdConfig.privacyUrl());
        assertEquals(AdConfig.privacyUrl(), shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        // A real HTTP request to that URL must answer 200.
        assertEquals("the stand-in serves the page", 200, ((java.net.HttpURLConnection) new java.net.URL(AdConfig.privacyUrl()).openConnection()).getResponseCode());

        tap(settings.findViewById(R.id.contact_lay));
        RE_ContectUsActivity contact = next(settings);
        tap(contact.findViewById(R.id.email_img));
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Photo Frame", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body must end with this app's package id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + contact.getPackageName()));

        tap(settings.findViewById(R.id.share_lay));
        Intent text = chosen(settings);
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + settings.getPackageName()));

        tap(settings.findViewById(R.id.rate_lay));
        // With the default network present, rate opens the store page for this package.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), shadowOf(settings).getNextStartedActivity().getData());
        // rating needs the network: without it only a toast shows
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(settings).clearNextStartedActivities();
        tap(settings.findViewById(R.id.rate_lay));
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }
}
