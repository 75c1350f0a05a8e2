/*
 * Holds a list of ImageModel entries and thirty-three String fields about a vehicle, its earlier
 * insurance, a trailer, payment and insurance type, each read and written through plain getters
 * and setters. Nothing here converts or validates input, so every value, numeric-looking or not,
 * is kept as whatever string the caller set, and fields never set stay null. Because the class is
 * Serializable it can be passed whole, but serializing succeeds only if each ImageModel in the
 * list can itself be serialized.
 */
package com.evlato.gt.Vo.tcom;

import com.evlato.gt.Vo.insuranceModels.ImageModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AwsImagesContainer implements Serializable {

    /**
     * Created empty by the constructor, so a fresh container never returns null here; only
     * setImages can make it null.
     */
    private ArrayList<ImageModel> images;
    /**
     * Read and written through getTransectionId and setTransectionId, so the bean-style property
     * name derived from those accessors is transectionId while the field itself is transactionId.
     */
    private String transactionId;
    private String email;
    private String vehManufatureId;
    private String vehModelId;
    /**
     * Kept apart from vehicleNo; no setter updates both, so the two can hold different values.
     */
    private String vehRegistrationNum;
    private String vehManufatureName;
    private String vehModelName;
    private String otheremployee;
    /**
     * Like the other check fields, this is a String rather than a boolean, and any text is
     * accepted as given.
     */
    private String checkOtherEmployeeYes;
    private String paiddriver;
    private String checkPaidDriver;
    private String weight;
    private String iMTCover;
    private String lastClaimYear;
    private String vehtype;
    private String zeroDep;
    private String previousInsurerName;
    private String previousInsuranceIDV;
    private String previousInsuranceExpireDate;
    private String traileravailable;
    private String checkTrailAvailable;
    private String trailerWeight;
    private String trailerIDV;
    private String grossWeight;
    private String claimBonus;
    private String checkClaimMade;
    private String vehRto;
    private String vehicleNo;

    /**
     * Registration date and manufacture year are plain Strings; no date or number parsing happens
     * anywhere in this class.
     */
    private String vehRegistrationDate;
    private String vehManufactureYear;
    /**
     * Payment link and method are stored exactly as set, with no format or value checks.
     */
    private String paymentLink;
    private String paymentMethod;
    private String insType;


    /**
     * Starts with an empty list so callers can append to getImages right away; every String field
     * starts null.
     */
    public AwsImagesContainer() {
        images = new ArrayList<>();
    }

    public String getTrailerIDV() {
        return trailerIDV;
    }

    public void setTrailerIDV(String trailerIDV) {
        this.trailerIDV = trailerIDV;
    }

    public String getTransectionId() {
        return transactionId;
    }

    public void setTransectionId(String transectionId) {
        this.transactionId = transectionId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCheckOtherEmployeeYes() {
        return checkOtherEmployeeYes;
    }

    public void setCheckOtherEmployeeYes(String checkOtherEmployeeYes) {
        this.checkOtherEmployeeYes = checkOtherEmployeeYes;
    }

    public String getCheckTrailAvailable() {
        return checkTrailAvailable;
    }

    public void setCheckTrailAvailable(String checkTrailAvailable) {
        this.checkTrailAvailable = checkTrailAvailable;
    }

    public String getCheckClaimMade() {
        return checkClaimMade;
    }

    public void setCheckClaimMade(String checkClaimMade) {
        this.checkClaimMade = checkClaimMade;
    }

    public String getCheckPaidDriver() {
        return checkPaidDriver;
    }

    public void setCheckPaidDriver(String checkPaidDriver) {
        this.checkPaidDriver = checkPaidDriver;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this container's images.
     */
    public ArrayList<ImageModel> getImages() {
        return images;
    }

    /**
     * Keeps the given reference as it is: later changes to the caller's list show up here, and
     * passing null makes getImages return null.
     */
    public void setImages(ArrayList<ImageModel> images) {
        this.images = images;
    }

    public String getVehManufatureId() {
        return vehManufatureId;
    }

    public void setVehManufatureId(String vehManufatureId) {
        this.vehManufatureId = vehManufatureId;
    }

    public String getVehRegistrationNum() {
        return vehRegistrationNum;
    }

    public void setVehRegistrationNum(String vehRegistrationNum) {
        this.vehRegistrationNum = vehRegistrationNum;
    }

    public String getOtheremployee() {
        return otheremployee;
    }

    public void setOtheremployee(String otheremployee) {
        this.otheremployee = otheremployee;
    }

    public String getPaiddriver() {
        return paiddriver;
    }

    public void setPaiddriver(String paiddriver) {
        this.paiddriver = paiddriver;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getiMTCover() {
        return iMTCover;
    }

    public void setiMTCover(String iMTCover) {
        this.iMTCover = iMTCover;
    }

    public String getLastClaimYear() {
        return lastClaimYear;
    }

    public void setLastClaimYear(String lastClaimYear) {
        this.lastClaimYear = lastClaimYear;
    }

    public String getVehtype() {
        return vehtype;
    }

    public void setVehtype(String vehtype) {
        this.vehtype = vehtype;
    }

    public String getZeroDep() {
        return zeroDep;
    }

    public void setZeroDep(String zeroDep) {
        this.zeroDep = zeroDep;
    }

    public String getPreviousInsurerName() {
        return previousInsurerName;
    }

    public void setPreviousInsurerName(String previousInsurerName) {
        this.previousInsurerName = previousInsurerName;
    }

    public String getPreviousInsuranceIDV() {
        return previousInsuranceIDV;
    }

    public void setPreviousInsuranceIDV(String previousInsuranceIDV) {
        this.previousInsuranceIDV = previousInsuranceIDV;
    }

    public String getPreviousInsuranceExpireDate() {
        return previousInsuranceExpireDate;
    }

    public void setPreviousInsuranceExpireDate(String previousInsuranceExpireDate) {
        this.previousInsuranceExpireDate = previousInsuranceExpireDate;
    }

    public String getTraileravailable() {
        return traileravailable;
    }

    public void setTraileravailable(String traileravailable) {
        this.traileravailable = traileravailable;
    }

    public String getTrailerWeight() {
        return trailerWeight;
    }

    public void setTrailerWeight(String trailerWeight) {
        this.trailerWeight = trailerWeight;
    }

    public String getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(String grossWeight) {
        this.grossWeight = grossWeight;
    }

    public String getClaimBonus() {
        return claimBonus;
    }

    public void setClaimBonus(String claimBonus) {
        this.claimBonus = claimBonus;
    }

    public String getVehRto() {
        return vehRto;
    }

    public void setVehRto(String vehRto) {
        this.vehRto = vehRto;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehRegistrationDate() {
        return vehRegistrationDate;
    }

    public void setVehRegistrationDate(String vehRegistrationDate) {
        this.vehRegistrationDate = vehRegistrationDate;
    }

    public String getVehManufatureName() {
        return vehManufatureName;
    }

    public void setVehManufatureName(String vehManufatureName) {
        this.vehManufatureName = vehManufatureName;
    }

    public String getVehModelId() {
        return vehModelId;
    }

    public void setVehModelId(String vehModelId) {
        this.vehModelId = vehModelId;
    }

    public String getVehModelName() {
        return vehModelName;
    }

    public void setVehModelName(String vehModelName) {
        this.vehModelName = vehModelName;
    }

    public String getVehManufactureYear() {
        return vehManufactureYear;
    }

    public void setVehManufactureYear(String vehManufactureYear) {
        this.vehManufactureYear = vehManufactureYear;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
    public String getInsType() {
        return insType;
    }

    /**
     * The capitalised parameter InsType is assigned to the field insType, which getInsType
     * returns.
     */
    public void setInsType(String InsType) {
        this.insType = InsType;
    }

}
