/*
 * Drives the list screen into the detail screen under Robolectric. tapRow stores a start date in
 * the "sm" preferences, waits for the list's rows, taps one, checks that the started intent
 * carries that row's date, then builds the detail from that intent and waits for its toolbar to
 * show the row's name. The tests then check the detail's web text and its Up arrow. A last test
 * covers sharing: the screen is written as a PNG to the cache and offered through a content URI.
 */
package org.quarivan.soronamasina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.quarivan.soronamasina.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import adapter.DatyAdapter;
import model.Daty;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DateDetailActivityTest {

  @After
  public void tearDown() throws Exception {
    TestSupport.closeDatabase();
  }

  /** Opens the list at 2025-12-20, taps the row at position, and starts the screen it asks for. */
  private Activity tapRow(int position, Daty[] tapped) throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("sm", Context.MODE_PRIVATE).edit()
        .putString("startDate", "2025-12-20").commit();
    Activity list = Robolectric.buildActivity(DateListActivity.class).setup().get();
    RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
    // The position must exist in the adapter before it can be scrolled to and bound.
    idleUntil(() -> recyclerView.getAdapter().getItemCount() > position);
    recyclerView.scrollToPosition(position);
    // The holder exists only once its row is laid out.
    idleUntil(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
    // The one-element array hands the tapped Daty back to the caller, beside the returned screen.
    tapped[0] = ((DatyAdapter) recyclerView.getAdapter()).getItem(position);
    recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    Intent intent = shadowOf(list).getNextStartedActivity();
    assertEquals(DateDetailActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(tapped[0].getDate(), intent.getStringExtra("org.quarivan.soronamasina.date"));
    Activity detail = Robolectric.buildActivity(DateDetailActivity.class, intent).setup().get();
    Toolbar toolbar = detail.findViewById(R.id.toolbar);
    // The name arrives later through LiveData, so the test waits for it rather than asserting at
    // once.
    idleUntil(() -> tapped[0].getName().equals(String.valueOf(toolbar.getTitle())));
    TextView title = detail.findViewById(R.id.d_title);
    assertEquals(tapped[0].getTitle(), title.getText().toString());
    return detail;
  }

  @Test
  public void aRowOpensItsDateWithItsTextAndUpReturns() throws Exception {
    Daty[] tapped = new Daty[1];
    Activity detail = tapRow(5, tapped);
    // The rows run one per day, so position 5 from 20 December is 25 December.
    assertEquals("Noely", tapped[0].getName());
    ShadowWebView.LoadDataWithBaseURL page =
        shadowOf((WebView) detail.findViewById(R.id.t_content)).getLastLoadDataWithBaseURL();
    // The asset folder as base lets the relative stylesheet link resolve.
    assertEquals("file:///android_asset/", page.baseUrl);
    assertTrue(page.data.contains("href='soronamasina.css'") && page.data.contains("Lioka 2, 1-14"));
    // android.R.id.home is the Up arrow, which BaseActivity answers with finish().
    shadowOf(detail).clickMenuItem(android.R.id.home);
    assertTrue(detail.isFinishing());

    // A second pass taps row 0, which must be the stored start date.
    tapRow(0, tapped);
    assertEquals("2025-12-20", tapped[0].getDate());
  }

  @Test
  public void zaraoSharesAPictureOfTheScreen() throws Exception {
    // Before the date's row is there, there is nothing to share.
    Intent early = new Intent(RuntimeEnvironment.getApplication(), DateDetailActivity.class)
        .putExtra("org.quarivan.soronamasina.date", "2025-12-25");
    Activity empty = Robolectric.buildActivity(DateDetailActivity.class, early).setup().get();
    shadowOf(empty).clickMenuItem(R.id.item_zarao);
    // With no row the share starts nothing.
    assertNull(shadowOf(empty).getNextStartedActivity());

    Daty[] tapped = new Daty[1];
    Activity detail = tapRow(5, tapped);
    shadowOf(detail).clickMenuItem(R.id.item_zarao);

    File file = new File(detail.getCacheDir(), "images/image.png");
    // A PNG file: its signature, then the IHDR chunk with width and height.
    ByteBuffer png = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
    assertEquals(0x89504e47, png.getInt(0));
    // The picture has the size of root_layout, so it captures the whole layout.
    assertEquals(detail.findViewById(R.id.root_layout).getWidth(), png.getInt(16));
    assertEquals(detail.findViewById(R.id.root_layout).getHeight(), png.getInt(20));

    Intent chooser = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/png", send.getType());
    // The read grant lets the receiving app open the content URI.
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // The shared text is the name, " - ", then the title.
    assertEquals("Noely - " + tapped[0].getTitle(), send.getStringExtra(Intent.EXTRA_TEXT));
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertTrue(stream.toString().startsWith("content://org.quarivan.soronamasina/"));
    // Reading the URI back must give the cache file's bytes, so the provider serves that very
    // file.
    try (InputStream in = detail.getContentResolver().openInputStream(stream)) {
      assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
    }
  }
}
