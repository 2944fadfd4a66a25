/*
 * Shows the authors layout, which the base class fills with drifting background tiles, and pauses
 * the shared music while the screen is hidden and restarts it on return.
 */
package style_7.unblockpuzzle_7;

import android.os.Bundle;

/**
 * Authors screen: the app's name over the drifting background tiles.
 */
public class Authors extends BaseGameActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.authors);
    }

  @Override
  protected void onPause()
    {
    super.onPause();
    SoundManager.pauseMusic();
    }

  @Override
  protected void onResume()
    {
    super.onResume();
    SoundManager.startMusic();
    }
}
