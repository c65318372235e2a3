/*
 * Shows a list of dates from DatyRepository that grows in both directions. It opens at a saved
 * start date or today, appends the next page when the last row is fully visible, and prepends
 * earlier rows on swipe-to-refresh. When a query returns nothing, GenerateYearTask builds that
 * year's rows from LiturgicalCalendar in the background and inserts them, and the loading flag
 * blocks a second generation until it finishes. The first visible row's date is saved in shared
 * preferences on stop and when a date is picked. Tapping a row opens DateDetailActivity for that
 * date.
 */
package org.quarivan.soronamasina;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adapter.DatyAdapter;
import common.BaseActivity;
import common.LiturgicalCalendar;

import model.CalendarDay;
import model.Daty;
import model.DatyEntity;
import repository.DatyRepository;

public class DateListActivity extends BaseActivity {

  private static final String TAG = "DateListActivityTAG";

  private SharedPreferences prefs;

  private GenerateYearTask loadTask;

  private RecyclerView recyclerView;

  private DatyAdapter adapter;

  private DatyRepository repository;

  private LinearLayoutManager layoutManager;

  private ArrayList spare = new ArrayList();

  /**
   * Raw list shared with the adapter. Every page callback changes it in place and then calls
   * notifyDataSetChanged, so it must not be swapped for a new list.
   */
  private List items;

  /**
   * Expected in yyyy-MM-dd form, because its first four characters are parsed as the year to
   * generate.
   */
  private String startDate = "";

  private ProgressDialog progressDialog;

  private SwipeRefreshLayout swipeRefresh;

  /**
   * Set when a year generation starts and cleared in finishLoading. While it is set, empty pages
   * start no further generation.
   */
  boolean loading = false;
  int position = 0;
  /**
   * Number of rows requested per query. It is also passed to scrollToPosition after prepending.
   */
  int pageSize = 20;
  /**
   * The last row that a next page was asked after. More scroll events at that row ask no copy of it.
   */
  private Daty nextPageAfter;

  /**
   * Swipe-to-refresh loads earlier dates. The spinner is stopped in loadPreviousPage, prependItems
   * or finishLoading.
   */
  private void refresh() {
    swipeRefresh.setRefreshing(true);
    loadPreviousPage();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_date_list);
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    // Holds the first visible row's date saved by onStop, or the last date picked.
    prefs = getApplicationContext().getSharedPreferences("sm", Context.MODE_PRIVATE);
    startDate = prefs.getString("startDate", "");

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    setSupportActionBar(toolbar);

    repository = new DatyRepository(AppController.get(this));

    // When no start date is stored, use the current date.
    if (startDate.equals("")) {
      startDate = "" + DateFormat.format("yyyy-MM-dd", new Date());
    }

    Log.d(TAG, "onCreate: startDate " + startDate);

    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    items = new ArrayList();
    adapter = new DatyAdapter(items);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
          //bottom of list!
        }

        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // Fires when the last row is fully on screen. Repeated scroll events at that same row are
        // filtered out by nextPageAfter in loadNextPage.
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && linearLayoutManager.getItemCount() > lastVisibleItem) {

          loadNextPage();
        }
      }
    });

    swipeRefresh = findViewById(R.id.swipeRefresh);
    swipeRefresh.setOnRefreshListener(() -> refresh());

    // onInitialPage receives the first page starting at startDate, along with any later emission
    // of this same query.
    repository.getDatyList(startDate, pageSize, "next", true)
      .observe(this, this::onInitialPage);

    adapter.setOnItemClickListener((v, position) -> openDate(v, position));
  }

  private void openDate(View v, int position) {
    Daty daty = adapter.getItem(position);
    // A tap on a position with no row does nothing.
    if (daty == null) return;
    Intent intent = new Intent(getApplicationContext(), DateDetailActivity.class);
    intent.putExtra("org.quarivan.soronamasina.date", daty.getDate());
    startActivity(intent);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_date_list, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing the progress dialog here detaches it from the window being destroyed.
    if (progressDialog != null) progressDialog.dismiss();
    loadTask = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.calendar) {
      // The picker opens on today's date, not on startDate.
      Calendar cal = Calendar.getInstance();
      int year = cal.get(Calendar.YEAR);
      int month = cal.get(Calendar.MONTH);
      int day = cal.get(Calendar.DAY_OF_MONTH);

      DatePickerDialog dialog = new DatePickerDialog(
        this, (view, year1, month1, dayOfMonth) -> onDateSelected(view, year1, month1, dayOfMonth), year, month, day
      );
      dialog.show();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStop() {
    super.onStop();

    // save the date of the item at the current scroll position
    if (items.size() <= 0) {
      return;
    }

    int position = layoutManager.findFirstVisibleItemPosition();
    Daty daty = (Daty) items.get(position);
    if (daty == null) {
      return;
    }
    startDate = daty.getDate();
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("startDate", startDate);
    editor.apply();
  }

  /**
   * An empty page means the year of startDate is not stored yet, so it is generated. startDate
   * must begin with a four-digit year, or parseInt throws. A page that arrives while loading is
   * true is still shown.
   */
  private void onInitialPage(List daty) {
    Log.i(TAG, "onCreate: datyPagedList size " + items.size());
    if (!loading) {
      if (daty.size() == 0) {
        loading = true;
        int year = Integer.parseInt(startDate.substring(0, 4));
        loadTask = new GenerateYearTask();
        loadTask.execute(year);
      }
    }
    // Rows are added even when the page is empty. The task only inserts into the repository and
    // adds nothing to items, so generated rows appear only if the observed query emits again.
    items.addAll(daty);
    adapter.notifyDataSetChanged();
  }

  private void onDateSelected(DatePicker view, int year, int month, int dayOfMonth) {
    // Zero padding gives the yyyy-MM-dd form used by stored rows, and month + 1 turns the picker's
    // zero-based month into calendar numbering.
    startDate = String.format(Locale.FRANCE, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
    // Each pick registers a new observer. Observers from earlier picks stay registered and will
    // also call replaceItems if their data changes.
    LiveData<List> liveData = repository.getDatyList(startDate, pageSize, "next", true);
    liveData.observe(this, this::replaceItems);
    layoutManager.scrollToPosition(0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("startDate", startDate);
    editor.apply();
  }

  private void replaceItems(List newItems) {
    // The list is cleared before the empty check, so a date with no stored rows shows an empty
    // list while its year is generated.
    items.clear();
    if (!loading) {
      if (newItems.size() == 0) {
        loading = true;
        int year = Integer.parseInt(startDate.substring(0, 4));
        loadTask = new GenerateYearTask();
        loadTask.execute(year);
      }
    }
    items.addAll(newItems);
    adapter.notifyDataSetChanged();
  }

  private void loadNextPage() {
    // With one row or none there is no page edge to continue from, so nothing is requested.
    if (items.size() <= 1) return;
    Daty daty = (Daty) items.get(items.size() - 1);
    // The comparison is by reference, so only the exact row object used last time is skipped.
    // Staying at the same end row therefore sends a single query.
    if (daty != null && daty != nextPageAfter) {
      nextPageAfter = daty;
      Log.i(TAG, "onCreate: next item " + daty.getDate());
      LiveData<List> liveData = repository.getDatyList(daty.getDate(), pageSize, "next", false);
      liveData.observe(this, this::appendItems);
    }
  }

  private void loadPreviousPage() {
    // The spinner is stopped here too, because no query will be made to stop it.
    if (items.size() <= 1) {
      swipeRefresh.setRefreshing(false);
      return;
    }
    Daty daty = (Daty) items.get(0);
    if (daty != null) {
      Log.i(TAG, "onCreate: previous item " + daty.getDate());
      // The "prev" query starts at the first row's date, and prependItems receives its result.
      LiveData<List> liveData = repository.getDatyList(daty.getDate(), pageSize, "prev", false);
      liveData.observe(this, this::prependItems);
    }
  }

  private void appendItems(List moreItems) {
    if (!loading) {
      if (moreItems.size() == 0) {
        loading = true;
        // The year after the last loaded row's year is generated.
        int year = Integer.parseInt(((Daty) items.get(items.size() - 1)).getDate().substring(0, 4));
        loadTask = new GenerateYearTask();
        loadTask.execute(year + 1);
      }
    }
    items.addAll(moreItems);
    adapter.notifyDataSetChanged();
  }

  private void prependItems(List moreItems) {
    if (!loading) {
      if (moreItems.size() == 0) {
        loading = true;
        // The year before the first loaded row's year is generated.
        int year = Integer.parseInt(((Daty) items.get(0)).getDate().substring(0, 4)) - 1;
        loadTask = new GenerateYearTask();
        loadTask.execute(year);
      }
      // The page is reversed before it is placed above the existing rows. A page that arrives
      // while loading is true is inserted unreversed.
      Collections.reverse(moreItems);
    }
    items.addAll(0, moreItems);
    adapter.notifyDataSetChanged();
    // Scrolling to pageSize (20) keeps the row that was first before the insert near the top,
    // because a full page pushes it down by 20 positions.
    layoutManager.scrollToPosition(pageSize);
    swipeRefresh.setRefreshing(false);
  }

  /**
   * Generates one year into the repository. doInBackground builds a DatyEntity for each day from
   * LiturgicalCalendar and inserts them, while onPreExecute and onPostExecute show and close a
   * progress dialog and clear loading. The type arguments are the year in, unused progress, and
   * the count of rows inserted out.
   */
  private class GenerateYearTask extends AsyncTask<Integer, Integer, Integer> {
    protected Integer generateYear(Integer... params) {
      Log.i(TAG, "doInBackground: generating");

      // Only the first parameter is read, and every execute call in this class passes a single
      // year.
      int year = params[0];
      LiturgicalCalendar calendar = new LiturgicalCalendar(year);
      calendar.setContext(DateListActivity.this);
      calendar.generate();
      CalendarDay[] data = calendar.getDays();

      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.YEAR, year);
      List datyList = new ArrayList<DatyEntity>();

      for (int i = 0; i < data.length; i++) {
        // Array index i is taken as day-of-year i + 1, so index 31 (day 32) gives month 2, day 1
        // of that year.
        cal.set(Calendar.DAY_OF_YEAR, i + 1);
        DatyEntity daty = new DatyEntity();
        // Dates use the same zero-padded yyyy-MM-dd form that the list queries use.
        daty.setDate(String.format(Locale.FRANCE, "%04d-%02d-%02d", year, (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH)));
        daty.setName(data[i].getName());
        daty.setTitle(data[i].getTitle());
        daty.setColour(String.valueOf(data[i].getColour()));
        daty.setRank(String.valueOf(data[i].getRank()));
        datyList.add(daty);
      }
      // The insert runs on the background thread, and the items list is not touched here.
      repository.insertAll(datyList);
      return datyList.size();
    }

    protected void finishLoading(Integer result) {
      super.onPostExecute(result);
      loading = false;
      // Closes the dialog this task created in onPreExecute. It also stops the refresh spinner, so
      // a refresh that led to generation ends here.
      progressDialog.hide();
      progressDialog.dismiss();
      swipeRefresh.setRefreshing(false);
    }

    /**
     * This runs on the UI thread
     */
    protected void reportProgress(Integer... progress) {
      super.onProgressUpdate(progress);
    }

    /**
     * Generates the data for a year in the background.
     */
    @Override
    protected Integer doInBackground(Integer[] params) {
      return generateYear(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
      finishLoading(result);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new ProgressDialog(DateListActivity.this);
      progressDialog.setMessage("Mahandrasa kely...");
      progressDialog.setIndeterminate(false);
      // The dialog cannot be dismissed, so it stays up until the year has been built.
      progressDialog.setCancelable(false);
      progressDialog.show();
    }

    /**
     * This runs on the UI thread
     */
    @Override
    protected void onProgressUpdate(Integer[] progress) {
      reportProgress(progress);
    }
  }
}
