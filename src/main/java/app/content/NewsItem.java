/*
 * Holds one news entry parsed from JSON. Only id is required; the other fields are read when
 * present. Headline and description text go through ContentUtils.cleanText. Image and icon URLs
 * are moved to https and passed to the image loader as they are parsed. A nested article object,
 * when present, is parsed into an Article, and its result becomes the parse result.
 */
package app.content;

import android.text.TextUtils;

import java.util.Date;

import app.details.Article;
import util.ContentUtils;
import images.ImageLoader;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem {

    private String id;
    private Date updated;
    private String parent;
    private String type;
    private String headline;
    private String description;
    private String imageUrl;
    private String iconUrl;
    private String link;
    private String sort;
    private boolean linkNoControls;
    private Article article;

    public NewsItem() {
        this.id = "#";
    }

    public Article getArticle() {
        return article;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadline() {
        return headline;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getParent() {
        return parent;
    }

    public String getSort() {
        return sort;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getType() {
        return type;
    }

    public boolean parseFromJson(JSONObject jobj) {
        try {
            setId(jobj.getString("id"));
            setUpdated(new Date());

            if(! jobj.isNull("parent")) {
                setParent(jobj.getString("parent"));
            }

            if(! jobj.isNull("type")) {
                setType(jobj.getString("type"));
            }

            if(! jobj.isNull("headline")) {
                setHeadline(ContentUtils.cleanText(jobj.getString("headline")));
            }

            // Without a sort key, the sort value falls back to the id; for example, id "n7" gives
            // sort "n7". That is why setId runs first.
            setSort(!jobj.isNull("sort") ? jobj.getString("sort") : getId());

            if(! jobj.isNull("description")) {
                setDescription(ContentUtils.cleanText(jobj.getString("description")));
            }

            if(! jobj.isNull("image")) {
                setImageUrl(jobj.getString("image"));
                // The preload reads the value back through the getter after setImageUrl, so it
                // gets the https-upgraded URL, not the raw JSON string.
                ImageLoader.INSTANCE.preload(getImageUrl());
            }

            if(! jobj.isNull("icon")) {
                setIconUrl(jobj.getString("icon"));
                ImageLoader.INSTANCE.preload(getIconUrl());
            }

            if(! jobj.isNull("link")) {
                setLink(jobj.getString("link"));
            }

            if(! jobj.isNull("link_nocontrols")) {
                // The flag is true only for the exact text "true". TextUtils.equals is
                // case-sensitive, so "TRUE" or "yes" set it to false.
                setLinkNoControls(TextUtils.equals("true", jobj.getString("link_nocontrols")));
            }

            // The Article is attached even when its own parse fails. Its boolean result becomes
            // this method's return value, so false here can mean only that the article failed.
            if (! jobj.isNull("article")) {
                Article article = new Article();
                boolean result = article.parseFromJson(jobj.getJSONObject("article"));
                setArticle(article);
                return result;
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isLinkNoControls() {
        return linkNoControls;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setIconUrl(String iconUrl) {
        if (iconUrl != null && iconUrl.startsWith("http://")) {
            iconUrl = iconUrl.replaceFirst("http", "https");
        }
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        if (imageUrl != null && imageUrl.startsWith("http://")) {
            imageUrl = imageUrl.replaceFirst("http", "https");
        }
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkNoControls(boolean linkNoControls) {
        this.linkNoControls = linkNoControls;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }


    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setType(String type) {
        this.type = type;
    }
}
