/*
 * Declares the six Room operations on the two cached tables: a whole-table delete, a list insert
 * and a full read for each, with no row-level update or merge.
 */
package com.evlato.gt.fastagModule.roomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.evlato.gt.fastagModule.fastagModelClasses.Toll_Plazas_Model;
import com.evlato.gt.fastagModule.fastagModelClasses.TopTenTransactingVehicleModel;

import java.util.List;

/**
 * The month's most transacting vehicles and busiest toll plazas, as last fetched.
 */
@Dao
public interface BusinessEntityCruchDao {

    /**
     * Clears the whole table in one statement; the plaza table has its own delete.
     */
    @Query("DELETE FROM TopTenTransactingVehicleModel")
    int deleteTransactingTable();

    @Query("DELETE FROM Toll_Plazas_Model")
    int deleteTollPlazasTable();

    /**
     * No conflict strategy is given, so Room's default, ABORT, applies.
     */
    @Insert
    void insertAllTransactingVehicleList(List<TopTenTransactingVehicleModel> vehicles);

    @Insert
    void insertAllTollPlazasList(List<Toll_Plazas_Model> tollPlazas);

    /**
     * No ORDER BY, so row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM TopTenTransactingVehicleModel")
    List<TopTenTransactingVehicleModel> getAllTopTransactingVehicle();

    @Query("SELECT * FROM Toll_Plazas_Model")
    List<Toll_Plazas_Model> getAllTopTenTollPlazas();
}
