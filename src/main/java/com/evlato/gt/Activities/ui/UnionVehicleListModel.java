package com.evlato.gt.Activities.ui;

/**
 * One vehicle of the union vehicle list ("api/v1.0/unionvehicles/data"). No caller reads its
 * members yet, so it holds none.
 */
public class UnionVehicleListModel {
}
