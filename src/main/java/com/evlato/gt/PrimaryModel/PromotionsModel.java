package com.evlato.gt.PrimaryModel;

/**
 * One promotion of "s3Marketing.json": the image path, its caption and the link it opens.
 */
public class PromotionsModel {

    private String path;

    private String details;

    private String httpref;

    public String getPath() {
        return path;
    }

    public String getDetails() {
        return details;
    }

    public String getHttpref() {
        return httpref;
    }
}
