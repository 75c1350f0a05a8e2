/*
 * Serializable card row: ids, IMEI, type, number, vehicle name, status, double Balance, float
 * Credit and Debit.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;

public class Cards implements Serializable {
    public long CardId, VehicleId, IMEI;
    public int Status;
    public String CardType, CardNumber, VehicleName;
    public double Balance;
    public float Credit, Debit;
}
