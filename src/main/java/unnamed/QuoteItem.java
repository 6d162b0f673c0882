/*
 * Plain mutable holder for one server entry. The constructor fills sixteen fields, and status is
 * set afterwards through setStatus. Counts arrive and stay as strings, and the two flags are boxed
 * so they can also be null.
 */
package unnamed;

/**
 * One image entry of the server (a frame or a sticker) as QuoteFetchTask parses it. The status is
 * "on" for a locked entry, "off" for a free one and null when the server sent none.
 */
public class QuoteItem {
    public String id;
    public String catId;
    public String categoryName;
    public String imageUrl;
    public String imageUrl1;
    public String thumbnailUrl;
    public String thumbnailUrl1;
    public String quote;
    public String likeCount;
    /**
     * Boxed Boolean, so unboxing a null into a boolean would throw NullPointerException.
     */
    public Boolean alreadyLike;
    public Boolean favourite;
    public String viewCount;
    public String downloadCount;
    public String quoteBg;
    public String quoteFont;
    public String quoteFontColor;
    /**
     * The constructor does not set this, so it stays null until setStatus runs.
     */
    public String status;

    /**
     * Most arguments are Strings, so swapping two of them still compiles; callers must keep this
     * exact order.
     */
    public QuoteItem(String id, String catId, String categoryName, String imageUrl, String imageUrl1, String thumbnailUrl, String thumbnailUrl1, String quote, String likeCount, Boolean alreadyLike, Boolean favourite, String viewCount, String downloadCount, String quoteBg, String quoteFont, String quoteFontColor) {
        this.id = id;
        this.catId = catId;
        this.categoryName = categoryName;
        this.imageUrl = imageUrl;
        this.imageUrl1 = imageUrl1;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailUrl1 = thumbnailUrl1;
        this.quote = quote;
        this.likeCount = likeCount;
        this.alreadyLike = alreadyLike;
        this.favourite = favourite;
        this.viewCount = viewCount;
        this.downloadCount = downloadCount;
        this.quoteBg = quoteBg;
        this.quoteFont = quoteFont;
        this.quoteFontColor = quoteFontColor;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The full-size image (quote_image_b).
     */
    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * The small image (quote_image_s).
     */
    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Maps true to "on" and false to "off". Null cannot be set this way, so only an item that has
     * never had setStatus called has a null status.
     */
    public void setStatus(boolean locked) {
        this.status = locked ? "on" : "off";
    }

    public String getViewCount() {
        return this.viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getDownloadCount() {
        return this.downloadCount;
    }

    public String getLikeCount() {
        return this.likeCount;
    }
}
