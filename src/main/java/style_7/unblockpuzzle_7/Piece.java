/*
 * A rectangular block: cell position x,y and size w,h, its rendered bitmap, and a pixel position
 * drawX/drawY that drawBoard uses when the piece is passed as exceptionPiece.
 */
package style_7.unblockpuzzle_7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

public class Piece {
    int x,y;
    int w,h;
    Bitmap bitmap;
    ImageView imageView;
    int drawX, drawY;

    Piece(int x, int y, int w, int h){
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    Piece(){

    }

    /**
     * Replaces bitmap with a w-by-h-cell rounded rectangle filled by paint.
     */
    void render(Paint paint, int size, int cornerRadius){
        bitmap = Bitmap.createBitmap(w*size, h*size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(0,0, w*size, size*h);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    boolean isKeyPiece(){ return w == 2 && h == 2; }
}
