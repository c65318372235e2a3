/*
 * Exercises SmDao_Impl on the app's SmDatabase under Robolectric. Tests store five days of 2030
 * through the database executor, read LiveData by observing it until a first value arrives, and
 * close the database through TestSupport after each test.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.quarivan.soronamasina.TestSupport.idleUntil;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import model.Daty;
import model.DatyEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quarivan.soronamasina.AppController;
import org.quarivan.soronamasina.TestSupport;
import org.quarivan.soronamasina.database.SmDatabase;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import repository.DatyRepository;

@RunWith(RobolectricTestRunner.class)
public class SmDaoTest {
  private final AppController app = (AppController) RuntimeEnvironment.getApplication();
  private final SmDao dao = SmDatabase.getInstance(app).getSmDao();

  @After
  public void tearDown() throws Exception {
    TestSupport.closeDatabase();
  }

  /** 2030-01-01 to 2030-01-05; the 2nd is named as Christmas, whose text the asset holds. */
  private void insertDays() throws Exception {
    List<DatyEntity> days = new ArrayList<>();
    for (int d = 1; d <= 5; d++) {
      DatyEntity day = new DatyEntity();
      day.setDate("2030-01-0" + d);
      // Every other field stays null and is stored as NULL.
      day.setName(d == 2 ? "Noely" : "Andro " + d);
      days.add(day);
    }
    // get() waits for the insert, so value() after it reads the rows and not an empty first
    // delivery.
    SmDatabase.executor.submit(() -> dao.insertAll(days)).get();
  }

  /**
   * Only the first delivery counts; the observer stays registered.
   */
  private static <T> T value(LiveData<T> liveData) throws Exception {
    List<T> values = new ArrayList<>();
    liveData.observeForever(values::add);
    idleUntil(() -> !values.isEmpty());
    return values.get(0);
  }

  private static String dates(List<Daty> page) {
    StringBuilder dates = new StringBuilder();
    for (Daty daty : page) {
      // substring(8) keeps the two-digit day of yyyy-MM-dd.
      dates.append(daty.getDate().substring(8)).append(' ');
    }
    return dates.toString().trim();
  }

  @Test
  public void pagesStopAtTheirLimitAndAdmitTheDateOnlyWhenInclusive() throws Exception {
    insertDays();
    assertEquals("03 04", dates(value(dao.getNextPage("2030-01-02", 2, false))));
    assertEquals("02 03", dates(value(dao.getNextPage("2030-01-02", 2, true))));
    assertEquals("03 02", dates(value(dao.getPreviousPage("2030-01-04", 2, false))));
    // Only four dates are on or before the 4th, so a limit of 9 returns four.
    assertEquals("04 03 02 01", dates(value(dao.getPreviousPage("2030-01-04", 9, true))));
  }

  @Test
  public void textIsFoundThroughTheCodeAndADateWithoutOneStillReads() throws Exception {
    insertDays();
    Daty christmas = value(dao.getDaty("2030-01-02"));
    assertEquals("Noely", christmas.getName());
    assertTrue(christmas.getContent().contains("Lioka 2, 1-14"));
    Daty plain = value(dao.getDaty("2030-01-03"));
    assertEquals("Andro 3", plain.getName());
    assertNull(plain.getContent());
    // An absent date still delivers, as null, so value() returns.
    assertNull(value(dao.getDaty("2031-01-01")));
  }

  @Test
  public void aPageIsDeliveredEmptyThenOnceWithRowsAndNotAgain() throws Exception {
    List<List> deliveries = new ArrayList<>();
    // Nothing is stored yet, so the first delivery is empty.
    new DatyRepository(app).getDatyList("2030-01-01", 3, "next", true).observeForever(deliveries::add);
    idleUntil(() -> deliveries.size() == 1);
    assertTrue(deliveries.get(0).isEmpty());
    insertDays();
    idleUntil(() -> deliveries.size() == 2);
    assertEquals(3, deliveries.get(1).size());
    // A second insert refreshes the tables' LiveData, but not the page that was delivered.
    List<List<Daty>> refreshes = new ArrayList<>();
    // This raw DAO page shows that the second insert triggers a rerun; waiting for its second
    // delivery gives the mediator the same chance, so deliveries staying at 2 proves it stopped.
    dao.getNextPage("2030-01-01", 3, true).observeForever(refreshes::add);
    idleUntil(() -> refreshes.size() == 1);
    insertDays();
    idleUntil(() -> refreshes.size() == 2);
    assertEquals(2, deliveries.size());
  }
}
