/*
 * Static helpers shared by the Robolectric tests. freshProcess clears the static state a previous
 * test left behind, follow starts the screen an activity asked for, views collects matching views
 * from a view tree, and touch and idle feed input and time to the main looper.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Test host setup: a fresh process state for each test, and ways to reach the app's views. */
class Host {
  static void freshProcess() {
    // The emulated device knows every media file, so MediaPlayer.create works.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
    // Static fields survive between tests in the same JVM, so the once-per-process loading, the
    // sound pool and the board are reset here.
    BaseGameActivity.loaded = false;
    SoundManager.soundPool = null;
    Theme.board = new LevelBoard();
  }

  /** Starts the activity that the previous screen asked for, as the system would. */
  static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    // Fails with a clear message when no screen, or a different one, was started.
    if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
    }
    return Robolectric.buildActivity(type, intent).setup();
  }

  static <T extends View> ArrayList<T> views(View root, Class<T> type) {
    ArrayList<T> found = new ArrayList<>();
    if (type.isInstance(root)) found.add(type.cast(root));
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        found.addAll(views(((ViewGroup) root).getChildAt(i), type));
      }
    }
    return found;
  }

  static void touch(View view, int action, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  static void idle(long millis) {
    // Advances the main looper's clock, running posted and delayed work that falls due within that
    // time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
