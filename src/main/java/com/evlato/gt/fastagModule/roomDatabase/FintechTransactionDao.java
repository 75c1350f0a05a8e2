/*
 * Declares three operations on the cached chart table: clear every row, insert a list of rows in
 * one call, and read all rows back with no ORDER BY, so their order is not guaranteed.
 */
package com.evlato.gt.fastagModule.roomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.evlato.gt.fastagModule.fastagModelClasses.FintachTransactionChartModel;

import java.util.List;

/**
 * The cached daily rows of the FASTag transaction chart.
 */
@Dao
public interface FintechTransactionDao {

    @Query("DELETE FROM FintachTransactionChartModel")
    void delete();

    @Insert
    void insertAllTransaction(List<FintachTransactionChartModel> transactions);

    @Query("SELECT * FROM FintachTransactionChartModel")
    List<FintachTransactionChartModel> getAllFintechTransaction();
}
