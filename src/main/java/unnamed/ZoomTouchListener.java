package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Zooms (two fingers) and pans (one finger) the view it is set on, through the view's
 * scale and translation.
 */
public class ZoomTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startDistance, startScale;
    private boolean pinching;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Work in the parent's coordinates, which do not move while the view is scaled or moved.
        MotionEvent ev = MotionEvent.obtain(event);
        ev.transform(view.getMatrix());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    startDistance = distance(ev);
                    startScale = view.getScaleX();
                    pinching = startDistance > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && ev.getPointerCount() >= 2) {
                    float scale = startScale * distance(ev) / startDistance;
                    scale = Math.max(0.5f, Math.min(8f, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!pinching) {
                    view.setTranslationX(view.getTranslationX() + ev.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + ev.getY() - lastY);
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 2) {
                    // Pan on with the finger that stays down.
                    int stay = ev.getActionIndex() == 0 ? 1 : 0;
                    pinching = false;
                    lastX = ev.getX(stay);
                    lastY = ev.getY(stay);
                }
                break;
            default:
                break;
        }
        ev.recycle();
        return true;
    }

    private static float distance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
