/*
 * Draws one bitmap as an animation layer, scaled by ViewUtils.getScale. loadBitmap picks the
 * source in priority order: an image set by a value callback, then a file that the drawable
 * decodes for the layer's ref id, then the asset's own bitmap. addValueCallback swaps in callbacks
 * for the image and the color filter. getBounds and drawLayer size the layer from the asset, or
 * from the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageLayer extends BaseLayer {

    /**
     * Set only through Property.IMAGE in addValueCallback; a non-null value it returns overrides
     * every other bitmap source.
     */
    public BaseAnimation<Bitmap, Bitmap> bitmapAnimation;

    public BaseAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    public final LottieImageAsset lottieAsset;
    public final Paint paint = new AntiAliasPaint(3);
    /**
     * Reused on every draw so drawing allocates no rectangles.
     */
    public final Rect src = new Rect();
    public final Rect dst = new Rect();

    public ImageLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        // Null when the drawable has no asset for this ref id; then drawLayer draws nothing and
        // getBounds keeps the base bounds.
        this.lottieAsset = lottieDrawable.getImageAsset(layerModel.getRefId());
    }

    public final Bitmap loadBitmap() {
        BaseAnimation<Bitmap, Bitmap> baseAnimation = this.bitmapAnimation;
        if (baseAnimation != null) {
            // A null value from the callback falls through to the next source rather than hiding
            // the layer.
            Bitmap value = baseAnimation.getValue();
            if (value != null) {
                return value;
            }
        }
        String path = this.layerModel.getRefId();
        Bitmap decodeFile = this.lottieDrawable.decodeFile(path);
        if (decodeFile != null) {
            return decodeFile;
        }
        LottieImageAsset lottieImageAsset = this.lottieAsset;
        if (lottieImageAsset != null) {
            return lottieImageAsset.getBitmap();
        }
        return null;
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean applyMatrix) {
        super.getBounds(rectF, matrix, applyMatrix);
        if (this.lottieAsset != null) {
            float scale = ViewUtils.getScale();
            // For a 100x50 asset at scale 2 the rectangle is 200x100 before boundsMatrix maps it.
            rectF.set(0.0f, 0.0f, this.lottieAsset.getWidth() * scale, this.lottieAsset.getHeight() * scale);
            this.boundsMatrix.mapRect(rectF);
        }
    }

    @Override
    public <T> void addValueCallback(T t, LottieValueCallback<T> lottieValueCallback) {
        super.addValueCallback(t, lottieValueCallback);
        if (t == Property.COLOR_FILTER) {
            if (lottieValueCallback == null) {
                this.colorFilterAnimation = null;
                // Removing the callback also clears the paint's filter, because drawLayer sets the
                // filter only while a callback exists, so the old filter would otherwise linger.
                this.paint.setColorFilter(null);
            } else {
                this.colorFilterAnimation = new SimpleValueCallback(lottieValueCallback);
            }
        } else if (t == Property.IMAGE) {
            if (lottieValueCallback == null) {
                // Removing the image override lets loadBitmap fall back to the decoded file or the
                // asset bitmap.
                this.bitmapAnimation = null;
            } else {
                this.bitmapAnimation = new SimpleValueCallback(lottieValueCallback);
            }
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix matrix, int alpha) {
        Bitmap bitmap = loadBitmap();
        // The asset is required even when the bitmap comes from the callback or a file.
        if (bitmap == null || bitmap.isRecycled() || this.lottieAsset == null) {
            return;
        }
        float scale = ViewUtils.getScale();
        this.paint.setAlpha(alpha);
        BaseAnimation<ColorFilter, ColorFilter> baseAnimation = this.colorFilterAnimation;
        if (baseAnimation != null) {
            this.paint.setColorFilter(baseAnimation.getValue());
        }
        // save and restore bracket the concat so the layer matrix does not stay on the caller's
        // canvas.
        canvas.save();
        canvas.concat(matrix);
        this.src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // src covers the whole bitmap and is stretched to dst: a 400x400 bitmap on a 200x200 asset
        // at scale 1 draws at 200x200 with asset size, else at 400x400.
        if (this.lottieDrawable.useAssetSize()) {
            this.dst.set(0, 0, (int) (this.lottieAsset.getWidth() * scale), (int) (this.lottieAsset.getHeight() * scale));
        } else {
            this.dst.set(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
        }
        canvas.drawBitmap(bitmap, this.src, this.dst, this.paint);
        canvas.restore();
    }
}
