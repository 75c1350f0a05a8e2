/*
 * Holds the profile as a mutable bean: the empty constructor leaves every field null, each setter
 * overwrites one field with no validation, and callers fill only the fields a request needs. Three
 * fields are public, so they may be set directly or through their setters with the same effect.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

import java.util.ArrayList;

/**
 * The FASTag business profile (entity). Serialized with Gson as the create/update request, so the field names are
 * the request's keys; fields left null are not sent.
 */
public class FASTagUserProfileModel {

    /**
     * The capital "ID" is part of the field name and so of the key; renaming the field to entityId
     * would change what is sent.
     */
    String entityID;
    /**
     * Public together with lastName and mobileNumber; writing the field directly skips nothing,
     * since the setters do no checks either.
     */
    public String firstName;
    public String lastName;
    String title;
    String gender;
    String dateOfBirth;
    String businessName;
    String businessType;
    String businessArea;
    public String mobileNumber;
    String email;
    String address;
    String city;
    String state;
    String pincode;
    /**
     * Like every value here apart from docs, the PAN is text with no format check.
     */
    String pan;
    /**
     * The lowercase-e name gives geteKycNo and seteKycNo their casing; Gson reads the field, so
     * the key stays eKycNo whatever the accessors are called.
     */
    String eKycNo;
    /**
     * The bank details are four separate text fields, with no cross-check between number, holder,
     * IFSC and bank name.
     */
    String bankAcNo;
    String bankAcHolderName;
    String bankIFSC;
    String bankName;
    /**
     * Kept as a String, so a limit of 5000 goes out as the JSON string "5000", not as a number.
     */
    String limit;
    /**
     * Text, not a number, so code testing it must compare string values with equals.
     */
    String status;
    String model;
    String accountNumber;
    /**
     * Nested document entries; each is serialized with its own field names as keys.
     */
    ArrayList<BusinessDocsModel> docs;

    public FASTagUserProfileModel() {
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String geteKycNo() {
        return eKycNo;
    }

    public void seteKycNo(String eKycNo) {
        this.eKycNo = eKycNo;
    }

    public String getBankAcNo() {
        return bankAcNo;
    }

    public void setBankAcNo(String bankAcNo) {
        this.bankAcNo = bankAcNo;
    }

    public String getBankAcHolderName() {
        return bankAcHolderName;
    }

    public void setBankAcHolderName(String bankAcHolderName) {
        this.bankAcHolderName = bankAcHolderName;
    }

    public String getBankIFSC() {
        return bankIFSC;
    }

    public void setBankIFSC(String bankIFSC) {
        this.bankIFSC = bankIFSC;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this profile.
     */
    public ArrayList<BusinessDocsModel> getDocs() {
        return docs;
    }

    /**
     * Stores the caller's list by reference, without a copy; later changes by the caller show up
     * here.
     */
    public void setDocs(ArrayList<BusinessDocsModel> docs) {
        this.docs = docs;
    }
}
