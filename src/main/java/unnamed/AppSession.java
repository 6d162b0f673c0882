/*
 * A static slot for the chosen category id, written by CategoryAdapter when a category is tapped.
 */
package unnamed;

/**
 * The category the user opened from a category list; the editor's frame strip pages through it
 * when the editor was not reached from the default frame grid.
 */
public class AppSession {
    public static String categoryId;
}
