/*
 * Wraps SmDao for the screens. A single date passes straight through, while a page goes through a
 * MediatorLiveData that stops following the DAO after its first non-empty delivery. Inserts are
 * handed to SmDatabase.executor.
 */
package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import dao.SmDao;
import model.Daty;
import model.DatyEntity;
import org.quarivan.soronamasina.AppController;
import org.quarivan.soronamasina.database.SmDatabase;

/**
 * The screens' way to the stored calendar. Writes run on SmDatabase.executor.
 */
public class DatyRepository {
  private final SmDao dao;

  public DatyRepository(AppController app) {
    dao = SmDatabase.getInstance(app).getSmDao();
  }

  /**
   * A page of up to limit dates after ("next") or before ("prev") date. Its observers keep
   * watching it, so it is delivered while empty and then once with rows, and no more: a later
   * insert does not deliver the same rows again.
   */
  public LiveData<List> getDatyList(String date, int limit, String direction, boolean inclusive) {
    // Any direction other than "prev" reads forward.
    final LiveData<List<Daty>> source = direction.equals("prev")
        ? dao.getPreviousPage(date, limit, inclusive) : dao.getNextPage(date, limit, inclusive);
    final MediatorLiveData<List> page = new MediatorLiveData<>();
    page.addSource(source, rows -> {
      page.setValue(rows);
      // An empty result keeps the source, so a page asked for before its year is stored fills in
      // once insertAll lands.
      if (!rows.isEmpty()) {
        page.removeSource(source);
      }
    });
    return page;
  }

  public LiveData<Daty> getDaty(String date) {
    return dao.getDaty(date);
  }

  public void insertAll(List<DatyEntity> days) {
    // Returns before the rows are stored; observers learn of them through their LiveData.
    SmDatabase.executor.execute(() -> dao.insertAll(days));
  }
}
