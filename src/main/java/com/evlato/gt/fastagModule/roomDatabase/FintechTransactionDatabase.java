package com.evlato.gt.fastagModule.roomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlato.gt.fastagModule.fastagModelClasses.FintachTransactionChartModel;

@Database(entities = {FintachTransactionChartModel.class}, version = 1, exportSchema = false)
public abstract class FintechTransactionDatabase extends RoomDatabase {

    public abstract FintechTransactionDao fintechTransactionDao();

    private static FintechTransactionDatabase INSTANCE;

    // One instance per process on the application context; the login screen and the chart query it
    // on the main thread.
    public static FintechTransactionDatabase getDbInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    FintechTransactionDatabase.class, "fintechtransaction").allowMainThreadQueries().build();
        }
        return INSTANCE;
    }
}
