/*
 * Holds values built once by the list and category parsers and read back through getters; with no
 * setters, an item never changes after construction. Serializable lets it travel whole as an
 * Intent extra. Fields that a constructor leaves out stay null, or 0 for the two counts.
 */
package choice.apps.fullscreenstatus;

import java.io.Serializable;

/**
 * One video, a category (only categoryId and categoryName set) or, with every field empty, the
 * ad slot that the list parsers insert. It travels between screens as the "video_model" extra.
 */
public class StatusItem implements Serializable {
    private String statusId;
    private String title;
    private String videoUrl;
    private int downloads;
    private int views;
    /**
     * Set only by the category constructor; video items leave it null even though they carry
     * categoryName.
     */
    private String categoryId;
    private String categoryName;
    /**
     * "portrait" or "landscape" as given by the parser; VideoDetailsActivity uses it to choose the
     * endpoints' videotype and the related-list adapter.
     */
    private String orientation;

    public StatusItem() {
    }

    public StatusItem(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public StatusItem(String statusId, String title, String videoUrl, int downloads, int views, String categoryName, String orientation) {
        this.statusId = statusId;
        this.title = title;
        this.videoUrl = videoUrl;
        this.downloads = downloads;
        this.views = views;
        this.categoryName = categoryName;
        this.orientation = orientation;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getViews() {
        return views;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOrientation() {
        return orientation;
    }
}
