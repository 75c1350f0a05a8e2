/*
 * Carries the data from a chart to the screen it opens: a vehicle name, a list, two maps keyed by
 * string (one to LatLng positions, one to text) and two wallet transaction lists. Each field
 * starts null and is set on its own, and only vehname, x and location_string_list can be read back
 * here.
 */
package com.evlato.gt.Utilities;

import com.evlato.gt.fastagModule.fastagModelClasses.WalletTransactionHistoryForAll;
import com.evlato.gt.fastagModule.fastagModelClasses.WalletTransactionModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plain holder that a chart fills just before it opens a screen with the vehicles behind a
 * tapped bar or state (VehicleListActivity.dto), or a wallet screen with its transactions.
 */
public class DTO {
    private String vehname;
    private ArrayList<String> x;
    private HashMap<String, LatLng> latlng;
    private HashMap<String, String> location_string_list;
    private ArrayList<WalletTransactionHistoryForAll> debitWalletTransactionArrayData;
    private ArrayList<WalletTransactionModel> walletTransactionArrayData;

    public void setVehname(String vehname) {
        this.vehname = vehname;
    }

    /**
     * Each setter stores the reference it is given, so later changes the chart makes to the same
     * list or map show through the getters.
     */
    public void setX(ArrayList<String> x) {
        this.x = x;
    }

    public void setLatlng(HashMap<String, LatLng> latlng) {
        this.latlng = latlng;
    }

    public void setLocation_string_list(HashMap<String, String> location_string_list) {
        this.location_string_list = location_string_list;
    }

    public String getVehname() {
        return vehname;
    }

    public ArrayList<String> getX() {
        return x;
    }

    public HashMap<String, String> getLocation_string_list() {
        return location_string_list;
    }

    /**
     * The two wallet lists hold different element types and have separate setters.
     */
    public void setWalletTransactionArrayData(ArrayList<WalletTransactionModel> list) {
        this.walletTransactionArrayData = list;
    }

    public void setDebitWalletTransactionArrayData(ArrayList<WalletTransactionHistoryForAll> list) {
        this.debitWalletTransactionArrayData = list;
    }
}
