/*
 * Runs SmDao against Room. An insert binds each DatyEntity into an INSERT OR REPLACE on SmDate
 * inside one transaction. Every read appends a WHERE clause to SELECT, binds it in a pooled
 * RoomSQLiteQuery and wraps it in LiveData from the invalidation tracker. That LiveData reruns the
 * query whenever SmDate, SmCode or SmText change, so a page or a date first read as empty is
 * delivered again once rows are inserted.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.Daty;
import model.DatyEntity;

/**
 * SmDao in the form Room's annotation processor writes, kept by hand.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SmDao_Impl implements SmDao {
  /** A date, its code as name, its title, and the text found through SmCode. */
  private static final String SELECT = "SELECT d.`date`, d.`code` AS name, d.`title`, t.`content` "
      + "FROM SmDate d LEFT JOIN SmCode c ON c.`code` = d.`code` LEFT JOIN SmText t ON t.`id` = c.`textid` ";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DatyEntity> __insertionAdapterOfDatyEntity;

  public SmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatyEntity = new EntityInsertionAdapter<DatyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SmDate` (`date`,`title`,`code`,`color`,`letter`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DatyEntity value) {
        // The order follows the column list, and bind indexes start at 1; a null field is bound as
        // NULL rather than passed to bindString.
        String[] _values = {value.getDate(), value.getTitle(), value.getName(), value.getColour(), value.getRank()};
        for (int _i = 0; _i < _values.length; _i++) {
          if (_values[_i] == null) {
            stmt.bindNull(_i + 1);
          } else {
            stmt.bindString(_i + 1, _values[_i]);
          }
        }
      }
    };
  }

  @Override
  public void insertAll(final List<DatyEntity> days) {
    __db.assertNotSuspendingTransaction();
    // The whole list is one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and none of the rows stay.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDatyEntity.insert(days);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Daty>> getNextPage(final String date, final int limit, final boolean inclusive) {
    // The flag is bound as 0 or 1, so the equality branch admits date only when inclusive; dates
    // compare as text, which follows date order for the yyyy-MM-dd form: from 2030-01-02 with
    // limit 2 this gives 03, 04, or 02, 03 when inclusive.
    return page("WHERE d.`date` > ? OR (? AND d.`date` = ?) ORDER BY d.`date` ASC LIMIT ?", date, limit, inclusive);
  }

  @Override
  public LiveData<List<Daty>> getPreviousPage(final String date, final int limit, final boolean inclusive) {
    // Descending, so the nearest earlier date comes first.
    return page("WHERE d.`date` < ? OR (? AND d.`date` = ?) ORDER BY d.`date` DESC LIMIT ?", date, limit, inclusive);
  }

  @Override
  public LiveData<Daty> getDaty(final String date) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT + "WHERE d.`date` = ?", 1);
    _statement.bindString(1, date);
    // No row gives null, which is still a delivery.
    return Transformations.map(query(_statement), _list -> _list.isEmpty() ? null : _list.get(0));
  }

  // Both WHERE strings must place their four parameters in this order: date, flag, date, limit.
  private LiveData<List<Daty>> page(final String where, final String date, final int limit, final boolean inclusive) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT + where, 4);
    _statement.bindString(1, date);
    _statement.bindLong(2, inclusive ? 1 : 0);
    _statement.bindString(3, date);
    _statement.bindLong(4, limit);
    return query(_statement);
  }

  private LiveData<List<Daty>> query(final RoomSQLiteQuery _statement) {
    // The callable reruns on each change to these tables; the LEFT JOINs keep a date with no code
    // or no text, whose content is then null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SmDate", "SmCode", "SmText"}, false, new Callable<List<Daty>>() {
      @Override
      public List<Daty> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Daty> _result = new ArrayList<Daty>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Column order is that of SELECT: date, name, title, content.
            _result.add(new Daty(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2), _cursor.getString(3)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused by every rerun, so it returns to the pool only when the callable
        // is collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
