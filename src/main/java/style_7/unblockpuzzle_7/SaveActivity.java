/*
 * Lets the user write Theme.board to one of 100 numbered level slot files. onCreate builds the
 * slot buttons and marks taken slots with a plus sign. onClick asks before overwriting an existing
 * file. saveLevel writes the board as comma-separated text and closes the screen on success.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveActivity extends Activity implements View.OnClickListener {

  File saveDir;
  File selectedFile;

  /**
   * Writes width,height, then the keyPos and exitPos x,y pairs, then one x,y,w,h line per piece. A
   * fresh 3 by 3 editor board starts as 3,3 then 0,-1,1,-1.
   */
  public void saveLevel(File f) {
    String out;
    try	(FileOutputStream fos = new FileOutputStream(f)) {

      out = Theme.board.width + "," + Theme.board.height + "\n";
      out += Theme.board.keyPos.x + "," + Theme.board.keyPos.y + ","
      + Theme.board.exitPos.x + "," + Theme.board.exitPos.y + "\n";

      for (int i = 0; i < Theme.board.pieces.size(); i++) {
        Piece p = Theme.board.pieces.get(i);
        out += p.x + "," + p.y+ "," + p.w  + "," + p.h + "\n";
      }
      // The whole text is built first and written in one call, encoded with the platform default
      // charset.
      fos.write(out.getBytes());

    } catch (FileNotFoundException e) {
      Toast.makeText(this, "Error! FileNotFoundException.", Toast.LENGTH_SHORT).show();
      return;
    } catch (IOException e) {
      Toast.makeText(this, "Error! IOException.", Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(SaveActivity.this,
        getString(android.R.string.ok) + "!: " +
            f.toString(), Toast.LENGTH_LONG).show();
    finish();

  }

  public void onClick(View v) {
    selectedFile = new File(saveDir,
        String.format("%02d", v.getId()-10000) + ".txt");
    // The dialog cannot be cancelled, so the user must answer. The listener reads selectedFile
    // when a button is pressed, not when the dialog opens.
    if (selectedFile.exists()) {
      final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          switch (which){
            case DialogInterface.BUTTON_POSITIVE:
              saveLevel(selectedFile);
              break;
            case DialogInterface.BUTTON_NEGATIVE:
              break;
          }
        }
      };
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("Файл существует. Перезаписать?")
          .setCancelable(false)
          .setPositiveButton(this.getString(android.R.string.yes), listener)
          .setNegativeButton(this.getString(android.R.string.no), listener)
          .show();
    } else {
      saveLevel(selectedFile);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.editor_save);

    saveDir = getExternalFilesDir(null);

    LinearLayout ll = findViewById(R.id.ll);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    String text;
    for (int i=0; i<10; i++) {
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      layout.setLayoutParams(layoutParams);

      for (int j=0; j<10; j++) {
        Button button = new Button(this);
        button.setId(10000+10*i+j);
        File file = new File(saveDir,
            String.format("%02d", 10*i+j) + ".txt");
        text = "";
        // A leading plus marks a slot that already has a file, so an existing 07.txt shows as +7.
        if (file.exists()) text += "+";
        text += (10*i+j);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button, layoutParams);
      }
      ll.addView(layout, layoutParams);
    }
  }
}
