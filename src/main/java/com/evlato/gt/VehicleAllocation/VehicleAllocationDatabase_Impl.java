/*
 * Supplies Room with the concrete database. On first creation the open helper's callback creates
 * the vehicleAllocation and siteName tables and stores a schema identity hash. On each open it
 * validates both tables column by column, and on destructive migration it drops them, forwarding
 * each of these lifecycle events to any registered callbacks. The invalidation tracker watches
 * both tables so observers learn of writes. The DAO is created once on demand and then reused.
 * clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.evlato.gt.VehicleAllocation;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VehicleAllocationDatabase_Impl extends VehicleAllocationDatabase {
  /**
   * Marked volatile so that the unlocked first read in getallocationDao sees a fully constructed
   * DAO published by another thread.
   */
  private volatile AllocationDao _allocationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches version 1 in @Database. RoomOpenHelper compares the hash stored in the
    // database with the two hash strings passed at the end of this call to decide whether the
    // schema changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // vehicle is the primary key, so at most one row can exist per vehicle text. lati, Long,
        // moving, noDate and vehicleId must not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vehicleAllocation` (`etoa` TEXT, `driverName` TEXT, `imei` TEXT, `tripStatus` TEXT, `vehicle` TEXT NOT NULL, `moving` INTEGER NOT NULL, `vehTypeName` TEXT, `companyId` TEXT, `device` TEXT, `vehicleId` INTEGER NOT NULL, `mobile` TEXT, `lati` REAL NOT NULL, `date` TEXT, `driverMobile` TEXT, `Long` REAL NOT NULL, `noDate` INTEGER NOT NULL, `location` TEXT, PRIMARY KEY(`vehicle`))");
        // siteName is keyed by companyId, so it keeps at most one row per company id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `siteName` (`latitude` REAL NOT NULL, `name` TEXT, `plantId` TEXT, `companyId` INTEGER NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`companyId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema identity into the fixed row id 42. INSERT OR REPLACE keeps exactly one
        // such row even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '450425c7dd57555b44d660bc55b3db79')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables and leaves room_master_table. Callbacks are then told
        // of the destructive migration, since all stored rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `vehicleAllocation`");
        _db.execSQL("DROP TABLE IF EXISTS `siteName`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is initialised and before
        // user callbacks run, because both may use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected vehicleAllocation layout and compares it with what TableInfo.read
        // finds. Any difference in a column's name, type, nullability or primary-key position
        // fails validation. The fourth Column argument is that position: 1 for vehicle and 0 for
        // every other column.
        final HashMap<String, TableInfo.Column> _columnsVehicleAllocation = new HashMap<String, TableInfo.Column>(17);
        _columnsVehicleAllocation.put("etoa", new TableInfo.Column("etoa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("driverName", new TableInfo.Column("driverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("imei", new TableInfo.Column("imei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("tripStatus", new TableInfo.Column("tripStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("vehicle", new TableInfo.Column("vehicle", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("moving", new TableInfo.Column("moving", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("vehTypeName", new TableInfo.Column("vehTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("lati", new TableInfo.Column("lati", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("driverMobile", new TableInfo.Column("driverMobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("Long", new TableInfo.Column("Long", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("noDate", new TableInfo.Column("noDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleAllocation.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleAllocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleAllocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleAllocation = new TableInfo("vehicleAllocation", _columnsVehicleAllocation, _foreignKeysVehicleAllocation, _indicesVehicleAllocation);
        final TableInfo _existingVehicleAllocation = TableInfo.read(_db, "vehicleAllocation");
        // Returns on the first mismatching table, so a siteName mismatch is reported only once
        // vehicleAllocation matches.
        if (! _infoVehicleAllocation.equals(_existingVehicleAllocation)) {
          return new RoomOpenHelper.ValidationResult(false, "vehicleAllocation(com.evlato.gt.PrimaryModel.VehicleListModel).\n"
                  + " Expected:\n" + _infoVehicleAllocation + "\n"
                  + " Found:\n" + _existingVehicleAllocation);
        }
        final HashMap<String, TableInfo.Column> _columnsSiteName = new HashMap<String, TableInfo.Column>(5);
        _columnsSiteName.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteName.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteName.put("plantId", new TableInfo.Column("plantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // companyId here is an INTEGER NOT NULL primary key, while the companyId in
        // vehicleAllocation is nullable TEXT. The name is shared but the type is not.
        _columnsSiteName.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteName.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteName = new TableInfo("siteName", _columnsSiteName, _foreignKeysSiteName, _indicesSiteName);
        final TableInfo _existingSiteName = TableInfo.read(_db, "siteName");
        if (! _infoSiteName.equals(_existingSiteName)) {
          return new RoomOpenHelper.ValidationResult(false, "siteName(com.evlato.gt.VehicleAllocation.SiteModel).\n"
                  + " Expected:\n" + _infoSiteName + "\n"
                  + " Found:\n" + _existingSiteName);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "450425c7dd57555b44d660bc55b3db79", "2169ff61830635a0597331eac24c4a46");
    // Hands the configured database name and this callback to whichever open-helper factory the
    // Room configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names both tables so that observers are notified when either one changes. There are no
    // shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vehicleAllocation","siteName");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls unless main-thread queries were allowed, which getDbInstance does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes commit together or not at all.
      _db.execSQL("DELETE FROM `vehicleAllocation`");
      _db.execSQL("DELETE FROM `siteName`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the deletions into the main
      // file. VACUUM then reclaims space, but only when no outer transaction is still open, since
      // VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room which type converters AllocationDao_Impl needs, so it can check that they were
    // supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AllocationDao.class, AllocationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AllocationDao getallocationDao() {
    // The fast path returns the cached DAO without locking. The second check inside the lock stops
    // two threads that both saw null from each creating a DAO.
    if (_allocationDao != null) {
      return _allocationDao;
    } else {
      synchronized(this) {
        if(_allocationDao == null) {
          _allocationDao = new AllocationDao_Impl(this);
        }
        return _allocationDao;
      }
    }
  }
}
