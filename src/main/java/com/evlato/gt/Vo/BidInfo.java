/*
 * Carries the thirteen values of one bid, all as strings set once by the constructor and handed
 * back by getters; nothing here converts weight, truck count or price to numbers.
 */
package com.evlato.gt.Vo;

/**
 * One bid of a truck-load request as the bidding-details answer gives it: the bid id, the load's
 * pick-up date, route, truck and goods, its weight and truck count, the current price, remarks
 * and order.
 */
public class BidInfo {
    private String bidID;
    private String pickUpDate;
    private String sourceCity;
    private String destCity;
    private String truckType;
    private String goodsType;
    private String goodDetail;
    private String loadingType;
    /**
     * Kept as the received text; this class neither parses nor validates it, so a caller doing
     * arithmetic must parse it and handle a non-number itself.
     */
    private String totalEstimatedWeight;
    private String totalTruck;
    private String price;
    private String remarks;
    private String order;

    /**
     * Thirteen String parameters in field order; since they share one type, a swapped pair such as
     * sourceCity and destCity compiles and is stored swapped.
     */
    public BidInfo(String bidID, String pickUpDate, String sourceCity, String destCity, String truckType, String goodsType, String goodDetail,
                   String loadingType, String totalEstimatedWeight, String totalTruck, String price, String remarks, String order) {
        this.bidID = bidID;
        this.pickUpDate = pickUpDate;
        this.sourceCity = sourceCity;
        this.destCity = destCity;
        this.truckType = truckType;
        this.goodsType = goodsType;
        this.goodDetail = goodDetail;
        this.loadingType = loadingType;
        this.totalEstimatedWeight = totalEstimatedWeight;
        this.totalTruck = totalTruck;
        this.price = price;
        this.remarks = remarks;
        this.order = order;
    }

    public String getBidID() {
        return bidID;
    }

    public String getPickUpDate() {
        return pickUpDate;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public String getDestCity() {
        return destCity;
    }

    public String getTruckType() {
        return truckType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getTotalEstimatedWeight() {
        return totalEstimatedWeight;
    }

    /**
     * Returns the price exactly as passed, possibly null, so any display or comparison must cope
     * with both.
     */
    public String getPrice() {
        return price;
    }
}
