package com.evlato.gt.fastagModule.moduleInterface;

/**
 * Told by TopTenTransactingVehicleFragment once it has stored the month's top vehicles and toll plazas in Room.
 */
public interface DatabaseUpdated {
    void onDatabaseUpdated(String status);
}
