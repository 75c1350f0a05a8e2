/*
 * Room database with the single TotalFintechModel table at schema version 1. The first
 * getDbInstance call builds it on the application context under the file name "totalfintech", and
 * dao() gives the data access object.
 */
package com.evlato.gt.fastagModule.roomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlato.gt.fastagModule.fastagModelClasses.TotalFintechModel;

@Database(entities = {TotalFintechModel.class}, version = 1, exportSchema = false)
public abstract class TotalFintechDatabase extends RoomDatabase {

    public abstract TotalFintechDao dao();

    // Stays null until the first getDbInstance call; every later call returns this same object.
    private static TotalFintechDatabase INSTANCE;

    // One instance per process on the application context; queries are allowed on the main thread.
    public static TotalFintechDatabase getDbInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    TotalFintechDatabase.class, "totalfintech").allowMainThreadQueries().build();
        }
        return INSTANCE;
    }
}
