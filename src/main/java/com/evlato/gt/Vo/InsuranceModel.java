/*
 * Collects the details of a vehicle insurance request: registration, vehicle maker and make, fuel
 * type, prior policy data, add-ons, gross weight, insurance type and a preferred insurer. Each
 * setter stores its value unchecked and returns this, so a model is filled by chaining, for
 * example new InsuranceModel().setRegNum(r).setMake(m).setNewInsurance(true). There is no
 * constructor with arguments, and every field starts null.
 */
package com.evlato.gt.Vo;

public class InsuranceModel {

    private String RegNum;
    private String RtoRegCity;
    private String RegDate;
    /**
     * The manufacturer is held as the nested Vehmanufacturer type of DataVehManufacurer, while
     * Make stays a plain string; setting one does not update the other.
     */
    private DataVehManufacurer.Vehmanufacturer vehmanufacturer;
    private String Make;
    private String FuelType;
    private String RC_Image;
    private String NoClaimBonus;
    private String prevInsurername;
    private String prevInsuranceIDV;
    private String prevInsuranceExpirydate;
    private String addons;
    /**
     * Gross weight, like the IDV and dates above, is kept as text with no unit or numeric check.
     */
    private String GrossWeight;
    /**
     * This resolves to the inner Images class below, which shadows com.evlato.gt.Vo.Images inside
     * this class.
     */
    private Images images;
    private String InsuranceType;
    /**
     * This boxed Boolean stays null until set, so unboxing getNewInsurance() in a condition throws
     * NullPointerException if it was never assigned.
     */
    private Boolean NewInsurance;
    private DataInsurer.Insurer prefInsurer;

    public String getRegNum() {
        return RegNum;
    }

    public InsuranceModel setRegNum(String regNum) {
        RegNum = regNum;
        return this;
    }

    public String getRtoRegCity() {
        return RtoRegCity;
    }

    public InsuranceModel setRtoRegCity(String rtoRegCity) {
        RtoRegCity = rtoRegCity;
        return this;
    }

    public String getRegDate() {
        return RegDate;
    }

    public InsuranceModel setRegDate(String regDate) {
        RegDate = regDate;
        return this;
    }

    public DataVehManufacurer.Vehmanufacturer getVehmanufacturer() {
        return vehmanufacturer;
    }

    public InsuranceModel setVehmanufacturer(DataVehManufacurer.Vehmanufacturer vehmanufacturer) {
        this.vehmanufacturer = vehmanufacturer;
        return this;
    }

    public String getMake() {
        return Make;
    }

    public InsuranceModel setMake(String make) {
        Make = make;
        return this;
    }

    public String getFuelType() {
        return FuelType;
    }

    public InsuranceModel setFuelType(String fuelType) {
        FuelType = fuelType;
        return this;
    }

    public String getInsuranceType() {
        return InsuranceType;
    }

    public InsuranceModel setInsuranceType(String insuranceType) {
        InsuranceType = insuranceType;
        return this;
    }

    public Boolean getNewInsurance() {
        return NewInsurance;
    }

    public InsuranceModel setNewInsurance(Boolean newInsurance) {
        NewInsurance = newInsurance;
        return this;
    }

    public String getRC_Image() {
        return RC_Image;
    }

    public InsuranceModel setRC_Image(String RC_Image) {
        this.RC_Image = RC_Image;
        return this;
    }

    public Images getImages() {
        return images;
    }

    /**
     * Takes the nested InsuranceModel.Images, not com.evlato.gt.Vo.Images. Callers elsewhere in
     * this package must write InsuranceModel.Images, because plain Images there means the
     * top-level class, and passing that class will not compile.
     */
    public InsuranceModel setImages(Images images) {
        this.images = images;
        return this;
    }

    public String getNoClaimBonus() {
        return NoClaimBonus;
    }

    public InsuranceModel setNoClaimBonus(String noClaimBonus) {
        NoClaimBonus = noClaimBonus;
        return this;
    }

    public String getPrevInsurername() {
        return prevInsurername;
    }

    public InsuranceModel setPrevInsurername(String prevInsurername) {
        this.prevInsurername = prevInsurername;
        return this;
    }

    public String getPrevInsuranceIDV() {
        return prevInsuranceIDV;
    }

    public InsuranceModel setPrevInsuranceIDV(String prevInsuranceIDV) {
        this.prevInsuranceIDV = prevInsuranceIDV;
        return this;
    }

    public String getPrevInsuranceExpirydate() {
        return prevInsuranceExpirydate;
    }

    public InsuranceModel setPrevInsuranceExpirydate(String prevInsuranceExpirydate) {
        this.prevInsuranceExpirydate = prevInsuranceExpirydate;
        return this;
    }

    public String getAddons() {
        return addons;
    }

    public InsuranceModel setAddons(String addons) {
        this.addons = addons;
        return this;
    }

    public String getGrossWeight() {
        return GrossWeight;
    }

    public InsuranceModel setGrossWeight(String grossWeight) {
        GrossWeight = grossWeight;
        return this;
    }

    public DataInsurer.Insurer getPrefInsurer() {
        return prefInsurer;
    }

    public InsuranceModel setPrefInsurer(DataInsurer.Insurer prefInsurer) {
        this.prefInsurer = prefInsurer;
        return this;
    }

    /**
     * Non-static inner class with package-private access, so each instance needs an enclosing
     * model, is created as model.new Images(), and keeps a reference to that model. Its three
     * image fields are private with no accessors, so only code inside InsuranceModel can read or
     * write them.
     */
    class Images {
        private String RcImage;
        private String PrevInsuranceImage;
        private String IdImage;
    }
}
