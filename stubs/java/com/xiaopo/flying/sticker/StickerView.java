// Stands in for com.xiaopo.flying.sticker.StickerView of the sticker-view library, which is not
// served: a FrameLayout that draws its stickers over its children and moves the touched sticker
// with the finger; setLocked(true) stops the moving until it is unlocked.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps stickers in a list drawn over the children, placing each new one once the view has a size,
 * centred and shrunk to at most half the view. A down on a sticker, searched topmost first,
 * intercepts the gesture and lifts it to the top; moves then shift its matrix until up or cancel.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private boolean locked;
    private Sticker handlingSticker;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the sticker on top of the others, centred on the view and shrunk to half its size if larger. */
    public StickerView addSticker(Sticker sticker) {
        sticker.placed = false;
        stickers.add(sticker);
        placeNewStickers();
        invalidate();
        return this;
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            handlingSticker = null;
        }
        return this;
    }

    private void placeNewStickers() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (Sticker sticker : stickers) {
            if (sticker.placed) {
                continue;
            }
            float width = Math.max(sticker.getWidth(), 1);
            float height = Math.max(sticker.getHeight(), 1);
            float scale = Math.min(1f, Math.min(getWidth() / 2f / width, getHeight() / 2f / height));
            sticker.getMatrix().reset();
            sticker.getMatrix().postScale(scale, scale);
            sticker.getMatrix().postTranslate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
            sticker.placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeNewStickers();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        placeNewStickers();
        for (Sticker sticker : stickers) {
            if (sticker.placed) {
                sticker.draw(canvas);
            }
        }
    }

    private Sticker findStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.placed && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    private boolean startHandling(MotionEvent event) {
        if (locked) {
            return false;
        }
        handlingSticker = findStickerAt(event.getX(), event.getY());
        if (handlingSticker == null) {
            return false;
        }
        // The touched sticker comes to the top.
        stickers.remove(handlingSticker);
        stickers.add(handlingSticker);
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return startHandling(event);
        }
        return handlingSticker != null;
    }

    /**
     * Only one-finger dragging is handled here, whereas the library's StickerView also zooms and
     * rotates the touched sticker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (handlingSticker != null || startHandling(event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null && !locked) {
                    handlingSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handlingSticker != null) {
                    handlingSticker = null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
