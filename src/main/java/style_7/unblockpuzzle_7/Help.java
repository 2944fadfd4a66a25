/*
 * Builds a help screen from two copies of level 0. The left board plays out random one-cell moves
 * with animation. The right board is shuffled by random moves, stopping at the first position that
 * reports solved or after 10000 steps, and is then drawn still. onCreate lays out both boards and
 * a centred, non-clickable icon, then calls animateHint once. Each animation's end listener calls
 * animateHint again, so the left board keeps moving until it is solved. Music is paused in onPause
 * and started in onResume.
 */
package style_7.unblockpuzzle_7;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.Random;

public class Help extends BaseGameActivity
{
  /**
   * board is animated live and its pieces hold their views; previewBoard is laid out once.
   */
  LevelBoard board, previewBoard;

  /**
   * Pixel position of the left board's cell (0,0); animateHint turns cell coordinates into view
   * targets from it.
   */
  Point origin = new Point();
  int   tileSize;

  Random random = new Random();

  Animator.AnimatorListener animationListener = new Animator.AnimatorListener()
  {
    @Override
    public void onAnimationStart(Animator animation)
      {
      }

    @Override
    public void onAnimationEnd(Animator animation)
      {
        // Chains the next random move while the left board is unsolved; once it is solved, no
        // further move starts.
        if(!board.isSolved()) animateHint();
      }

    @Override
    public void onAnimationCancel(Animator animation)
      {
      }

    @Override
    public void onAnimationRepeat(Animator animation)
      {
      }
  };

//-------------------------------------------------------------------------------------------------
//--- animateHint
//-------------------------------------------------------------------------------------------------

  void animateHint()
    {
      Rect movableRange = new Rect();

      // Up to 1000 random picks of a piece and direction; the first pick that can step one cell is
      // animated. If none succeeds, no animation starts and the chain stops.
      for(int i = 0; i < 1000; i++)
      {
        int index = random.nextInt(board.pieces.size());
        Piece piece = board.pieces.get(index);

        // A step is taken only when the range's bound on that side differs from the piece's
        // current x or y. For example, direction 1 with right equal to x leaves both shifts at 0,
        // and the loop tries again.
        board.getMovableRange(piece, movableRange);

        int shiftX = 0, shiftY = 0;

        int direction = random.nextInt(4);
        switch(direction)
        {
          case 0: if(movableRange.top != piece.y) shiftY -=1;
                  break;
          case 1: if(movableRange.right != piece.x) shiftX +=1;
                  break;
          case 2: if(movableRange.bottom != piece.y) shiftY +=1;
                  break;
          default:
                  if(movableRange.left != piece.x) shiftX -= 1;
        }

        if(shiftX == 0 && shiftY == 0) continue;

        // The model moves at once; the animators then slide the view to origin plus cell times
        // tileSize over one second.
        piece.x += shiftX;
        piece.y += shiftY;

        ObjectAnimator animationX = ObjectAnimator.ofFloat(piece.imageView, "x", origin.x + piece.x * tileSize);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(piece.imageView, "y", origin.y + piece.y * tileSize);
        animationX.setDuration(1000);
        animationY.setDuration(1000);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(animationX, animationY);
        // The listener's onAnimationEnd is what calls animateHint again.
        animationSet.addListener(animationListener);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.start();

        break;
      }
    }

//-------------------------------------------------------------------------------------------------
//--- onCreate
//-------------------------------------------------------------------------------------------------

  @Override
  protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.game_activity);

      Point screenSize = Theme.getScreenSize(this);

      board = new LevelBoard();
      board.loadLevel(getAssets(), 0);

      int minSize = Math.min(screenSize.x, screenSize.y);
      // Leaves room for two boards side by side plus three tiles of margin. A 6-wide board on a
      // 1080 px short side gives 1080 / 15 = 72 px.
      tileSize = minSize / (board.width * 2 + 3);

      // The left board ends one tile left of the screen centre, and the preview starts one tile
      // right of it. The two-tile gap holds the question icon.
      int boardLeft = screenSize.x / 2 - board.width * tileSize - tileSize;
      int boardTop  = (screenSize.y - board.height * tileSize) / 2;

      origin.x = boardLeft;
      origin.y = boardTop;

      AbsoluteLayout root = findViewById(R.id.root);

      ImageView backgroundView = new ImageView(this);
      backgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), board.createBoardBitmap(tileSize)));
      backgroundView.setX(boardLeft - tileSize / 2);
      backgroundView.setY(boardTop  - tileSize / 2);
      root.addView(backgroundView);

      // piece.bitmap must be built here, before the loop reads it for each view.
      board.buildPieceBitmaps(tileSize);

      for (int i = 0; i < board.pieces.size(); i++)
      {
        Piece piece = board.pieces.get(i);

        ImageView pieceView = new ImageView(this);
        pieceView.setBackgroundDrawable(new BitmapDrawable(getResources(), piece.bitmap));
        pieceView.setX(boardLeft + piece.x * tileSize);
        pieceView.setY(boardTop + piece.y * tileSize);

        // animateHint animates this view, so it must be stored before the first hint call.
        piece.imageView = pieceView;

        root.addView(pieceView);
      }

//--- Preview
    {
      // Seeding from the clock makes the preview shuffle and the hint moves differ from run to
      // run.
      random.setSeed(System.currentTimeMillis());

      previewBoard = new LevelBoard();
      previewBoard.loadLevel(getAssets(), 0);

      Rect movableRange = new Rect();

      // Each outer step makes at most one move, choosing from up to 1000 inner picks, then checks
      // isSolved.
      for(int i = 0; i < 10000; i++)
      {
        for(int j = 0; j < 1000; j++)
        {
          int index = random.nextInt(previewBoard.pieces.size());
          Piece piece = previewBoard.pieces.get(index);

          previewBoard.getMovableRange(piece, movableRange);

          int shiftX = 0, shiftY = 0;

          int direction = random.nextInt(4);
          switch(direction)
            {
              case 0: if(movableRange.top != piece.y) shiftY -=1;
                break;
              case 1: if(movableRange.right != piece.x) shiftX +=1;
                break;
              case 2: if(movableRange.bottom != piece.y) shiftY +=1;
                break;
              default: if(movableRange.left != piece.x) shiftX -= 1;
            }

          if(shiftX == 0 && shiftY == 0) continue;

          piece.x += shiftX;
          piece.y += shiftY;

          break;
        }

        if(previewBoard.isSolved()) break;
      }

    }

      int previewLeft = screenSize.x / 2 + tileSize;

      ImageView previewBackgroundView = new ImageView(this);
      previewBackgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), previewBoard.createBoardBitmap(tileSize)));
      previewBackgroundView.setX(previewLeft - tileSize / 2);
      previewBackgroundView.setY(boardTop  - tileSize / 2);
      root.addView(previewBackgroundView);

      previewBoard.buildPieceBitmaps(tileSize);

      for (int i = 0; i < previewBoard.pieces.size(); i++)
      {
        Piece piece = previewBoard.pieces.get(i);

        ImageView pieceView = new ImageView(this);
        pieceView.setBackgroundDrawable(new BitmapDrawable(getResources(), piece.bitmap));
        pieceView.setX(previewLeft + piece.x * tileSize);
        pieceView.setY(boardTop + piece.y * tileSize);

        // Only on the preview, the key piece is drawn a quarter tile above its cell.
        if(piece.isKeyPiece()) pieceView.setY(pieceView.getY() - tileSize/4);

        piece.imageView = pieceView;

        root.addView(pieceView);
      }

//--- Center icon between the boards
    {
      ImageButton questionButton = new ImageButton(this);
      questionButton.setBackgroundDrawable(null);
      ButtonImages.drawButton(this, questionButton, "u", 1, tileSize);
      questionButton.setX(screenSize.x / 2 - tileSize / 2);
      questionButton.setY(screenSize.y / 2 - tileSize / 2);
      questionButton.setClickable(false);
      questionButton.setPadding(0, 0, 0, 0);
      root.addView(questionButton);
    }

      // Starts the chain of hint moves; every later move comes from animationListener.
      animateHint();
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
