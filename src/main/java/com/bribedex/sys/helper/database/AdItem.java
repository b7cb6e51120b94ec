package com.bribedex.sys.helper.database;

/**
 * Plain holder for one ad entry. Every field starts null and setters do no checks, so readers must
 * allow null values.
 */
public class AdItem {
    private String description;
    private String imageUrl;
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
