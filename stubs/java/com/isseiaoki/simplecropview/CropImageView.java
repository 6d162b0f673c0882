// Stands in for com.isseiaoki.simplecropview.CropImageView of the simple-crop-view library, which is
// not served: an ImageView that shows a bitmap fitted to the view with a crop frame over it. The frame
// is moved by dragging inside it and resized by dragging a corner; rotateImage turns the bitmap and
// getCroppedBitmap cuts out what lies inside the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum RotateDegrees {
        /**
         * Only the minus-ninety turn exists here; the library's enum also has other multiples of
         * ninety.
         */
        ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private Bitmap bitmap;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    /** Maps bitmap pixels to view pixels. */
    private final Matrix displayMatrix = new Matrix();
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        // Overlay and frame colours are fixed here, while the library lets them be set.
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Shows the bitmap with the crop frame over all of it. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) {
            frame.set(0, 0, bm.getWidth(), bm.getHeight());
        } else {
            frame.setEmpty();
        }
        super.setImageBitmap(bm);
        updateDisplayMatrix();
    }

    /** Turns the shown bitmap by the given degrees; the frame again covers all of it. */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees.getValue());
        // Turns at once, while the library animates the turn by default.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    /** The part of the shown bitmap inside the crop frame, or null when no bitmap is shown. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayMatrix();
    }

    private void updateDisplayMatrix() {
        displayMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap != null && viewWidth > 0 && viewHeight > 0) {
            float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
            displayMatrix.postScale(scale, scale);
            displayMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                    (viewHeight - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(displayMatrix);
        invalidate();
    }

    private float scale() {
        float[] values = new float[9];
        displayMatrix.getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF shownFrame = new RectF(frame);
        displayMatrix.mapRect(image);
        displayMatrix.mapRect(shownFrame);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Dims the image outside the frame, then outlines the frame and marks its corners.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        outside.addRect(shownFrame, Path.Direction.CW);
        canvas.drawPath(outside, overlayPaint);
        canvas.drawRect(shownFrame, framePaint);
        float corner = handleSize() / 2f;
        canvas.drawRect(shownFrame.left - corner / 2, shownFrame.top - corner / 2, shownFrame.left + corner / 2, shownFrame.top + corner / 2, framePaint);
        canvas.drawRect(shownFrame.right - corner / 2, shownFrame.top - corner / 2, shownFrame.right + corner / 2, shownFrame.top + corner / 2, framePaint);
        canvas.drawRect(shownFrame.left - corner / 2, shownFrame.bottom - corner / 2, shownFrame.left + corner / 2, shownFrame.bottom + corner / 2, framePaint);
        canvas.drawRect(shownFrame.right - corner / 2, shownFrame.bottom - corner / 2, shownFrame.right + corner / 2, shownFrame.bottom + corner / 2, framePaint);
        canvas.restore();
    }

    /** The touch area of a corner, in view pixels. */
    private float handleSize() {
        // Fixed at 32 dp and also used as the smallest frame side, while the library lets handle
        // size and minimum frame size be set.
        return 32 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // Touch points in bitmap pixels.
        float s = scale();
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        displayMatrix.invert(inverse);
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y, handleSize() / s);
                lastX = x;
                lastY = y;
                return touchMode != NONE || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (touchMode == NONE) {
                    break;
                }
                moveFrame(x - lastX, y - lastY, handleSize() / s);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode != NONE) {
                    touchMode = NONE;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private int hitTest(float x, float y, float reach) {
        if (near(x, y, frame.left, frame.top, reach)) return LEFT_TOP;
        if (near(x, y, frame.right, frame.top, reach)) return RIGHT_TOP;
        if (near(x, y, frame.left, frame.bottom, reach)) return LEFT_BOTTOM;
        if (near(x, y, frame.right, frame.bottom, reach)) return RIGHT_BOTTOM;
        return frame.contains(x, y) ? MOVE : NONE;
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach / 2 && Math.abs(y - py) <= reach / 2;
    }

    /** Moves the frame or one of its corners, keeping it on the bitmap and at least minSize big. */
    private void moveFrame(float dx, float dy, float minSize) {
        float maxX = bitmap.getWidth(), maxY = bitmap.getHeight();
        minSize = Math.min(minSize, Math.min(maxX, maxY));
        switch (touchMode) {
            case MOVE:
                dx = Math.max(-frame.left, Math.min(maxX - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(maxY - frame.bottom, dy));
                frame.offset(dx, dy);
                break;
            case LEFT_TOP:
                frame.left = Math.max(0, Math.min(frame.right - minSize, frame.left + dx));
                frame.top = Math.max(0, Math.min(frame.bottom - minSize, frame.top + dy));
                break;
            case RIGHT_TOP:
                frame.right = Math.min(maxX, Math.max(frame.left + minSize, frame.right + dx));
                frame.top = Math.max(0, Math.min(frame.bottom - minSize, frame.top + dy));
                break;
            case LEFT_BOTTOM:
                frame.left = Math.max(0, Math.min(frame.right - minSize, frame.left + dx));
                frame.bottom = Math.min(maxY, Math.max(frame.top + minSize, frame.bottom + dy));
                break;
            case RIGHT_BOTTOM:
                frame.right = Math.min(maxX, Math.max(frame.left + minSize, frame.right + dx));
                frame.bottom = Math.min(maxY, Math.max(frame.top + minSize, frame.bottom + dy));
                break;
        }
    }
}
