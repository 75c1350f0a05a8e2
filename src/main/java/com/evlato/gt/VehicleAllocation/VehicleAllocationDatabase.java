/*
 * Declares the Room database that holds the vehicle and site tables and exposes AllocationDao,
 * shared through one lazily built instance.
 */
package com.evlato.gt.VehicleAllocation;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlato.gt.PrimaryModel.VehicleListModel;

@Database(entities = {VehicleListModel.class, SiteModel.class}, version = 1, exportSchema = false)
public abstract class VehicleAllocationDatabase extends RoomDatabase {

  public abstract AllocationDao getallocationDao();

  private static VehicleAllocationDatabase INSTANCE;

  // The first call builds the database from the application context, so the caller's context is
  // not kept. Later calls return the same instance, and allowMainThreadQueries lets DAO calls run
  // on the UI thread.
  public static VehicleAllocationDatabase getDbInstance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
              VehicleAllocationDatabase.class, "vehicelallocation").allowMainThreadQueries().build();

    }
    return INSTANCE;
  }
}
