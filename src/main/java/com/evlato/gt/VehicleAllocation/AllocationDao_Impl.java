/*
 * Maps each AllocationDao call to SQLite through Room's runtime. The constructor builds two
 * insertion adapters and two shared statements once, and each write method takes one of them, runs
 * it inside a database transaction and gives it back in a finally block. The three reads build a
 * pooled RoomSQLiteQuery, bind arguments by 1-based index, and copy the cursor into model objects
 * field by field. They then close the cursor and return the query to its pool. Each column list
 * here has to keep the same order as its bind indexes and match the vehicleAllocation and siteName
 * tables.
 */
package com.evlato.gt.VehicleAllocation;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlato.gt.PrimaryModel.VehicleListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AllocationDao on Room's runtime, written in the form Room 2.3 generates (the build runs no
 * annotation processor, as VehicleAllocationDatabase_Impl is checked in).
 */
public final class AllocationDao_Impl implements AllocationDao {
  /**
   * Every statement runs on this database and every transaction opens on it; the adapters and
   * shared statements below are tied to it as well.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VehicleListModel> __insertionAdapterOfVehicleListModel;

  private final EntityInsertionAdapter<SiteModel> __insertionAdapterOfSiteModel;

  /**
   * A shared statement is compiled once and handed out by acquire; each use must end with release,
   * or the next acquire compiles a fresh copy instead of reusing it.
   */
  private final SharedSQLiteStatement __preparedStmtOfApdateVehicleStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVehiclelist;

  public AllocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding fills each VehicleListModel field by position: index n goes to the n-th column of
    // the INSERT below, so index 5 (vehicle) gets value.vehicle. Adding or moving a column means
    // changing the SQL and these indexes together.
    this.__insertionAdapterOfVehicleListModel = new EntityInsertionAdapter<VehicleListModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with an existing key overwrite the stored row
        // instead of failing the batch.
        return "INSERT OR REPLACE INTO `vehicleAllocation` (`etoa`,`driverName`,`imei`,`tripStatus`,`vehicle`,`moving`,`vehTypeName`,`companyId`,`device`,`vehicleId`,`mobile`,`lati`,`date`,`driverMobile`,`Long`,`noDate`,`location`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleListModel value) {
        // Text fields go through bindText so that null becomes SQL NULL; numeric fields bind
        // directly with bindLong or bindDouble.
        bindText(stmt, 1, value.etoa);
        bindText(stmt, 2, value.driverName);
        bindText(stmt, 3, value.imei);
        bindText(stmt, 4, value.tripStatus);
        bindText(stmt, 5, value.vehicle);
        stmt.bindLong(6, value.moving);
        bindText(stmt, 7, value.vehTypeName);
        bindText(stmt, 8, value.companyId);
        bindText(stmt, 9, value.device);
        stmt.bindLong(10, value.vehicleId);
        bindText(stmt, 11, value.mobile);
        stmt.bindDouble(12, value.lati);
        bindText(stmt, 13, value.date);
        bindText(stmt, 14, value.driverMobile);
        stmt.bindDouble(15, value.Long);
        stmt.bindLong(16, value.noDate);
        bindText(stmt, 17, value.location);
      }
    };
    this.__insertionAdapterOfSiteModel = new EntityInsertionAdapter<SiteModel>(__db) {
      @Override
      public String createQuery() {
        // companyId is the siteName primary key, so a site whose companyId is already stored
        // replaces that row, and two sites of one company in one list leave only the later one.
        return "INSERT OR REPLACE INTO `siteName` (`latitude`,`name`,`plantId`,`companyId`,`longitude`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SiteModel value) {
        stmt.bindDouble(1, value.latitude);
        bindText(stmt, 2, value.name);
        bindText(stmt, 3, value.plantId);
        stmt.bindLong(4, value.companyId);
        stmt.bindDouble(5, value.longitude);
      }
    };
    this.__preparedStmtOfDeleteVehiclelist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM vehicleAllocation";
      }
    };
    // The UPDATE takes tripStatus as its first placeholder and the vehicle number as its second,
    // the reverse of the method's parameter order.
    this.__preparedStmtOfApdateVehicleStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE vehicleAllocation SET tripStatus = ? WHERE vehicle = ?";
        return _query;
      }
    };
  }

  @Override
  public void apdateVehicleStatus(final String vehNumber, final String status) {
    // Throws if this thread is inside a suspending transaction, before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfApdateVehicleStatus.acquire();
    // status binds to placeholder 1 and vehNumber to 2. A null in either binds NULL, and a NULL
    // vehicle matches no row because NULL = NULL is not true in SQL.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (vehNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vehNumber);
    }
    // setTransactionSuccessful is reached only if the update does not throw, and endTransaction
    // then commits; otherwise it rolls back. The finally block also releases the statement so the
    // next call can reuse it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfApdateVehicleStatus.release(_stmt);
    }
  }

  /**
   * Null text is bound with bindNull rather than passed to bindString.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void deleteVehiclelist() {
    __db.assertNotSuspendingTransaction();
    // Empties vehicleAllocation in one statement inside its own transaction; siteName is left
    // untouched.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVehiclelist.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVehiclelist.release(_stmt);
    }
  }

  @Override
  public void insertVehiclelist(final List<VehicleListModel> vehicles) {
    // The whole list goes in under one transaction, so if one row's insert throws, none of the
    // list is committed; an empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicleListModel.insert(vehicles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSites(final List<SiteModel> sites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSiteModel.insert(sites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VehicleListModel> getVehiclelist() {
    final String _sql = "SELECT * FROM vehicleAllocation";
    // Takes zero arguments. acquire draws a query object from Room's shared pool, and the release
    // in the finally block gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. Each lookup throws if the table lacks
      // that column, so a schema mismatch fails here rather than leaving fields unset.
      final int _cursorIndexOfEtoa = CursorUtil.getColumnIndexOrThrow(_cursor, "etoa");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
      final int _cursorIndexOfTripStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tripStatus");
      final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
      final int _cursorIndexOfMoving = CursorUtil.getColumnIndexOrThrow(_cursor, "moving");
      final int _cursorIndexOfVehTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "vehTypeName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfLati = CursorUtil.getColumnIndexOrThrow(_cursor, "lati");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDriverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "driverMobile");
      final int _cursorIndexOfLong = CursorUtil.getColumnIndexOrThrow(_cursor, "Long");
      final int _cursorIndexOfNoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "noDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      // The list is sized to the row count so it does not regrow; an empty table gives an empty
      // list, never null.
      final List<VehicleListModel> _result = new ArrayList<VehicleListModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VehicleListModel _item;
        _item = new VehicleListModel();
        _item.etoa = _cursor.getString(_cursorIndexOfEtoa);
        _item.driverName = _cursor.getString(_cursorIndexOfDriverName);
        _item.imei = _cursor.getString(_cursorIndexOfImei);
        _item.tripStatus = _cursor.getString(_cursorIndexOfTripStatus);
        _item.vehicle = _cursor.getString(_cursorIndexOfVehicle);
        _item.moving = _cursor.getInt(_cursorIndexOfMoving);
        _item.vehTypeName = _cursor.getString(_cursorIndexOfVehTypeName);
        _item.companyId = _cursor.getString(_cursorIndexOfCompanyId);
        _item.device = _cursor.getString(_cursorIndexOfDevice);
        _item.vehicleId = _cursor.getInt(_cursorIndexOfVehicleId);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.lati = _cursor.getDouble(_cursorIndexOfLati);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.driverMobile = _cursor.getString(_cursorIndexOfDriverMobile);
        _item.Long = _cursor.getDouble(_cursorIndexOfLong);
        _item.noDate = _cursor.getInt(_cursorIndexOfNoDate);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, whether the method returns or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SiteModel> getAllSite(final List<String> companyIds) {
    // IN needs one placeholder per id, so the SQL is built on each call. For ["3", "7"] it reads
    // IN (?,?), _argCount is 2, and the loop binds "3" to 1 and "7" to 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM siteName WHERE companyId IN (");
    final int _inputSize = companyIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : companyIds) {
      // A null id binds NULL, which never makes an IN test true.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plantId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final List<SiteModel> _result = new ArrayList<SiteModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SiteModel _item_1;
        _item_1 = new SiteModel();
        _item_1.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.plantId = _cursor.getString(_cursorIndexOfPlantId);
        _item_1.companyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item_1.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getSiteName(final int companyId) {
    // companyId is the siteName primary key, so at most one row matches.
    final String _sql = "SELECT name FROM siteName WHERE companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row's name is read; with no match the result is null, so callers must
      // handle a missing site.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every mapped column is a String or a number bound
   * directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
