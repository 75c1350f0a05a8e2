/*
 * Holds one transport order as read-only text: order id and date, pickup city, address and date,
 * drop city, address and date, truck and goods details, loading type, estimated weight, truck
 * count, and the current status with its date. Fields are private and set only by the constructor,
 * and each getter returns its field unchanged, so an instance never changes after creation.
 */
package com.evlato.gt.Vo;

public class OrderIDInfo {
    private String orderID;
    private String orderDate;
    private String sourceCity;
    private String pickUpCAddress;
    private String pickUpDate;
    private String destCity;
    private String dropAddress;
    private String dropDate;
    private String truckType;
    private String goodsType;
    private String GoodsCategory;
    private String LoadingType;
    /**
     * Weight and truck count are strings, so callers must parse them before doing arithmetic; null
     * or non-numeric text is stored as is.
     */
    private String TotalEstimatedWeight;
    private String noOfTruck;
    private String curentstatus;
    private String lastStatusDate;

    /**
     * Takes sixteen positional strings with no checks. Swapping neighbours such as pickUpDate and
     * destCity, or the whole pickup and drop groups, still compiles, so keep each caller's
     * argument order matched to this list.
     */
    public OrderIDInfo(String orderID, String orderDate, String sourceCity, String pickUpCAddress, String pickUpDate,
                       String destCity, String dropAddress, String dropDate, String truckType, String goodsType,
                       String GoodsCategory, String LoadingType, String TotalEstimatedWeight, String noOfTruck,
                       String curentstatus, String lastStatusDate) {
        this.orderID = orderID;
        this.orderDate = orderDate;
        this.sourceCity = sourceCity;
        this.pickUpCAddress = pickUpCAddress;
        this.pickUpDate = pickUpDate;
        this.destCity = destCity;
        this.dropAddress = dropAddress;
        this.dropDate = dropDate;
        this.truckType = truckType;
        this.goodsType = goodsType;
        this.GoodsCategory = GoodsCategory;
        this.LoadingType = LoadingType;
        this.TotalEstimatedWeight = TotalEstimatedWeight;
        this.noOfTruck = noOfTruck;
        this.curentstatus = curentstatus;
        this.lastStatusDate = lastStatusDate;
    }

    /**
     * The getters appear in a different order from the fields and constructor parameters.
     */
    public String getOrderID() {
        return orderID;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public String getPickUpCAddress() {
        return pickUpCAddress;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPickUpDate() {
        return pickUpDate;
    }

    public String getDestCity() {
        return destCity;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public String getDropDate() {
        return dropDate;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getTruckType() {
        return truckType;
    }

    public String getGoodsCategory() {
        return GoodsCategory;
    }

    public String getLoadingType() {
        return LoadingType;
    }

    public String getTotalEstimatedWeight() {
        return TotalEstimatedWeight;
    }

    public String getNoOfTruck() {
        return noOfTruck;
    }

    public String getCurentstatus() {
        return curentstatus;
    }

    public String getLastStatusDate() {
        return lastStatusDate;
    }
}
