/*
 * Shows a fixed HTML page from the app's assets in a WebView under a toolbar with an up button,
 * keeping the screen on while it is open.
 */
package org.quarivan.soronamasina;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import common.BaseActivity;

public class FizotryNyLamesaActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fizotry_ny_lamesa);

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

    WebView webView = findViewById(R.id.content);
    webView.loadUrl("file:///android_asset/fizotrynysoronamasina.html");
  }
}
