/*
 * End-to-end play tests. A breadth-first solver finds the shortest solution to each level with
 * LevelBoard's own getMovableRange, and drag replays each move as finger events on the game
 * screen, so every level must open from the play menu, be solved by touch, raise level_max and
 * close on a tap. Other tests cover continue after leaving a game, the help screen's hint walk and
 * its preview, and GameView drawing level 18 into an icon-sized bitmap.
 */
package style_7.unblockpuzzle_7;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
  @Before
  public void setUp() {
    Host.freshProcess();
  }

  /**
   * A state is the piece coordinates flattened as x0, y0, x1, y1 and so on, in list order.
   */
  static int[] positions(LevelBoard board) {
    int[] state = new int[board.pieces.size() * 2];
    for (int i = 0; i < board.pieces.size(); i++) {
      state[i * 2] = board.pieces.get(i).x;
      state[i * 2 + 1] = board.pieces.get(i).y;
    }
    return state;
  }

  /**
   * Writes a state back into the board so that board queries see that position.
   */
  static void place(LevelBoard board, int[] state) {
    for (int i = 0; i < board.pieces.size(); i++) {
      board.pieces.get(i).x = state[i * 2];
      board.pieces.get(i).y = state[i * 2 + 1];
    }
  }

  /** Shortest list of moves {piece, x, y} to a solve, by breadth-first search over the game's own move rule. */
  static List<int[]> solve(LevelBoard board) {
    int[] start = positions(board);
    // Maps each state seen, keyed by its string form, to the step that reached it: the moved
    // piece's index followed by the previous state; null marks the start.
    HashMap<String, int[]> parent = new HashMap<>();
    parent.put(Arrays.toString(start), null);
    ArrayDeque<int[]> queue = new ArrayDeque<>();
    queue.add(start);
    Rect range = new Rect();
    while (!queue.isEmpty()) {
      int[] state = queue.poll();
      place(board, state);
      if (board.isSolved()) {
        ArrayList<int[]> moves = new ArrayList<>();
        // Walks back from the solved state: each step gives the piece that moved and where it
        // ended, then the walk continues from the state before that move.
        for (int[] step = parent.get(Arrays.toString(state)); step != null; step = parent.get(Arrays.toString(state))) {
          moves.add(0, new int[] {step[0], state[step[0] * 2], state[step[0] * 2 + 1]});
          state = Arrays.copyOfRange(step, 1, step.length);
        }
        // Puts the pieces back at their start so the caller drags them from their real positions.
        place(board, start);
        return moves;
      }
      for (int i = 0; i < board.pieces.size(); i++) {
        board.getMovableRange(board.pieces.get(i), range);
        // Tries every cell from 0 to 4 on each axis, which covers boards up to 5 wide; the move
        // range rules out unreachable cells, and staying put gives a state already seen.
        for (int cell = 0; cell < 5; cell++) {
          // next[0] slides the piece along x keeping its y; next[1] slides it along y keeping its
          // x.
          int[][] next = {{cell, state[i * 2 + 1]}, {state[i * 2], cell}};
          boolean[] reachable = {range.left <= cell && cell <= range.right, range.top <= cell && cell <= range.bottom};
          for (int axis = 0; axis < 2; axis++) {
            int[] moved = state.clone();
            moved[i * 2] = next[axis][0];
            moved[i * 2 + 1] = next[axis][1];
            if (reachable[axis] && !parent.containsKey(Arrays.toString(moved))) {
              int[] step = new int[state.length + 1];
              step[0] = i;
              System.arraycopy(state, 0, step, 1, state.length);
              parent.put(Arrays.toString(moved), step);
              queue.add(moved);
            }
          }
        }
      }
    }
    throw new AssertionError("no solution");
  }

  /** Drags a piece by whole cells in short finger steps, lifts the finger and lets the snap end. */
  static void drag(GameActivity game, Piece piece, int cellsX, int cellsY) {
    View root = game.findViewById(R.id.root);
    // Starts from the middle of the piece's first cell so the press lands on the piece.
    float x = piece.imageView.getX() + game.cellSize / 2f;
    float y = piece.imageView.getY() + game.cellSize / 2f;
    float length = game.cellSize * Math.max(Math.abs(cellsX), Math.abs(cellsY));
    Host.touch(root, MotionEvent.ACTION_DOWN, x, y);
    // Steps that never leave the piece exactly on a cell mid-drag, where a move event changes nothing.
    for (float moved = game.cellSize / 4 + 1; moved < length; moved += game.cellSize / 4 + 1) {
      Host.touch(root, MotionEvent.ACTION_MOVE, x + cellsX * game.cellSize * moved / length, y + cellsY * game.cellSize * moved / length);
    }
    // A final move lands exactly on the target cell before the finger lifts.
    Host.touch(root, MotionEvent.ACTION_MOVE, x + cellsX * game.cellSize, y + cellsY * game.cellSize);
    Host.touch(root, MotionEvent.ACTION_UP, x + cellsX * game.cellSize, y + cellsY * game.cellSize);
    Host.idle(300);
  }

  static ActivityController<GameNew> playMenu() {
    Main main = MenuTest.launch();
    MenuTest.menuButton(main, 0).performClick();
    return Host.follow(main, GameNew.class);
  }

  @Test
  public void everyLevelOpensFromThePlayMenuAndIsSolvedByDragging() {
    ActivityController<GameNew> menu = playMenu();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu.get());
    for (int level = 0; level < 100; level++) {
      View button = menu.get().findViewById(10000 + level);
      assertTrue("level " + level, button.isEnabled());
      button.performClick();
      // The menu is paused as the system would do when the game covers it, and it is resumed after
      // the game is destroyed.
      menu.pause();
      ActivityController<GameActivity> game = Host.follow(menu.get(), GameActivity.class);
      assertEquals(level, Theme.board.levelNumber);
      assertFalse(Theme.board.isSolved());

      for (int[] move : solve(Theme.board)) {
        Piece piece = Theme.board.pieces.get(move[0]);
        drag(game.get(), piece, move[1] - piece.x, move[2] - piece.y);
        assertEquals("level " + level, move[1], piece.x);
        assertEquals("level " + level, move[2], piece.y);
      }
      assertTrue(Theme.board.isSolved());
      // Solving raises level_max to the next level, capped at 99, the last level.
      assertEquals(Math.min(level + 1, 99), prefs.getInt("level_max", 0));
      assertEquals(Math.min(level + 1, 99), Options.levelMax);

      // Five seconds after the solve the game is still open; only a tap on the root closes it.
      Host.idle(5000);
      assertFalse(game.get().isFinishing());
      Host.touch(game.get().findViewById(R.id.root), MotionEvent.ACTION_DOWN, 1, 1);
      assertTrue(game.get().isFinishing());
      game.pause().stop().destroy();
      menu.resume();
      // A solved game leaves nothing to continue.
      assertFalse(menu.get().findViewById(R.id.cont).isEnabled());
    }
  }

  @Test
  public void continueReopensTheGameWhereItWasLeft() {
    ActivityController<GameNew> menu = playMenu();
    menu.get().findViewById(10000).performClick();
    menu.pause();
    GameActivity game = Host.follow(menu.get(), GameActivity.class).get();
    // Level 0: the 1x1 piece at (3,0) dragged three cells left stops at (2,0), beside the key.
    Piece piece = Theme.board.pieces.get(2);
    drag(game, piece, -3, 0);
    assertEquals(2, piece.x);
    // After the snap, the image must sit on cell 2 to within half a pixel.
    assertEquals(game.boardOrigin.x + 2 * game.cellSize, piece.imageView.getX(), 0.5f);
    game.finish();

    menu.resume();
    View cont = menu.get().findViewById(R.id.cont);
    assertTrue(cont.isEnabled());
    cont.performClick();
    game = Host.follow(menu.get(), GameActivity.class).get();
    assertEquals(0, Theme.board.levelNumber);
    // The same Piece object taken before leaving still holds x 2, so continue reuses the board
    // instead of reloading the level.
    assertEquals(2, piece.x);
    assertEquals(game.boardOrigin.x + 2 * game.cellSize, piece.imageView.getX(), 0.5f);
  }

  @Test
  public void helpWalksLevelZeroAndItsPreviewKeepsPiecesApart() {
    Main main = MenuTest.launch();
    // The preview walk is random; a few runs show a diagonal step onto another piece if one is made.
    for (int run = 0; run < 6; run++) {
      MenuTest.menuButton(main, 2).performClick();
      Help help = Host.follow(main, Help.class).get();
      assertEquals(4, help.board.width);
      // One hint move a second until the board is solved.
      for (int second = 0; second < 3600 && !help.board.isSolved(); second++) Host.idle(1000);
      // One more second lets the last hint move finish before the image positions are checked.
      Host.idle(1000);
      assertTrue(help.board.isSolved());
      // The hint moves never overlap pieces or leave the board.
      assertTrue(LevelBoardTest.piecesApart(help.board));
      for (Piece piece : help.board.pieces) {
        assertEquals(help.origin.x + piece.x * help.tileSize, piece.imageView.getX(), 0.5f);
        assertEquals(help.origin.y + piece.y * help.tileSize, piece.imageView.getY(), 0.5f);
      }

      assertTrue(help.previewBoard.isSolved());
      assertTrue(LevelBoardTest.piecesApart(help.previewBoard));
    }
  }

  @Test
  public void gameViewDrawsLevel18AsTheIcon() {
    Main main = MenuTest.launch();
    Bitmap icon = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
    new GameView(main).draw(new Canvas(icon));
    // Cells are 102 px from 52 px in; the 2x2 key piece of level 18 covers cells (0,0) to (1,1).
    int key = icon.getPixel(80, 180);
    assertTrue(Color.red(key) > Color.blue(key) + 40);
    // The centre of cell (2,3): 52 + 102 * 2 + 51 = 307 across and 52 + 102 * 3 + 51 = 409 down.
    int piece = icon.getPixel(52 + 102 * 2 + 51, 52 + 102 * 3 + 51);
    // Pixels at x 5 and x 506 on the middle row lie outside the cells yet must be painted, so the
    // drawing reaches both sides of the icon.
    assertNotEquals(0, Color.alpha(icon.getPixel(5, 256)));
    assertNotEquals(0, Color.alpha(icon.getPixel(506, 256)));
    // Ordinary pieces are drawn bluish and the key piece reddish.
    assertTrue(Color.blue(piece) > Color.red(piece) + 40);
  }
}
