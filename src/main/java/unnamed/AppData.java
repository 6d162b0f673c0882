package unnamed;

/**
 * The id of the frame the frame list last bound or tapped.
 */
public class AppData {
    public static String currentImageId;
}
