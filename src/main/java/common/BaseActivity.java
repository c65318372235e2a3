/*
 * Closes a screen when its toolbar's Up arrow is tapped and reports the navigation as handled.
 */
package common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen. Each screen sets its own Toolbar; its Up arrow closes the screen and goes
 * back to the one below.
 */
public class BaseActivity extends AppCompatActivity {
  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }
}
