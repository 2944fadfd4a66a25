/*
 * Runs one level of the sliding-block puzzle. It lays the shared board out as a centred grid of
 * image views and lets the player drag one movable piece along a single axis at a time. When the
 * finger lifts or leaves the piece, a short animation snaps it to the nearest cell. While a snap
 * runs, touches are ignored; when it ends, releaseListener either plays a move sound or, if the
 * board is solved, records the unlocked level, nudges the released piece a quarter cell along the
 * key direction and flings every piece that is not 2 by 2 off screen. board.loaded doubles as the
 * finished flag: once it is false, the next touch closes the activity.
 */
package style_7.unblockpuzzle_7;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.Random;

public class GameActivity extends BaseGameActivity
{
    /**
     * Shared with the level menu through Theme.board; its pieces' x and y are cell coordinates
     * that the drag updates live.
     */
    LevelBoard board;
    /**
     * Screen position of the grid's top-left cell, chosen in onCreate so the grid is centred on
     * screen.
     */
    Point boardOrigin = new Point();
    /**
     * Scratch rectangle reused for hit tests, for the movable range in pixels and for measuring
     * the label digit height.
     */
    Rect pieceRect = new Rect();
    Rect moveRect = new Rect();
    /**
     * Piece under the finger from ACTION_DOWN until its snap animation ends; null otherwise.
     */
    Piece selectedPiece;
    /**
     * cellSize is one eighth of the shorter screen side; all pixel positions here are cell
     * coordinates multiplied by it and offset by boardOrigin.
     */
    int cellSize, lastTouchX, lastTouchY;
    /**
     * True from the start of a snap until releaseListener finishes, so touches are swallowed and
     * selectedPiece cannot change mid-animation.
     */
    boolean animating;

    Animator.AnimatorListener releaseListener = new Animator.AnimatorListener()
    {
        @Override public void onAnimationStart(Animator animation)
        {
        }

        // Runs after every snap. The solved check must happen here, once selectedPiece.x/y are
        // final, and before selectedPiece is cleared below, because the win animation reads its
        // image view.
        @Override public void onAnimationEnd(Animator animation)
        {
            if (board.isSolved())
            {
                // Marks the board as finished: the next touch ends the activity, and a recreated
                // screen shows the key piece in its offset pose.
                board.loaded = false;
                // Unlocks the next level, capped at 99 and never lowering the stored maximum; e.g.
                // finishing level 5 with levelMax 3 gives 6, and finishing 99 leaves 99.
                Options.levelMax = Math.max(Math.min(board.levelNumber + 1, 99), Options.levelMax);
                PreferenceManager.getDefaultSharedPreferences(GameActivity.this).edit().putInt("level_max", Options.levelMax).apply();
                SoundManager.playSound(SoundManager.completeSoundId);

                // Pushes the released piece a quarter cell along the key direction, the same
                // offset onCreate gives the key piece of a finished board.
                final Point key_direction = board.getKeyDirection();
                ObjectAnimator move_x = ObjectAnimator.ofFloat(selectedPiece.imageView, "x", boardOrigin.x + selectedPiece.x * cellSize + key_direction.x * cellSize / 4);
                ObjectAnimator move_y = ObjectAnimator.ofFloat(selectedPiece.imageView, "y", boardOrigin.y + selectedPiece.y * cellSize + key_direction.y * cellSize / 4);

                move_x.setDuration(750);
                move_y.setDuration(750);

                AnimatorSet anim_set = new AnimatorSet();
                anim_set.playTogether(move_x, move_y);
                anim_set.setInterpolator(new DecelerateInterpolator());
                // The fling only starts once this 750 ms nudge has ended.
                anim_set.addListener(new Animator.AnimatorListener()
                {
                    @Override public void onAnimationStart(Animator animation)
                    {
                    }

                    @Override public void onAnimationEnd(Animator animation)
                    {
                        Point screen_size = Theme.getScreenSize(GameActivity.this);

                        // Fling every piece except the 2x2 one off the screen
                        for (Piece p : board.pieces)
                        {
                            if (p.w == 2 && p.h == 2)
                                continue;

                            int target_x, target_y;
                            Random rand = new Random();
                            // A coin toss picks top/bottom versus left/right as the exit edge; the
                            // position along that edge is random and the other coordinate lies
                            // beyond it.
                            if (rand.nextBoolean())
                            {
                                // Random x from -w*cellSize up to screen width minus 1; e.g. w=2,
                                // cellSize=100 and width 800 give -200..799.
                                target_x = rand.nextInt(screen_size.x + p.w * cellSize) - p.w * cellSize;

                                // Above the top means a whole piece height plus one cell up; below
                                // means two cells past the bottom edge, so either way the piece
                                // ends out of view.
                                if (rand.nextBoolean())
                                    target_y = -p.h * cellSize - cellSize;
                                else
                                    target_y = screen_size.y + cellSize * 2;
                            }
                            else
                            {
                                target_y = rand.nextInt(screen_size.y + p.h * cellSize) - p.h * cellSize;

                                if (rand.nextBoolean())
                                    target_x = -p.w * cellSize - cellSize;
                                else
                                    target_x = screen_size.x + cellSize;
                            }

                            ObjectAnimator a_x = ObjectAnimator.ofFloat(p.imageView, "x", target_x);
                            ObjectAnimator a_y = ObjectAnimator.ofFloat(p.imageView, "y", target_y);

                            // Each piece gets its own 2000 to 3999 ms duration, shared by its move
                            // and its spin, so the pieces leave at staggered speeds.
                            long duration = rand.nextInt(2000) + 2000;
                            a_x.setDuration(duration);
                            a_y.setDuration(duration);
                            AnimatorSet as = new AnimatorSet();
                            as.playTogether(a_x, a_y);
                            as.setInterpolator(new DecelerateInterpolator());
                            as.start();

                            // Angle from -359 to 359 degrees, turned about the piece's centre set
                            // by the pivots below.
                            int angle = rand.nextInt(360) * (rand.nextBoolean() ? 1 : -1);

                            p.imageView.setPivotX(p.w * cellSize / 2);
                            p.imageView.setPivotY(p.h * cellSize / 2);
                            ObjectAnimator a_r = ObjectAnimator.ofFloat(p.imageView, "rotation", angle);
                            a_r.setDuration(duration);
                            a_r.start();
                        }
                    }

                    @Override public void onAnimationCancel(Animator animator)
                    {
                    }

                    @Override public void onAnimationRepeat(Animator animator)
                    {
                    }
                });
                anim_set.start();
            }
            else if (selectedPiece.x != selectedPiece.drawX ||
                     selectedPiece.y != selectedPiece.drawY)
            {
                // The sound plays only when the piece ends in a different cell from the one saved
                // in drawX/drawY at ACTION_DOWN.
                SoundManager.playSound(SoundManager.moveSoundId);
            }
            // Cleared on both paths so the next ACTION_DOWN can select a piece again.
            animating = false;
            selectedPiece = null;
        }

        @Override public void onAnimationCancel(Animator animator)
        {
        }

        @Override public void onAnimationRepeat(Animator animator)
        {
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        Point screen_size = Theme.getScreenSize(this);
        board = Theme.board;
        // E.g. a 1080x1920 screen gives cellSize 135.
        cellSize = Math.min(screen_size.x, screen_size.y) / 8;
        int margin = cellSize / 8;
        // E.g. width 1080, a board 6 cells wide and cellSize 135 give origin x = (1080-810)/2 =
        // 135.
        boardOrigin.x = (screen_size.x - board.width * cellSize) / 2;
        boardOrigin.y = (screen_size.y - board.height * cellSize) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(Theme.pieceShader);
        paint.setMaskFilter(LevelBoard.highlightFilter(cellSize / 2));

        AbsoluteLayout absoluteLayout = findViewById(R.id.root);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), board.createBoardBitmap(cellSize)));
        imageView.setX(boardOrigin.x - cellSize / 2);
        imageView.setY(boardOrigin.y - cellSize / 2);
        absoluteLayout.addView(imageView);

        // Piece bitmaps must exist before the loop below wraps each one in a view.
        board.buildPieceBitmaps(cellSize);

        for (int i = 0; i < board.pieces.size(); i++)
        {
            Piece piece = board.pieces.get(i);
            imageView = new ImageView(this);
            imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), piece.bitmap));
            // A board that is no longer loaded was solved, so its key piece is shown pushed a
            // quarter cell along the key direction, as after a win.
            if (!board.loaded && piece.isKeyPiece())
            {
                Point key_direction = board.getKeyDirection();
                imageView.setX(boardOrigin.x + piece.x * cellSize + key_direction.x * cellSize / 4);
                imageView.setY(boardOrigin.y + piece.y * cellSize + key_direction.y * cellSize / 4);
            }
            else
            {
                imageView.setX(boardOrigin.x + piece.x * cellSize);
                imageView.setY(boardOrigin.y + piece.y * cellSize);
            }
            // Stored on the piece so that touch handling and animations move its view directly.
            piece.imageView = imageView;
            absoluteLayout.addView(imageView);
        }

        absoluteLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch(View v, MotionEvent event)
            {
                boolean release = false;

                // Once the board is not loaded, any touch just leaves the screen.
                if (!board.loaded)
                {
                    finish();
                    return true;
                }

                if (animating)
                    return true;

                // Rounds the float touch position to the nearest pixel.
                int x = (int) (event.getX() + .5f);
                int y = (int) (event.getY() + .5f);

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Selects the piece under the finger only if it can move at least one cell, so
                    // a boxed-in piece cannot be picked; the loop does not stop at a hit.
                    for (int i = 0; i < board.pieces.size(); i++)
                    {
                        Piece piece = board.pieces.get(i);

                        pieceRect.set(boardOrigin.x + piece.x * cellSize,
                                      boardOrigin.y + piece.y * cellSize,
                                      boardOrigin.x + (piece.x + piece.w) * cellSize,
                                      boardOrigin.y + (piece.y + piece.h) * cellSize);

                        board.getMovableRange(piece, moveRect);

                        if (pieceRect.contains(x, y) && (moveRect.width() > 0 || moveRect.height() > 0))
                        {
                            selectedPiece = piece;
                            lastTouchX = x;
                            lastTouchY = y;
                            // Remembers the starting cell so the release can tell whether the
                            // piece really moved.
                            piece.drawX = piece.x;
                            piece.drawY = piece.y;
                        }
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (selectedPiece != null)
                    {
                        // Hit test against where the view is drawn now, which during a drag may
                        // lie between cells.
                        pieceRect.set((int) selectedPiece.imageView.getX(),
                                      (int) selectedPiece.imageView.getY(),
                                      (int) selectedPiece.imageView.getX() + selectedPiece.w * cellSize,
                                      (int) selectedPiece.imageView.getY() + selectedPiece.h * cellSize);

                        // Leaving the piece's rectangle ends the drag as if the finger were
                        // lifted.
                        if (pieceRect.contains(x, y))
                        {
                            // Reuses pieceRect, whose hit-test value is no longer needed.
                            board.getMovableRange(selectedPiece, pieceRect);

                            // Convert the movable range from cells to screen coordinates
                            pieceRect.left = boardOrigin.x + pieceRect.left * cellSize;
                            pieceRect.right = boardOrigin.x + pieceRect.right * cellSize;
                            pieceRect.top = boardOrigin.y + pieceRect.top * cellSize;
                            pieceRect.bottom = boardOrigin.y + pieceRect.bottom * cellSize;

                            // Finger movement since the last event, added to the view position.
                            // lastTouchX/Y are updated each time, so the deltas are incremental.
                            int target_x = (int) selectedPiece.imageView.getX() + x - lastTouchX;
                            int target_y = (int) selectedPiece.imageView.getY() + y - lastTouchY;
                            // Pixel position of the piece's current cell; selectedPiece.x/y are
                            // re-snapped at the end of every move, so this follows the drag cell
                            // by cell.
                            Point screen_pos = new Point(boardOrigin.x + selectedPiece.x * cellSize,
                                                         boardOrigin.y + selectedPiece.y * cellSize);

                            // Only the dominant direction moves the piece: e.g. a target 30 px
                            // right and 5 px below the cell gives diff_right 30, diff_bottom 5 and
                            // diff_top -5, so only the rightward branch runs and y is pinned to
                            // the cell row.
                            int diff_right = target_x - screen_pos.x;
                            int diff_left = screen_pos.x - target_x;
                            int diff_top = screen_pos.y - target_y;
                            int diff_bottom = target_y - screen_pos.y;
                            // A range bound equal to the current cell's position means there is no
                            // room that way, so that direction is skipped.
                            if (pieceRect.right != screen_pos.x && diff_right > 0 && diff_right > diff_top && diff_right > diff_bottom)
                            {
                                // Clamped to the movable range so the drag cannot carry the piece
                                // past where it is allowed to go.
                                selectedPiece.imageView.setX(Math.min(target_x, pieceRect.right));
                                selectedPiece.imageView.setY(screen_pos.y);
                            }
                            else if (pieceRect.left != screen_pos.x && diff_left > 0 && diff_left > diff_top && diff_left > diff_bottom)
                            {
                                selectedPiece.imageView.setX(Math.max(target_x, pieceRect.left));
                                selectedPiece.imageView.setY(screen_pos.y);
                            }

                            // Each of the four conditions requires its difference to beat the
                            // opposite axis, so at most one branch in the file's two if-chains
                            // applies per event; when the two largest differences tie, nothing
                            // moves.
                            if (pieceRect.bottom != screen_pos.y && diff_bottom > 0 && diff_bottom > diff_left && diff_bottom > diff_right)
                            {
                                selectedPiece.imageView.setY(Math.min(target_y, pieceRect.bottom));
                                selectedPiece.imageView.setX(screen_pos.x);
                            }
                            else if (pieceRect.top != screen_pos.y && diff_top > 0 && diff_top > diff_left && diff_top > diff_right)
                            {
                                selectedPiece.imageView.setY(Math.max(target_y, pieceRect.top));
                                selectedPiece.imageView.setX(screen_pos.x);
                            }

                            lastTouchX = x;
                            lastTouchY = y;

                            // Adds half a cell before dividing to round to the nearest cell; e.g.
                            // cellSize 100 and the view 260 px right of the origin gives
                            // (260+50)/100 = 3.
                            selectedPiece.x = (((int) selectedPiece.imageView.getX() - boardOrigin.x) + cellSize / 2) / cellSize;
                            selectedPiece.y = (((int) selectedPiece.imageView.getY() - boardOrigin.y) + cellSize / 2) / cellSize;
                        }
                        else
                        {
                            release = true;
                        }
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    release = true;
                }

                if (release || event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (selectedPiece != null)
                    {
                        // Animates the view to the cell chosen during the drag; a tap with no move
                        // still animates in place and still goes through releaseListener.
                        ObjectAnimator move_x = ObjectAnimator.ofFloat(selectedPiece.imageView, "x", boardOrigin.x + selectedPiece.x * cellSize);
                        ObjectAnimator move_y = ObjectAnimator.ofFloat(selectedPiece.imageView, "y", boardOrigin.y + selectedPiece.y * cellSize);
                        move_x.setDuration(250);
                        move_y.setDuration(250);

                        AnimatorSet anim_set = new AnimatorSet();
                        anim_set.playTogether(move_x, move_y);
                        anim_set.addListener(releaseListener);
                        anim_set.setInterpolator(new DecelerateInterpolator());
                        anim_set.start();

                        // Set once the snap has started, so later events are swallowed until
                        // releaseListener clears it.
                        animating = true;
                    }
                }
                return true;
            }
        });

        // Level number label: a bitmap two label-heights wide, with the height of "0" used to
        // centre the text vertically.
        int level_size = Math.min(screen_size.x, screen_size.y) / 15;
        Bitmap bitmap = Bitmap.createBitmap(level_size * 2, level_size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sizes the glow from the label, replacing the cell-based filter set earlier on this same
        // paint.
        paint.setMaskFilter(LevelBoard.highlightFilter(level_size));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(level_size);
        paint.setTypeface(Theme.font);
        paint.getTextBounds("0", 0, 1, pieceRect);
        ButtonImages.drawCenteredText(canvas, board.levelNumber + "", bitmap.getWidth(), bitmap.getHeight() / 2 + pieceRect.height() / 2, paint);
        imageView = new ImageView(this);
        imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        // Pinned to the top-right corner with a margin of one eighth of the label size.
        imageView.setX(screen_size.x - bitmap.getWidth() - level_size / 8);
        imageView.setY(level_size / 8);
        absoluteLayout.addView(imageView);
    }

    @Override protected void onPause()
    {
        super.onPause();
        // Background music follows the activity's visibility: paused here, restarted in onResume.
        SoundManager.pauseMusic();
    }

    @Override protected void onResume()
    {
        super.onResume();
        SoundManager.startMusic();
    }
}
