/*
 * Holds one parsed category as three strings; CategoryTask builds these with spaces in the url
 * already turned into %20, and an empty url when no image was sent.
 */
package unnamed;

/**
 * One category (or category type) of the server: its id, title and image url.
 */
public class CategoryItem {
    public String id;
    public String title;
    public String url;

    public CategoryItem(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }
}
