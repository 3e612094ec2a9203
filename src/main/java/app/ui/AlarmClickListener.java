/*
 * Handles clicks on SetAlarmActivity views, chosen by kind. Kind 0 only makes the cursor visible
 * when the title field is clicked. Any other kind checks the run time, gathers title, start time
 * and run time into the activity's fields and an Intent, and finishes with a result code that
 * matches its requestCode.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalrenor.smartbellsystem.SetAlarmActivity;

public final class AlarmClickListener implements View.OnClickListener {
    public final int kind;

    public AlarmClickListener(SetAlarmActivity myActivity, int kind) {
        this.kind = kind;
        activity = myActivity;
    }

    public final SetAlarmActivity activity;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            {
                //here setting cursor visible
                if (v.getId() == activity.idInput.getId()) {
                    activity.idInput.setCursorVisible(true);
                }
                break;
            }
            default:
            {
                // Only an empty run time is rejected; any other text is passed on as it stands.
                if (!activity.messageInput.getText().toString().isEmpty()) {
                    activity.runTime = activity.messageInput.getText().toString(); //taking run time
                    //converting start time to minutes
                    activity.startTime = String.valueOf(Integer.parseInt(activity.selectedHour) * 60 + Integer.parseInt(activity.selectedMinute));
                    // An empty title field falls back to "Period".
                    activity.title = activity.idInput.getText().length() != 0 ? activity.idInput.getText().toString() : "Period"; //taking title

                    Intent intent = new Intent();
                    intent.putExtra("title", activity.title);
                    intent.putExtra("startTime", activity.startTime);
                    intent.putExtra("runTime", activity.runTime);
                    // Only request codes "2" and "3" set a result and finish. With any other value
                    // the fields are filled, but the activity stays open.
                    if (activity.requestCode.equals("2")) {
                        activity.setResult(2, intent);
                        activity.finish();
                    }
                    if (activity.requestCode.equals("3")) {
                        //returning all values to said activity
                        activity.setResult(3, intent);
                        activity.finish();
                    }
                } else
                    Toast.makeText(activity.getApplicationContext(), "Please Enter Valid Run Time", Toast.LENGTH_SHORT).show();

                break;
            }
        }
    }
}
