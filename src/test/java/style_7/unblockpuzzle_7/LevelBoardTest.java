/*
 * Unit tests of LevelBoard built from level text. They cover the line format read by parseLevel,
 * how far getMovableRange lets a piece slide, when isSolved holds and loading a level by number,
 * and they scan all 100 shipped levels for the rules the game depends on.
 */
package style_7.unblockpuzzle_7;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelBoardTest {
  /**
   * True when every piece cell lies on the board and no two pieces share a cell; cells are keyed x
   * + y * 5, which stays unique while boards are at most 5 wide.
   */
  static boolean piecesApart(LevelBoard board) {
    HashSet<Integer> cells = new HashSet<>();
    for (Piece piece : board.pieces) {
      for (int x = piece.x; x < piece.x + piece.w; x++) {
        for (int y = piece.y; y < piece.y + piece.h; y++) {
          if (!board.inBounds(x, y) || !cells.add(x + y * 5)) return false;
        }
      }
    }
    return true;
  }

  static LevelBoard board(String level) {
    LevelBoard board = new LevelBoard();
    board.parseLevel(new BufferedReader(new StringReader(level)));
    return board;
  }

  @Test
  public void movableRangeStopsAtPiecesAndEdges() {
    // 4x3: a 2-wide piece at (1,0) with a 1x1 at (0,0) and a 1x2 at (3,1).
    LevelBoard board = board("4,3\n0,-1,1,-1\n1,0,2,1\n0,0,1,1\n3,1,1,2");
    Rect range = new Rect();
    board.getMovableRange(board.pieces.get(0), range);
    // The Rect holds the lowest and highest x and y the piece's corner can reach: the 2x1 at (1,0)
    // keeps x from 1 to 2, held by the 1x1 on the left and the edge on the right, and y from 0 to
    // 2.
    assertEquals(new Rect(1, 0, 2, 2), range);
    board.getMovableRange(board.pieces.get(1), range);
    assertEquals(new Rect(0, 0, 0, 2), range);
    board.getMovableRange(board.pieces.get(2), range);
    assertEquals(new Rect(0, 0, 3, 1), range);
  }

  @Test
  public void solvedWhenTheKeyReachesATopRightOrBottomExit() {
    // The 2x2 key must sit against the exit: with key cell (1,-1) and exit cell (2,-1) above the
    // top edge, the board is solved with the key at x 1, y 0 but not at x 0.
    assertTrue(board("3,3\n1,-1,2,-1\n1,0,2,2").isSolved());
    assertFalse(board("3,3\n1,-1,2,-1\n0,0,2,2").isSolved());
    assertTrue(board("4,3\n4,1,4,2\n2,1,2,2").isSolved());
    assertFalse(board("4,3\n4,1,4,2\n2,0,2,2").isSolved());
    assertTrue(board("3,4\n0,4,1,4\n0,2,2,2").isSolved());
    // Two 1x2 pieces that fill the key's place do not count; only the 2x2 key piece solves the
    // board.
    assertFalse(board("3,4\n0,4,1,4\n0,2,1,2\n1,2,1,2").isSolved());
  }

  @Test
  public void parseLevelReadsSizeExitAndPieces() {
    LevelBoard board = board("5,4\n5,2,5,3\n0,0,2,2\n4,3,1,1");
    assertEquals(5, board.width);
    assertEquals(4, board.height);
    assertEquals(5, board.keyPos.x);
    assertEquals(2, board.keyPos.y);
    assertEquals(3, board.exitPos.y);
    assertEquals(2, board.pieces.size());
    assertEquals(4, board.pieces.get(1).x);
    // The key cell (5,2) lies past the right edge, and the key direction has x 1.
    assertEquals(1, board.getKeyDirection().x);
  }

  @Test
  public void loadingAMissingLevelKeepsTheBoardAsItWas() {
    LevelBoard board = new LevelBoard();
    // Level 3 loads; level 100 is past the shipped levels, so the loaded flag and level number 3
    // stay as they were.
    board.loadLevel(RuntimeEnvironment.getApplication().getAssets(), 3);
    board.loadLevel(RuntimeEnvironment.getApplication().getAssets(), 100);
    assertTrue(board.loaded);
    assertEquals(3, board.levelNumber);
  }

  @Test
  public void everyShippedLevelIsAPlayableBoard() {
    for (int level = 0; level < 100; level++) {
      LevelBoard board = new LevelBoard();
      board.loadLevel(RuntimeEnvironment.getApplication().getAssets(), level);
      String name = "level " + level;
      assertEquals(name, level, board.levelNumber);
      // Shipped levels are 3 to 5 cells on each side and have at least three pieces, exactly one
      // of them the 2x2 key; every other piece covers at most two cells.
      assertTrue(name, board.width >= 3 && board.width <= 5 && board.height >= 3 && board.height <= 5);
      assertTrue(name, board.pieces.size() >= 3);
      assertEquals(name, 1, board.countPiecesOfSize(2, 2));
      for (Piece piece : board.pieces) {
        assertTrue(name, piece.isKeyPiece() || piece.w * piece.h <= 2);
      }
      assertTrue(name, piecesApart(board));
      assertFalse(name, board.isSolved());
      // The exit lies just outside the top, right or bottom edge, its neighbour beside it.
      boolean topOrBottom = board.keyPos.y == -1 || board.keyPos.y == board.height;
      assertTrue(name, topOrBottom || board.keyPos.x == board.width);
      // The key cell and its neighbour both lie along the edge, so the exit is two cells wide.
      assertTrue(name, topOrBottom ? board.keyPos.x >= 0 && board.keyPos.x + 1 < board.width : board.keyPos.y >= 0 && board.keyPos.y + 1 < board.height);
      assertEquals(name, board.keyPos.x + (topOrBottom ? 1 : 0), board.exitPos.x);
      assertEquals(name, board.keyPos.y + (topOrBottom ? 0 : 1), board.exitPos.y);
    }
  }
}
