package com.evlato.gt.Vo.insuranceModels;

import java.io.Serializable;

/**
 * One insurance document image: where it is (a local path, then the bucket path once uploaded),
 * its title and remark, and its upload state (a TcomStates level).
 */
public class ImageModel implements Serializable {
    private String url;
    private String title;
    private String remark;
    private int status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return String.valueOf(url);
    }
}
