/*
 * Implements the Room database for the single FintachTransactionChartModel table. createOpenHelper
 * gives the open helper a delegate that creates, drops and validates that table. The invalidation
 * tracker watches it, and fintechTransactionDao() returns one lazily created DAO for the whole
 * instance. The table definition is repeated in the CREATE statement, the validation map, the
 * tracker and clearAllTables, and each copy must change together with the identity hash.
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
public final class FintechTransactionDatabase_Impl extends FintechTransactionDatabase {
  /**
   * Written once by fintechTransactionDao() under the instance lock. It is volatile so that the
   * unlocked read sees a fully constructed DAO.
   */
  private volatile FintechTransactionDao _fintechTransactionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches @Database. The first hash below must stay equal to the one createAllTables
    // writes into room_master_table, since that stored value is compared on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The three amounts are REAL NOT NULL and dates is the only nullable column. id comes last
        // here, as it does in the DAO's INSERT column list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FintachTransactionChartModel` (`dates` TEXT, `fundCredited` REAL NOT NULL, `tolltransaction` REAL NOT NULL, `refund` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed, so INSERT OR REPLACE keeps a single identity row however often this
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9b27b69a91d86ed1d1c1de02ce83f89')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; the stored identity row stays before callbacks are
        // told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `FintachTransactionChartModel`");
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
        // The database handle is stored and the invalidation tracker is initialised before any
        // callback runs, so callbacks see a ready database.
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
        // Removes FTS sync triggers before a migration. The only table here is not a virtual FTS
        // table, so onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Mirrors the CREATE statement column by column. The amounts have notNull true, so a
        // stored table that allows NULL in them fails the check. id is the only primary-key
        // column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsFintachTransactionChartModel = new HashMap<String, TableInfo.Column>(5);
        _columnsFintachTransactionChartModel.put("dates", new TableInfo.Column("dates", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFintachTransactionChartModel.put("fundCredited", new TableInfo.Column("fundCredited", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFintachTransactionChartModel.put("tolltransaction", new TableInfo.Column("tolltransaction", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFintachTransactionChartModel.put("refund", new TableInfo.Column("refund", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFintachTransactionChartModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFintachTransactionChartModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFintachTransactionChartModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFintachTransactionChartModel = new TableInfo("FintachTransactionChartModel", _columnsFintachTransactionChartModel, _foreignKeysFintachTransactionChartModel, _indicesFintachTransactionChartModel);
        // The live table is read and compared. On any difference, the result is invalid and its
        // message prints the expected and found forms side by side.
        final TableInfo _existingFintachTransactionChartModel = TableInfo.read(_db, "FintachTransactionChartModel");
        if (! _infoFintachTransactionChartModel.equals(_existingFintachTransactionChartModel)) {
          return new RoomOpenHelper.ValidationResult(false, "FintachTransactionChartModel(com.evlato.gt.fastagModule.fastagModelClasses.FintachTransactionChartModel).\n"
                  + " Expected:\n" + _infoFintachTransactionChartModel + "\n"
                  + " Found:\n" + _existingFintachTransactionChartModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b9b27b69a91d86ed1d1c1de02ce83f89", "f1fc68573f76ca6afac412b8c8c6d2ed");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is named from configuration.name, which getDbInstance sets to fintechtransaction,
    // so this table lives in its own database file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views. Observers are told of changes only for this one name,
    // which must match the CREATE statement.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FintachTransactionChartModel");
  }

  @Override
  public void clearAllTables() {
    // On the main thread this passes only because getDbInstance allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so a failure leaves the rows in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FintachTransactionChartModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs and then VACUUM reclaims space.
      // VACUUM is skipped if an outer transaction is still open, since SQLite cannot vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the DAO's converter list, which is empty, under its interface class.
    _typeConvertersMap.put(FintechTransactionDao.class, FintechTransactionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FintechTransactionDao fintechTransactionDao() {
    // Double-checked locking: the second null check inside the lock stops two racing threads from
    // each building a DAO.
    if (_fintechTransactionDao != null) {
      return _fintechTransactionDao;
    } else {
      synchronized(this) {
        if(_fintechTransactionDao == null) {
          _fintechTransactionDao = new FintechTransactionDao_Impl(this);
        }
        return _fintechTransactionDao;
      }
    }
  }
}
