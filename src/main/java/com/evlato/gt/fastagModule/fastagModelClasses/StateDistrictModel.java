/*
 * Plain mutable holder of five text fields, with an empty constructor and one getter and setter
 * per field that store and return values as given.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * A state (or district) of the profile's address lists.
 */
public class StateDistrictModel {

    String capital;
    String code;
    /**
     * Text like every field here, so ids and codes must be compared with equals, not ==.
     */
    String id;
    String name;
    String type;

    public StateDistrictModel() {
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
