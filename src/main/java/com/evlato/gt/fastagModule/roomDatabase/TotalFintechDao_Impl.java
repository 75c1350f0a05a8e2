/*
 * Implements the monthly-totals DAO over the RoomDatabase it is given. Each insert binds one model
 * through an insertion adapter inside its own transaction. The read maps every row of
 * TotalFintechModel back to a model and sets id after construction. The month and all three totals
 * are stored and read back as text, so any arithmetic on them is left to callers.
 */
package com.evlato.gt.fastagModule.roomDatabase;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlato.gt.fastagModule.fastagModelClasses.TotalFintechModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the form Room 2.3.0 generates, as no annotation processor runs in this build.
 */
public final class TotalFintechDao_Impl implements TotalFintechDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter<TotalFintechModel> __insertionAdapterOfTotalFintechModel;

  public TotalFintechDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotalFintechModel = new EntityInsertionAdapter<TotalFintechModel>(__db) {
      @Override
      public String createQuery() {
        // Here id is the first placeholder, and nullif(?, 0) makes an id of 0 NULL so SQLite picks
        // the key. For example, a fresh model with id 0 gets the next free key, while a model read
        // back with id 4 and inserted again conflicts, and OR ABORT throws.
        return "INSERT OR ABORT INTO `TotalFintechModel` (`id`,`month`,`total_fund_credited`,`total_fund_spend`,`total_fund_refund`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalFintechModel value) {
        // Positions follow the column list: 1 is id, 2 is month, and 3 to 5 are the totals. Each
        // text field binds NULL when it is absent.
        stmt.bindLong(1, value.getId());
        if (value.getMonth() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonth());
        }
        if (value.getTotal_fund_credited() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotal_fund_credited());
        }
        if (value.getTotal_fund_spend() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotal_fund_spend());
        }
        if (value.getTotal_fund_refund() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTotal_fund_refund());
        }
      }
    };
  }

  @Override
  public void insertAllTotalTransaction(final TotalFintechModel total) {
    __db.assertNotSuspendingTransaction();
    // Even a single-row insert runs in a transaction. If the insert throws, endTransaction rolls
    // it back because setTransactionSuccessful was never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTotalFintechModel.insert(total);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TotalFintechModel> getAllTotalFintechTransaction() {
    final String _sql = "SELECT * FROM TotalFintechModel";
    // The query has zero bind arguments. The pooled query is released in the finally block after
    // the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so column order does not matter. A
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTotalFundCredited = CursorUtil.getColumnIndexOrThrow(_cursor, "total_fund_credited");
      final int _cursorIndexOfTotalFundSpend = CursorUtil.getColumnIndexOrThrow(_cursor, "total_fund_spend");
      final int _cursorIndexOfTotalFundRefund = CursorUtil.getColumnIndexOrThrow(_cursor, "total_fund_refund");
      // Sized to the row count. An empty table gives an empty list, not null.
      final List<TotalFintechModel> _result = new ArrayList<TotalFintechModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TotalFintechModel _item;
        final String _tmpMonth;
        // Each text column is null-checked, so a stored NULL stays null in the model.
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpTotal_fund_credited;
        if (_cursor.isNull(_cursorIndexOfTotalFundCredited)) {
          _tmpTotal_fund_credited = null;
        } else {
          _tmpTotal_fund_credited = _cursor.getString(_cursorIndexOfTotalFundCredited);
        }
        final String _tmpTotal_fund_spend;
        if (_cursor.isNull(_cursorIndexOfTotalFundSpend)) {
          _tmpTotal_fund_spend = null;
        } else {
          _tmpTotal_fund_spend = _cursor.getString(_cursorIndexOfTotalFundSpend);
        }
        final String _tmpTotal_fund_refund;
        if (_cursor.isNull(_cursorIndexOfTotalFundRefund)) {
          _tmpTotal_fund_refund = null;
        } else {
          _tmpTotal_fund_refund = _cursor.getString(_cursorIndexOfTotalFundRefund);
        }
        // The constructor takes no id, so the key is read with getInt and applied through setId
        // afterwards.
        _item = new TotalFintechModel(_tmpMonth,_tmpTotal_fund_credited,_tmpTotal_fund_spend,_tmpTotal_fund_refund);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column maps to a string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
