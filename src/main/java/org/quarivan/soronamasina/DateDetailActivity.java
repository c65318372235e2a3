/*
 * Shows the stored reading for one date, taken from the launching Intent or today's date when the
 * extra is empty. DatyRepository returns that row as LiveData, and each delivery fills the toolbar
 * title, a title view and a WebView. The share menu item draws the root layout into a PNG in the
 * cache directory and sends it through a FileProvider URI, with the date's name and title as text.
 * WebView state is saved in onSaveInstanceState and restored on the next delivery instead of
 * reloading the HTML.
 */
package org.quarivan.soronamasina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import common.BaseActivity;
import model.Daty;
import repository.DatyRepository;

public class DateDetailActivity extends BaseActivity {

  /**
   * Last row shown. shareImage reads its name, title and date, and it stays null until the first
   * non-null row arrives.
   */
  private Daty content;
  private DatyRepository repository;

  protected WebView webView;
  int position = 0;

  LinearLayout rootLayout; //for sharing

  /**
   * Runs on every LiveData delivery, and a null row leaves the screen unchanged. With saved state
   * the WebView is restored rather than rebuilt, so the zoom settings and HTML are only applied on
   * a fresh start.
   */
  private void showContent(Toolbar toolbar, Bundle savedInstanceState, Daty daty) {
    if (daty != null) {
      content = daty;
      toolbar.setTitle(daty.getName());
      TextView date_title = findViewById(R.id.d_title);
      date_title.setText(daty.getTitle());
      webView = findViewById(R.id.t_content);
      if (savedInstanceState != null) {
        webView.restoreState(savedInstanceState);
      } else {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        try {
          // The content is wrapped in a full page that links soronamasina.css, and the asset base
          // URL below lets that relative link resolve inside the app's assets. If building or
          // loading the page throws, a fixed plain message is loaded instead.
          String html = String.format(Locale.FRANCE,
              "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /><link rel='stylesheet' type='text/css' href='soronamasina.css' /></head><body>%s</body></html>", daty.getContent());
          webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", null, null);
        } catch (Exception e) {
          webView.loadData("Tsy hita ny lahatsoratra, miala tsiny.", null, null);
        }
      }
    }
  }

  private void shareImage() {
    // Nothing is shared before the date's row has arrived.
    if (content == null) return;
    // The bitmap takes the layout's current on-screen size, so drawing the layout into it captures
    // what is visible.
    Bitmap bitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    rootLayout.draw(canvas);

    try {
      File mFile = new File(getApplicationContext().getCacheDir(), "images");
      mFile.mkdirs();
      // Each share overwrites the same images/image.png. If writing fails, the stack trace is
      // printed and the URI below is still built for that path.
      FileOutputStream outputStream = new FileOutputStream(mFile + "/image.png");
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      outputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    File imagePath = new File(getApplicationContext().getCacheDir(), "images");
    File file = new File(imagePath, "image.png");
    // The authority string must match the app's declared FileProvider, and that provider must
    // expose the cache images directory, or getUriForFile throws.
    Uri temp_uri = FileProvider.getUriForFile(getApplicationContext(),
        "org.quarivan.soronamasina",
        file);
    if (temp_uri != null) {
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      // The read grant lets the receiving app open the content URI without any storage permission
      // of its own.
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      shareIntent.putExtra(Intent.EXTRA_TEXT, content.getName() + " - " + content.getTitle());
      shareIntent.putExtra(Intent.EXTRA_STREAM, temp_uri);
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, content.getName() + " - " + content.getTitle() + "\nhttps://readings.example/daily/" + content.getDate());
      shareIntent.setType("image/png");
      startActivity(Intent.createChooser(shareIntent, "Choose an app"));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_date_detail);

    //for sharing
    rootLayout = findViewById(R.id.root_layout);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    setSupportActionBar(toolbar);

    /**
     * prevent the screen of the device from turning off on idle
     */
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    String startDate = getIntent().getStringExtra("org.quarivan.soronamasina.date");

    // When no date is given, use the current date.
    if (startDate.equals("")) {
      startDate = "" + DateFormat.format("yyyy-MM-dd", new Date());
    }

    repository = new DatyRepository(AppController.get(this));
    LiveData<Daty> liveData = repository.getDaty(startDate);
    // The observer is tied to this activity's lifecycle, so any later change to the row reruns
    // showContent with the same savedInstanceState.
    liveData.observe(this, daty -> showContent(toolbar, savedInstanceState, daty));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_dateitem, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.item_zarao) {
      shareImage();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
      webView.saveState(outState);
    }
  }

}
