package com.evlato.gt.fuelcardModule.fuelModels;

/**
 * Answer of the fuel card's daily transactions and of the single merchant's info. No caller
 * reads its members yet, so it holds none.
 */
public class DailyTransactionResponse {
}
