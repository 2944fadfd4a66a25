/*
 * Paints a 512-pixel square image of level 18 on every onDraw: the board frame, the piece bitmaps
 * on top, then two shaded "m" glyphs. It reads Theme.font and Theme.shadowShader, so
 * Theme.loadAssets must have run first.
 */
package style_7.unblockpuzzle_7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class GameView extends View {

    public GameView(Context context) {
        super(context);
    }

    static void drawIcon(Canvas canvas, Context context){

        LevelBoard board = new LevelBoard();
        board.loadLevel(context.getAssets(), 18);

        // The board gets one extra cell of margin, centred: for a 4-wide board, pieceSize = 512/5
        // = 102 and offset = (512-510)/2 = 1.
        int pieceSize = 512/(board.width+1);
        int offset = (512 -pieceSize*(board.width+1))/2;

        Bitmap bitmap = board.createBoardBitmap(pieceSize);
        canvas.drawBitmap(bitmap, offset,offset,null);

        board.buildPieceBitmaps(pieceSize);
        // The pieces start half a cell in, matching the half-cell margin createBoardBitmap leaves
        // around the grid.
        board.drawBoard(canvas, pieceSize, new Point(offset+pieceSize/2,offset+pieceSize/2), null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(pieceSize);
        paint.setTypeface(Theme.font);

        Rect bounds = new Rect();
        paint.getTextBounds("m",0,1,bounds);
        paint.setMaskFilter(LevelBoard.shadowFilter(pieceSize));

        paint.setShader(Theme.shadowShader);
        paint.setTextAlign(Paint.Align.CENTER);
        ButtonImages.drawCenteredText(canvas, "m", pieceSize + offset, offset + pieceSize + bounds.height() / 2, paint);
        ButtonImages.drawCenteredText(canvas, "m", pieceSize*2 + offset, offset + pieceSize + bounds.height()/2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawIcon(canvas, getContext());
    }


}
