/*
 * Gives any Context access to the single Application object by casting its application context to
 * this class.
 */
package org.quarivan.soronamasina;

import android.app.Application;
import android.content.Context;

public class AppController extends Application {
  public static AppController get(Context context) {
      return AppController.fromContext(context);
  }

  private static AppController fromContext(Context context) {
      return (AppController) context.getApplicationContext();
  }
}
