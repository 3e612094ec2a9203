package app.ui;

import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.jalrenor.smartbellsystem.R;
import com.jalrenor.smartbellsystem.SetTimeActivity;

/**
 * Kind 0 handles radio1 and the other kinds handle radio2. useCurrentTime is true while the
 * picker is disabled, and each branch runs only when switching away from the current mode.
 */
public final class TimeModeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;

    public TimeModeListener(SetTimeActivity myActivity, TimePicker myPicker, int kind) {
        this.kind = kind;
        activity = myActivity;
        timePicker = myPicker;
    }

    public final SetTimeActivity activity;
    public final TimePicker timePicker;

    @Override
    public void onCheckedChanged(RadioGroup g, int id) {
        switch (kind) {
            case 0:
            {
                if (R.id.radio1 == g.getCheckedRadioButtonId() && activity.useCurrentTime) {
                    // After clearCheck() the checked id no longer matches radio2, so a check on
                    // that id fails.
                    activity.displayGroup.clearCheck();//unclicking radio button 2
                    timePicker.setEnabled(true);
                    activity.useCurrentTime = false;
                    activity.showTime(Integer.parseInt(activity.hourValue), Integer.parseInt(activity.minuteValue));
                }
                break;
            }
            default:
            {
                if (R.id.radio2 == g.getCheckedRadioButtonId() && !activity.useCurrentTime) {
                    activity.modeGroup.clearCheck();//unclicking radio button 1
                    timePicker.setEnabled(false);
                    activity.useCurrentTime = true;//set as disabled
                    // This must run before reading currentHour and currentMinute so the shown time
                    // is current.
                    activity.refreshCurrentTime();
                    activity.showTime(Integer.parseInt(activity.currentHour), Integer.parseInt(activity.currentMinute));
                }
                break;
            }
        }
    }
}
