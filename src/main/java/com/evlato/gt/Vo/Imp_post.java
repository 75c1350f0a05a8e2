/*
 * Links one image, by imgID and file path, to a post by postID, and keeps its entry and modified
 * timestamps as unparsed strings.
 */
package com.evlato.gt.Vo;

public class Imp_post {
    public int imgID;
    public int postID;
    public String imgPath;
    public String entryDt;
    public String modifiedDt;

    public Imp_post(int imgID, int postID, String imgPath, String entryDt, String modifiedDt) {
        this.imgID = imgID;
        this.postID = postID;
        this.imgPath = imgPath;
        this.entryDt = entryDt;
        this.modifiedDt = modifiedDt;
    }
}
