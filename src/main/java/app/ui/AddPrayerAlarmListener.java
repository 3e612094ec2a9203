/*
 * Handles the OK button of the prayer-time day dialog. It packs the days checked in the owning
 * NotesFragment into one number, stores it in noteIds, appends a matching note string to notes,
 * counts the alarm and refreshes the list and its empty view.
 */
package app.ui;

import android.content.DialogInterface;

public final class AddPrayerAlarmListener implements DialogInterface.OnClickListener {
    public AddPrayerAlarmListener(NotesFragment myActivity) {
        activity = myActivity;
    }

    public final NotesFragment activity;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // every checked day is appended as one more decimal digit
        int value = 0;
        for (int i = 0; i < activity.checkedItems.length; i++) {
            if (activity.checkedItems[i]) {
                // Digits are 1-based indices, so checking days 0, 2 and 4 gives 1, then 13, then
                // 135; with no day checked the value stays 0.
                value = value * 10 + i + 1;
            }
        }
        activity.noteIds.add(value);
        String result = "420~4~" + value + "~Prayer Time";
        activity.count++;
        activity.notes.add(result);
        activity.activity.recyclerAdapter.notifyDataSetChanged();
        activity.updateEmptyView();
    }
}
