/*
 * Robolectric tests of the main menu and the screens it opens. launch resolves the package's
 * launcher entries and starts Main, and menuButton finds a menu button by its integer tag. The
 * tests follow each button to the screen it starts, check the level and continue buttons in the
 * play menu, check which banner the locale selects, and check the sound and music toggles stored
 * in the default shared preferences.
 */
package style_7.unblockpuzzle_7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
  @Before
  public void setUp() {
    Host.freshProcess();
  }

  /** Starts the app from its launcher entry (the editor has the other one). */
  static Main launch() {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    Set<String> entries = new HashSet<>();
    for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
      entries.add(entry.activityInfo.name);
    }
    // Main and EditorActivity both answer the launcher intent, so the app has two home-screen
    // entries.
    assertEquals(new HashSet<>(Arrays.asList(Main.class.getName(), EditorActivity.class.getName())), entries);
    return Robolectric.buildActivity(Main.class, launcher).setup().get();
  }

  static ImageButton menuButton(Main main, int tag) {
    for (ImageButton button : Host.views(main.findViewById(R.id.root), ImageButton.class)) {
      // Every ImageButton under root must carry an int tag for this cast to work.
      if ((int) button.getTag() == tag) return button;
    }
    throw new AssertionError("no button " + tag);
  }

  static GameNew openPlayMenu() {
    Main main = launch();
    // Tag 0 is the play button, which opens GameNew.
    menuButton(main, 0).performClick();
    return Host.follow(main, GameNew.class).get();
  }

  @Test
  public void startShowsFiveButtonsAndReadsPreferences() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("level_max", 5).putBoolean("music", false).commit();
    Main main = launch();

    AbsoluteLayout root = main.findViewById(R.id.root);
    assertEquals(5, Host.views(root, ImageButton.class).size());
    // All views under fl, minus those under root, minus fl itself, leave the 30 background tiles.
    assertEquals(30, Host.views(main.findViewById(R.id.fl), View.class).size() - Host.views(root, View.class).size() - 1);
    assertFalse(Options.musicOn);

    menuButton(main, 0).performClick();
    GameNew gameNew = Host.follow(main, GameNew.class).get();
    // level_max 5 enables level button 10005 and leaves 10006 disabled.
    assertTrue(gameNew.findViewById(10005).isEnabled());
    assertFalse(gameNew.findViewById(10006).isEnabled());
  }

  @Test
  public void menuButtonsStartTheirScreens() {
    Main main = launch();
    Class<?>[] screens = {GameNew.class, Options.class, Help.class, Authors.class};
    // Tags 0 to 3 open play, options, help and authors in that order; tag 4 opens the store page.
    for (int tag = 0; tag < screens.length; tag++) {
      menuButton(main, tag).performClick();
      // asSubclass fails if any of these screens stops extending BaseGameActivity.
      Host.follow(main, screens[tag].asSubclass(BaseGameActivity.class));
    }
    menuButton(main, 4).performClick();
    Intent rate = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals(Uri.parse("market://details?id=style_7.unblockpuzzle_7"), rate.getData());
  }

  @Test
  public void playMenuEnablesReachedLevelsAndContinueOnlyWithAGame() {
    GameNew gameNew = openPlayMenu();
    int levelButtons = 0;
    // Level buttons take ids from 10000 upward with no gaps, so counting stops at the first
    // missing id.
    for (int id = 10000; gameNew.findViewById(id) != null; id++) levelButtons++;
    assertEquals(100, levelButtons);
    assertTrue(gameNew.findViewById(10000).isEnabled());
    // On a fresh install only level 0 can be played, and continue stays off while no game is
    // loaded.
    assertFalse(gameNew.findViewById(10001).isEnabled());
    assertFalse(gameNew.findViewById(R.id.cont).isEnabled());
    assertEquals(View.VISIBLE, gameNew.findViewById(R.id.admob_view).getVisibility());
    assertEquals(View.GONE, gameNew.findViewById(R.id.yandex_view).getVisibility());

    // Loading a level into the shared board is what enables continue once the buttons are
    // refreshed.
    Theme.board.loadLevel(gameNew.getAssets(), 0);
    gameNew.refreshButtons();
    assertTrue(gameNew.findViewById(R.id.cont).isEnabled());
  }

  @Test
  @Config(qualifiers = "ru")
  public void russianLocaleShowsTheYandexBanner() {
    GameNew gameNew = openPlayMenu();
    assertEquals(View.GONE, gameNew.findViewById(R.id.admob_view).getVisibility());
    assertEquals(View.VISIBLE, gameNew.findViewById(R.id.yandex_view).getVisibility());
  }

  @Test
  public void optionTogglesFlipAndStoreSoundAndMusic() {
    Main main = launch();
    menuButton(main, 1).performClick();
    Options options = Host.follow(main, Options.class).get();
    ArrayList<ImageButton> toggles = Host.views(options.findViewById(R.id.root), ImageButton.class);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(options);

    // The first toggle is sound and the second is music; each click writes the new value to the
    // preferences at once.
    toggles.get(0).performClick();
    assertFalse(Options.soundOn);
    assertFalse(prefs.getBoolean("sound", true));
    // Changing sound leaves music stored as on.
    assertTrue(prefs.getBoolean("music", false));

    toggles.get(1).performClick();
    assertFalse(Options.musicOn);
    assertFalse(prefs.getBoolean("music", true));
    toggles.get(0).performClick();
    assertTrue(prefs.getBoolean("sound", false));
  }
}
