// Stands in for com.xiaopo.flying.sticker.Sticker of the sticker-view library, which is not served:
// one item drawn by StickerView, placed on it by its own matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    /** Set by StickerView once the sticker has been given its first place on the view. */
    boolean placed;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    /** True when the view point (x, y) falls on this sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
