package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 6 (editor: frame, photo, crop, touch, frames strip, background colour) and job 9 (save), from the start screen. */
public class EditorTest extends AppTest {

    /** Stands in for the device's media store: a gallery uri answers its "_data" column with the test photo's path (none when path is null, as document providers answer). */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that setup and the provider instance Robolectric creates share one value; null
         * switches the provider to the answer used for document uris.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor has a single column: "_data" holding the file path, or only
            // "_display_name" when path is null. In the second case a reader looking for "_data"
            // finds no such column and has to open the uri as a stream instead.
            MatrixCursor c = new MatrixCursor(new String[]{path != null ? "_data" : "_display_name"});
            c.addRow(new Object[]{path != null ? path : "photo.png"});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The quadrant colours: TL is top left, TR top right, BL bottom left and BR bottom right.
     */
    static final int TL = Color.rgb(220, 130, 60), TR = Color.rgb(60, 200, 120), BL = Color.rgb(90, 40, 180), BR = Color.rgb(240, 240, 20);
    /**
     * A landscape size, so a quarter turn shows up as swapped width and height (100×200).
     */
    static final int W = 200, H = 100;

    @Before
    public void gallery() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // A pixel is in the top half when y < 50 and the left half when x < 100; for example,
        // (150, 20) is TR.
        for (int x = 0; x < W; x++) for (int y = 0; y < H; y++) b.setPixel(x, y, y < H / 2 ? (x < W / 2 ? TL : TR) : (x < W / 2 ? BL : BR));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // PNG is lossless, so the decoded photo keeps the exact quadrant colours.
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Gallery.path = f.getAbsolutePath();
    }

    /** A finger's tap on a list row (the lists take taps through their item touch listener). */
    static void touch(RecyclerView rv, int pos) {
        View item = row(rv, pos);
        // The row's centre in the list's own coordinates, because the event is sent to the
        // RecyclerView, where the item touch listener sees it.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An ACTION_UP 50 ms after the ACTION_DOWN at the same point makes a tap rather than a
        // drag or a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /** Start screen → photo frame → frame grid → first (free) frame → editor. A fresh app holds no photo. */
    static RE_MainActivity editor() throws Exception {
        // The chained assignment clears both statics, which outlive their activities; otherwise a
        // photo from an earlier test would still show.
        RE_MainActivity.pickedBitmap = RE_ActivityCropImage.croppedBitmap = null;
        RE_StartActivity s = startScreen();
        tap(s.findViewById(R.id.photo_frame));
        RE_FrameShowActivity grid = next(s);
        // Waits for at least the first page of 10 frames before tapping.
        assertTrue(waitFor(() -> RE_FrameShowActivity.imageList.size() >= 10));
        tap(row(grid.recyclerView, 0));
        RE_MainActivity ed = next(grid);
        // Each call removes one recorded start, so the empty loop drains the navigation so far and
        // the next pick() reads the gallery request.
        while (shadowOf(ed).getNextStartedActivityForResult() != null) { } // the navigation so far
        return ed;
    }

    /** The canvas pixel once the next frame has laid the screen out. */
    static int at(RE_MainActivity ed, int x, int y) {
        // Advancing 20 ms lets a layout pass run before the canvas is captured.
        advance(20);
        return ed.captureCanvas().getPixel(x, y);
    }

    /** The picture shown at the canvas's corner, waiting for the image load (and Picasso's fade) to end. */
    static boolean cornerBecomes(RE_MainActivity ed, int color) {
        // Advances 100 ms per attempt and samples pixel (3, 3) until it is near the expected
        // colour.
        return waitFor(() -> { advance(100); return near(at(ed, 3, 3), color); });
    }

    /** Equal colours but for the rounding of a decoded, scaled picture. */
    static boolean near(int p, int q) {
        // A tolerance of up to 9 in each channel.
        return Math.abs(Color.red(p) - Color.red(q)) < 10 && Math.abs(Color.green(p) - Color.green(q)) < 10 && Math.abs(Color.blue(p) - Color.blue(q)) < 10;
    }

    /**
     * Kept so that done() delivers the crop result against the same intent the editor started.
     */
    static Intent cropIntent;

    /** Gallery button → the pick answered with the photo's gallery uri → the crop screen started for result. */
    static RE_ActivityCropImage pick(RE_MainActivity ed) throws Exception {
        ed.findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        // The started intent wraps the ACTION_PICK intent in its EXTRA_INTENT extra, so the action
        // is checked on the inner intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The returned uri has the "media" authority, so the editor's lookup goes to Gallery,
        // which answers with the PNG's path.
        shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(178, crop.requestCode);
        cropIntent = crop.intent;
        // The crop screen is started from the exact intent the editor asked for, with its extras.
        return start(crop.intent);
    }

    /** The crop screen's done button; its result goes back to the editor as Android hands it. */
    static void done(RE_MainActivity ed, RE_ActivityCropImage crop) {
        tap(crop.findViewById(R.id.imgDone));
        assertTrue(crop.isFinishing());
        // The crop's result code and data are handed to the editor by hand, because Robolectric
        // does not route results between activities on its own.
        shadowOf(ed).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> true);
    }

    /**
     * An editor holding the photo, cropped without rotation or any drag.
     */
    static RE_MainActivity editorWithPhoto() throws Exception {
        RE_MainActivity ed = editor();
        done(ed, pick(ed));
        return ed;
    }

    /** n fingers in a row on the editor canvas, gap apart, from (x, y). */
    static MotionEvent fingers(int action, int n, float x, float y, float gap) {
        // Pointer ids 0 to n-1 are placed on one row, gap apart, all as finger tools.
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = x + i * gap;
            pc[i].y = y;
        }
        long t = SystemClock.uptimeMillis();
        // Meta and button state are 0, precision is 1 in x and y, and device, edge flags, source
        // and flags are all 0.
        return MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void frameAndPhotoCropTouchStripAndBackgroundColour() throws Exception {
        RE_MainActivity ed = editor();
        // The canvas corner shows the colour of the first grid frame.
        assertTrue("the frame tapped in the grid is the background", cornerBecomes(ed, Color.rgb(229, 45, 45)));

        RE_ActivityCropImage crop = pick(ed);
        // The crop screen shows the very bitmap instance the editor decoded, not a copy.
        assertSame(RE_MainActivity.pickedBitmap, ((BitmapDrawable) crop.cropImageView.getDrawable()).getBitmap());
        assertEquals(W, RE_MainActivity.pickedBitmap.getWidth());
        tap(crop.findViewById(R.id.imgRotate));
        Bitmap r = crop.cropImageView.getCroppedBitmap();
        // A quarter turn gives a 100-wide, 200-high result.
        assertEquals(H, r.getWidth());
        assertEquals(W, r.getHeight());
        assertEquals("turned by -90°: the top-right corner comes to the top left", TR, r.getPixel(2, 2));
        tap(crop.findViewById(R.id.hori_img));
        Bitmap f = crop.cropImageView.getCroppedBitmap();
        // After the mirror tap, the result is 200 wide again, and its bottom-left pixel reads BR,
        // the colour that started at the bottom right.
        assertEquals(W, f.getWidth());
        assertEquals("mirrored", BR, f.getPixel(2, H - 3));
        // the crop frame's bottom-right corner dragged inwards
        float[] pt = {W, H};
        // Maps the image's bottom-right corner (W, H) into view coordinates through the image
        // matrix; adding the padding puts the touch on the crop frame's corner.
        crop.cropImageView.getImageMatrix().mapPoints(pt);
        float x = pt[0] + crop.cropImageView.getPaddingLeft(), y = pt[1] + crop.cropImageView.getPaddingTop();
        long t = SystemClock.uptimeMillis();
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Drags the corner 60 px left and 30 px up in view pixels, which shrinks the crop
        // rectangle.
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 60, y - 30, 0));
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 60, y - 30, 0));
        done(ed, crop);
        Bitmap shown = ((BitmapDrawable) ed.mainImageView.getDrawable()).getBitmap();
        // The crop is smaller both ways. Its top-left stays TR, the colour the mirror put at top
        // left, because only the bottom-right corner moved.
        assertTrue(shown.getWidth() < W && shown.getHeight() < H);
        assertEquals(TR, shown.getPixel(2, 2));
        // The top-centre of the shown photo. After the crop removes part of the right side, this
        // point still falls in the TR half.
        int cx = ed.mainImageView.getLeft() + ed.mainImageView.getWidth() / 2, cy = ed.mainImageView.getTop() + 3;
        assertEquals("the cropped photo is on the canvas", TR, at(ed, cx, cy));

        View photo = ed.mainImageView, canvas = ed.mainFrame;
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, cx - 20, cy + 10, 0));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 1, cx + 10, cy + 10, 0));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1, cx + 10, cy + 10, 0));
        // A single finger moving from cx - 20 to cx + 10 translates the photo by 30 px.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, cx, cy + 10, 0));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | pointer2, 2, cx, cy + 10, 40));
        // The fingers start 40 px apart and move to 80 px apart: 80 / 40 gives a scale of 2.
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, cx, cy + 10, 80));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | pointer2, 2, cx, cy + 10, 80));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1, cx, cy + 10, 0));
        assertEquals("pinched apart to twice the distance", 2f, photo.getScaleX(), 0.01f);

        // frames strip: the frame grid's category, paged
        tap(ed.findViewById(R.id.bg));
        // quoteList is static; the first page holds 10 frames.
        assertTrue(waitFor(() -> RE_MainActivity.quoteList.size() == 10));
        ed.quoteRecycler.scrollBy(5000, 0);
        // Scrolling past the end of 10 items loads the next page, bringing the list to 15.
        assertTrue(waitFor(() -> RE_MainActivity.quoteList.size() == 15));
        advance(20);
        // The first visible position above 0 shows the list kept its scroll offset when page 2
        // arrived.
        assertTrue("page 2 joins the list where it stands", ed.layoutManager.findFirstVisibleItemPosition() > 0);
        assertEquals("on", RE_MainActivity.quoteList.get(2).getStatus());
        ed.quoteRecycler.scrollToPosition(0);
        touch(ed.quoteRecycler, 2);
        // Tapping row 2, whose status is "on", opens a dialog instead of applying the frame; its
        // showim button completes the step and closes the dialog.
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        lock.findViewById(R.id.showim).performClick();
        assertFalse("the rewarded step completed", lock.isShowing());
        assertTrue("the locked frame is the background", cornerBecomes(ed, Color.rgb(229, 134, 45)));

        tap(ed.findViewById(R.id.ll_color));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's first child is the colour wheel, which has no size until it is laid out.
        View flower = ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        assertTrue(waitFor(() -> flower.getWidth() > 0));
        long t2 = SystemClock.uptimeMillis();
        // Two pixels inside the right edge at mid-height is the wheel's outer rim at 0°.
        float fx = flower.getWidth() - 2, fy = flower.getHeight() / 2f;
        flower.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, fx, fy, 0));
        flower.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 10, MotionEvent.ACTION_UP, fx, fy, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("the outer petal at 0° is red; the frame gave way to it", Color.RED, at(ed, 3, 3));
    }

    @Test
    public void effectsTextAndStickersChangeTheCanvas() throws Exception {
        RE_MainActivity ed = editorWithPhoto();
        tap(ed.findViewById(R.id.ll_filter));
        assertEquals(View.VISIBLE, ed.effectListLayout.getVisibility());
        advance(20);
        View photo = ed.mainImageView;
        // A quarter of the photo's width and height from its top-left lies in the TL quadrant.
        int px = photo.getLeft() + photo.getWidth() / 4, py = photo.getTop() + photo.getHeight() / 4;
        int original = at(ed, px, py);
        assertTrue(near(original, TL));
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int i = 1; i <= 22; i++) {
            // Ids ef1 to ef22 are looked up by reflection on R.id; getInt(null) works because the
            // fields are static.
            ed.findViewById(R.id.class.getField("ef" + i).getInt(null)).performClick();
            int c = at(ed, px, py);
            assertFalse("effect " + i + " changes the photo", near(c, original));
            seen.add(c);
        }
        // 22 different colours at one point show that no two effects produce the same pixel.
        assertEquals("22 distinct effects", 22, seen.size());
        ed.findViewById(R.id.ef_original).performClick();
        // ef_original restores the pixel exactly, not just approximately.
        assertEquals(original, at(ed, px, py));

        tap(ed.findViewById(R.id.txt_lay));
        Dialog text = ShadowDialog.getLatestDialog();
        android.widget.EditText field = text.findViewById(R.id.edittext);
        Bitmap plain = ed.captureCanvas();
        // A string of only spaces counts as blank: the dialog stays open and sameAs finds the
        // canvas pixel for pixel unchanged.
        field.setText("  ");
        text.findViewById(R.id.ok_dialog).performClick();
        assertTrue("blank text is ignored", text.isShowing());
        assertTrue(plain.sameAs(ed.captureCanvas()));
        field.setText("Hi");
        android.graphics.Typeface face = field.getTypeface();
        // Row 2 of the style list sets a font from assets, so the field's Typeface object changes.
        row(text.findViewById(R.id.text_style), 2).performClick();
        assertNotSame("a font from assets", face, field.getTypeface());
        row(text.findViewById(R.id.gvcolorlist), 0).performClick();
        assertEquals(Color.RED, field.getCurrentTextColor());
        row(text.findViewById(R.id.gvcolorlist_back), 6).performClick();
        // The expected back colour is read from the same list that row 6 of the back-colour grid
        // offers.
        int back = (Integer) RE_MainActivity.buildColorList().get(6);
        text.findViewById(R.id.ok_dialog).performClick();
        assertFalse(text.isShowing());
        int cx = ed.mainFrame.getWidth() / 2, cy = ed.mainFrame.getHeight() / 2;
        Bitmap withText = ed.captureCanvas();
        assertFalse(plain.sameAs(withText));
        // More than 500 extra pixels of the back colour means the text sticker's background was
        // drawn onto the canvas.
        assertTrue("the text sticker, on its back colour, is on the canvas", count(withText, back) > count(plain, back) + 500);

        ed.findViewById(R.id.ll_sticker).performClick();
        IntentForResult req = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(979, req.requestCode);
        com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity cats = start(req.intent);
        assertTrue(waitFor(() -> cats.categoryAdapter != null && cats.categoryAdapter.getItemCount() == 3));
        // Tapping a category finishes the categories screen and starts the sticker list.
        tap(row(cats.categoryList, 0).findViewById(R.id.linebg_changer));
        assertTrue(cats.isFinishing());
        com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_NewStickerActivity stickers = next(cats);
        assertTrue(waitFor(() -> stickers.adapter != null && stickers.adapter.getItemCount() == 4));
        touch(stickers.sticker_list, 0);
        assertTrue(waitFor(stickers::isFinishing));
        // The editor receives the result set on the categories screen, the activity it started
        // with request code 979.
        shadowOf(ed).receiveResult(req.intent, shadowOf(cats).getResultCode(), shadowOf(cats).getResultIntent());
        assertTrue("the sticker tapped is on the canvas", near(at(ed, cx, cy), Color.rgb(229, 178, 45)));
    }

    @Test
    public void aStickerSlowToDownloadLeavesItsScreenFree() throws Exception {
        com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity cats = start(new Intent(RuntimeEnvironment.getApplication(), com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity.class));
        assertTrue(waitFor(() -> cats.categoryAdapter != null && cats.categoryAdapter.getItemCount() == 3));
        tap(row(cats.categoryList, 0).findViewById(R.id.linebg_changer));
        com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_NewStickerActivity screen = next(cats);
        assertTrue(waitFor(() -> screen.adapter != null && screen.adapter.getItemCount() == 4));
        // A socket that is bound but never accepts: a connection can wait in the backlog of 1, but
        // no response ever comes, so the download stalls until the socket closes.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            screen.stickers.get(0).imageUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/slow.png";
            long t = System.currentTimeMillis();
            touch(screen.sticker_list, 0);
            // The tap returns within 5 s and the screen stays open, showing that the download does
            // not block the thread that handles the tap.
            assertTrue("the tap returns while the picture is on its way", System.currentTimeMillis() - t < 5000);
            assertFalse(screen.isFinishing());
        }
        // Closing the socket in the try ends the stalled download, after which the screen
        // finishes.
        assertTrue(waitFor(screen::isFinishing));
    }

    /**
     * Scans every pixel, so the run time grows with the bitmap's area.
     */
    static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (near(b.getPixel(x, y), color)) n++;
        return n;
    }

    static Bitmap jpeg() {
        File f = new File(unnamed.ShareData.imagePath);
        // The saved file's folder is named after app_name and sits in the public Pictures
        // directory.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), f.getParentFile().getName());
        assertEquals(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), f.getParentFile().getParentFile());
        return BitmapFactory.decodeFile(f.getPath());
    }

    /** Mean difference per channel: JPEG keeps the picture, not each pixel. */
    static double diff(Bitmap a, Bitmap b) {
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        long sum = 0;
        for (int x = 0; x < a.getWidth(); x++) for (int y = 0; y < a.getHeight(); y++) {
            int p = a.getPixel(x, y), q = b.getPixel(x, y);
            sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
        }
        // The sum over three channels divided by 3 × pixel count gives a mean per-channel
        // difference between 0 and 255.
        return sum / (3.0 * a.getWidth() * a.getHeight());
    }

    static RE_ShareImageActivity save(RE_MainActivity ed, int button) throws Exception {
        tap(ed.findViewById(R.id.iv_save));
        Dialog d = ed.watermarkDialog;
        assertTrue(d.isShowing());
        // svadd saves with the watermark and svno saves without it; either one closes the dialog
        // and opens the share screen.
        d.findViewById(button).performClick();
        waitFor(() -> true);
        assertFalse(d.isShowing());
        RE_ShareImageActivity share = next(ed);
        // The share screen shows the same bitmap instance as ShareData.savedBitmap.
        assertSame(unnamed.ShareData.savedBitmap, ((BitmapDrawable) ((android.widget.ImageView) share.findViewById(R.id.finalimg)).getDrawable()).getBitmap());
        return share;
    }

    @Test
    public void saveWithAndWithoutWatermarkWritesTheCanvasAndCountsTheDownload() throws Exception {
        RE_MainActivity ed = editorWithPhoto();
        String id = RE_FrameShowActivity.imageList.get(0).getId(); // the frame tapped in the grid
        assertTrue(cornerBecomes(ed, Color.rgb(229, 45, 45)));
        long downloads = server.downloads(id);

        File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), ed.getString(R.string.app_name));
        // mkdirs returning true proves the folder did not exist yet.
        assertTrue(folder.mkdirs());
        // Image0.jpg to Image9999.jpg already exist, so the next free name is Image10000.jpg.
        for (int n = 0; n < 10000; n++) new File(folder, "Image" + n + ".jpg").createNewFile(); // earlier saves

        save(ed, R.id.svadd);
        assertEquals("no earlier save is replaced", "Image10000.jpg", new File(unnamed.ShareData.imagePath).getName());
        Bitmap marked = jpeg();
        View mark = ed.findViewById(R.id.wmark_img);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertTrue(diff(marked, ed.captureCanvas()) < 3);
        // Each save raises the server's download count for the frame on the canvas by one.
        assertTrue(waitFor(() -> server.downloads(id) == downloads + 1));

        save(ed, R.id.svno);
        Bitmap plain = jpeg();
        assertEquals(View.GONE, mark.getVisibility());
        assertTrue(diff(plain, ed.captureCanvas()) < 3);
        assertTrue(waitFor(() -> server.downloads(id) == downloads + 2));
        int mx = mark.getLeft() + mark.getWidth() / 2, my = mark.getTop() + mark.getHeight() / 2;
        // A 20×10 patch around the watermark's centre differs by more than 30 on average.
        // Everything above the mark, down to 5 px above its top, matches within 3.
        assertTrue("the watermark only in the first", diff(Bitmap.createBitmap(marked, mx - 10, my - 5, 20, 10), Bitmap.createBitmap(plain, mx - 10, my - 5, 20, 10)) > 30);
        assertTrue(diff(Bitmap.createBitmap(marked, 0, 0, marked.getWidth(), mark.getTop() - 5), Bitmap.createBitmap(plain, 0, 0, marked.getWidth(), mark.getTop() - 5)) < 3);

        tap(ed.findViewById(R.id.bg));
        assertTrue(waitFor(() -> RE_MainActivity.quoteList.size() == 10));
        touch(ed.quoteRecycler, 1);
        // Tapping row 1 of the strip makes its frame the one the next save counts.
        String strip = RE_MainActivity.quoteList.get(1).getId();
        long stripDownloads = server.downloads(strip);
        save(ed, R.id.svadd);
        assertTrue("the frame chosen in the strip", waitFor(() -> server.downloads(strip) == stripDownloads + 1));

        for (File f : folder.listFiles()) f.delete();
        // With a plain file where the folder should be, the folder cannot be created, so the save
        // fails.
        assertTrue(folder.delete() && folder.createNewFile()); // a file where the folder goes: nothing can be written
        // Clears recorded starts so the final check sees only what this failed save started.
        shadowOf(ed).clearNextStartedActivities();
        tap(ed.findViewById(R.id.iv_save));
        ed.watermarkDialog.findViewById(R.id.svadd).performClick();
        waitFor(() -> true);
        assertEquals("Image could not be saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull("no share screen for a failed save", shadowOf(ed).getNextStartedActivity());
    }

    @Test
    public void noPhotoCancelledPickNoNetworkAndServerError() throws Exception {
        RE_MainActivity ed = editor();
        ed.findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
        // A cancelled pick with null data starts no crop screen, and the photo view's bitmap stays
        // null.
        shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull("no crop screen", shadowOf(ed).getNextStartedActivityForResult());
        assertNull(((BitmapDrawable) ed.mainImageView.getDrawable()).getBitmap());

        ed.findViewById(R.id.iv_save).performClick();
        // The save and filter toasts differ by a trailing space, and each is compared exactly.
        assertEquals("please select image ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(ed.watermarkDialog);
        ed.findViewById(R.id.ll_filter).performClick();
        assertEquals("please select image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, ed.effectListLayout.getVisibility());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ed.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the strip shows the no-connection message without sending any
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(ed.findViewById(R.id.bg));
        assertEquals(ed.getString(R.string.err_internet_not_conn), ed.emptyText.getText().toString());
        assertEquals(View.VISIBLE, ed.emptyLayout.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The original address is restored in finally, so later tests are not left pointing at the
        // stopped server.
        String url = System.getProperty("api.url");
        pointAtStoppedServer();
        try {
            tap(ed.findViewById(R.id.bg));
            // A failed request leaves the list empty, shows err_server and hides the progress
            // view.
            assertTrue(waitFor(() -> ed.getString(R.string.err_server).equals(ed.emptyText.getText().toString())));
            assertEquals(0, RE_MainActivity.quoteList.size());
            assertEquals(View.GONE, ed.quoteProgress.getVisibility());
        } finally {
            System.setProperty("api.url", url);
        }

        // a provider that gives no file path hands the picture over as a stream
        Uri doc = Uri.parse("content://media/document/7");
        // The document uri's content is the same PNG, registered as a stream.
        shadowOf(ed.getContentResolver()).registerInputStream(doc, new java.io.FileInputStream(Gallery.path));
        // With path null, Gallery answers only _display_name, so the editor has to read the
        // picture from the stream.
        Gallery.path = null;
        ed.findViewById(R.id.gallery).performClick();
        shadowOf(ed).receiveResult(shadowOf(ed).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(178, shadowOf(ed).getNextStartedActivityForResult().requestCode);
        // The bitmap decoded from the stream is still the full 200 px wide.
        assertEquals(W, RE_MainActivity.pickedBitmap.getWidth());
    }
}
