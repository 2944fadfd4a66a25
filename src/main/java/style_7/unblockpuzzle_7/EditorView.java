/*
 * Editable board drawn from the shared Theme.board. refresh sizes the cells and rebuilds the
 * bitmaps whenever the view size or the piece set changes, onDraw paints the board plus any span
 * preview, and onTouchEvent turns a press into either a drag of an existing piece or the spanning
 * of a new one. Drops go through dropPiece, which takes the piece out of the list so the free-area
 * check ignores its own cells, then puts it back at its old index.
 */
package style_7.unblockpuzzle_7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Level editor board showing Theme.board. Dragging a piece moves it to a free cell, or removes it
 * when released off the board; dragging across empty cells spans a new piece.
 */
public class EditorView extends View {
    int cellSize;
    Point top = new Point();
    Bitmap boardBitmap;
    Piece dragPiece;
    /**
     * dragIndex is the piece's list position, so a drop can restore the order; grabX and grabY are
     * the finger's pixel offset from the piece's top-left corner.
     */
    int dragIndex, grabX, grabY;
    /**
     * The piece being spanned from the cell (startX, startY); it joins the board on release.
     */
    Piece newPiece;
    int startX, startY;
    Paint spanPaint = new Paint();

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // EditorActivity is no BaseGameActivity and may be the first screen of the process.
        if (Theme.pieceShader == null) {
            Theme.loadAssets(context);
        }
        spanPaint.setColor(0x80f0f0f0);
    }

    /**
     * Sizes the cells so the board and its half-cell frame fit the view, and rebuilds the bitmaps.
     */
    void refresh() {
        LevelBoard board = Theme.board;
        // One extra cell on each axis leaves a half-cell frame on every side; a 4x5 board in a
        // 500x600 view gives min(500/5, 600/6) = 100.
        cellSize = Math.min(getWidth() / (board.width + 1), getHeight() / (board.height + 1));
        // Before layout the view may have no size, so the old bitmaps are kept rather than empty
        // ones built.
        if (cellSize == 0) {
            return;
        }
        top.set(cellSize / 2, cellSize / 2);
        boardBitmap = board.createBoardBitmap(cellSize);
        board.buildPieceBitmaps(cellSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (boardBitmap == null) {
            return;
        }
        canvas.drawBitmap(boardBitmap, 0, 0, null);
        Theme.board.drawBoard(canvas, cellSize, top, dragPiece);
        if (newPiece != null) {
            canvas.drawRect(top.x + newPiece.x * cellSize, top.y + newPiece.y * cellSize,
                    top.x + (newPiece.x + newPiece.w) * cellSize, top.y + (newPiece.y + newPiece.h) * cellSize, spanPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LevelBoard board = Theme.board;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // floorDiv rounds toward minus infinity, so a touch just left of or above the board gives
        // -1 rather than 0 and fails inBounds.
        int cellX = Math.floorDiv(x - top.x, cellSize);
        int cellY = Math.floorDiv(y - top.y, cellSize);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on a press outside the board means the rest of that gesture is not
            // delivered to this view.
            if (!board.inBounds(cellX, cellY)) {
                return false;
            }
            dragIndex = board.pieceAt(cellX, cellY);
            if (dragIndex >= 0) {
                dragPiece = board.pieces.get(dragIndex);
                grabX = x - top.x - dragPiece.x * cellSize;
                grabY = y - top.y - dragPiece.y * cellSize;
            } else {
                startX = cellX;
                startY = cellY;
                newPiece = new Piece();
            }
        }

        // Runs for down, move and up alike; the dragged piece follows the finger and keeps the
        // grab offset.
        if (dragPiece != null) {
            dragPiece.drawX = x - grabX;
            dragPiece.drawY = y - grabY;
        } else if (newPiece != null) {
            // The span stays on the board whatever the finger does.
            cellX = Math.max(0, Math.min(cellX, board.width - 1));
            cellY = Math.max(0, Math.min(cellY, board.height - 1));
            // The corners are normalized, so spanning up or left still gives a positive size: a
            // start at (3,2) dragged to (1,2) gives x 1 and w 3.
            newPiece.x = Math.min(startX, cellX);
            newPiece.y = Math.min(startY, cellY);
            newPiece.w = Math.abs(cellX - startX) + 1;
            newPiece.h = Math.abs(cellY - startY) + 1;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dragPiece != null) {
                dropPiece(board.inBounds(cellX, cellY));
            } else if (newPiece != null && board.isAreaFree(newPiece)) {
                board.pieces.add(newPiece);
                // Rebuilds the piece bitmaps so the added piece gets one.
                refresh();
            }
            // Clearing both ends the gesture, so a later move without a new press changes nothing.
            dragPiece = null;
            newPiece = null;
        }
        invalidate();
        return true;
    }

    /**
     * Snaps the dragged piece to its nearest cell if it lies on the board there and the cells are
     * free, puts it back if not, and leaves it off the board if the finger left the board.
     */
    void dropPiece(boolean onBoard) {
        LevelBoard board = Theme.board;
        // Removed first so isAreaFree does not count the piece's own cells; if the finger left the
        // board, the piece simply stays removed.
        board.pieces.remove(dragIndex);
        if (!onBoard) {
            return;
        }
        int oldX = dragPiece.x, oldY = dragPiece.y;
        // Rounds to the nearest cell: drawX 260 with top.x 50 and cellSize 100 gives 2.1, which
        // rounds to cell 2.
        dragPiece.x = Math.round((dragPiece.drawX - top.x) / (float) cellSize);
        dragPiece.y = Math.round((dragPiece.drawY - top.y) / (float) cellSize);
        // Both corners must lie on the board and every covered cell must be free; otherwise the
        // piece goes back to where it was.
        if (!board.inBounds(dragPiece.x, dragPiece.y)
                || !board.inBounds(dragPiece.x + dragPiece.w - 1, dragPiece.y + dragPiece.h - 1)
                || !board.isAreaFree(dragPiece)) {
            dragPiece.x = oldX;
            dragPiece.y = oldY;
        }
        // Reinserting at dragIndex keeps the piece order, so list index 0 stays the same piece.
        board.pieces.add(dragIndex, dragPiece);
    }
}
