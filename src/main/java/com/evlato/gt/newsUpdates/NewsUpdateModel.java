/*
 * Holds the headline, summary, publish date, image and link of one news card. With getters only
 * and no setter or constructor, the fields stay null unless something outside the class fills
 * them.
 */
package com.evlato.gt.newsUpdates;

/** One news card. */
public class NewsUpdateModel {

    private String headline;
    private String summary;
    private String publishDate;
    private String image;
    private String link;

    public String getHeadline() {
        return headline;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
