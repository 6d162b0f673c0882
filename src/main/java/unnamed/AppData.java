/*
 * A single static slot for a frame id, shared by screens without passing it along.
 */
package unnamed;

/**
 * The id of the frame the frame list last bound.
 */
public class AppData {
    public static String currentImageId;
}
