/*
 * Table is an array, not a list, of rows each holding eleven float balance and cashback fields.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;

public class DataGetWallet implements Serializable {
    public Table[] Table;

    public class Table implements Serializable {
        public float MonCashback, TotalCashback, Happay_Bal, PrvsCashback, Wallet_Bal, Fuel_Bal, Pen_Happay_Bal, Pen_Wallet_Bal, Pen_Fuel_Bal, Pen_FuelCard_Bal, CashbackAmount;

    }
}
