package unnamed;

/** Told the colour the picker's selection settles on when the finger is lifted. */
public interface ColorSelectListener {
    void onColorSelected(int color);
}
