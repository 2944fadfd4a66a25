/*
 * Fills the FrameLayout with id fl with 30 image tiles that drift across the screen without end,
 * as a moving background. The constructor makes one random piece per tile on a separate LevelBoard
 * and has the board render every piece bitmap at one cell size. It wraps each bitmap in an
 * ImageView placed behind the existing children, then gives each view an endlessly repeating
 * linear slide in one of four directions. The tiles array holds these views for the life of the
 * object.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class BackgroundTiles
{
  BackgroundTiles(Activity activity)
    {
      Resources resources = activity.getResources();
      DisplayMetrics displaymetrics = resources.getDisplayMetrics();

      Random random = new Random();
      random.setSeed(System.currentTimeMillis());

      FrameLayout fl = activity.findViewById(R.id.fl);
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);

      // One twentieth of the shorter screen side; for example, 1080x1920 gives 54 px per cell.
      int size = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) / 20;

      LevelBoard board = new LevelBoard();

      for(int i = 0; i < tiles.length; i++)
      {
        Piece piece = new Piece();
        // Width and height are each 1 or 2 cells, so a tile is 1x1, 1x2, 2x1 or 2x2. Only the
        // resulting bitmaps are used here.
        piece.w = 1 + random.nextInt(2);
        piece.h = 1 + random.nextInt(2);

        board.pieces.add(piece);
      }

      // All bitmaps must exist before the next loop reads piece.bitmap.
      board.buildPieceBitmaps(size);

      for(int i = 0; i < tiles.length; i++)
      {
        Piece piece = board.pieces.get(i);

        tiles[i] = new ImageView(activity);
        tiles[i].setBackgroundDrawable(new BitmapDrawable(resources, piece.bitmap));
        // Index 0 inserts each tile beneath the views already in the layout.
        fl.addView(tiles[i], 0, lp);
      }

      for(int i = 0; i < tiles.length; i++)
        {
          // Direction 0 moves left to right, 1 right to left, 2 top to bottom, and the default
          // bottom to top. Each starts one own size before the near edge and ends at the parent's
          // far edge (1.1 of its height for vertical moves). The cross-axis start and end are
          // drawn separately, so most paths slant.
          int direction = random.nextInt(4);

          Bitmap bitmap = ((BitmapDrawable)tiles[i].getBackground()).getBitmap();
          int bitmapWidth = bitmap.getWidth();
          int bitmapHeight = bitmap.getHeight();

          TranslateAnimation animation;

          switch(direction)
          {
            case 0: animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, -1.0f,
                                    Animation.RELATIVE_TO_PARENT, 1.0f,
                                    Animation.ABSOLUTE, random.nextInt(displaymetrics.heightPixels - bitmapHeight),
                                    Animation.ABSOLUTE, random.nextInt(displaymetrics.heightPixels - bitmapHeight));
                    break;

            case 1: animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_PARENT, 1.0f,
                                    Animation.RELATIVE_TO_SELF, -1.0f,
                                    Animation.ABSOLUTE, random.nextInt(displaymetrics.heightPixels - bitmapHeight),
                                    Animation.ABSOLUTE, random.nextInt(displaymetrics.heightPixels - bitmapHeight));
                    break;

            case 2: animation = new TranslateAnimation(
                                    Animation.ABSOLUTE, random.nextInt(displaymetrics.widthPixels - bitmapWidth),
                                    Animation.ABSOLUTE, random.nextInt(displaymetrics.widthPixels - bitmapWidth),
                                    Animation.RELATIVE_TO_SELF, -1.0f,
                                    Animation.RELATIVE_TO_PARENT, 1.1f);
                    break;

            default: animation = new TranslateAnimation(
                                     Animation.ABSOLUTE, random.nextInt(displaymetrics.widthPixels - bitmapWidth),
                                     Animation.ABSOLUTE, random.nextInt(displaymetrics.widthPixels - bitmapWidth),
                                     Animation.RELATIVE_TO_PARENT, 1.1f,
                                     Animation.RELATIVE_TO_SELF, -1.0f);
          }//switch

          // One pass lasts 14000 to 27999 ms at constant speed, so the tiles drift out of step
          // with each other.
          animation.setDuration(14000 + random.nextInt(14000));
          animation.setInterpolator(new LinearInterpolator());
          animation.setRepeatCount(Animation.INFINITE);
          tiles[i].startAnimation(animation);
        }
    }

  /**
   * Its length of 30 sets how many pieces and views the constructor creates.
   */
  ImageView[] tiles = new ImageView[30];
}
