/*
 * Turns an effect number into a colour filter on an ImageView. Each public applyEffectN passes its
 * fixed number from 1 to 22 to apply, which wraps that row of MATRICES in a ColorMatrix and sets
 * it on the view. original removes the filter. The class keeps no state besides the constant
 * table, so calls may come in any order and the last one decides what the view shows. Every matrix
 * passes alpha through unchanged in its last row, so transparent parts stay transparent.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects of the editor: the original and 22 colour effects. Each sets a colour matrix
 * filter on the ImageView, so it holds for whatever image the view shows now or later, and a new
 * effect replaces the previous one instead of adding to it.
 */
public class FilterEffects {

    // Rows give red, green, blue and alpha out of (R, G, B, A, 1), offsets in 0..255.
    private static final float[][] MATRICES = {
            // 1 grey
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            // 2 sepia
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            // 3 negative
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            // 4 brighter
            {1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0},
            // 5 darker
            {0.6f, 0, 0, 0, 0, 0, 0.6f, 0, 0, 0, 0, 0, 0.6f, 0, 0, 0, 0, 0, 1, 0},
            // 6 more contrast
            {1.6f, 0, 0, 0, -77, 0, 1.6f, 0, 0, -77, 0, 0, 1.6f, 0, -77, 0, 0, 0, 1, 0},
            // 7 faded
            {0.6f, 0, 0, 0, 51, 0, 0.6f, 0, 0, 51, 0, 0, 0.6f, 0, 51, 0, 0, 0, 1, 0},
            // 8 vivid (saturation 2)
            {1.787f, -0.715f, -0.072f, 0, 0, -0.213f, 1.285f, -0.072f, 0, 0, -0.213f, -0.715f, 1.928f, 0, 0, 0, 0, 0, 1, 0},
            // 9 red tint
            {1, 0, 0, 0, 70, 0, 0.8f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0},
            // 10 green tint
            {0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 60, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0},
            // 11 blue tint
            {0.8f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0, 70, 0, 0, 0, 1, 0},
            // 12 cool
            {0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 10, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0},
            // 13 warm
            {1.2f, 0, 0, 0, 30, 0, 1.05f, 0, 0, 10, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0},
            // 14 red and blue swapped
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
            // 15 channels turned (red from green, green from blue, blue from red)
            {0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
            // 16 channels turned the other way (red from blue, green from red, blue from green)
            {0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            // 17 instant-photo look
            {1.438f, -0.062f, -0.062f, 0, -8, -0.122f, 1.378f, -0.122f, 0, 5, -0.016f, -0.016f, 1.483f, 0, -5, 0, 0, 0, 1, 0},
            // 18 hard black and white
            {0.6f, 1.17f, 0.23f, 0, -128, 0.6f, 1.17f, 0.23f, 0, -128, 0.6f, 1.17f, 0.23f, 0, -128, 0, 0, 0, 1, 0},
            // 19 vintage
            {0.6f, 0.3f, 0.1f, 0, 40, 0.2f, 0.7f, 0.1f, 0, 30, 0.2f, 0.3f, 0.4f, 0, 20, 0, 0, 0, 1, 0},
            // 20 purple night
            {1, 0, 0.2f, 0, 20, 0, 0.7f, 0, 0, 0, 0.2f, 0, 1, 0, 40, 0, 0, 0, 1, 0},
            // 21 cyan (no red)
            {0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            // 22 golden
            {1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 0.5f, 0, 0, 0, 0, 0, 1, 0},
    };

    /**
     * Effect numbers are 1-based: 1 reads MATRICES[0] and 22 reads MATRICES[21], while 0 or 23
     * would go past the table and throw ArrayIndexOutOfBoundsException. Each table entry must hold
     * 20 values, four rows of five, for ColorMatrix to read.
     */
    private static void apply(ImageView imageView, int effect) {
        // ColorMatrix clamps each computed channel to 0..255, so gains above 1 and positive
        // offsets saturate rather than wrap.
        imageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(MATRICES[effect - 1])));
    }

    /**
     * Removes the filter rather than setting an identity matrix, so the view draws the image's own
     * colours.
     */
    public static void original(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /**
     * The grey weights sum to 1.0, so white (255, 255, 255) stays 255 and pure red (255, 0, 0)
     * becomes about 76 in every channel.
     */
    public static void applyEffect1(ImageView imageView) { apply(imageView, 1); }

    public static void applyEffect2(ImageView imageView) { apply(imageView, 2); }

    /**
     * Each channel becomes 255 minus itself, so (200, 100, 0) turns into (55, 155, 255).
     */
    public static void applyEffect3(ImageView imageView) { apply(imageView, 3); }

    /**
     * Adds 60 to each channel: 100 becomes 160, while 220 would give 280 and is clamped to 255.
     */
    public static void applyEffect4(ImageView imageView) { apply(imageView, 4); }

    public static void applyEffect5(ImageView imageView) { apply(imageView, 5); }

    /**
     * The rule 1.6 x - 77 keeps mid-grey 128 at about 128, pulls 50 down to 3 and pushes 200 up to
     * 243.
     */
    public static void applyEffect6(ImageView imageView) { apply(imageView, 6); }

    /**
     * Maps 0 to 51 and 255 to 204, squeezing the whole range toward grey.
     */
    public static void applyEffect7(ImageView imageView) { apply(imageView, 7); }

    /**
     * Each row sums to 1.0, so greys such as (128, 128, 128) pass unchanged while colours move
     * further from grey.
     */
    public static void applyEffect8(ImageView imageView) { apply(imageView, 8); }

    public static void applyEffect9(ImageView imageView) { apply(imageView, 9); }

    public static void applyEffect10(ImageView imageView) { apply(imageView, 10); }

    public static void applyEffect11(ImageView imageView) { apply(imageView, 11); }

    public static void applyEffect12(ImageView imageView) { apply(imageView, 12); }

    public static void applyEffect13(ImageView imageView) { apply(imageView, 13); }

    public static void applyEffect14(ImageView imageView) { apply(imageView, 14); }

    public static void applyEffect15(ImageView imageView) { apply(imageView, 15); }

    public static void applyEffect16(ImageView imageView) { apply(imageView, 16); }

    public static void applyEffect17(ImageView imageView) { apply(imageView, 17); }

    /**
     * The weights sum to 2.0 and the offset is -128, so a grey of 64 or less goes to 0, 128 stays
     * 128, and about 192 or more reaches 255.
     */
    public static void applyEffect18(ImageView imageView) { apply(imageView, 18); }

    public static void applyEffect19(ImageView imageView) { apply(imageView, 19); }

    public static void applyEffect20(ImageView imageView) { apply(imageView, 20); }

    public static void applyEffect21(ImageView imageView) { apply(imageView, 21); }

    public static void applyEffect22(ImageView imageView) { apply(imageView, 22); }
}
