/*
 * Shows the level menu: a continue button and a grid of 100 level buttons, each above a small
 * preview of its board, 8 columns wide in landscape and 5 in portrait. Pressing a level loads it
 * into the shared Theme.board before starting GameActivity, while continue starts the game with
 * whatever that board already holds. refreshButtons ties button state to progress and runs on
 * create and again on every resume, so levels unlocked in a game become pressable on return.
 */
package style_7.unblockpuzzle_7;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GameNew extends BaseGameActivity implements View.OnClickListener
{
    /**
     * Continue is enabled only while the shared board is loaded, which a win clears; level buttons
     * up to Options.levelMax are enabled.
     */
    void refreshButtons()
    {
        ImageButton button = findViewById(R.id.cont);
        button.setEnabled(Theme.board.loaded);

        for (int level_number = 0; level_number < 100; level_number++)
        {
            // Level buttons carry ids of 10000 plus the level number, assigned in onCreate and
            // decoded in onClick.
            button = findViewById(level_number + 10000);
            button.setEnabled(level_number <= Options.levelMax);
        }
    }

    @Override public void onClick(View v)
    {
        SoundManager.playSound(SoundManager.pressSoundId);
        if (v.getId() != R.id.cont)
        {
            int level_number = v.getId() - 10000;

            Theme.board.loadLevel(getAssets(), level_number);
        }

        startActivity(new Intent(this, GameActivity.class));

        // No interstitial for level 0 or for continuing.
        if (v.getId() != R.id.cont && Theme.board.levelNumber > 0)
            AdProvider.showInterstitial(this);
    }

    @SuppressWarnings("deprecation")
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_new);
        AdProvider.setupBanners(this);

        LinearLayout main = findViewById(R.id.ll);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Point screen_size = Theme.getScreenSize(this);
        int cell_size = Math.min(screen_size.x, screen_size.y) / 38;
        int level_size = Math.min(screen_size.x, screen_size.y) / 11;

        int cols = screen_size.x > screen_size.y ? 8 : 5;
        // Rounds up: 5 columns give 20 rows, and 8 columns give 13 rows, the last holding only 4
        // levels.
        int rows = 100 / cols;
        if (rows * cols != 100)
            rows++;

        ImageButton button = findViewById(R.id.cont);
        ButtonImages.drawButton(this, button, "z", 2, level_size);

        // A separate board for previews, so building them leaves Theme.board untouched.
        LevelBoard board = new LevelBoard();

        for (int row = 0; row < rows; row++)
        {
            LinearLayout hlinear = new LinearLayout(this);
            hlinear.setPadding(0, 0, 0, cell_size);
            for (int col = 0; col < cols; col++)
            {
                final int level_number = row * cols + col;
                if (level_number < 100)
                {
                    board.loadLevel(getAssets(), level_number);

                    LinearLayout vlinear = new LinearLayout(this);
                    vlinear.setGravity(Gravity.CENTER);
                    vlinear.setOrientation(LinearLayout.VERTICAL);

                    button = new ImageButton(this);
                    button.setId(level_number + 10000);
                    button.setSoundEffectsEnabled(false);
                    button.setBackgroundDrawable(null);
                    button.setOnClickListener(this);
                    button.setPadding(1, 1, 1, 1);
                    ButtonImages.drawButton(this, button, level_number + "", 2, level_size);

                    vlinear.addView(button, params);

                    // Small preview of the level layout
                    ImageView view = new ImageView(this);
                    Bitmap bitmap = board.createBoardBitmap(cell_size);
                    // Pieces are drawn at preview size onto the board bitmap; their own bitmaps
                    // are then recycled because only the combined image is kept.
                    board.buildPieceBitmaps(cell_size);
                    board.drawBoard(new Canvas(bitmap), cell_size, new Point(cell_size / 2, cell_size / 2), null);
                    view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

                    for (int i = 0; i < board.pieces.size(); i++)
                        board.pieces.get(i).bitmap.recycle();

                    vlinear.addView(view, params);

                    hlinear.addView(vlinear, params);
                }
            }
            main.addView(hlinear, params);
        }

        refreshButtons();
    }

    @Override protected void onPause()
    {
        super.onPause();
        SoundManager.pauseMusic();
    }

    @Override protected void onResume()
    {
        super.onResume();
        refreshButtons();
        SoundManager.startMusic();
    }
}
