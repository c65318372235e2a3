package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.Daty;
import model.DatyEntity;

/**
 * The stored calendar: computed days go into SmDate, and dates are read back with their texts.
 * Pages and the one date are LiveData that refresh after an insert.
 */
public interface SmDao {
  /** Stores each day as one SmDate row, replacing a row of the same date. */
  void insertAll(List<DatyEntity> days);

  /** Up to limit dates after date, ascending; inclusive admits date itself. */
  LiveData<List<Daty>> getNextPage(String date, int limit, boolean inclusive);

  /** Up to limit dates before date, descending; inclusive admits date itself. */
  LiveData<List<Daty>> getPreviousPage(String date, int limit, boolean inclusive);

  /** The date, or null while it is not stored. */
  LiveData<Daty> getDaty(String date);
}
