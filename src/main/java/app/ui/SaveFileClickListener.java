/*
 * Handles the save button of the file-name dialog for NotesFragment. An empty name shows a toast
 * and keeps the dialog open. Otherwise the dialog closes, all notes are joined into one string,
 * and the string is handed to the fragment's saveFile.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public final class SaveFileClickListener implements View.OnClickListener {
    public SaveFileClickListener(NotesFragment myActivity, EditText myInput, AlertDialog myDialog) {
        activity = myActivity;
        input = myInput;
        dialog = myDialog;
    }

    public final NotesFragment activity;
    public final EditText input;
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(input.getText().toString()))
            Toast.makeText(this.activity.activity, "Enter File Name", Toast.LENGTH_SHORT).show();
        else {
            dialog.dismiss(); // dismis dialog
            // The added ".txt" is the four characters that the file list in DeleteItemListener
            // cuts off when it shows names.
            String file_name = input.getText().toString() + ".txt";

            StringBuilder strContent = new StringBuilder();
            String[] arr = new String[activity.notes.size()];
            for (int i = 0; i < activity.notes.size(); i++) {
                String n = activity.notes.get(i);
                arr[i] = n;
            }

            // Notes are joined by a backtick with none after the last, so notes A and B give "A`B"
            // and no notes give an empty string.
            for (int i = 0; i < arr.length; i++) {
                strContent.append(arr[i]);
                if (i != arr.length - 1)
                    strContent.append("`");
            }

            activity.saveFile(strContent.toString(), file_name);

        }
    }
}
