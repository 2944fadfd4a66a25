/*
 * Holds the app's sound effects and looping music in static fields. loadSounds creates them once.
 * playSound and startMusic then act on them only when the matching Options flag is on, and
 * pauseMusic pauses the music if it is playing.
 */
package style_7.unblockpuzzle_7;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {

  static SoundPool soundPool;
  static int moveSoundId, completeSoundId, pressSoundId;
  static MediaPlayer musicPlayer;

  static void pauseMusic() {
    if (musicPlayer != null && musicPlayer.isPlaying()) musicPlayer.pause();
  }

  static void playSound(int soundId) {
    if (Options.soundOn) {
      // Plays at full volume on both channels, priority 0, no loop and normal rate. loadSounds
      // must run first, or this throws when sound is on.
      soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
    }
  }

  static void loadSounds(Context context) {
    // The null check makes repeated calls load everything only once.
    if (soundPool == null) {
      soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
      moveSoundId = soundPool.load(context, R.raw.move, 1);
      completeSoundId = soundPool.load(context, R.raw.complete, 1);
      pressSoundId = soundPool.load(context, R.raw.press_button, 1);
      musicPlayer = MediaPlayer.create(context, R.raw.music);
      musicPlayer.setLooping(true);
    }
  }

  static void startMusic() {
    if (musicPlayer != null && Options.musicOn) musicPlayer.start();
  }
}
