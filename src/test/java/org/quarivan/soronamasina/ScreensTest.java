/*
 * Robolectric tests that start the menu through the package manager's launcher intent and check
 * which activity each menu button starts. They then build the two web-page screens and check that
 * each loads its bundled HTML asset, that the asset links a stylesheet that exists, and that the
 * toolbar shows the expected title. Each screen must also finish when Up is pressed. The page
 * checks for both screens go through assertPageLoads.
 */
package org.quarivan.soronamasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  /** Starts the app as a launcher does: the manifest's launcher intent opens the menu. */
  @Test
  public void launcherOpensMenuWhoseButtonsStartTheirScreens() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("org.quarivan.soronamasina");
    // setup() runs the activity through create, start and resume, so its buttons exist before they
    // are clicked.
    Activity menu = Robolectric.buildActivity(VavakaFisaoranaActivity.class, launch).setup().get();
    assertEquals(VavakaFisaoranaActivity.class.getName(), launch.getComponent().getClassName());

    // buttons and screens are parallel arrays: the click at index i must start the class at index
    // i, so two buttons both expect FizotryNyLamesaActivity.
    int[] buttons = {R.id.btn_fizotry_ny_lamesa, R.id.btn_sorona_masina_alahady_androfety,
        R.id.btn_prefasy, R.id.btn_vavaka_fisaorana};
    Class<?>[] screens = {FizotryNyLamesaActivity.class, DateListActivity.class,
        PrefasyActivity.class, FizotryNyLamesaActivity.class};
    for (int i = 0; i < buttons.length; i++) {
      menu.findViewById(buttons[i]).performClick();
      // getNextStartedActivity removes the intent it returns, so each click is checked against its
      // own start and not an earlier one.
      Intent started = shadowOf(menu).getNextStartedActivity();
      assertEquals(screens[i].getName(), started.getComponent().getClassName());
    }
  }

  @Test
  public void orderOfMassLoadsItsAssetAndUpClosesIt() throws Exception {
    assertPageLoads(FizotryNyLamesaActivity.class, "fizotrynysoronamasina.html", "Fizotry ny lamesa");
  }

  @Test
  public void prefacesLoadTheirAsset() throws Exception {
    assertPageLoads(PrefasyActivity.class, "prefasy.html", "Prefasy");
  }

  private void assertPageLoads(Class<? extends Activity> screen, String asset, String title)
      throws Exception {
    Activity activity = Robolectric.buildActivity(screen).setup().get();
    WebView webView = activity.findViewById(R.id.content);
    // The WebView shadow only records the URL it was asked to load, so this checks the asset path
    // without rendering anything.
    assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
    try (InputStream in = activity.getAssets().open(asset)) {
      String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      // The relative stylesheet link resolves inside the same asset folder, which is why the next
      // step opens it by that bare name.
      assertTrue(html.contains("<h2>") && html.contains("href=\"soronamasina.css\""));
    }
    // open throws if the stylesheet is missing, which fails the test; the stream is closed at
    // once.
    activity.getAssets().open("soronamasina.css").close();
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    assertEquals(title, toolbar.getTitle().toString());
    assertTrue(toolbar.getNavigationIcon() != null);
    // The Up arrow reaches the activity as the home item.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }
}
