/*
 * Edits a bitmap as an int ARGB pixel array and keeps an untouched copy of the original for
 * restore and undo. Touches are mapped from view to bitmap coordinates and recorded as Stroke
 * objects. Each point is applied to pixels at once, and only the changed box is copied into the
 * displayed bitmap. Finished strokes go on a history list: undo rebuilds pixels from the original
 * by replaying the remaining strokes, and redo applies one stroke on top. setImageBitmap must be
 * called before touches do anything, since it creates the arrays the other methods use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The eraser's image view. It shows a working copy of the bitmap given to setImageBitmap and edits
 * it by touch, according to the mode:
 * 0 none; 1 manual erase: a stroke of the given radius, drawn at the finger moved up by the offset,
 * makes the pixels it covers transparent; 2 auto erase: on lifting the finger, the pixels joined to
 * the touched one whose colour is within the threshold of the touched colour become transparent;
 * 4 restore: a stroke like mode 1 paints the original pixels back; 5 overlay: only shows its bitmap.
 * Every stroke can be undone and redone.
 */
public class EraseImageView extends ImageView {

    private static final int MODE_ERASE = 1;
    private static final int MODE_AUTO = 2;
    private static final int MODE_RESTORE = 4;

    /** One finished or running edit, in bitmap coordinates, replayed to undo and redo. */
    private static class Stroke {
        /**
         * Each stroke keeps the mode, radius and threshold it was made with, so replay gives the
         * same result after the settings change.
         */
        final int mode;
        final float radius;
        final int threshold;
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(int mode, float radius, int threshold) {
            this.mode = mode;
            this.radius = radius;
            this.threshold = threshold;
        }
    }

    private int mode;
    private boolean touchEnabled;
    /**
     * The working point and its cursor sit this many view pixels above the finger; default 200.
     */
    private int offset = 200;
    private int radius = 28;
    /**
     * The largest per-channel difference from the touched colour that auto erase still removes, on
     * the 0–255 channel scale.
     */
    private int threshold = 30;

    private int width, height;
    /**
     * originalPixels never changes after setImageBitmap; it is the source for restore strokes and
     * the base for undo.
     */
    private int[] originalPixels;
    private int[] pixels;
    private Bitmap current;

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * Cleared whenever a new stroke is finished, so redo only replays strokes undone since the
     * last edit.
     */
    private final ArrayList<Stroke> undone = new ArrayList<>();
    private Stroke stroke;

    private boolean touching;
    private float fingerX, fingerY;
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraseImageView(Context context) {
        super(context);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3f);
    }

    /** Keeps bm as the original and shows an editable copy of it; forgets all strokes. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        strokes.clear();
        undone.clear();
        stroke = null;
        if (bm == null) {
            current = null;
            pixels = originalPixels = null;
            super.setImageBitmap(null);
            return;
        }
        width = bm.getWidth();
        height = bm.getHeight();
        originalPixels = new int[width * height];
        bm.getPixels(originalPixels, 0, width, 0, 0, width, height);
        // pixels starts as a copy, so edits never reach originalPixels.
        pixels = originalPixels.clone();
        // A fresh ARGB_8888 bitmap is mutable and has an alpha channel for the erased pixels, even
        // when bm has none.
        current = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        current.setPixels(pixels, 0, width, 0, 0, width, height);
        super.setImageBitmap(current);
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** The edited image: erased pixels are transparent. */
    public Bitmap getFinalBitmap() {
        if (current == null) return null;
        // A mutable copy, so later edits do not change the returned bitmap.
        return current.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Takes back the last stroke; does nothing when there is none. */
    public void undo() {
        if (strokes.isEmpty()) return;
        undone.add(strokes.remove(strokes.size() - 1));
        // Erased pixels have lost their colour, so undo starts over from the original and replays
        // the remaining strokes in order; the cost grows with the history.
        System.arraycopy(originalPixels, 0, pixels, 0, pixels.length);
        for (Stroke s : strokes) apply(s);
        current.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    /** Does the last undone stroke again; does nothing when there is none. */
    public void redo() {
        if (undone.isEmpty()) return;
        Stroke s = undone.remove(undone.size() - 1);
        // pixels already reflects every stroke in strokes, so applying just this one is enough.
        apply(s);
        strokes.add(s);
        current.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Modes 0 and 5, or no image, leave the touch to the base ImageView by returning false.
        if (!touchEnabled || current == null
                || (mode != MODE_ERASE && mode != MODE_AUTO && mode != MODE_RESTORE)) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to the view's content area, inside the padding; its
        // inverse brings the shifted finger point back to bitmap pixels, and the offset is
        // subtracted first, so it is measured in view pixels.
        getImageMatrix().invert(inverse);
        float[] p = {fingerX - getPaddingLeft(), fingerY - offset - getPaddingTop()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode != MODE_AUTO) {
                    // mapRadius converts the view radius at the same scale, e.g. a 28 px radius
                    // over a bitmap drawn at half size becomes 56 bitmap pixels.
                    stroke = new Stroke(mode, inverse.mapRadius(radius), threshold);
                    addPoint(p);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) addPoint(p);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (mode == MODE_AUTO && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Auto erase acts once, at the lift position, not during the drag; a cancel
                    // drops it.
                    stroke = new Stroke(mode, 0, threshold);
                    addPoint(p);
                }
                // A manual stroke cut short by CANCEL is still recorded, since its pixels have
                // already changed, and this lets undo take it back.
                if (stroke != null) {
                    strokes.add(stroke);
                    undone.clear();
                    stroke = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!touching || current == null) return;
        float x = fingerX;
        // The cursor is drawn in view coordinates at the working point, with the radius in view
        // pixels, matching the area mapRadius converted.
        float y = fingerY - offset;
        if (mode == MODE_AUTO) {
            cursorPaint.setColor(Color.BLUE);
            canvas.drawCircle(x, y, 12, cursorPaint);
            canvas.drawLine(x - 20, y, x + 20, y, cursorPaint);
            canvas.drawLine(x, y - 20, x, y + 20, cursorPaint);
        } else {
            cursorPaint.setColor(mode == MODE_RESTORE ? Color.GREEN : Color.RED);
            canvas.drawCircle(x, y, radius, cursorPaint);
        }
        canvas.drawLine(fingerX, fingerY, x, y, cursorPaint);
    }

    /** Adds a point to the running stroke and applies the piece it adds. */
    private void addPoint(float[] p) {
        stroke.points.add(new PointF(p[0], p[1]));
        int n = stroke.points.size();
        if (stroke.mode == MODE_AUTO) {
            autoErase(p[0], p[1], stroke.threshold);
            current.setPixels(pixels, 0, width, 0, 0, width, height);
        } else {
            // For the first point, a is the point itself, so the segment has zero length and
            // paints a disc.
            PointF a = stroke.points.get(n > 1 ? n - 2 : 0);
            int[] box = paintSegment(stroke, a.x, a.y, p[0], p[1]);
            if (box != null) {
                // Only the changed box is copied: box[1]·width + box[0] is its top-left index in
                // pixels and width is the row stride, so each point costs the size of its box
                // rather than the whole image.
                current.setPixels(pixels, box[1] * width + box[0], width, box[0], box[1],
                        box[2] - box[0] + 1, box[3] - box[1] + 1);
            }
        }
    }

    /** Applies a whole stroke to pixels. */
    private void apply(Stroke s) {
        if (s.mode == MODE_AUTO) {
            PointF p = s.points.get(0);
            autoErase(p.x, p.y, s.threshold);
            return;
        }
        for (int i = 0; i < s.points.size(); i++) {
            // The same first-point rule as addPoint, so replay covers the same pixels.
            PointF a = s.points.get(i > 0 ? i - 1 : 0);
            PointF b = s.points.get(i);
            paintSegment(s, a.x, a.y, b.x, b.y);
        }
    }

    /**
     * Erases (or restores) the pixels within the stroke's radius of the segment a-b. Returns the
     * changed box {left, top, right, bottom}, or null when it lies outside the image.
     */
    private int[] paintSegment(Stroke s, float ax, float ay, float bx, float by) {
        float r = s.radius;
        // The box is the segment's bounds grown by r and clipped to the image; e.g. a=(10,10),
        // b=(20,10), r=3 gives left 7, top 7, right 23, bottom 13.
        int left = Math.max(0, (int) Math.floor(Math.min(ax, bx) - r));
        int top = Math.max(0, (int) Math.floor(Math.min(ay, by) - r));
        int right = Math.min(width - 1, (int) Math.ceil(Math.max(ax, bx) + r));
        int bottom = Math.min(height - 1, (int) Math.ceil(Math.max(ay, by) + r));
        if (left > right || top > bottom) return null;
        float dx = bx - ax;
        float dy = by - ay;
        float len2 = dx * dx + dy * dy;
        float r2 = r * r;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                float px = x + 0.5f;
                float py = y + 0.5f;
                // t projects the pixel centre onto the segment and is clamped to [0,1], which
                // gives the segment's nearest point; a zero-length segment uses a alone. E.g.
                // pixel (15,12) against the box above: centre (15.5,12.5), t 0.55, nearest point
                // (15.5,10), distance 2.5 ≤ 3, so the pixel changes.
                float t = len2 == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len2;
                t = Math.max(0, Math.min(1, t));
                float ex = px - (ax + t * dx);
                float ey = py - (ay + t * dy);
                if (ex * ex + ey * ey <= r2) {
                    int i = y * width + x;
                    // Erasing writes 0, which is fully transparent; restore copies the original
                    // pixel back, which also brings back pixels removed by auto erase.
                    pixels[i] = s.mode == MODE_RESTORE ? originalPixels[i] : 0;
                }
            }
        }
        return new int[]{left, top, right, bottom};
    }

    /**
     * Makes transparent the region of pixels joined to (fx, fy) whose colour is within threshold
     * of that pixel's colour in each of red, green and blue.
     */
    private void autoErase(float fx, float fy, int threshold) {
        int sx = (int) Math.floor(fx);
        int sy = (int) Math.floor(fy);
        if (sx < 0 || sy < 0 || sx >= width || sy >= height) return;
        int seed = pixels[sy * width + sx];
        // A transparent seed, such as a spot already erased, erases nothing.
        if (Color.alpha(seed) == 0) return;
        int sr = Color.red(seed), sg = Color.green(seed), sb = Color.blue(seed);
        // Each pixel is pushed at most once, since it is set to 0 before being pushed and only
        // non-transparent pixels are pushed, so width·height slots always suffice.
        int[] stack = new int[width * height];
        int top = 0;
        pixels[sy * width + sx] = 0;
        stack[top++] = sy * width + sx;
        while (top > 0) {
            int i = stack[--top];
            int x = i % width;
            int y = i / width;
            // Four neighbours, with -1 for one off the edge, so the fill never wraps from the end
            // of one row to the start of the next.
            int[] next = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1,
                    y > 0 ? i - width : -1, y < height - 1 ? i + width : -1};
            for (int j : next) {
                if (j < 0) continue;
                int c = pixels[j];
                // Each neighbour is compared with the seed colour, not with the pixel it was
                // reached from, so the region cannot drift gradually into other colours. E.g. seed
                // (200,100,50), threshold 30: (225,80,60) is erased, but (240,100,50) is not,
                // since its red differs by 40.
                if (Color.alpha(c) != 0
                        && Math.abs(Color.red(c) - sr) <= threshold
                        && Math.abs(Color.green(c) - sg) <= threshold
                        && Math.abs(Color.blue(c) - sb) <= threshold) {
                    pixels[j] = 0;
                    stack[top++] = j;
                }
            }
        }
    }
}
