package app.ui;

import android.content.DialogInterface;

public final class DaySelectionListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;

    public DaySelectionListener(NotesFragment myActivity, int kind) {
        this.kind = kind;
        activity = myActivity;
    }

    public final NotesFragment activity;

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Both kinds behave the same. The boxed argument selects remove(Object), so a value is
        // removed rather than the element at index which.
        switch (kind) {
            case 0:
                if (isChecked) {
                    // If the user checked the item, add it to the selected items
                    activity.checkedIds.add(which);
                } else if (activity.checkedIds.contains(which)) {
                    // Else, if the item is already in the array, remove it
                    activity.checkedIds.remove(Integer.valueOf(which));
                }
                break;
            default:
                if (isChecked) {
                    // If the user checked the item, add it to the selected items
                    activity.checkedIds.add(which);
                } else if (activity.checkedIds.contains(which)) {
                    // Else, if the item is already in the array, remove it
                    activity.checkedIds.remove(Integer.valueOf(which));
                }
                break;
        }
    }
}
