package com.evlato.gt.fastagModule.roomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.evlato.gt.fastagModule.fastagModelClasses.TotalFintechModel;

import java.util.List;

/**
 * The FASTag totals of each month the transaction chart has shown.
 */
@Dao
public interface TotalFintechDao {

    @Insert
    void insertAllTotalTransaction(TotalFintechModel total);

    @Query("SELECT * FROM TotalFintechModel")
    List<TotalFintechModel> getAllTotalFintechTransaction();
}
