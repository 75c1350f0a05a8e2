package com.evlato.gt.Vo;

import java.io.Serializable;

/**
 * One marketplace post as the tcommerce post lists send it (Gson, public fields); handed between
 * the screens as an extra, so it stays Serializable.
 */
public class Buy_Post implements Serializable {
    public int postId;
    public int wishFlg;
    public int totPage;
    public String title;
    public String details;
    public String brand;
    public String modle;
    public String modelYear;
    public String noOfKMs;
    public String typeOfTruck;
    public String body;
    public String average;
    public String cond;
    public String fitness;
    public String insurance;
    public String owners;
    public String location;
    public String price;
    public String imgPath;
}
