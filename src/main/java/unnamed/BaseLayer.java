/*
 * The base of drawing layers: it holds a layer's model, its owning drawable and a bounds matrix,
 * and leaves drawing to subclasses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/** A layer of a drawing: its model, the drawable it belongs to, and the matrix its bounds are mapped by. */
public abstract class BaseLayer {
    public final LottieDrawable lottieDrawable;
    public final LayerModel layerModel;
    /**
     * Reused by every getBounds call rather than reallocated, so it holds only the latest matrix.
     */
    public final Matrix boundsMatrix = new Matrix();

    public BaseLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    /**
     * Empties the bounds and sets the matrix they are mapped by: the given matrix when applyMatrix
     * is true, else the identity (bounds in the layer's own space).
     */
    public void getBounds(RectF rectF, Matrix matrix, boolean applyMatrix) {
        // Always emptied first, so a layer that relies on this method alone reports an empty
        // rectangle.
        rectF.set(0.0f, 0.0f, 0.0f, 0.0f);
        if (applyMatrix) {
            // Copied into boundsMatrix, so later changes to the caller's matrix do not reach it.
            this.boundsMatrix.set(matrix);
        } else {
            this.boundsMatrix.reset();
        }
    }

    /** A layer has no properties of its own; each kind of layer takes the ones it draws with. */
    public <T> void addValueCallback(T t, LottieValueCallback<T> lottieValueCallback) {
    }

    /** Draws the layer through the matrix with the given alpha (0-255). */
    public abstract void drawLayer(Canvas canvas, Matrix matrix, int alpha);
}
