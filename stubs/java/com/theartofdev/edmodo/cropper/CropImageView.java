// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (the image cropper library): shows a
// bitmap with a movable, resizable crop window and cuts the bitmap to that window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** When the rule-of-thirds lines are drawn inside the crop window. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** The outcome of a crop: the saved image's uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final float MIN_CROP_PX = 24f;

    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean multiTouchEnabled;

    private boolean touching;
    private int dragEdges; // bit 1 left, 2 top, 4 right, 8 bottom; 0 with touching = move
    private float lastX, lastY;
    private float pinchStartSpan;
    private final RectF pinchStartWindow = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(0xAAFFFFFF);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        window.setEmpty();
        if (bitmap != null) {
            float insetX = bitmap.getWidth() * 0.1f;
            float insetY = bitmap.getHeight() * 0.1f;
            window.set(insetX, insetY, bitmap.getWidth() - insetX, bitmap.getHeight() - insetY);
        }
        updateMatrix();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    /** The part of the bitmap inside the crop window, or null when there is no bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(window.left));
        int top = Math.max(0, Math.round(window.top));
        int right = Math.min(bitmap.getWidth(), Math.round(window.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(window.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the bitmap centred inside the view. */
    private void updateMatrix() {
        imageMatrix.reset();
        imageBounds.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2f;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
    }

    private float scale() {
        return bitmap == null || imageBounds.isEmpty() ? 1f : imageBounds.width() / bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageBounds.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF shown = new RectF(window);
        imageMatrix.mapRect(shown);

        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageBounds, Path.Direction.CW);
        shade.addRect(shown, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(shown, borderPaint);

        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3f;
                float y = shown.top + shown.height() * i / 3f;
                canvas.drawLine(x, shown.top, x, shown.bottom, guidePaint);
                canvas.drawLine(shown.left, y, shown.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageBounds.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                dragEdges = edgesNear(lastX, lastY);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (multiTouchEnabled && event.getPointerCount() == 2) {
                    pinchStartSpan = span(event);
                    pinchStartWindow.set(window);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (multiTouchEnabled && event.getPointerCount() >= 2 && pinchStartSpan > 0) {
                    pinch(span(event) / pinchStartSpan);
                } else if (event.getPointerCount() == 1) {
                    float dx = (event.getX() - lastX) / scale();
                    float dy = (event.getY() - lastY) / scale();
                    if (dragEdges == 0) {
                        move(dx, dy);
                    } else {
                        resize(dx, dy);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                pinchStartSpan = 0;
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                dragEdges = 0;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                pinchStartSpan = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Which edges of the crop window lie under the touch point (0 inside or outside them). */
    private int edgesNear(float x, float y) {
        RectF shown = new RectF(window);
        imageMatrix.mapRect(shown);
        float slop = 24 * getResources().getDisplayMetrics().density;
        int edges = 0;
        boolean withinY = y > shown.top - slop && y < shown.bottom + slop;
        boolean withinX = x > shown.left - slop && x < shown.right + slop;
        if (withinY && Math.abs(x - shown.left) < slop) edges |= 1;
        if (withinX && Math.abs(y - shown.top) < slop) edges |= 2;
        if (withinY && Math.abs(x - shown.right) < slop) edges |= 4;
        if (withinX && Math.abs(y - shown.bottom) < slop) edges |= 8;
        return edges;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
        dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
        window.offset(dx, dy);
    }

    private void resize(float dx, float dy) {
        float min = Math.min(MIN_CROP_PX, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        if ((dragEdges & 1) != 0) window.left = clamp(window.left + dx, 0, window.right - min);
        if ((dragEdges & 2) != 0) window.top = clamp(window.top + dy, 0, window.bottom - min);
        if ((dragEdges & 4) != 0) window.right = clamp(window.right + dx, window.left + min, bitmap.getWidth());
        if ((dragEdges & 8) != 0) window.bottom = clamp(window.bottom + dy, window.top + min, bitmap.getHeight());
    }

    /** Scales the crop window about its centre, kept inside the bitmap. */
    private void pinch(float factor) {
        float min = Math.min(MIN_CROP_PX, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        float w = clamp(pinchStartWindow.width() * factor, min, bitmap.getWidth());
        float h = clamp(pinchStartWindow.height() * factor, min, bitmap.getHeight());
        float cx = clamp(pinchStartWindow.centerX(), w / 2f, bitmap.getWidth() - w / 2f);
        float cy = clamp(pinchStartWindow.centerY(), h / 2f, bitmap.getHeight() - h / 2f);
        window.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
