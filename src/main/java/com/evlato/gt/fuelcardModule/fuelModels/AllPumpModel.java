package com.evlato.gt.fuelcardModule.fuelModels;

/**
 * One fuel pump of "fuelPriceByMerchantID/" and "hpclFuelPriceByCity/". No caller reads its
 * members yet, so it holds none.
 */
public class AllPumpModel {
}
