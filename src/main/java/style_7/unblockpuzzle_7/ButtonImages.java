/*
 * Renders text buttons as bitmaps and attaches them to an ImageButton. drawButton paints a rounded
 * body and a centered label into a normal bitmap and a pressed bitmap. It then hands both to
 * setButtonDrawable, which maps them to button states, and each label is drawn through
 * drawCenteredText.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageButton;

public class ButtonImages {

  static int[] pieceLayouts = {0,0,1,4,2,0,1,4,0,4,3,1,4,0,1,5,7,0,1,5,5,1,1,1,6,2,1,1,
  9,0,1,5,10,0,1,1,10,4,1,1,10,2,1,1,11,1,1,1,11,3,1,1,13,0,1,4,13,4,3,1,17,0,3,1,
  17,4,3,1,17,1,1,3,19,1,1,3,21,0,3,1,21,4,3,1,21,1,1,3,25,0,1,5,26,2,1,1,
  27,0,1,2,27,3,1,2,0,8,1,4,0,7,2,1,2,7,1,2,1,9,2,1,4,7,1,4,
  6,7,1,4,4,11,3,1,8,7,3,1,8,11,3,1,10,8,1,1,9,9,1,1,8,10,1,1,12,7,3,1,
  12,11,3,1,14,8,1,1,13,9,1,1,12,10,1,1,16,7,1,4,16,11,3,1,20,7,3,1,20,11,3,1,
  20,9,2,1,20,8,1,1,20,10,1,1,23,9,2,1,25,7,3,1,27,8,1,4,
  };
  /**
   * Shared by every drawCenteredText call on API 26 and up, instead of allocating a path per
   * label.
   */
  static Path textPath = new Path();

  /**
   * w is the button width in multiples of h, so each bitmap is w*h by h pixels: w=4 and h=50 give
   * 200 by 50. text must hold at least one character, because its first character is measured.
   */
  public static void drawButton(Activity activity, ImageButton button, String text, int w, int h) {
    final Resources resources = activity.getResources();

    Bitmap normalBitmap = Bitmap.createBitmap(w*h, h, Bitmap.Config.ARGB_8888);
    Bitmap pressedBitmap = Bitmap.createBitmap(w*h, h, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(Theme.pieceShader);
    paint.setMaskFilter(LevelBoard.highlightFilter(h));
    paint.setTextSize(h);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(Theme.font);

    Canvas canvas = new Canvas(normalBitmap);
    RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
    // The corner radius uses integer division, so h=50 gives 6, not 6.25.
    canvas.drawRoundRect(rectF, h/8, h/8, paint);
    Rect rect = new Rect();
    // Only the first character's bounds are measured. Half its height below the middle gives the
    // baseline: h=50 and a 36-pixel glyph put it at 25+18=43.
    paint.getTextBounds(text, 0, 1, rect);
    // The shader is not reset after this, so in pressedBitmap both the body and the text use
    // borderShader. In normalBitmap the body uses pieceShader.
    paint.setShader(Theme.borderShader);
    paint.setMaskFilter(LevelBoard.shadowFilter(h));
    drawCenteredText(canvas, text, w*h/2, h/2+rect.height()/2, paint);

    // The same canvas now draws into the second bitmap. paint still holds the shadow filter, so
    // the highlight filter is set again before drawing the body.
    canvas.setBitmap(pressedBitmap);
    paint.setMaskFilter(LevelBoard.highlightFilter(h));
    canvas.drawRoundRect(rectF, h/8, h/8, paint);
    paint.setMaskFilter(LevelBoard.shadowFilter(h));
    drawCenteredText(canvas, text, w*h/2, h/2+rect.height()/2, paint);
    setButtonDrawable(resources, button, normalBitmap, pressedBitmap);
  }


  public static void setButtonDrawable(Resources resources, ImageButton button, Bitmap normalBitmap, Bitmap pressedBitmap) {
    StateListDrawable states = new StateListDrawable();
    // Pressed and disabled share pressedBitmap. The empty state set comes last as a fallback,
    // because the first matching state wins.
    states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(resources, pressedBitmap));
    states.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(resources, pressedBitmap));
    states.addState(new int[]{}, new BitmapDrawable(resources, normalBitmap));
    button.setImageDrawable(states);
  }

  /**
   * Only horizontal centering happens, through the caller's Paint.Align.CENTER, and y is the text
   * baseline.
   */
  static void drawCenteredText(Canvas canvas, String text, float x, float y, Paint paint) {
    // On API 26 and up the text is drawn through the shared static path textPath. Earlier
    // versions draw it directly.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      paint.getTextPath(text, 0, text.length(), x, y, textPath);
      canvas.drawPath(textPath, paint);
    } else {
      canvas.drawText(text, x, y, paint);
    }
  }
}
