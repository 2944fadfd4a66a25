/*
 * Robolectric tests that drive the editor as a user would. They pick a size in the dx and dy
 * groups and press new level, drag across cells in the editor view, save through SaveActivity and
 * load through LoadActivity, then check Theme.board and the files in the external files dir. Each
 * test starts from a fresh process state, so the editor is the first screen and must load its own
 * assets.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  EditorActivity editor;

  @Before
  public void setUp() {
    Host.freshProcess();
    // The editor's own launcher entry; it may be the first screen of the process.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    editor = Robolectric.buildActivity(EditorActivity.class, launcher).setup().get();
  }

  void newLevel(int width, int height) {
    // The size groups' children start at size 3, so child width - 3 picks that size; width 4 picks
    // child 1.
    editor.dxGroup.getChildAt(width - 3).performClick();
    editor.dyGroup.getChildAt(height - 3).performClick();
    editor.findViewById(R.id.new_level).performClick();
  }

  void answer(int button) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(button).performClick();
    // Lets the work posted by the button run before the dialog shadow is cleared for the next
    // answer.
    Host.idle(10);
    ShadowAlertDialog.reset();
  }

  /** Presses on one cell and lifts the finger on another, in cells of the editor view. */
  void drag(float fromX, float fromY, float toX, float toY) {
    EditorView view = editor.editorView;
    int cell = view.cellSize;
    // Adds half a cell so each touch lands in the middle of its cell, away from rounding at the
    // edges.
    Host.touch(view, MotionEvent.ACTION_DOWN, view.top.x + fromX * cell + cell / 2, view.top.y + fromY * cell + cell / 2);
    Host.touch(view, MotionEvent.ACTION_MOVE, view.top.x + toX * cell + cell / 2, view.top.y + toY * cell + cell / 2);
    Host.touch(view, MotionEvent.ACTION_UP, view.top.x + toX * cell + cell / 2, view.top.y + toY * cell + cell / 2);
  }

  static LevelBoard read(File file) throws IOException {
    LevelBoard board = new LevelBoard();
    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      board.parseLevel(reader);
    }
    return board;
  }

  @Test
  public void newLevelResizesAtOnceWhenEmptyAndAsksFirstOtherwise() {
    newLevel(4, 5);
    // An empty board is resized at once, with no confirmation dialog.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(4, Theme.board.width);
    assertEquals(5, Theme.board.height);
    // A new level puts the exit at the top edge: key cell (0, -1) beside exit cell (1, -1).
    assertEquals(0, Theme.board.keyPos.x);
    assertEquals(-1, Theme.board.keyPos.y);
    assertEquals(1, Theme.board.exitPos.x);
    assertEquals(-1, Theme.board.exitPos.y);
    // The board bitmap is one cell wider than the board, 4 + 1 = 5 cells, matching refresh's
    // half-cell frame on each side.
    assertEquals(5 * editor.editorView.cellSize, editor.editorView.boardBitmap.getWidth());

    Theme.board.pieces.add(new Piece(0, 0, 1, 1));
    newLevel(3, 3);
    // Declining keeps the piece and the old size; pressing new level again reuses the 3x3 choice
    // that is still selected.
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(1, Theme.board.pieces.size());
    assertEquals(4, Theme.board.width);

    editor.findViewById(R.id.new_level).performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, Theme.board.pieces.size());
    assertEquals(3, Theme.board.width);
    assertEquals(3, Theme.board.height);
  }

  @Test
  public void dragsAddMoveAndRemovePieces() {
    newLevel(4, 4);
    // Spans a 2x2 block from (0,0) to (1,1), which the board counts as the key piece, then a 1x2
    // bar in the right column.
    drag(0, 0, 1, 1);
    drag(3, 0, 3, 1);
    assertEquals(2, Theme.board.pieces.size());
    Piece key = Theme.board.pieces.get(0);
    assertTrue(key.isKeyPiece());
    Piece bar = Theme.board.pieces.get(1);
    assertEquals(1, bar.w);
    assertEquals(2, bar.h);
    // A span over a piece is not added.
    drag(2, 0, 3, 0);
    assertEquals(2, Theme.board.pieces.size());

    drag(0, 0, 0, 2);
    assertEquals(0, key.x);
    assertEquals(2, key.y);
    // At (2,1) the key's right column would be x 3, over the bar's cell (3,1), so the key snaps
    // back to (0,2).
    drag(0, 2, 2, 1);
    assertEquals(0, key.x);
    assertEquals(2, key.y);

    // Releasing above the board removes the bar and leaves the key as the only piece.
    drag(3, 1, 3, -2);
    assertEquals(1, Theme.board.pieces.size());
    assertEquals(key, Theme.board.pieces.get(0));
  }

  @Test
  public void saveNeedsThreePiecesAndOneKeyThenWritesTheChosenSlot() throws IOException {
    newLevel(3, 3);
    Theme.board.pieces.add(new Piece(0, 0, 2, 2));
    Theme.board.pieces.add(new Piece(2, 0, 1, 1));
    editor.findViewById(R.id.save).performClick();
    // Two pieces fail the three-piece rule, and a toast says so.
    String fewPieces = ShadowToast.getTextOfLatestToast();
    assertNotNull(fewPieces);
    Theme.board.pieces.get(0).w = 1;
    Theme.board.pieces.add(new Piece(2, 2, 1, 1));
    editor.findViewById(R.id.save).performClick();
    // Three pieces with no 2x2 key give a different message, and the save screen does not open.
    assertFalse(fewPieces.equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(editor).getNextStartedActivity());

    Theme.board.pieces.get(0).w = 2;
    editor.findViewById(R.id.save).performClick();
    SaveActivity save = Host.follow(editor, SaveActivity.class).get();
    // The save screen's slot buttons use ids from 10000 upward; 10007 writes the file 07.txt.
    save.findViewById(10007).performClick();
    assertTrue(save.isFinishing());
    File slot = new File(save.getExternalFilesDir(null), "07.txt");
    LevelBoard saved = read(slot);
    assertEquals(3, saved.width);
    // The saved file keeps the editor's top exit at x 1.
    assertEquals(1, saved.exitPos.x);
    assertEquals(3, saved.pieces.size());
    assertEquals(1, saved.countPiecesOfSize(2, 2));

    Theme.board.pieces.add(new Piece(2, 1, 1, 1));
    editor.findViewById(R.id.save).performClick();
    save = Host.follow(editor, SaveActivity.class).get();
    save.findViewById(10007).performClick();
    // Saving again to a used slot asks first: declining leaves the three-piece file, and accepting
    // overwrites it with four pieces.
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(3, read(slot).pieces.size());
    save.findViewById(10007).performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    assertEquals(4, read(slot).pieces.size());
  }

  @Test
  public void loadOffersSavedSlotsAndTheEditorShowsTheLevel() throws IOException {
    try (FileWriter writer = new FileWriter(new File(editor.getExternalFilesDir(null), "12.txt"))) {
      // Level text: size 5x4, then the key and exit cells (5,1) and (5,2) on the right edge, then
      // one x,y,w,h line per piece.
      writer.write("5,4\n5,1,5,2\n0,0,2,2\n2,0,1,2\n4,3,1,1\n");
    }
    editor.findViewById(R.id.load).performClick();
    Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
    LoadActivity load = Host.follow(editor, LoadActivity.class).get();
    // Slot 11 has no file, so its button is disabled; slot 12 holds the level written above.
    assertFalse(load.findViewById(10011).isEnabled());
    load.findViewById(10012).performClick();
    // Choosing a slot loads it into Theme.board before the editor receives the result.
    assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
    assertTrue(load.isFinishing());
    assertEquals(5, Theme.board.width);
    assertEquals(3, Theme.board.pieces.size());

    // Once the result arrives, the editor view shows the 5x4 board with its frame, 6 by 5 cells.
    shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(load).getResultIntent());
    EditorView view = editor.editorView;
    assertEquals(6 * view.cellSize, view.boardBitmap.getWidth());
    assertEquals(5 * view.cellSize, view.boardBitmap.getHeight());
    assertNotNull(Theme.board.pieces.get(2).bitmap);
  }
}
