package unnamed;

/**
 * The eraser's zoom mode: pans (one finger) and zooms (two fingers) the view it is set on, as
 * ImageTouchListener does for the editor's photo.
 */
public class ZoomTouchListener extends ImageTouchListener {
}
