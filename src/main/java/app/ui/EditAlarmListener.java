/*
 * Applies an edited day selection to the NotesFragment note at a fixed position. It encodes the
 * checked days the same way AddPrayerAlarmListener does and stores the code in noteIds. It then
 * rewrites the matching tilde-separated note, putting the code into every fourth field starting at
 * index 2.
 */
package app.ui;

import android.content.DialogInterface;

public final class EditAlarmListener implements DialogInterface.OnClickListener {
    public EditAlarmListener(NotesFragment myActivity, int myPosition) {
        activity = myActivity;
        position = myPosition;
    }

    public final NotesFragment activity;
    public final int position;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // every checked day is appended as one more decimal digit
        int value = 0;
        for (int i = 0; i < activity.checkedItems.length; i++) {
            if (activity.checkedItems[i]) {
                value = value * 10 + i + 1;
            }
        }
        activity.noteIds.set(position, value);
        activity.activity.recyclerAdapter.notifyDataSetChanged();
        // A note from AddPrayerAlarmListener such as "420~4~13~Prayer Time" splits into four
        // fields, with the day code at index 2.
        String[] result = activity.notes.get(position).split("~");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            // The last field is appended without a trailing tilde and is never replaced, even when
            // its index is one of those listed.
            if (i != result.length - 1) {
                // Indices 2, 6, 10 and so on up to 130 hold day codes. With days 0 and 1 checked,
                // "420~4~13~Prayer Time" becomes "420~4~12~Prayer Time".
                if (i == 2 ||
                        i == 6 ||
                        i == 10 ||
                        i == 14 ||
                        i == 18 ||
                        i == 22 ||
                        i == 26 ||
                        i == 30 ||
                        i == 34 ||
                        i == 38 ||
                        i == 42 ||
                        i == 46 ||
                        i == 50 ||
                        i == 54 ||
                        i == 58 ||
                        i == 62 ||
                        i == 66 ||
                        i == 70 ||
                        i == 74 ||
                        i == 78 ||
                        i == 82 ||
                        i == 86 ||
                        i == 90 ||
                        i == 94 ||
                        i == 98 ||
                        i == 102 ||
                        i == 106 ||
                        i == 110 ||
                        i == 114 ||
                        i == 118 ||
                        i == 122 ||
                        i == 126 ||
                        i == 130)
                    builder.append(value).append("~");
                else
                    builder.append(result[i]).append("~");
            }
            else
                builder.append(result[i]);
        }

        // Only the note string changes here; count and displayRows keep their earlier values.
        activity.notes.set(position, builder.toString());
    }
}
