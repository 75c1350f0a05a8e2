/*
 * Implements the DAO over a RoomDatabase: two insertion adapters bind each model's fields into a
 * prepared INSERT, two shared statements run the table-wide DELETEs, and two queries map cursor
 * rows back into models. Every write runs inside its own transaction, which commits only if no
 * exception was thrown.
 */
package com.evlato.gt.fastagModule.roomDatabase;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlato.gt.fastagModule.fastagModelClasses.Toll_Plazas_Model;
import com.evlato.gt.fastagModule.fastagModelClasses.TopTenTransactingVehicleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the form Room 2.3.0 generates, as no annotation processor runs in this build.
 */
public final class BusinessEntityCruchDao_Impl implements BusinessEntityCruchDao {
  /**
   * The database that every statement and transaction below goes through.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TopTenTransactingVehicleModel> __insertionAdapterOfTopTenTransactingVehicleModel;

  private final EntityInsertionAdapter<Toll_Plazas_Model> __insertionAdapterOfTollPlazasModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactingTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTollPlazasTable;

  public BusinessEntityCruchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The id is bound through nullif(?, 0), so a model whose id is still 0 inserts NULL there and
    // SQLite assigns the next rowid; an id of 7 is stored as 7.
    this.__insertionAdapterOfTopTenTransactingVehicleModel = new EntityInsertionAdapter<TopTenTransactingVehicleModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id fail the statement with an exception instead of replacing
        // the existing row.
        return "INSERT OR ABORT INTO `TopTenTransactingVehicleModel` (`id`,`vehiclename`,`count`,`sum`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopTenTransactingVehicleModel value) {
        stmt.bindLong(1, value.id);
        // Null Strings and Doubles must go through bindNull, since bindString and bindDouble take
        // non-null values; unboxing a null Double would throw.
        if (value.getVehiclename() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVehiclename());
        }
        if (value.getCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getCount());
        }
        if (value.getSum() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getSum());
        }
      }
    };
    this.__insertionAdapterOfTollPlazasModel = new EntityInsertionAdapter<Toll_Plazas_Model>(__db) {
      @Override
      public String createQuery() {
        // Same id handling as the vehicle insert, plus the average column in fifth place; the bind
        // positions below must follow this column order.
        return "INSERT OR ABORT INTO `Toll_Plazas_Model` (`id`,`toll_plaza_name`,`count`,`sum`,`average`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Toll_Plazas_Model value) {
        stmt.bindLong(1, value.id);
        if (value.getToll_plaza_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToll_plaza_name());
        }
        if (value.getCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getCount());
        }
        if (value.getSum() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getSum());
        }
        if (value.getAverage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAverage());
        }
      }
    };
    // The DELETE is compiled once and shared; acquire hands out the statement and release gives it
    // back for the next call.
    this.__preparedStmtOfDeleteTransactingTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TopTenTransactingVehicleModel";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTollPlazasTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Toll_Plazas_Model";
        return _query;
      }
    };
  }

  @Override
  public void insertAllTransactingVehicleList(final List<TopTenTransactingVehicleModel> vehicles) {
    // Room checks here that the call is not made inside a suspending (coroutine) transaction, and
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts every element of the list in order; if any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the whole list, so none of it is kept.
      __insertionAdapterOfTopTenTransactingVehicleModel.insert(vehicles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllTollPlazasList(final List<Toll_Plazas_Model> tollPlazas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTollPlazasModel.insert(tollPlazas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteTransactingTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactingTable.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the rows the DELETE removed, e.g. 10 for a table of ten rows
      // and 0 when it was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release sits in finally so the shared statement goes back even when the DELETE throws;
      // otherwise the next acquire would have to compile a fresh one.
      __preparedStmtOfDeleteTransactingTable.release(_stmt);
    }
  }

  @Override
  public int deleteTollPlazasTable() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as deleteTransactingTable, applied to the plaza
    // table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTollPlazasTable.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTollPlazasTable.release(_stmt);
    }
  }

  @Override
  public List<TopTenTransactingVehicleModel> getAllTopTransactingVehicle() {
    final String _sql = "SELECT * FROM TopTenTransactingVehicleModel";
    // Takes a query object from Room's pool with zero bind arguments; release in finally returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVehiclename = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclename");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      // Sized to the row count, so an empty table gives an empty list rather than null.
      final List<TopTenTransactingVehicleModel> _result = new ArrayList<TopTenTransactingVehicleModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopTenTransactingVehicleModel _item;
        final String _tmpVehiclename;
        if (_cursor.isNull(_cursorIndexOfVehiclename)) {
          _tmpVehiclename = null;
        } else {
          _tmpVehiclename = _cursor.getString(_cursorIndexOfVehiclename);
        }
        final Double _tmpCount;
        // isNull is checked first because getDouble on a NULL column returns 0.0, which would turn
        // a missing count into a real zero.
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getDouble(_cursorIndexOfCount);
        }
        final Double _tmpSum;
        if (_cursor.isNull(_cursorIndexOfSum)) {
          _tmpSum = null;
        } else {
          _tmpSum = _cursor.getDouble(_cursorIndexOfSum);
        }
        _item = new TopTenTransactingVehicleModel(_tmpVehiclename,_tmpCount,_tmpSum);
        // The constructor takes no id, so the row id is set afterward; without it every model read
        // back would keep id 0.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Toll_Plazas_Model> getAllTopTenTollPlazas() {
    final String _sql = "SELECT * FROM Toll_Plazas_Model";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTollPlazaName = CursorUtil.getColumnIndexOrThrow(_cursor, "toll_plaza_name");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "average");
      // Same mapping as the vehicle read, with one more nullable column, average.
      final List<Toll_Plazas_Model> _result = new ArrayList<Toll_Plazas_Model>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Toll_Plazas_Model _item;
        final String _tmpTollPlazaName;
        if (_cursor.isNull(_cursorIndexOfTollPlazaName)) {
          _tmpTollPlazaName = null;
        } else {
          _tmpTollPlazaName = _cursor.getString(_cursorIndexOfTollPlazaName);
        }
        final Double _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getDouble(_cursorIndexOfCount);
        }
        final Double _tmpSum;
        if (_cursor.isNull(_cursorIndexOfSum)) {
          _tmpSum = null;
        } else {
          _tmpSum = _cursor.getDouble(_cursorIndexOfSum);
        }
        final Double _tmpAverage;
        if (_cursor.isNull(_cursorIndexOfAverage)) {
          _tmpAverage = null;
        } else {
          _tmpAverage = _cursor.getDouble(_cursorIndexOfAverage);
        }
        _item = new Toll_Plazas_Model(_tmpTollPlazaName,_tmpCount,_tmpSum,_tmpAverage);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Neither entity needs a type converter, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
