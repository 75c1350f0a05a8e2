package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * A row of TollTransationAdapter's toll transaction list; the adapter binds no field of it.
 */
public class TollTransactionModel {
}
