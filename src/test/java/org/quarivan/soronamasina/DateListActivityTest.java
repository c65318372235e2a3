/*
 * Tests DateListActivity under Robolectric. open() writes the start date to the "sm" preferences,
 * builds the screen and waits until its adapter has rows, and helpers read the dates back to check
 * that they run day after day. The tests cover opening at today with the year generated and
 * stored, paging forward by scrolling and back by swiping, and turning the screen during
 * generation. The date picker and keeping the first visible date on leaving are covered too.
 */
package org.quarivan.soronamasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.quarivan.soronamasina.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import adapter.DatyAdapter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quarivan.soronamasina.database.SmDatabase;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DateListActivityTest {
  /**
   * Set by open() and read by the helpers, so open() must run first.
   */
  private ActivityController<DateListActivity> controller;
  private RecyclerView recyclerView;
  private DatyAdapter adapter;

  @After
  public void tearDown() throws Exception {
    TestSupport.closeDatabase();
  }

  private static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("sm", Context.MODE_PRIVATE);
  }

  /** Opens the list as the menu does, once "startDate" holds the given date (null: none), and waits for its rows. */
  private DateListActivity open(String startDate) throws InterruptedException {
    // Null leaves the preferences as they are: with no date stored the screen opens at today, and
    // after a stop at the date it saved.
    if (startDate != null) {
      prefs().edit().putString("startDate", startDate).commit();
    }
    controller = Robolectric.buildActivity(DateListActivity.class).setup();
    recyclerView = controller.get().findViewById(R.id.recyclerView);
    adapter = (DatyAdapter) recyclerView.getAdapter();
    // Rows arrive through LiveData after the year is ready, so the test waits for them.
    idleUntil(() -> adapter.getItemCount() > 0);
    return controller.get();
  }

  private List<String> dates() {
    List<String> dates = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      dates.add(adapter.getItem(i).getDate());
    }
    return dates;
  }

  /** The list holds consecutive days from first, none repeated. */
  private void assertListFrom(String first) {
    List<String> dates = dates();
    for (int i = 0; i < dates.size(); i++) {
      // Row i must be first plus i days, so any gap or repeat fails; an empty list passes.
      assertEquals(LocalDate.parse(first).plusDays(i).toString(), dates.get(i));
    }
  }

  @Test
  public void opensAtTodayAndStoresTheGeneratedYear() throws Exception {
    LocalDate today = LocalDate.now();
    open(null);
    // The year was generated behind a progress dialog, gone once it was stored.
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertListFrom(today.toString());
    // A page holds at most 20 rows and stops at the year's end: on 25 December 2025 only 365 - 359
    // + 1 = 7 days remain.
    assertEquals(Math.min(20, today.lengthOfYear() - today.getDayOfYear() + 1), adapter.getItemCount());
    idleUntil(() -> recyclerView.getChildCount() > 0);
    TextView name = recyclerView.getChildAt(0).findViewById(R.id.name);
    assertEquals(adapter.getItem(0).getName(), name.getText().toString());

    // The stored row for 25 December is read directly, and the subquery counts all SmDate rows,
    // which must equal the year's length.
    try (Cursor c = SmDatabase.getInstance(controller.get()).getOpenHelper().getReadableDatabase().query(
        "SELECT code, title, color, letter, (SELECT count(*) FROM SmDate) FROM SmDate WHERE date = ?",
        new Object[] {today.getYear() + "-12-25"})) {
      assertTrue(c.moveToFirst());
      assertEquals("Noely", c.getString(0));
      // Only the prefix is fixed, because the cycle letter depends on the year.
      assertTrue(c.getString(1).startsWith("Fotoan'ny Noely, taona "));
      assertEquals("W", c.getString(2));
      assertEquals("S", c.getString(3));
      assertEquals(today.lengthOfYear(), c.getInt(4));
    }
  }

  @Test
  public void scrollingToTheEndPagesOnThroughTheNextYears() throws Exception {
    open("2025-12-20");
    assertListFrom("2025-12-20");
    // 20 to 31 December is 12 days, so the first page ends at the year's end.
    assertEquals(12, adapter.getItemCount());
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    // Loops until the last row reaches 2027, crossing two year ends; assertListFrom then catches
    // any repeated page.
    while (dates().get(adapter.getItemCount() - 1).compareTo("2027-01-01") < 0) {
      int before = adapter.getItemCount();
      recyclerView.scrollToPosition(before - 1);
      // Waits until the last row is fully in view.
      idleUntil(() -> layoutManager.findLastCompletelyVisibleItemPosition() == before - 1);
      // A small drag up and back at the last row asks for no second copy of the next page.
      recyclerView.scrollBy(0, -1);
      recyclerView.scrollBy(0, 1);
      idleUntil(() -> adapter.getItemCount() > before);
    }
    assertListFrom("2025-12-20");
  }

  @Test
  public void turningTheScreenWhileAYearGeneratesClosesItsDialogAndShowsTheYear() throws Exception {
    List<Runnable> generations = new ArrayList<>();
    // Generations are queued here instead of run, so the progress dialog stays up.
    ShadowPausedAsyncTask.overrideExecutor(generations::add);
    controller = Robolectric.buildActivity(DateListActivity.class).setup();
    idleUntil(() -> generations.size() == 1);
    Dialog generating = ShadowDialog.getLatestDialog();
    assertTrue(generating.isShowing());
    // Recreating stands in for turning the screen; the old screen's dialog must close.
    controller.recreate();
    assertFalse(generating.isShowing());
    // The new screen's own generation waits, while the first one stores the year.
    idleUntil(() -> generations.size() == 2);
    // Running only the first generation must be enough for the new screen's list to fill.
    generations.get(0).run();
    RecyclerView list = controller.get().findViewById(R.id.recyclerView);
    idleUntil(() -> list.getAdapter().getItemCount() > 0);
  }

  @Test
  public void swipingDownPagesBackThroughTheYearsBefore() throws Exception {
    open("2025-01-05");
    SwipeRefreshLayout swipeRefresh = controller.get().findViewById(R.id.swipeRefresh);
    // The refresh listener is private, so reflection reads it to call onRefresh as a swipe would.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    // Swipes until the first date is before 2024, crossing two year starts.
    while (dates().get(0).compareTo("2024-01-01") >= 0) {
      int before = adapter.getItemCount();
      ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
      idleUntil(() -> adapter.getItemCount() > before);
    }
    assertListFrom(dates().get(0));
    // The first page from 5 January held 20 rows, 5 to 24 January, and swiping only adds rows
    // before it.
    assertEquals("2025-01-24", dates().get(adapter.getItemCount() - 1));
  }

  @Test
  public void pickingADateShowsTheListFromIt() throws Exception {
    DateListActivity activity = open("2025-12-20");
    shadowOf(activity).clickMenuItem(R.id.calendar);
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePickerDialog months count from 0, so 2 is March.
    dialog.updateDate(2027, 2, 28);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // 28 March is far from the year's end, so the page is full at 20 rows.
    idleUntil(() -> adapter.getItemCount() == 20);
    assertListFrom("2027-03-28");
    // The picked date also becomes the stored start date.
    assertEquals("2027-03-28", prefs().getString("startDate", ""));
  }

  @Test
  public void leavingStoresTheFirstVisibleDateAndReopensThere() throws Exception {
    open("2025-12-20");
    // Scrolls so the first visible row is no longer row 0.
    recyclerView.scrollToPosition(11);
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    idleUntil(() -> layoutManager.findFirstVisibleItemPosition() > 0);
    String shown = adapter.getItem(layoutManager.findFirstVisibleItemPosition()).getDate();
    // By the time the screen is stopped, the first visible date must be stored.
    controller.pause().stop();
    assertEquals(shown, prefs().getString("startDate", ""));
    // Null keeps the stored date, so the list reopens there.
    open(null);
    assertEquals(shown, dates().get(0));
  }
}
