// Stand-in for fr.castorflex.android.circularprogressbar.CircularProgressBar (the circular progress
// view library): a plain indeterminate spinner that draws a rotating arc while it is shown.
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A minimal indeterminate spinner: each draw paints an arc whose start angle and length both
 * follow the uptime clock, then asks for another frame while the view is shown.
 */
public class CircularProgressBar extends View {

    private static final long TURN_MILLIS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * density);
        // Stroke width and colour are fixed here, and no XML attributes are read, unlike the
        // library's view, which can take these from its own style attributes.
        paint.setColor(0xFF1E88E5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left, top, left + size, top + size);

        long now = SystemClock.uptimeMillis();
        float start = (now % TURN_MILLIS) * 360f / TURN_MILLIS;
        // The arc grows and shrinks over two turns while it rotates.
        float phase = (now % (2 * TURN_MILLIS)) / (float) (2 * TURN_MILLIS);
        float sweep = 30f + 240f * (phase < 0.5f ? phase * 2f : (1f - phase) * 2f);
        canvas.drawArc(bounds, start, sweep, false, paint);

        if (getVisibility() == VISIBLE && isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
