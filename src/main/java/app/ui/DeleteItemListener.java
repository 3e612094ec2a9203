/*
 * Deletes the entry at a fixed position from one of four screens once the user confirms, then
 * dismisses the confirmation dialog. Each constructor fixes kind to its owner's type, and onClick
 * casts owner and dialog back to that type, so the pairing set there must hold. The alarm and
 * holiday cases edit in-memory lists and notify their adapter. The file case deletes a stored file
 * and builds a fresh list adapter. The NotesFragment case removes a note and its id and rebuilds
 * the display rows.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.jalrenor.smartbellsystem.R;
import com.jalrenor.smartbellsystem.SecondActivity;
import com.jalrenor.smartbellsystem.SetHolidayActivity;
import com.jalrenor.smartbellsystem.ShowFileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeleteItemListener implements View.OnClickListener {
    public final int kind;

    public DeleteItemListener(SecondActivity myActivity, int myDeletePosition, AlertDialog myDialog) {
        this.kind = 0;
        owner = myActivity;
        deletePosition = myDeletePosition;
        dialog = myDialog;
    }

    public DeleteItemListener(SetHolidayActivity myActivity, int myDeletePosition, AlertDialog myDialog) {
        this.kind = 1;
        owner = myActivity;
        deletePosition = myDeletePosition;
        dialog = myDialog;
    }

    public DeleteItemListener(ShowFileActivity myActivity, int myDeletePosition, AlertDialog myDialog) {
        this.kind = 2;
        owner = myActivity;
        deletePosition = myDeletePosition;
        dialog = myDialog;
    }

    public DeleteItemListener(NotesFragment myActivity, int myDeletePosition, androidx.appcompat.app.AlertDialog myDialog) {
        this.kind = 3;
        owner = myActivity;
        deletePosition = myDeletePosition;
        dialog = myDialog;
    }

    /**
     * Held as Object because the four owner types are unrelated here; kind tells onClick which
     * cast to use.
     */
    public final Object owner;
    public final int deletePosition;
    /**
     * A framework AlertDialog for kinds 0 to 2 and an androidx AlertDialog for kind 3.
     */
    public final Object dialog;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            {
                SecondActivity activity = (SecondActivity) owner;
                AlertDialog dialog = (AlertDialog) this.dialog;
                // deletePosition must still be a valid index in items when the click arrives, or
                // remove throws.
                activity.items.remove(deletePosition);
                activity.alarmCount--;
                activity.updateEmptyView();
                activity.adapter.notifyDataSetChanged();
                dialog.dismiss(); // dismis dialog
                break;
            }
            case 1:
            {
                SetHolidayActivity activity = (SetHolidayActivity) owner;
                AlertDialog dialog = (AlertDialog) this.dialog;
                // Dates and remarks are parallel lists, so the same index is removed from both to
                // keep them aligned.
                activity.holidayDates.remove(deletePosition);
                activity.holidayRemarks.remove(deletePosition);
                activity.adapter.notifyDataSetChanged();
                // When the last holiday goes, the placeholder view is shown again;
                // HolidayDateListener hides it whenever a date is added.
                if (activity.holidayDates.size() == 0)
                    activity.noHolidayView.setVisibility(View.VISIBLE);
                dialog.dismiss(); // dismis dialog
                break;
            }
            case 2:
            {
                ShowFileActivity activity = (ShowFileActivity) owner;
                AlertDialog dialog = (AlertDialog) this.dialog;
                // The file is deleted by name, then both the raw file list and fileNames are
                // reloaded from storage, so the list reflects what is actually stored.
                activity.deleteFile(activity.fileNames.get(deletePosition));
                activity.files = activity.fileList();
                Toast.makeText(activity.getApplicationContext(), "file deleted...", Toast.LENGTH_SHORT).show();

                activity.fileNames = activity.loadFileNames();

                List<Map<String, String>> list = new ArrayList<>();
                for (int i = 0; i < activity.fileNames.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    // The last four characters are cut off, so "exam.txt" is listed as "exam".
                    map.put("file_name", activity.fileNames.get(i).substring(0, activity.fileNames.get(i).length() - 4));
                    map.put("image", Integer.toString(R.drawable.ic_event));
                    list.add(map);
                }

                String[] from = {"image", "file_name"};
                int[] to = {R.id.image, R.id.file_name};
                SimpleAdapter adapter;
                // A new SimpleAdapter replaces the old one rather than notifying it; it maps the
                // image and file_name keys onto the matching views of custom_listitem.
                adapter = new SimpleAdapter(activity.getBaseContext(), list, R.layout.custom_listitem, from, to);
                activity.listView.setAdapter(adapter);
                dialog.dismiss(); // dismis dialog
                break;
            }

            default:
            {
                NotesFragment fragment = (NotesFragment) owner;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.dialog;
                // notes and noteIds are parallel lists, so the same index is removed from each.
                fragment.notes.remove(deletePosition);
                fragment.noteIds.remove(deletePosition);
                fragment.activity.recyclerAdapter.notifyDataSetChanged();
                // displayRows and count are rebuilt from the remaining notes, in the same way the
                // send path in AlarmButtonListener rebuilds them.
                fragment.displayRows.clear();
                fragment.count = 0;
                fragment.updateEmptyView();
                for (int i = 0; i < fragment.notes.size(); i++) {
                    String result = fragment.notes.get(i);
                    fragment.addDisplayRow(result);
                }
                dialog.dismiss(); // dismis dialog

                break;
            }

        }
    }
}
