/*
 * Shows the sound and music settings as two one-cell pieces on a 3x2 board. A piece sits in column
 * 1 when its setting is on and in column 0 when off, with its toggle button in column 2.
 * loadPreferences fills the static flags from the default shared preferences and must run before
 * onCreate reads them for the starting positions. A click flips one flag, pauses and restarts
 * music, slides both pieces to match, plays the press sound and writes both flags back.
 */
package style_7.unblockpuzzle_7;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Options extends BaseGameActivity
{
  LevelBoard board;
  Point origin = new Point();
  int tileSize;

  /**
   * Static, so the values outlive any one Options screen; this class reads levelMax but never
   * changes it.
   */
  static int levelMax;
  static boolean musicOn;
  static boolean soundOn;

//-------------------------------------------------------------------------------------------------
//--- loadPreferences
//-------------------------------------------------------------------------------------------------

  static void loadPreferences(Context context)
    {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

      // Defaults when nothing is stored: level 0, with music and sound both on.
      levelMax = prefs.getInt("level_max", 0);
      musicOn  = prefs.getBoolean("music", true);
      soundOn  = prefs.getBoolean("sound", true);
    }

//-------------------------------------------------------------------------------------------------
//--- animateToggles
//-------------------------------------------------------------------------------------------------

  void animateToggles()
    {
      for(int i = 0; i < board.pieces.size(); i++)
      {
        int value = 0;

        // Piece 0 follows soundOn and piece 1 follows musicOn, the order onCreate adds them. On
        // moves the view to x = origin + 1 tile; off moves it to origin.
        if(i == 0 && soundOn || i != 0 && musicOn) value = 1;

        Piece piece = board.pieces.get(i);
        ObjectAnimator animation = ObjectAnimator.ofFloat(piece.imageView, "x", origin.x + value * tileSize);
        animation.setDuration(500);
        animation.start();
      }
    }

//-------------------------------------------------------------------------------------------------
//--- OnClickListener
//-------------------------------------------------------------------------------------------------

  View.OnClickListener buttonClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
      {
        // The tag is the piece index set in onCreate; any tag other than 0 or 1 flips nothing but
        // still runs the steps below.
        int tag = (int)v.getTag();

        switch(tag)
        {
          case 0: soundOn = !soundOn;
                  break;

          case 1: musicOn = !musicOn;
                  break;
        }

        SoundManager.pauseMusic();
        SoundManager.startMusic();

        // Both pieces are re-animated, not only the one that changed; an unchanged piece slides to
        // where it already is.
        animateToggles();

        SoundManager.playSound(SoundManager.pressSoundId);

        // Both flags are written on every click, and apply() saves in the background.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

        editor.putBoolean("music", musicOn);
        editor.putBoolean("sound", soundOn);
        editor.apply();
      }
  };

//-------------------------------------------------------------------------------------------------
//--- onCreate
//-------------------------------------------------------------------------------------------------

  @Override
  protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.main);

      Point screenSize = Theme.getScreenSize(this);

      int minSize = Math.min(screenSize.x, screenSize.y);
      // A tenth of the shorter side, e.g. 108 px when the short side is 1080 px.
      tileSize = minSize / 10;

//--- Board holding the two toggle pieces
    {
      board = new LevelBoard();
      board.width = 3;
      board.height = 2;
      board.keyPos.y = -1;
      // The starting column comes from the loaded flag, so the screen opens showing the stored
      // state.
      board.pieces.add(new Piece(soundOn ? 1 : 0, 0, 1, 1));
      board.pieces.add(new Piece(musicOn ? 1 : 0, 1, 1, 1));
    }

      // Centres the 3x2 grid; the toggles and the animated x targets are measured from this
      // origin.
      origin.x = (screenSize.x - board.width * tileSize) / 2;
      origin.y = (screenSize.y - board.height * tileSize) / 2;

      AbsoluteLayout root = findViewById(R.id.root);

      ImageView backgroundView = new ImageView(this);
      backgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), board.createBoardBitmap(tileSize)));
      backgroundView.setX(origin.x - tileSize / 2);
      backgroundView.setY(origin.y - tileSize / 2);
      root.addView(backgroundView);

      board.buildPieceBitmaps(tileSize);

      for (int i = 0; i < board.pieces.size(); i++)
      {
        Piece piece = board.pieces.get(i);

        ImageView pieceView = new ImageView(this);
        pieceView.setBackgroundDrawable(new BitmapDrawable(getResources(), piece.bitmap));
        pieceView.setX(origin.x + piece.x * tileSize);
        pieceView.setY(origin.y + piece.y * tileSize);

        piece.imageView = pieceView;

        root.addView(pieceView);
      }

//--- Toggle buttons
    {
      for(int i = 0; i < board.pieces.size(); i++)
      {
        Piece piece = board.pieces.get(i);
        ImageButton toggleButton = new ImageButton(this);
        toggleButton.setBackgroundDrawable(null);
        ButtonImages.drawButton(this, toggleButton, i == 0 ? "s" : "e", 1, tileSize);
        // Each button sits in the last column, on the row of the piece it toggles.
        toggleButton.setX(origin.x + (board.width - 1)  * tileSize);
        toggleButton.setY(origin.y + piece.y * tileSize);
        toggleButton.setTag(i);

        toggleButton.setOnClickListener(buttonClickListener);
        toggleButton.setSoundEffectsEnabled(false);
        toggleButton.setPadding(0, 0, 0, 0);
        root.addView(toggleButton);
      }
    }
    }

//-------------------------------------------------------------------------------------------------
//--- onPause
//-------------------------------------------------------------------------------------------------

    @Override
    protected void onPause()
    {
    super.onPause();
    SoundManager.pauseMusic();
    }

//-------------------------------------------------------------------------------------------------
//--- onResume
//-------------------------------------------------------------------------------------------------

    @Override
    protected void onResume()
    {
    super.onResume();
    SoundManager.startMusic();
    }
}
