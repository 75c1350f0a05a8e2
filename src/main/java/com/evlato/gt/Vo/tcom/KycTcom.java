package com.evlato.gt.Vo.tcom;

import java.io.Serializable;

/**
 * One KYC document: its title, the image's path (a local file before upload, "bucket/key"
 * after), its TcomStates level as text, and the reviewer's comment. Never null, as callers trim
 * and measure the strings.
 */
public class KycTcom implements Serializable {
    public String Status = "", Comment = "";
    private String Title = "", ImageUrl = "";

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
