/*
 * Runs the start screen. Pieces read from ButtonImages.pieceLayouts fly in from random points
 * around the centre and settle into a picture. A row of five buttons below the picture opens other
 * screens. Each button's tag is its index in the tiles list, and tileClickListener maps tags 0 to
 * 4 to GameNew, Options, Help, Authors and this app's store page. Music is paused in onPause and
 * started in onResume.
 */
package style_7.unblockpuzzle_7;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

public class Main extends BaseGameActivity
{
  View.OnClickListener tileClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
      {
        // Plays the press sound for every tag, including one that starts nothing.
        SoundManager.playSound(SoundManager.pressSoundId);

        Intent intent = null;

        // Tags come from the button index in onCreate, so the order of the tiles list must match
        // these cases; any other tag returns without starting an activity.
        switch((int)view.getTag())
        {
          case 0: intent = new Intent(Main.this, GameNew.class);
                  break;

          case 1: intent = new Intent(Main.this, Options.class);
                  break;

          case 2: intent = new Intent(Main.this, Help.class);
                  break;

          case 3: intent = new Intent(Main.this, Authors.class);
                  break;

          // Builds a market: URI from the package name so the view intent opens this app's own
          // listing.
          case 4: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                  break;

          default: return;
        }

        startActivity(intent);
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

//--- Pieces fly in from random points on a circle around the screen center.
    {
      ArrayList<Piece> pieces = new ArrayList<Piece>();

      // The table is read four values at a time; integer division drops a trailing group of fewer
      // than four.
      for(int i = 0; i < ButtonImages.pieceLayouts.length / 4; i++)
      {
        Piece piece = new Piece(
          ButtonImages.pieceLayouts[i*4+0],
          ButtonImages.pieceLayouts[i*4+1],
          ButtonImages.pieceLayouts[i*4+2],
          ButtonImages.pieceLayouts[i*4+3]);

        pieces.add(piece);
      }

      // Extent of the picture in cells: the furthest right and bottom edge of any piece.
      int maxX = 0, maxY = 0;

      for (int i = 0; i < pieces.size(); i++)
      {
        Piece piece = pieces.get(i);

        maxX = Math.max(maxX, piece.x + piece.w);
        maxY = Math.max(maxY, piece.y + piece.h);
      }


        ArrayList<String> tiles = new ArrayList<String>();
        tiles.add("z");
        tiles.add("x");
        tiles.add("?");
        tiles.add("i");
        tiles.add("*");

        Point screenSize = Theme.getScreenSize(this);

        int screenSizeX = screenSize.x;
        int screenSizeY = screenSize.y;

        int cellSize;
        int buttonSize;

        // In landscape the picture is fitted to half the height; in portrait it is fitted to the
        // width with one spare cell. Buttons take 1/8 of the shorter side, e.g. 1080 / 8 = 135 px.
        if(screenSizeX > screenSizeY)
        {
          cellSize   = screenSizeY / (maxY * 2);
          buttonSize = screenSizeY / (tiles.size() + 3);
        }
        else
        {
          cellSize   = screenSizeX / (maxX + 1);
          buttonSize = screenSizeX / (tiles.size() + 3);
          // the longer screen side becomes the radius the pieces start from
          screenSizeX = screenSizeY;
        }

        // The picture is centred horizontally, and vertically in the space left after reserving
        // two button heights below it.
        int boardLeft = (screenSize.x - (maxX * cellSize)) / 2;
        int boardHeight = maxY * cellSize;
        int boardTop = (screenSize.y - buttonSize * 2 - boardHeight) / 2;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(Theme.pieceShader);
        paint.setMaskFilter(LevelBoard.highlightFilter(cellSize));

        Random random = new Random();
        random.setSeed(System.currentTimeMillis());

        AbsoluteLayout root = findViewById(R.id.root);

        for(int i = 0; i < pieces.size(); i++)
        {
          final Piece piece = pieces.get(i);

          // Draws each piece's own bitmap with the shared shader paint, at the cell size and a
          // margin of one eighth cell.
          piece.render(paint, cellSize, cellSize / 8);

          ImageView pieceView = new ImageView(this);
          pieceView.setBackgroundDrawable(new BitmapDrawable(getResources(), piece.bitmap));
          int angle = random.nextInt(360);
          // Starting points lie on a circle around the centre whose radius is the longer screen
          // side. That radius exceeds half the diagonal, so every piece begins off screen.
          pieceView.setX(screenSize.x / 2 + (int)(screenSizeX * Math.sin(Math.toRadians(angle))));
          pieceView.setY(screenSize.y / 2 + (int)(screenSizeX * Math.cos(Math.toRadians(angle))));
          root.addView(pieceView);

          ObjectAnimator animationX = ObjectAnimator.ofFloat(pieceView, "x", boardLeft + piece.x * cellSize);
          ObjectAnimator animationY = ObjectAnimator.ofFloat(pieceView, "y", boardTop + piece.y * cellSize);

          // X and Y get separate durations of 3 to 10 seconds, so a piece travels on a curve and
          // the pieces arrive at different times.
          animationX.setDuration(3000 + random.nextInt(7000));
          animationY.setDuration(3000 + random.nextInt(7000));

          AnimatorSet set = new AnimatorSet();
          set.playTogether(animationX, animationY);
          set.setInterpolator(new DecelerateInterpolator());

          set.start();
        }

        // boardLeft is reused as the running x of the button row. The row is centred and advances
        // one button width per button.
        boardLeft = (screenSize.x - (tiles.size() * buttonSize)) / 2;
        // The row sits one button height below the picture, inside the two button heights reserved
        // for it.
        int top = boardTop + boardHeight + buttonSize;

        for(int i = 0; i < tiles.size(); i++)
        {
          ImageButton imageButton = new ImageButton(this);
          imageButton.setBackgroundDrawable(null);
          ButtonImages.drawButton(this, imageButton, tiles.get(i), 1, buttonSize);
          imageButton.setX(boardLeft);
          imageButton.setY(top);
          imageButton.setTag(i);

          boardLeft += buttonSize;

          imageButton.setOnClickListener(tileClickListener);
          // Built-in click sounds are off because the listener plays its own press sound.
          imageButton.setSoundEffectsEnabled(false);
          imageButton.setPadding(0, 0, 0, 0);

          root.addView(imageButton);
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
