/*
 * Implements the Room database by wiring the TotalFintechModel table into Room's open helper.
 * createOpenHelper supplies callbacks that create, drop and validate the table and store the
 * identity hash, and createInvalidationTracker names the table so observers hear of writes. dao()
 * lazily builds one TotalFintechDao_Impl per database. clearAllTables empties the table in a
 * transaction, then checkpoints and vacuums the file. The columns in createAllTables must match
 * those in onValidateSchema, or Room rejects the database when it opens.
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
public final class TotalFintechDatabase_Impl extends TotalFintechDatabase {
  /**
   * Volatile so that a DAO published by one thread under the lock is seen fully built by threads
   * that read it in dao() without the lock.
   */
  private volatile TotalFintechDao _totalFintechDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and must equal the @Database version. The two strings
    // after the delegate are the identity hash and the legacy hash, which RoomOpenHelper compares
    // with the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only NOT NULL column. AUTOINCREMENT stops SQLite from reusing the ids of
        // deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TotalFintechModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` TEXT, `total_fund_credited` TEXT, `total_fund_spend` TEXT, `total_fund_refund` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '908f8bc32cfdc96d61c2372826dd3286')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped, and room_master_table stays. Registered callbacks then
        // hear of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `TotalFintechModel`");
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTotalFintechModel = new HashMap<String, TableInfo.Column>(5);
        // In each Column the third argument is notNull and the fourth is the primary-key position.
        // So id is NOT NULL and key column 1, while the other four columns are nullable and
        // outside the key.
        _columnsTotalFintechModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalFintechModel.put("month", new TableInfo.Column("month", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalFintechModel.put("total_fund_credited", new TableInfo.Column("total_fund_credited", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalFintechModel.put("total_fund_spend", new TableInfo.Column("total_fund_spend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalFintechModel.put("total_fund_refund", new TableInfo.Column("total_fund_refund", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalFintechModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTotalFintechModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTotalFintechModel = new TableInfo("TotalFintechModel", _columnsTotalFintechModel, _foreignKeysTotalFintechModel, _indicesTotalFintechModel);
        // TableInfo.read inspects the table as it exists in the file. A mismatch returns a message
        // showing both the expected and the found shape.
        final TableInfo _existingTotalFintechModel = TableInfo.read(_db, "TotalFintechModel");
        if (! _infoTotalFintechModel.equals(_existingTotalFintechModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TotalFintechModel(com.evlato.gt.fastagModule.fastagModelClasses.TotalFintechModel).\n"
                  + " Expected:\n" + _infoTotalFintechModel + "\n"
                  + " Found:\n" + _existingTotalFintechModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "908f8bc32cfdc96d61c2372826dd3286", "7b99ed4b06d1f3f020a3e775e0e4d68e");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TotalFintechModel");
  }

  @Override
  public void clearAllTables() {
    // Room returns at once here when the builder allowed main-thread queries, as getDbInstance's
    // builder does; otherwise this throws on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TotalFintechModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TotalFintechDao.class, TotalFintechDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TotalFintechDao dao() {
    if (_totalFintechDao != null) {
      return _totalFintechDao;
    } else {
      // The second null check under the lock stops two threads that both saw null from creating
      // two DAOs.
      synchronized(this) {
        if(_totalFintechDao == null) {
          _totalFintechDao = new TotalFintechDao_Impl(this);
        }
        return _totalFintechDao;
      }
    }
  }
}
