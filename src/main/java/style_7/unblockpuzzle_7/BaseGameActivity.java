/*
 * Shared base for the game's screens. The first onCreate in a process loads preferences, theme
 * assets, sounds and ads, and every setContentView call adds the background tiles once the new
 * layout is in place.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game's screens: loads settings, art, sounds and ads once per process, and fills each
 * screen's FrameLayout fl with drifting background tiles once its layout is set.
 */
public class BaseGameActivity extends Activity
{
  /**
   * Static, so it lasts for the whole process; Host.freshProcess sets it back to false to simulate
   * a new start.
   */
  static boolean loaded;

//-------------------------------------------------------------------------------------------------
//--- onCreate
//-------------------------------------------------------------------------------------------------

  @Override
  protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);

      if(!loaded)
      {
        loaded = true;
        Options.loadPreferences(this);
        Theme.loadAssets(this);
        SoundManager.loadSounds(this);
        AdProvider.initAds(this);
      }
    }

//-------------------------------------------------------------------------------------------------
//--- setContentView
//-------------------------------------------------------------------------------------------------

  @Override
  public void setContentView(int layoutResID)
    {
      super.setContentView(layoutResID);
      // Must follow super.setContentView, because the tiles go into views that exist only after
      // the layout is inflated.
      new BackgroundTiles(this);
    }
}
