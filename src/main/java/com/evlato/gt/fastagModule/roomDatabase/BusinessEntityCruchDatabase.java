package com.evlato.gt.fastagModule.roomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlato.gt.fastagModule.fastagModelClasses.Toll_Plazas_Model;
import com.evlato.gt.fastagModule.fastagModelClasses.TopTenTransactingVehicleModel;

@Database(entities = {TopTenTransactingVehicleModel.class, Toll_Plazas_Model.class}, version = 1, exportSchema = false)
public abstract class BusinessEntityCruchDatabase extends RoomDatabase {

    public abstract BusinessEntityCruchDao dao();

    private static BusinessEntityCruchDatabase INSTANCE;

    // One instance per process on the application context; the login screen and the top-ten chart
    // query it on the main thread.
    public static BusinessEntityCruchDatabase getDbInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    BusinessEntityCruchDatabase.class, "businessentitycruch").allowMainThreadQueries().build();
        }
        return INSTANCE;
    }
}
