/*
 * Called by the picker only when the selected petal actually changes.
 */
package unnamed;

/** Told each colour the picker's selection passes through while the finger moves. */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
