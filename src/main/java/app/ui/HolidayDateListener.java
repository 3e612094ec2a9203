/*
 * Adds the date chosen in the picker to SetHolidayActivity's parallel date and remark lists, with
 * "Holiday" as the default remark, then refreshes the list and hides the no-holiday placeholder.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.jalrenor.smartbellsystem.SetHolidayActivity;

public final class HolidayDateListener implements DatePickerDialog.OnDateSetListener {
    public HolidayDateListener(SetHolidayActivity myActivity) {
        activity = myActivity;
    }

    public final SetHolidayActivity activity;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Picker months start at 0, so the +1 gives a 1-based month; parts are not zero-padded.
        String date = dayOfMonth + "-" + (month + 1) + "-" + year;
        activity.holidayDates.add(date);
        activity.holidayRemarks.add("Holiday");
        //updatin list view
        activity.adapter.notifyDataSetChanged();
        activity.noHolidayView.setVisibility(View.INVISIBLE);
    }
}
