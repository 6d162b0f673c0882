/*
 * Configures and creates an AlertDialog colour picker through chained setters that only store
 * values until build runs. build lays out a padded vertical LinearLayout holding a FlowerView and
 * an optional preview bar, and keeps the FlowerView in a field. The OK handler reads the selected
 * colour from that field, so build must have run before OK can be pressed, which showing the built
 * dialog ensures. FlowerView computes petal colours once in its constructor and petal positions
 * whenever its size changes. It maps each touch to the nearest petal and tells the change and
 * select listeners.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Builds the colour picker: an AlertDialog showing the colours as a flower of round petals (hue
 * round the centre, saturation growing outwards in density rings). Touching a petal selects its
 * colour; OK hands the selected colour to the OK listener.
 */
public class ColorPickerBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE;
    private ColorPickerStyle.Shape shape = ColorPickerStyle.Shape.FLOWER;
    /**
     * The default of ten rings gives 1 + 3·10·9 = 271 petals.
     */
    private int density = 10;
    private ColorChangeListener changeListener;
    private ColorSelectListener selectListener;
    private boolean showPreview;
    /**
     * An Integer, so null can mean no background was set; build then leaves the layout's default.
     */
    private Integer backgroundColor;
    private FlowerView flowerView;

    private ColorPickerBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder title(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public ColorPickerBuilder initialColor(int color) {
        this.initialColor = color;
        return this;
    }

    public ColorPickerBuilder style(ColorPickerStyle.Shape shape) {
        this.shape = shape;
        return this;
    }

    /** The number of rings of petals, the centre counted; at least 2. */
    public ColorPickerBuilder density(int density) {
        // At least 2 keeps one coloured ring outside the white centre and keeps the divisor rings
        // - 1 in FlowerView nonzero.
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerBuilder colorListener(ColorChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public ColorPickerBuilder selectListener(ColorSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    public ColorPickerBuilder positiveButton(CharSequence text, final ColorOkListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // flowerView is assigned in build; the colour read here is the last petal touched,
                // or initialColor if nothing was touched.
                int color = flowerView.selectedColor;
                listener.onColorPicked(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerBuilder negativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Whether the dialog shows a bar under the flower filled with the selected colour. */
    public ColorPickerBuilder showDialog(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    /** The colour behind the flower. */
    public ColorPickerBuilder background(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AlertDialog build() {
        // dp converts density-independent sizes to pixels, e.g. 16 dp of padding is 32 px at
        // density 2.0.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * dp);
        content.setPadding(padding, padding, padding, padding);
        if (backgroundColor != null) {
            content.setBackgroundColor(backgroundColor);
        }
        // A null preview means no bar; FlowerView checks for null before colouring it.
        final View preview = showPreview ? new View(context) : null;
        // FLOWER is the one shape there is, so shape needs no choice here.
        flowerView = new FlowerView(context, density, initialColor, preview);
        content.addView(flowerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (preview != null) {
            preview.setBackgroundColor(initialColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * dp));
            params.topMargin = padding;
            content.addView(preview, params);
        }
        builder.setView(content);
        return builder.create();
    }

    /** The petals: ring 0 is the white centre, ring k holds 6k petals round the hue circle. */
    private class FlowerView extends View {
        private final int rings;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final View preview;
        /**
         * Null until the first onSizeChanged; until then onDraw draws nothing and onTouchEvent
         * consumes nothing.
         */
        private float[] petalX, petalY, petalRadius;
        private int[] petalColor;
        /**
         * -1 means no petal carries the mark, which happens when initialColor matches no petal
         * exactly.
         */
        private int selectedPetal = -1;
        /**
         * Package-private so the builder's OK handler can read it.
         */
        int selectedColor;

        FlowerView(Context context, int rings, int initialColor, View preview) {
            super(context);
            this.rings = rings;
            this.preview = preview;
            this.selectedColor = initialColor;
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            markPaint.setColor(Color.BLACK);
            // Ring 0 has 1 petal and ring k has 6k, so the total is 1 + 3·rings·(rings − 1); for
            // 10 rings that is 271.
            int count = 1;
            for (int k = 1; k < rings; k++) {
                count += 6 * k;
            }
            petalColor = new int[count];
            int i = 0;
            // Petals are filled ring by ring in the same index order as onSizeChanged, so index i
            // names the same petal in every array.
            for (int k = 0; k < rings; k++) {
                int petals = k == 0 ? 1 : 6 * k;
                for (int j = 0; j < petals; j++) {
                    // Hue steps evenly round the ring, and saturation rises from 0 at the white
                    // centre to 1 on the outer ring, with value fixed at 1. E.g. with 10 rings,
                    // petal 9 of ring 3's 18 petals has hue 180 and saturation 1/3.
                    petalColor[i] = Color.HSVToColor(new float[]{360f * j / petals, (float) k / (rings - 1), 1f});
                    // The match is on the exact ARGB value and the first match wins, so the
                    // default white selects the centre petal, index 0.
                    if (petalColor[i] == initialColor && selectedPetal < 0) {
                        selectedPetal = i;
                    }
                    i++;
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The view is always square: its width comes from the parent, or is 300 dp when the
            // parent leaves the width unspecified; the height spec is never read.
            int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? (int) (300 * getResources().getDisplayMetrics().density)
                    : MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            int count = petalColor.length;
            petalX = new float[count];
            petalY = new float[count];
            petalRadius = new float[count];
            float centreX = w / 2f, centreY = h / 2f;
            // step is the distance between rings. The outer ring's centres lie (rings − 1)·step
            // out and its petal radius is 0.55·step, so its edge reaches (rings − 0.45)·step, just
            // inside half the size, (rings − 0.4)·step. E.g. 600 px and 10 rings: step 31.25,
            // outer edge 298.4 of 300.
            float step = Math.min(w, h) / 2f / (rings - 0.4f);
            int i = 0;
            for (int k = 0; k < rings; k++) {
                int petals = k == 0 ? 1 : 6 * k;
                for (int j = 0; j < petals; j++) {
                    double angle = 2 * Math.PI * j / petals;
                    petalX[i] = centreX + (float) (Math.cos(angle) * k * step);
                    petalY[i] = centreY + (float) (Math.sin(angle) * k * step);
                    // Petals grow outwards, which gives the flower its look.
                    petalRadius[i] = step * (0.3f + 0.25f * k / (rings - 1));
                    i++;
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (petalX == null) {
                return;
            }
            for (int i = 0; i < petalColor.length; i++) {
                paint.setColor(petalColor[i]);
                canvas.drawCircle(petalX[i], petalY[i], petalRadius[i], paint);
            }
            if (selectedPetal >= 0) {
                canvas.drawCircle(petalX[selectedPetal], petalY[selectedPetal], petalRadius[selectedPetal], markPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (petalX == null) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                // Every touch picks the petal with the closest centre, even a touch outside all
                // petals or in a corner of the square, so a drag always has a selection.
                int nearest = 0;
                float best = Float.MAX_VALUE;
                for (int i = 0; i < petalColor.length; i++) {
                    float dx = event.getX() - petalX[i], dy = event.getY() - petalY[i];
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = i;
                    }
                }
                // The preview, the change listener and the redraw run only when the selection
                // moves to another petal, not on every move event.
                if (nearest != selectedPetal) {
                    selectedPetal = nearest;
                    selectedColor = petalColor[nearest];
                    if (preview != null) {
                        preview.setBackgroundColor(selectedColor);
                    }
                    if (changeListener != null) {
                        changeListener.onColorChanged(selectedColor);
                    }
                    invalidate();
                }
                // onColorSelected fires on every lift, including when the petal did not change.
                if (action == MotionEvent.ACTION_UP && selectListener != null) {
                    selectListener.onColorSelected(selectedColor);
                }
                return true;
            }
            // CANCEL is consumed without changing anything; other actions, such as extra pointers
            // going down, are not handled.
            return action == MotionEvent.ACTION_CANCEL;
        }
    }
}
