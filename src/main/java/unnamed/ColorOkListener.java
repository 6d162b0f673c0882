/*
 * Called from the picker's OK button; colors always holds just the one selected colour.
 */
package unnamed;

import android.content.DialogInterface;

/** Receives the chosen colour when the picker's OK button is pressed; colors holds the chosen colours. */
public interface ColorOkListener {
    void onColorPicked(DialogInterface dialog, int color, Integer[] colors);
}
