/*
 * Lets the user outline a freehand shape over a bitmap and choose which side of it to keep, and
 * publishes the result through the static points list and isKeepInside. Touch handling moves
 * between three states: empty, tracing and closed. A drag fills points, a lift with three or more
 * points closes the shape, and a tap on a closed shape sets keepInside by the even-odd test in
 * contains. onDraw shades the side that will go. Because points and keepInside are static,
 * constructing a new CropView wipes what an earlier one traced.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The free crop's tracing view. It shows the bitmap at its own size and records the finger's path
 * into points (in its own coordinates, which are the bitmap's). Lifting the finger closes the
 * traced shape; a tap inside the closed shape then keeps the inside, a tap outside keeps the
 * outside. Dragging again starts a new shape.
 */
public class CropView extends View {

    /** The traced path of the newest CropView. */
    public static List<PointF> points = new ArrayList<>();
    /**
     * Static like points; reset to true by the constructor and whenever a new shape is started.
     */
    private static boolean keepInside = true;

    /** Distance in pixels a touch may move and still count as a tap. */
    private static final float TAP_SLOP = 10f;

    private final Bitmap bitmap;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private boolean closed;
    private boolean tracing;
    private float downX, downY;

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        keepInside = true;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{12f, 8f}, 0f));
        // Semi-transparent black, so the image still shows through the shaded part.
        shadePaint.setColor(0x99000000);
    }

    /** True when the inside of the traced shape is kept, false when the outside is. */
    public static boolean isKeepInside() {
        return keepInside;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view always takes the bitmap's full pixel
        // size.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (points.isEmpty()) return;
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        if (closed) {
            path.close();
            // Shade the part that will be cut away.
            path.setFillType(keepInside ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
            canvas.drawPath(path, shadePaint);
        }
        // The dashed outline is drawn last, over the shade, and also while the shape is still
        // open.
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // On a closed shape a down may be a tap that chooses a side or the start of a new
                // drag, so tracing waits for MOVE to tell the two apart.
                if (!closed) {
                    startTrace(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracing) {
                    // Each move event adds one point, with no spacing or smoothing, so the point
                    // count depends on how often events arrive.
                    points.add(new PointF(x, y));
                } else if (Math.hypot(x - downX, y - downY) > TAP_SLOP) {
                    // A drag on a closed shape starts a new one.
                    closed = false;
                    keepInside = true;
                    // The new trace starts from the down position, keeping the drag's true start;
                    // the moves made inside the slop are not recorded.
                    startTrace(downX, downY);
                    points.add(new PointF(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracing) {
                    tracing = false;
                    // Three points are the fewest that can enclose an area; fewer are dropped.
                    if (points.size() >= 3) {
                        closed = true;
                    } else {
                        // A tap is no shape.
                        points.clear();
                    }
                } else if (closed) {
                    // Any lift within TAP_SLOP of its down reaches here, since a longer drag would
                    // already have started tracing.
                    keepInside = contains(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (tracing) {
                    tracing = false;
                    // A cancelled trace is treated like a lift: it is kept if it can enclose an
                    // area.
                    closed = points.size() >= 3;
                    if (!closed) points.clear();
                }
                break;
            default:
                break;
        }
        // Every event redraws, including ones that changed nothing.
        invalidate();
        return true;
    }

    private void startTrace(float x, float y) {
        points.clear();
        points.add(new PointF(x, y));
        tracing = true;
    }

    /** Whether (x, y) lies inside the closed traced shape (even-odd rule). */
    private boolean contains(float x, float y) {
        boolean inside = false;
        // j trails i by one and starts at the last point, so each edge (j, i) is visited once,
        // including the closing edge from the last point back to the first.
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            PointF a = points.get(i);
            PointF b = points.get(j);
            // The first test checks that the edge crosses the horizontal line through y, which
            // also keeps b.y − a.y nonzero for the division; the second checks that the crossing
            // lies right of x. E.g. square (0,0),(10,0),(10,10),(0,10) and point (5,5): the edge
            // at x=10 counts and the one at x=0 does not, so there is one crossing and the point
            // is inside.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
