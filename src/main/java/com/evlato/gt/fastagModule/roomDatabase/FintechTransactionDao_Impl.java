/*
 * Implements the chart-row DAO against the RoomDatabase passed in. Inserts go through an insertion
 * adapter that binds each model's fields to a prepared INSERT, and deletes reuse one shared
 * compiled statement. Reads map each cursor row back into a model and set id after construction.
 * Every write runs in its own transaction.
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

import com.evlato.gt.fastagModule.fastagModelClasses.FintachTransactionChartModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the form Room 2.3.0 generates, as no annotation processor runs in this build.
 */
public final class FintechTransactionDao_Impl implements FintechTransactionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FintachTransactionChartModel> __insertionAdapterOfFintachTransactionChartModel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FintechTransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFintachTransactionChartModel = new EntityInsertionAdapter<FintachTransactionChartModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key. A
        // nonzero id is kept, and if that key already exists, OR ABORT fails the statement with an
        // exception.
        return "INSERT OR ABORT INTO `FintachTransactionChartModel` (`dates`,`fundCredited`,`tolltransaction`,`refund`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FintachTransactionChartModel value) {
        // Only dates can be null. The three amounts are bound as doubles to match their NOT NULL
        // columns, and positions 1 to 5 follow the column list above.
        if (value.getDates() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDates());
        }
        stmt.bindDouble(2, value.getFundCredited());
        stmt.bindDouble(3, value.getTolltransaction());
        stmt.bindDouble(4, value.getRefund());
        stmt.bindLong(5, value.id);
      }
    };
    // Compiled once and handed out through acquire and release, so repeated deletes reuse the same
    // statement.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FintachTransactionChartModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAllTransaction(final List<FintachTransactionChartModel> transactions) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. For example, if row 3 of 5 throws,
    // setTransactionSuccessful is never reached and endTransaction rolls back rows 1 and 2 as
    // well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFintachTransactionChartModel.insert(transactions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after it
    // ends, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<FintachTransactionChartModel> getAllFintechTransaction() {
    final String _sql = "SELECT * FROM FintachTransactionChartModel";
    // The query has zero bind arguments. The pooled query object is released in the finally block
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws before any row is read.
      final int _cursorIndexOfDates = CursorUtil.getColumnIndexOrThrow(_cursor, "dates");
      final int _cursorIndexOfFundCredited = CursorUtil.getColumnIndexOrThrow(_cursor, "fundCredited");
      final int _cursorIndexOfTolltransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "tolltransaction");
      final int _cursorIndexOfRefund = CursorUtil.getColumnIndexOrThrow(_cursor, "refund");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count. An empty table yields an empty list, not null.
      final List<FintachTransactionChartModel> _result = new ArrayList<FintachTransactionChartModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FintachTransactionChartModel _item;
        final String _tmpDates;
        if (_cursor.isNull(_cursorIndexOfDates)) {
          _tmpDates = null;
        } else {
          _tmpDates = _cursor.getString(_cursorIndexOfDates);
        }
        final double _tmpFundCredited;
        _tmpFundCredited = _cursor.getDouble(_cursorIndexOfFundCredited);
        final double _tmpTolltransaction;
        _tmpTolltransaction = _cursor.getDouble(_cursorIndexOfTolltransaction);
        final double _tmpRefund;
        _tmpRefund = _cursor.getDouble(_cursorIndexOfRefund);
        // The constructor takes no id, so the key is set afterwards from the id column.
        _item = new FintachTransactionChartModel(_tmpDates,_tmpFundCredited,_tmpTolltransaction,_tmpRefund);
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
   * No type converters are needed, because every column maps to a string, double or integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
