/*
 * Holds one media entry: a title, summary, image URL, link, date and label. It has plain getters
 * and setters and no parsing.
 */
package app.content;

import java.util.Date;

public class MediaEntry {

    /**
     * code is public and has a setter but no getter, so callers read the field directly.
     */
    public String code;
    private String summary;
    private String imageUrl;
    private String title;
    private String url;
    private Date date;
    private String label;

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
