/*
 * Level editor screen that works on the shared Theme.board. Two radio groups pick a width and a
 * height from 3 to 5. new_level clears the pieces and applies that size, asking first when pieces
 * exist. load opens LoadActivity and rebuilds editorView when it returns. save checks the piece
 * rules before it opens SaveActivity.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class EditorActivity extends Activity {

  EditorView editorView;
  RadioGroup dxGroup;
  RadioGroup dyGroup;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs for any result code, a cancelled load included, so the view is rebuilt from Theme.board
    // whenever LoadActivity returns.
    editorView.refresh();
    editorView.invalidate();
  }

  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.load:
        startActivityForResult(new Intent(this, LoadActivity.class), 0);
        break;
      case R.id.new_level:
        // An empty board is resized without asking. When it has pieces, only the positive button
        // applies the size and discards them.
        if (Theme.board.pieces.size()>0) {
          final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                  applySize();
                  break;
                case DialogInterface.BUTTON_NEGATIVE:
                  break;
              }
            }
          };
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage("Новый уровень?")
              .setCancelable(true)
              .setPositiveButton(this.getString(android.R.string.yes), listener)
              .setNegativeButton(this.getString(android.R.string.no), listener)
              .show();
        } else {
          applySize();
        }
        break;
      case R.id.save:
        String message;

        // A level needs at least 3 pieces and exactly one piece counted by countPiecesOfSize(2,2).
        // The first rule that fails picks the toast text.
        if (Theme.board.pieces.size() < 3) {
          message = "Должно быть не менее 3 фигур!";
        } else if (Theme.board.countPiecesOfSize(2,2) != 1) {
          message = "Нет одного квадрата 2*2!";
        } else {
          startActivity(new Intent(this, SaveActivity.class));
          // Leaves the switch here, so the toast below shows only for a failed check.
          break;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        break;
    }
  }

  void applySize(){
    // Pieces are cleared before the size is read. If a group has no checked button, the board
    // keeps its old size but still loses its pieces.
    Theme.board.pieces.clear();

    RadioButton dxBtn = findViewById(dxGroup.getCheckedRadioButtonId());
    if (dxBtn != null) {
      String dxr = dxBtn.getText().toString();
      // Only the first character of the label is parsed, and the labels run from 3 to 5, so the
      // button labelled 4 sets width 4.
      Theme.board.width = Integer.parseInt(dxr.substring(0, 1));
    } else return;

    RadioButton dyBtn = findViewById(dyGroup.getCheckedRadioButtonId());
    if (dyBtn != null) {
      String dyr = dyBtn.getText().toString();
      Theme.board.height = Integer.parseInt(dyr.substring(0, 1));
    } else return;

    Theme.board.keyPos.x = 0;
    Theme.board.exitPos.x = 1;
    Theme.board.keyPos.y = -1;
    Theme.board.exitPos.y = -1;
    editorView.refresh();
    editorView.invalidate();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.editor);

    editorView = findViewById(R.id.editor_view);

    dxGroup = findViewById(R.id.rg_dx);
    dyGroup = findViewById(R.id.rg_dy);
    for (int i = 3; i<=5; i++){
      RadioButton rb = new RadioButton(this);
      rb.setText(""+i);
      dxGroup.addView(rb);
      // check is called after addView, because the group gives an id to a child that has none when
      // the child is added. 3 is the starting choice in both groups.
      if (i==3) dxGroup.check(rb.getId());
      rb = new RadioButton(this);
      rb.setText(""+i);
      dyGroup.addView(rb);
      if (i==3) dyGroup.check(rb.getId());
    }
  }
}
