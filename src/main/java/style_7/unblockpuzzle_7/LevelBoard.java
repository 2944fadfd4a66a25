/*
 * Models one sliding-block level: board size in cells, a key and an exit position, and a list of
 * rectangular pieces. loadLevel opens an asset and hands it to parseLevel; createBoardBitmap and
 * buildPieceBitmaps then render images that drawBoard or a caller paints. getMovableRange,
 * isAreaFree, pieceAt and isSolved answer move and win queries against current piece positions.
 * grid is a 5-by-5 scratch map indexed x + y*5 that getMovableRange and isAreaFree each clear and
 * refill, so it reflects only the latest of those calls.
 */
package style_7.unblockpuzzle_7;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class LevelBoard {

    int width, height;
    /**
     * A coordinate of -1, width or height means just outside that grid edge, as getKeyDirection
     * and createBoardBitmap read it.
     */
    Point keyPos;
    Point exitPos;
    ArrayList<Piece> pieces;
    int[] grid;
    /**
     * Set, together with levelNumber, only when loadLevel opens its asset without an IOException.
     */
    boolean loaded;
    int levelNumber;

    LevelBoard(){
        keyPos = new Point();
        exitPos = new Point();
        pieces = new ArrayList<>();
        grid = new int[5*5];
    }

    /**
     * The blur radius is 2.5% of the piece size, so pieceSize 100 gives 2.5 pixels.
     */
    static EmbossMaskFilter highlightFilter(int pieceSize){
        return new EmbossMaskFilter(new float[]{ 1, 1, 1}, 0.5f, 4, pieceSize*0.025f);
    }

    /**
     * Same as highlightFilter but with the light's x and y reversed and a 1% blur, so pieceSize
     * 100 gives 1 pixel.
     */
    static EmbossMaskFilter shadowFilter(int pieceSize){
        return new EmbossMaskFilter(new float[]{-1,-1, 1}, 0.5f, 4,    pieceSize*0.01f);
    }

    int countPiecesOfSize(int w, int h){
        int count = 0;
        for (int i=0; i<pieces.size(); i++){
            Piece piece = pieces.get(i);
            if (piece.w == w && piece.h == h){
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a unit step pointing off the board on each axis where keyPos lies outside: keyPos
     * (1,-1) gives (0,-1); an axis inside the grid stays 0.
     */
    Point getKeyDirection(){
        Point pt = new Point();
        if (keyPos.y == -1    ){ pt.y = -1; }
        if (keyPos.y == height){ pt.y =  1; }
        if (keyPos.x == -1    ){ pt.x = -1; }
        if (keyPos.x == width ){ pt.x =  1; }
        return pt;
    }

    void buildPieceBitmaps(int pieceSize){
        EmbossMaskFilter highlightFilter = highlightFilter(pieceSize);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setTextSize(pieceSize+pieceSize/2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Theme.font);
        paint.setColor(0xfff0f0f0);

        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        Matrix matrix = new Matrix();

        for (int i=0; i<pieces.size();i++){
            paint.setMaskFilter(highlightFilter);
            Piece piece = pieces.get(i);
            // 2x2 pieces, the ones isKeyPiece and isSolved single out, get the tinted shadow
            // texture; all others get the piece texture.
            paint.setShader(piece.w == 2 && piece.h == 2 ? Theme.shadowShader : Theme.pieceShader);

            Shader shader = paint.getShader();

            // The translation accumulates over iterations, so each piece samples the shared shader
            // at a different random offset; the matrix must be set before render because each
            // bitmap captures whatever matrix the shared shader holds when drawn.
            matrix.postTranslate(random.nextInt(pieceSize),random.nextInt(pieceSize));

            shader.setLocalMatrix(matrix);
            // The corner radius is one eighth of a cell, e.g. 12 pixels for pieceSize 100.
            piece.render(paint, pieceSize, pieceSize/8);
        }
    }

    /**
     * The path uses a two-digit number, so level 7 reads levels/07.txt; if the asset cannot be
     * opened the trace is printed and loaded and levelNumber stay as they were.
     */
    void loadLevel(AssetManager assets, int levelNumber){
        String filePath = "levels/" + String.format("%02d", levelNumber) + ".txt";
        try (InputStream inputStream = assets.open(filePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            parseLevel(reader);
            loaded = true;
            this.levelNumber = levelNumber;
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * top is the pixel position of cell (0,0): with top (51,51) and cellSize 102, a piece at (2,1)
     * lands at (255,153). exceptionPiece is drawn at its own drawX/drawY instead, and null places
     * every piece on the grid.
     */
    void drawBoard(Canvas canvas, int cellSize, Point top, Piece exceptionPiece){
        float x, y;
        for (int i=0; i<pieces.size();i++){
            Piece piece = pieces.get(i);
            Bitmap bitmap = piece.bitmap;

            if (exceptionPiece == piece){
                x = piece.drawX;
                y = piece.drawY;
            } else {
                x = top.x + piece.x * cellSize;
                y = top.y + piece.y * cellSize;
            }

            canvas.drawBitmap(bitmap, x ,y, null);
        }
    }

    /**
     * Expects a line width,height, then keyX,keyY,exitX,exitY, then one x,y,w,h line per piece
     * until end of input. pieces is cleared first; a non-numeric field throws
     * NumberFormatException, which is not caught here.
     */
    void parseLevel(BufferedReader reader) {
        pieces.clear();
        try {
            String line;

            line = reader.readLine();
            String[] data = line.split(",");
            width = Integer.parseInt(data[0]);
            height = Integer.parseInt(data[1]);

            line = reader.readLine();
            data = line.split(",");
            keyPos.x = Integer.parseInt(data[0]);
            keyPos.y = Integer.parseInt(data[1]);
            exitPos.x = Integer.parseInt(data[2]);
            exitPos.y = Integer.parseInt(data[3]);

            while (true) {
                line = reader.readLine();
                if (line == null){
                    return;
                }
                data = line.split(",");
                Piece piece = new Piece();
                piece.x = Integer.parseInt(data[0]);
                piece.y = Integer.parseInt(data[1]);
                piece.w = Integer.parseInt(data[2]);
                piece.h = Integer.parseInt(data[3]);
                pieces.add(piece);
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    // Marks cells occupied by the other pieces, then finds how far the piece can slide in each direction.
    void getMovableRange(Piece piece,  Rect range){
        for (int i=0; i<grid.length; i++){
            grid[i] = 0;
        }
        for (int i=0; i<pieces.size(); i++){
            Piece otherPiece = pieces.get(i);
            if (otherPiece != piece) {
                for (int y = 0; y < otherPiece.h; y++) {
                    for (int x = 0; x < otherPiece.w; x++) {
                        grid[x + otherPiece.x + (y + otherPiece.y) * 5] = 1;
                    }
                }
            }
        }
        // left/right hold the smallest and largest x the piece's left column may take in its row,
        // top/bottom the same for y, each starting at the current position.
        range.left = piece.x;
        // Each candidate is tested over the whole footprint and the scan stops at the first
        // blocked one: a 2-wide piece at x=1 in an empty row of a 5-wide board gets left 0 and
        // right 3, since at x=4 its second cell is outside.
        for (int x = piece.x - 1; x >= 0; x--){
            boolean valid = true;
            for (int y=0; y<piece.h; y++){
                for (int xx=0; xx<piece.w; xx++){
                    int cellX = x + xx;
                    int cellY = piece.y + y;
                    if (!inBounds(cellX, cellY) || grid[cellX + cellY*5] > 0){
                        valid = false;
                    }
                }
            }
            if (valid){
                range.left = x;
            } else {
                break;
            }
        }
        range.right = piece.x;
        for (int x = piece.x + 1; x < width; x++){
            boolean valid = true;
            for (int y=0; y<piece.h; y++){
                for (int xx=0; xx<piece.w; xx++){
                    int cellX = x + xx;
                    int cellY = piece.y + y;
                    if (!inBounds(cellX, cellY) || grid[cellX + cellY*5] > 0){
                        valid = false;
                    }
                }
            }
            if (valid){
                range.right = x;
            } else {
                break;
            }
        }
        range.top = piece.y;
        for (int y = piece.y - 1; y >= 0; y--){
            boolean valid = true;
            for (int yy=0; yy<piece.h; yy++){
                for (int x=0; x<piece.w; x++){
                    int cellX = piece.x + x;
                    int cellY = y + yy;
                    if (!inBounds(cellX, cellY) || grid[cellX + cellY*5] > 0){
                        valid = false;
                    }
                }
            }
            if (valid){
                range.top = y;
            } else {
                break;
            }
        }
        range.bottom = piece.y;
        for (int y = piece.y + 1; y < height; y++){
            boolean valid = true;
            for (int yy=0; yy<piece.h; yy++){
                for (int x=0; x<piece.w; x++){
                    int cellX = piece.x + x;
                    int cellY = y + yy;
                    if (!inBounds(cellX, cellY) || grid[cellX + cellY*5] > 0){
                        valid = false;
                    }
                }
            }
            if (valid){
                range.bottom = y;
            } else {
                break;
            }
        }
    }

    /**
     * Every listed piece is marked, the tested one included, so a piece already in pieces with
     * nonzero size overlaps itself and yields false. Its cells must lie inside the 5-by-5 layout.
     */
    boolean isAreaFree(Piece piece){
        for (int i=0; i<grid.length; i++){ grid[i] = 0; }
        for (int i=0; i<pieces.size(); i++){
            Piece otherPiece = pieces.get(i);
            for (int y=0; y<otherPiece.h; y++){
                for (int x=0; x<otherPiece.w; x++){
                    grid[x+otherPiece.x+(y+otherPiece.y)*5] = 1;
                }
            }
        }
        boolean free = true;
        for (int y=0; y<piece.h; y++){
            for (int x=0; x<piece.w; x++){
                free &= grid[x + piece.x + (y+piece.y)*5] == 0;
            }
        }
        return free;
    }

    /**
     * Returns the index of the first piece covering cell (x,y), or -1 when none does.
     */
    int pieceAt(int x, int y){
        int index = -1;
        for (int i=0; i<pieces.size(); i++){
            Piece piece = pieces.get(i);
            if (piece.x <= x && x < piece.x+piece.w
                    && piece.y <= y && y < piece.y + piece.h) {
                index = i;
                break;
            }
        }
        return index;
    }

    Bitmap createBoardBitmap(int pieceSize){
        // The bitmap is one cell larger than the grid each way; the outline starts at
        // (pieceSize,pieceSize) and is later shifted back half a cell, leaving the grid inside a
        // half-cell margin.
        int radius = pieceSize/4;
        Canvas canvas;
        RectF rect;
        Path path = new Path();

        // Border outline with a notch on the side where the key exits.
        path.moveTo(     pieceSize,     pieceSize     );
        // A notch two cells wide and radius deep bulges outward: on top over columns keyPos.x and
        // keyPos.x+1 when keyPos.y is -1, on the right over rows keyPos.y and keyPos.y+1 when
        // keyPos.x equals width, otherwise at the bottom over columns exitPos.x-1 and exitPos.x.
        // With keyPos.x at -1 the outline is a lone point and the first fill draws nothing.
        if (keyPos.x != -1){
            if (keyPos.y == -1){
                path.rLineTo(   keyPos.x * pieceSize,         0  );
                path.rLineTo(0, -radius                          );
                path.rLineTo(2 * pieceSize,         0            );
                path.rLineTo(0,        radius                    );
                path.lineTo( (width+1) * pieceSize, pieceSize     );
                path.lineTo( (width+1) * pieceSize, (height+1)*pieceSize );
            } else
            if (keyPos.x == width){
                path.lineTo( (width+1) * pieceSize, pieceSize     );
                path.lineTo( (width+1) * pieceSize, (keyPos.y+1)*pieceSize );
                path.rLineTo(    radius,            0             );
                path.rLineTo(         0,       2*pieceSize       );
                path.rLineTo(    -radius,            0           );
                path.lineTo( (width+1) * pieceSize, (height+1)*pieceSize );
            } else {
                path.lineTo( (width+1) * pieceSize, pieceSize     );
                path.lineTo( (width+1) * pieceSize, (height+1)*pieceSize );
                path.lineTo( (exitPos.x+2)*pieceSize, (height+1)*pieceSize);
                path.rLineTo(0, radius);
                path.rLineTo(-2*pieceSize, 0);
                path.rLineTo(0, -radius);
            }
            path.lineTo(     pieceSize,     (height+1)*pieceSize );
        }
        path.close();

        path.offset(-pieceSize/2,-pieceSize/2);

        Bitmap bitmap = Bitmap.createBitmap( (width+1)*pieceSize,  (height+1) *pieceSize,Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(pieceSize);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setShader(Theme.borderShader);
        canvas.drawPath(path, paint);

        paint.setMaskFilter(highlightFilter(pieceSize));
        rect = new RectF(0, 0,  (width+1)*pieceSize, pieceSize*(height+1));
        // The outline runs clockwise and the rectangle counter-clockwise, so under the default
        // winding fill they cancel inside the outline and this embossed fill covers only the frame
        // band between them.
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        canvas.drawPath(path, paint);

        return bitmap;
    }

    /**
     * True once any 2x2 piece sits right beside keyPos, aligned on its left column when the key is
     * above or below, or its top row when left or right: keyPos (1,-1) with a piece at (1,0) is
     * solved.
     */
    boolean isSolved(){
        for (int i=0; i<pieces.size(); i++){
            Piece piece = pieces.get(i);
            if (piece.w == 2 && piece.h == 2) {
                if ( ( ((keyPos.y ==  piece.y-1) || (keyPos.y == piece.y+piece.h)) && (keyPos.x == piece.x)) ||
                     ( ((keyPos.x ==  piece.x-1) || (keyPos.x == piece.x+piece.w)) && (keyPos.y == piece.y))
                        ){
                    return true;
                }
            }
        }
        return false;
    }

    boolean inBounds(int x, int y){
        return x >= 0 && x < width && y >= 0 && y < height;
    }
}
