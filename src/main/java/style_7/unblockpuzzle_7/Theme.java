/*
 * Holds static drawing resources shared by the other classes. loadAssets decodes the piece and
 * border textures into repeating BitmapShaders, makes a reddened copy of the border for
 * shadowShader, derives shadowColor and loads the font. LevelBoard and GameView read these fields,
 * so loadAssets must run before they render.
 */
package style_7.unblockpuzzle_7;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Display;
import android.view.WindowManager;

public class Theme {
    static BitmapShader pieceShader;
    static BitmapShader borderShader;
    static BitmapShader shadowShader;
    static int shadowColor;

    static Typeface font;

    /**
     * Created when the class loads, and empty until loadLevel is called on it.
     */
    static LevelBoard board = new LevelBoard();

    /**
     * Returns the full default-display size in pixels, via Display.getSize.
     */
    static Point getScreenSize(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService (Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    static void loadAssets(Context context){
        int color;
        Resources resources = context.getResources();

        Bitmap bitmap   = BitmapFactory.decodeResource(resources, R.drawable.piece);
        pieceShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        bitmap   = BitmapFactory.decodeResource(resources, R.drawable.border);
        Bitmap tintedBitmap  = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Keeps red and alpha and halves green and blue: a grey pixel (200,200,200) becomes
        // (200,100,100).
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, 0,
                0, 0.5f, 0, 0, 0,
                0, 0, 0.5f, 0, 0,
                0, 0, 0, 1, 0
        });

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        // The filter applies only while copying into tintedBitmap; the untinted bitmap stays the
        // border shader's source.
        new Canvas(tintedBitmap).drawBitmap(bitmap, 0, 0, paint);

        shadowShader = new BitmapShader(tintedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        borderShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // Takes 40% of the border's top-left pixel, fully opaque: red 200 becomes 80.
        color = bitmap.getPixel(0,0);
        shadowColor = Color.rgb(
                (int)(0.4f*Color.red(color)),
                (int)(0.4f*Color.green(color)),
                (int)(0.4f*Color.blue(color))
        );

        font = Typeface.createFromAsset(resources.getAssets(), "fonts/software_kit_7.ttf");
    }
}
