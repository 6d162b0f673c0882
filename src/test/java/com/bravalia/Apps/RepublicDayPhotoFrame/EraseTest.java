/*
 * Runs the photo editor's erase and free-crop screens end to end under Robolectric. Each test
 * draws a white photo with a red middle square, passes it through the start, crop and editor
 * screens, then sends synthetic touch strokes to the eraser or crop view and checks pixels of the
 * bitmaps that come out. Static bitmaps on RE_ActivityCropImage and RE_MainActivity carry the
 * photo from screen to screen. The eraserIntent field links openEraser to the later steps that
 * return the eraser's result to the editor or restart it.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_ActivityCropImage;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_EraseActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_FreeCropActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_MainActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CropView;
import unnamed.EraseImageView;

public class EraseTest extends AppTest {

    /** Start screen → picked photo (200) → crop screen, done (203) → the editor it opens with the photo. */
    private static RE_MainActivity editorWithPhoto() throws Exception {
        // Both statics outlive a test in the same JVM, so they are cleared first; otherwise the
        // later assertNotNull and assertSame could pass on a bitmap left over from an earlier
        // test.
        RE_ActivityCropImage.croppedBitmap = null;
        RE_MainActivity.pickedBitmap = null;
        // the gallery's photo: white, with a red square in its middle
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The rectangle spans 75 to 175 of 250, so the red square is the middle 100 pixels:
        // (125,125) is red and (25,25) stays white.
        new Canvas(photo).drawRect(75, 75, 175, 175, red);
        // The photo is written to a real file so that the pick result below can carry a file Uri
        // for the start screen to decode.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RE_StartActivity start = startScreen();
        // The picker's answer is delivered straight to onActivityResult, so no gallery app is
        // needed. The start screen is then expected to launch the crop screen for a result.
        start.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(start).getNextStartedActivityForResult();
        Activity cropScreen = start(crop.intent);
        // The done button is found by position in the layout (second child of the root's second
        // child). Reordering the crop layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // done
        // The crop screen's result code and intent go back to the start screen under the same
        // intent, which should make it open the editor.
        shadowOf(start).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        RE_MainActivity editor = next(start);
        assertNotNull(RE_ActivityCropImage.croppedBitmap);
        assertSame(RE_ActivityCropImage.croppedBitmap, shown(editor));
        return editor;
    }

    /**
     * Assumes the editor's image view holds a BitmapDrawable; any other drawable makes the cast
     * throw.
     */
    private static Bitmap shown(RE_MainActivity editor) {
        return ((BitmapDrawable) editor.mainImageView.getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0. The event is recycled
        // only after dispatch has returned.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger drawn through the points, down at the first and up at the last. */
    private static void stroke(View view, float... xy) {
        // At least one x,y pair is needed. A single pair gives just a down and an up at one point,
        // which acts as a tap.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Coordinates are read in pairs (i, i+1), so an odd-length array overruns on its last
        // move.
        for (int i = 2; i < xy.length; i += 2) touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * Set by openEraser and used later both to feed the eraser's result to the editor and to start
     * the eraser again.
     */
    private Intent eraserIntent;

    private RE_EraseActivity openEraser(RE_MainActivity editor) throws Exception {
        editor.findViewById(R.id.eraser).performClick();
        eraserIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        RE_EraseActivity erase = start(eraserIntent);
        // Later steps read eraseView directly, so the test waits until the field is set instead of
        // assuming it exists once start returns.
        assertTrue(waitFor(() -> erase.eraseView != null));
        return erase;
    }

    private static void tapAndWait(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Expects the click to have shown a dialog; getLatestDialog would be null otherwise.
        // Waiting until that dialog is no longer showing makes the pixel checks run after the undo
        // or redo has finished.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void eraseUndoRedoAutoRestoreAndSaveBackToEditor() throws Exception {
        RE_MainActivity editor = editorWithPhoto();
        RE_EraseActivity erase = openEraser(editor);
        EraseImageView view = erase.eraseView;
        Bitmap original = view.getFinalBitmap();
        int w = original.getWidth(), h = original.getHeight();
        // A red centre before any edit shows that the eraser got the cropped photo.
        assertTrue(Color.red(original.getPixel(w / 2, h / 2)) > 200 && Color.green(original.getPixel(w / 2, h / 2)) < 50);

        erase.findViewById(R.id.iv_Manual).performClick();
        erase.offsetSeekBar.setProgress(300); // offset 0: the eraser sits under the finger
        // For a 250-pixel photo the finger runs along y=25 through x=25, 125 and 225, so (w/2,
        // h/10) lies on the stroke and (w/2, 9h/10) is far from it.
        stroke(view, w * 0.1f, h * 0.1f, w * 0.5f, h * 0.1f, w * 0.9f, h * 0.1f);
        Bitmap erased = view.getFinalBitmap();
        assertEquals(0, Color.alpha(erased.getPixel(w / 2, h / 10)));
        assertEquals(255, Color.alpha(erased.getPixel(w / 2, h * 9 / 10)));

        tapAndWait(erase, R.id.iv_Undo);
        // Undo must bring back the exact original pixel, not just an opaque one.
        assertEquals(original.getPixel(w / 2, h / 10), view.getFinalBitmap().getPixel(w / 2, h / 10));
        tapAndWait(erase, R.id.iv_Redo);
        assertEquals(0, Color.alpha(view.getFinalBitmap().getPixel(w / 2, h / 10)));

        erase.findViewById(R.id.iv_Auto).performClick();
        // In auto mode a single tap at the centre of the red square is the whole input.
        stroke(view, w / 2f, h / 2f);
        Bitmap auto = view.getFinalBitmap();
        // For a 250-pixel photo these points are (75,75) and (175,175), at the corners of the red
        // square. Both must end up transparent, while the white corner checked next stays exactly
        // white.
        assertEquals(0, Color.alpha(auto.getPixel(w * 3 / 10, h * 3 / 10)));
        assertEquals(0, Color.alpha(auto.getPixel(w * 7 / 10, h * 7 / 10)));
        assertEquals(Color.WHITE, auto.getPixel(w / 10, h * 9 / 10));

        erase.findViewById(R.id.iv_Restore).performClick();
        assertEquals(View.VISIBLE, erase.overlayView.getVisibility());
        // Restore is stroked across the middle row only, so the centre comes back and (30%,30%),
        // which is off the stroke, stays erased.
        stroke(view, w * 0.3f, h * 0.5f, w * 0.7f, h * 0.5f);
        Bitmap restored = view.getFinalBitmap();
        assertEquals(original.getPixel(w / 2, h / 2), restored.getPixel(w / 2, h / 2));
        assertEquals(0, Color.alpha(restored.getPixel(w * 3 / 10, h * 3 / 10)));

        // zoom mode: a drag moves the picture and erases nothing
        erase.findViewById(R.id.iv_Zoom).performClick();
        stroke(erase.mainLayout, 100, 100, 130, 120);
        // The drag moves 30 right and 20 down, and the layout follows by 30 pixels in x, give or
        // take half a pixel.
        assertEquals(30f, erase.mainLayout.getTranslationX(), 0.5f);
        // The bitmap is compared with the one taken after restore to prove the drag erased
        // nothing.
        assertTrue(restored.sameAs(view.getFinalBitmap()));

        erase.findViewById(R.id.iv_save_erase).performClick();
        assertTrue(erase.isFinishing());
        // The eraser's result goes back under the intent captured in openEraser. The editor should
        // then show a bitmap that keeps the stroke, the auto erase and the restore.
        shadowOf(editor).receiveResult(eraserIntent,
                shadowOf(erase).getResultCode(), shadowOf(erase).getResultIntent());
        Bitmap back = shown(editor);
        assertEquals(0, Color.alpha(back.getPixel(w / 2, h / 10)));
        assertEquals(0, Color.alpha(back.getPixel(w * 3 / 10, h * 3 / 10)));
        assertEquals(original.getPixel(w / 2, h / 2), back.getPixel(w / 2, h / 2));
    }

    @Test
    public void undoAndRedoWithNothingToTakeBackChangeNothingAndBackKeepsTheEditorPhoto() throws Exception {
        RE_MainActivity editor = editorWithPhoto();
        RE_EraseActivity erase = openEraser(editor);
        EraseImageView view = erase.eraseView;
        Bitmap original = view.getFinalBitmap();
        int w = original.getWidth(), h = original.getHeight();
        tapAndWait(erase, R.id.iv_Undo);
        tapAndWait(erase, R.id.iv_Redo);
        // With no history, undo and redo must leave the bitmap identical pixel for pixel.
        assertTrue(original.sameAs(view.getFinalBitmap()));

        erase.findViewById(R.id.iv_Manual).performClick();
        erase.offsetSeekBar.setProgress(300);
        stroke(view, w * 0.1f, h * 0.5f, w * 0.9f, h * 0.5f);
        tapAndWait(erase, R.id.iv_Undo);
        // One stroke makes one step of history, so the second undo has nothing left to take back.
        tapAndWait(erase, R.id.iv_Undo);
        assertTrue(original.sameAs(view.getFinalBitmap()));
        tapAndWait(erase, R.id.iv_Redo);
        // Likewise only one redo has anything to reapply, and the centre row ends up erased.
        tapAndWait(erase, R.id.iv_Redo);
        assertEquals(0, Color.alpha(view.getFinalBitmap().getPixel(w / 2, h / 2)));

        // the system back key leaves unsaved: the editor keeps its photo
        erase.onBackPressed();
        shadowOf(editor).receiveResult(eraserIntent, shadowOf(erase).getResultCode(), shadowOf(erase).getResultIntent());
        // The editor must still show the same cropped bitmap object, so the result of a back press
        // replaced nothing.
        assertSame(RE_ActivityCropImage.croppedBitmap, shown(editor));

        // brought back with no photo in memory, as after the app's process was recreated: they close unsaved
        RE_ActivityCropImage.croppedBitmap = null;
        RE_EraseActivity again = start(eraserIntent);
        assertTrue(waitFor(again::isFinishing));
        // The static result code is checked against 101 as it stands.
        assertEquals(101, RE_EraseActivity.resultCode);
        // The free-crop screen also finishes at once when no photo is in memory.
        assertTrue(start(new Intent(editor, RE_FreeCropActivity.class)).isFinishing());
    }

    @Test
    public void freeCropKeepsTheTracedShapeOrItsOutside() throws Exception {
        RE_MainActivity editor = editorWithPhoto();
        RE_FreeCropActivity crop = start(new Intent(editor, RE_FreeCropActivity.class));
        crop.findViewById(R.id.closeView).performClick();
        int w = crop.sourceBitmap.getWidth(), h = crop.sourceBitmap.getHeight();
        // The shape is a square from 30% to 70% of each side, traced clockwise and closed back at
        // its first corner.
        float l = w * 0.3f, t = h * 0.3f, r = w * 0.7f, b = h * 0.7f;
        stroke(crop.cropView, l, t, r, t, r, b, l, b, l, t);
        crop.findViewById(R.id.iv_done).performClick();
        // Moves the clock 200 ms forward so the crop's delayed work runs before the editor is
        // looked for.
        advance(200);
        Bitmap in = shown(next(crop));
        // the shape's bounds, widened by the feathered edge, well inside the photo
        assertTrue(in.getWidth() >= r - l && in.getWidth() < w * 0.9f);
        assertTrue(in.getHeight() >= b - t && in.getHeight() < h * 0.9f);
        int centre = in.getPixel(in.getWidth() / 2, in.getHeight() / 2);
        assertEquals(255, Color.alpha(centre));
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);
        // A point two pixels in from the corner lies outside the traced shape and must be almost
        // fully transparent.
        assertTrue(Color.alpha(in.getPixel(2, 2)) < 16);

        // the screen is ready for another shape: this time a tap outside it keeps the outside
        stroke(crop.cropView, l, t, r, t, r, b, l, b, l, t);
        // The tap at (5,5) lies outside the square just traced, which switches the crop to keeping
        // the outside, as the next line checks.
        stroke(crop.cropView, 5, 5);
        assertFalse(CropView.isKeepInside());
        crop.findViewById(R.id.iv_done).performClick();
        advance(200);
        Bitmap out = shown(next(crop));
        // Keeping the outside leaves the picture near full size, over 90% of each side.
        assertTrue(out.getWidth() > w * 0.9f && out.getHeight() > h * 0.9f);
        // The middle of the traced square is now cut away.
        assertTrue(Color.alpha(out.getPixel((int) (l + r) / 2, (int) (t + b) / 2)) < 8);
        int outside = out.getPixel(w / 8, h / 8); // between the photo's and the shape's feathered edges
        // High alpha with high red and blue means near-opaque white at this point.
        assertTrue(Color.alpha(outside) > 200 && Color.red(outside) > 240 && Color.blue(outside) > 240);
    }

    @Test
    public void doneWithNoShapeTracedCropsNothing() throws Exception {
        RE_MainActivity editor = editorWithPhoto();
        Bitmap photo = RE_ActivityCropImage.croppedBitmap;
        RE_FreeCropActivity crop = start(new Intent(editor, RE_FreeCropActivity.class));
        crop.findViewById(R.id.closeView).performClick();
        // A single tap gives a down and an up with no path.
        stroke(crop.cropView, 40, 40); // a tap is no shape
        // Earlier activity starts are cleared so that the null check below sees only what the done
        // button starts.
        shadowOf(crop).clearNextStartedActivities();
        crop.findViewById(R.id.iv_done).performClick();
        advance(200);
        assertNull(shadowOf(crop).getNextStartedActivity());
        // Done must leave the very same photo object in place.
        assertSame(photo, RE_ActivityCropImage.croppedBitmap);
    }
}
