/*
 * Helpers shared by the tests: one steps the paused main looper until a condition holds, and the
 * other empties SmDatabase's static instance field by reflection.
 */
package org.quarivan.soronamasina;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.quarivan.soronamasina.database.SmDatabase;

/** Runs the paused main looper while Room's and the app's background work goes on. */
public final class TestSupport {
  private TestSupport() {
  }

  public static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // The loop runs at most 1000 rounds, each moving the looper clock 10 ms and sleeping 5 ms so
    // background threads can post work, which is about five seconds before it gives up.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(5);
    }
    // Checked again here so that a timeout fails the test.
    assertTrue(done.getAsBoolean());
  }

  /** SmDatabase's instance outlives a test's Application: close it and let the next test open its own. */
  public static void closeDatabase() throws Exception {
    Field instance = SmDatabase.class.getDeclaredField("instance");
    instance.setAccessible(true);
    SmDatabase database = (SmDatabase) instance.get(null);
    if (database != null) {
      database.close();
    }
    instance.set(null, null);
  }
}
