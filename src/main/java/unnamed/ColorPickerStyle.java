package unnamed;

/** Styles of the colour picker built by ColorPickerBuilder. */
public class ColorPickerStyle {

    /** How the picker lays out its colours. FLOWER: rings of round petals around a white centre. */
    public enum Shape {
        FLOWER
    }
}
