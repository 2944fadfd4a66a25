/*
 * Lets the user pick one of 100 numbered level slots and loads the chosen file into Theme.board.
 * onCreate builds the slot buttons and disables any slot that has no file. onClick reads the file
 * and returns RESULT_OK to the caller.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LoadActivity extends Activity implements View.OnClickListener {

  File saveDir;
  File selectedFile;

  public void onClick(View v) {
    // Button ids carry the slot number plus 10000, so id 10007 opens 07.txt in the app's external
    // files directory.
    selectedFile = new File(saveDir,
        String.format("%02d", v.getId()-10000) + ".txt");
    try	(FileInputStream fIn = new FileInputStream(selectedFile);
         BufferedReader reader = new BufferedReader(new InputStreamReader(fIn))) {
      Theme.board.parseLevel(reader);
      setResult(Activity.RESULT_OK, new Intent());
    } catch (IOException e) {
      // On a read error the activity stays open with no result set, so the user can pick another
      // slot.
      Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
      return;
    }
    finish();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.editor_save);

    saveDir = getExternalFilesDir(null);

    LinearLayout ll = findViewById(R.id.ll);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    for (int i=0; i<10; i++) {
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      layout.setLayoutParams(layoutParams);

      for (int j=0; j<10; j++) {
        Button button = new Button(this);
        // Row i and column j give slot 10*i+j, from 0 to 99, offset by 10000 so onClick can
        // recover it.
        button.setId(10000+10*i+j);
        File file = new File(saveDir,
            String.format("%02d", 10*i+j) + ".txt");
        button.setText(""+(10*i+j));
        if (!file.exists()) button.setEnabled(false);
        button.setOnClickListener(this);
        layout.addView(button, layoutParams);
      }
      ll.addView(layout, layoutParams);
    }
  }
}
