/*
 * Keeps the gesture state of one view across touch events. DOWN records the finger, a second
 * finger starts a pinch, and MOVE either scales or drags. UP or CANCEL ends the pinch. Because
 * zooming is cleared only on DOWN, UP and CANCEL, a pinch and a drag never mix within one touch
 * sequence.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two (pinch), through the view's
 * translation and scale, so the parent draws it moved and zoomed.
 */
public class ImageTouchListener implements View.OnTouchListener {

    /**
     * Clamp for the pinch result: a view starting at scale 1 can shrink to a fifth and grow
     * eightfold.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 8f;

    /**
     * Raw screen coordinates are used because moving the view shifts its local coordinates, and
     * that shift would feed back into the next delta.
     */
    private float lastRawX, lastRawY;
    private float startDistance, startScale;
    private boolean zooming;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zooming = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = screenDistance(view, event);
                    startScale = view.getScaleX();
                    // Two fingers at the same point give a distance of 0, which would divide by
                    // zero below, so zooming stays off.
                    zooming = startDistance > 0;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    // The ratio of the current to the starting finger distance multiplies the
                    // starting scale: fingers 200 px apart at scale 1, spread to 300 px, give 1.5.
                    float scale = startScale * screenDistance(view, event) / startDistance;
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!zooming) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // After a pinch the drag waits for a fresh touch, so the photo does not jump.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    /** Distance between the first two fingers on screen: the event's own points are in the scaled view's units. */
    private static float screenDistance(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
