/*
 * Implements the Room database over two tables, TopTenTransactingVehicleModel and
 * Toll_Plazas_Model. createOpenHelper builds an open helper whose delegate creates, drops and
 * validates those tables. The invalidation tracker watches the same two names, and dao() hands out
 * one lazily built DAO that all callers share. The table names and column definitions are repeated
 * in the CREATE statements, the validation maps, the tracker and clearAllTables, so a schema
 * change must update each copy together with the identity hash.
 */
package com.evlato.gt.fastagModule.roomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

/**
 * Written by hand in the form Room 2.3.0 generates, as no annotation processor runs in this build.
 * The identity hash is an MD5 of the CREATE TABLE statements below; change both together.
 */
public final class BusinessEntityCruchDatabase_Impl extends BusinessEntityCruchDatabase {
  /**
   * Set once by dao() under the instance lock. It is volatile so that a thread skipping the lock
   * still sees a fully built DAO.
   */
  private volatile BusinessEntityCruchDao _businessEntityCruchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the version in the @Database annotation. The first hash passed
    // below must stay equal to the one createAllTables writes into room_master_table, because that
    // stored value identifies the schema on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only NOT NULL column, and count and sum are nullable REAL. onValidateSchema
        // must describe exactly the same nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TopTenTransactingVehicleModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehiclename` TEXT, `count` REAL, `sum` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Toll_Plazas_Model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `toll_plaza_name` TEXT, `count` REAL, `sum` REAL, `average` REAL)");
        // The row id is fixed, so INSERT OR REPLACE overwrites a single row and running this again
        // still leaves exactly one identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7692a567ada679bfae4808c3ec56dbf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays. Callbacks then hear of
        // the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `TopTenTransactingVehicleModel`");
        _db.execSQL("DROP TABLE IF EXISTS `Toll_Plazas_Model`");
        // The callback list may be null, so each loop over it in this delegate is guarded.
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
        // mDatabase is set and the invalidation tracker is initialised on this connection before
        // any callback runs, so callbacks see a ready database.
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
        // Removes FTS sync triggers before a migration runs. Neither table here is a virtual FTS
        // table, so onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected columns mirror the CREATE statement as Column(name, type, notNull,
        // primaryKeyPosition, default, origin). id is NOT NULL at key position 1, and every other
        // column is nullable at position 0.
        final HashMap<String, TableInfo.Column> _columnsTopTenTransactingVehicleModel = new HashMap<String, TableInfo.Column>(4);
        _columnsTopTenTransactingVehicleModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopTenTransactingVehicleModel.put("vehiclename", new TableInfo.Column("vehiclename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopTenTransactingVehicleModel.put("count", new TableInfo.Column("count", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopTenTransactingVehicleModel.put("sum", new TableInfo.Column("sum", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopTenTransactingVehicleModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopTenTransactingVehicleModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopTenTransactingVehicleModel = new TableInfo("TopTenTransactingVehicleModel", _columnsTopTenTransactingVehicleModel, _foreignKeysTopTenTransactingVehicleModel, _indicesTopTenTransactingVehicleModel);
        // TableInfo.read inspects the live table. Any difference, such as a missing column or
        // changed nullability, returns an invalid result whose message prints both forms, and the
        // second table is then not checked.
        final TableInfo _existingTopTenTransactingVehicleModel = TableInfo.read(_db, "TopTenTransactingVehicleModel");
        if (! _infoTopTenTransactingVehicleModel.equals(_existingTopTenTransactingVehicleModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TopTenTransactingVehicleModel(com.evlato.gt.fastagModule.fastagModelClasses.TopTenTransactingVehicleModel).\n"
                  + " Expected:\n" + _infoTopTenTransactingVehicleModel + "\n"
                  + " Found:\n" + _existingTopTenTransactingVehicleModel);
        }
        final HashMap<String, TableInfo.Column> _columnsToll_Plazas_Model = new HashMap<String, TableInfo.Column>(5);
        _columnsToll_Plazas_Model.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToll_Plazas_Model.put("toll_plaza_name", new TableInfo.Column("toll_plaza_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToll_Plazas_Model.put("count", new TableInfo.Column("count", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToll_Plazas_Model.put("sum", new TableInfo.Column("sum", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToll_Plazas_Model.put("average", new TableInfo.Column("average", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysToll_Plazas_Model = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesToll_Plazas_Model = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoToll_Plazas_Model = new TableInfo("Toll_Plazas_Model", _columnsToll_Plazas_Model, _foreignKeysToll_Plazas_Model, _indicesToll_Plazas_Model);
        final TableInfo _existingToll_Plazas_Model = TableInfo.read(_db, "Toll_Plazas_Model");
        if (! _infoToll_Plazas_Model.equals(_existingToll_Plazas_Model)) {
          return new RoomOpenHelper.ValidationResult(false, "Toll_Plazas_Model(com.evlato.gt.fastagModule.fastagModelClasses.Toll_Plazas_Model).\n"
                  + " Expected:\n" + _infoToll_Plazas_Model + "\n"
                  + " Found:\n" + _existingToll_Plazas_Model);
        }
        // Reached only when both tables match their expected form.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a7692a567ada679bfae4808c3ec56dbf", "5df50815c5c82fbf29bcf85713f2bf87");
    // The helper takes configuration.name, which getDbInstance sets to businessentitycruch, so
    // both entity tables live in that one database file.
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
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views. Observers hear of changes only for these two names,
    // which must match the CREATE statements exactly.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TopTenTransactingVehicleModel","Toll_Plazas_Model");
  }

  @Override
  public void clearAllTables() {
    // On the main thread this check passes only when main-thread queries are allowed, as
    // getDbInstance allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either fails, both tables keep their rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TopTenTransactingVehicleModel`");
      _db.execSQL("DELETE FROM `Toll_Plazas_Model`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint runs and then VACUUM reclaims freed
      // pages. VACUUM is skipped while an outer transaction is still open, because SQLite refuses
      // to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface, so Room can check that every converter that DAO needs has been
    // supplied.
    _typeConvertersMap.put(BusinessEntityCruchDao.class, BusinessEntityCruchDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public BusinessEntityCruchDao dao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two threads from each building a DAO.
    if (_businessEntityCruchDao != null) {
      return _businessEntityCruchDao;
    } else {
      synchronized(this) {
        if(_businessEntityCruchDao == null) {
          _businessEntityCruchDao = new BusinessEntityCruchDao_Impl(this);
        }
        return _businessEntityCruchDao;
      }
    }
  }
}
