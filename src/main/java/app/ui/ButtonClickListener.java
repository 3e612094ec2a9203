/*
 * Handles clicks for several screens, choosing the action by the kind fixed in its constructor.
 * Most actions read the screen's fields, build a text message ending in a newline and hand it to
 * the screen's bound service. Some of them update state or save preferences only when sendMessage
 * reports success. The kinds cover setting the first password, opening the alarm editor, sending
 * holidays, sending the clock time, closing a dialog and sending scrolling text.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.jalrenor.smartbellsystem.PasswordActivity;
import com.jalrenor.smartbellsystem.SecondActivity;
import com.jalrenor.smartbellsystem.SetAlarmActivity;
import com.jalrenor.smartbellsystem.SetHolidayActivity;
import com.jalrenor.smartbellsystem.SetTimeActivity;
import com.jalrenor.smartbellsystem.TabLayoutActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final Object target; public final int kind;

    /**
     * Kinds are 0 password, 1 alarm list, 2 holidays, 3 time, 4 dialog and 5 settings text.
     */
    public ButtonClickListener(androidx.appcompat.app.AlertDialog dialog) { kind = 4; target = dialog; }
    public ButtonClickListener(SecondActivity main) { kind = 1; target = main; }
    public ButtonClickListener(SettingsFragment fragment) { kind = 5; target = fragment; }
    public ButtonClickListener(SetHolidayActivity holiday) { kind = 2; target = holiday; }
    public ButtonClickListener(PasswordActivity password) { kind = 0; target = password; }
    public ButtonClickListener(SetTimeActivity time) { kind = 3; target = time; }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                String message; PasswordActivity set = (PasswordActivity) target;
                String newPassword = String.valueOf(set.newPasswordField.getText());
                String confirmPassword = String.valueOf(set.confirmPasswordField.getText());
                String answer = set.answerField.getText().toString().toLowerCase();
                // Both password fields must be exactly 4 characters and equal, and the lowercased
                // answer must not be empty. Each failure clears the fields involved and explains
                // the problem in a toast.
                if(newPassword.length() == 4 && confirmPassword.length() == 4)
                {
                    if(newPassword.equals(confirmPassword))
                    {
                        if(answer.length() > 0) {
                            // For example, password "1234", question code 2 and answer "paris"
                            // give "102,1234,0,0,0,0A2paris\n"; there is no comma before "A".
                            message = "102," +
                                    confirmPassword + ",0,0,0,0" +
                                    "A" + set.selectedQuestionCode + answer + "\n";
                            if (set.service.sendMessage(message))
                            {
                                // The global login state changes only after the message was handed
                                // over, and then the screen closes.
                                set.globalState.isLoggedIn = true;
                                set.globalState.password = confirmPassword;
                                set.globalState.securityQuestion = set.selectedQuestionCode + answer;
                                Toast.makeText(set.getApplicationContext(), "Password has been Set", Toast.LENGTH_SHORT).show();
                                set.onBackPressed();
                            }
                            else
                                Toast.makeText(set.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            set.answerField.setText("");
                            Toast.makeText(set.getApplicationContext(), "Please Give Answer of One Question", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        set.newPasswordField.setText("");
                        set.confirmPasswordField.setText("");
                        Toast.makeText(set.getApplicationContext(), "Password does not Match", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    set.newPasswordField.setText("");
                    set.confirmPasswordField.setText("");
                    Toast.makeText(set.getApplicationContext(), "Password Length must be 4", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                SecondActivity main = (SecondActivity) target;
                // Allows at most 30 alarms: at 30 or more the editor is not opened. Request code 2
                // and the "requestCode" extra "2" go with the launch so the result comes back to
                // this activity.
                if (main.alarmCount >= 30)
                    Toast.makeText(main.getApplicationContext(), "Maximum Alarm Limit Achieved", Toast.LENGTH_LONG).show();
                else {
                    Intent item1 = new Intent(main, SetAlarmActivity.class);
                    item1.putExtra("requestCode", "2");
                    main.startActivityForResult(item1, 2);
                }
                break;
            }
            case 2: {
                SetHolidayActivity holiday = (SetHolidayActivity) target;
                String holiDates = ""; String remarks;
                holiday.pendingDate = "2019";
                boolean lstSet;
                if(holiday.holidayDates.size() > 0) {
                    lstSet = true; remarks = ""; holiDates = "";
                    for(int k=0;k<holiday.holidayDates.size();k++) {
                        // Each date must split on "-" into at least three parts, which are
                        // re-joined with commas.
                        String date = holiday.holidayDates.get(k);
                        String[] dateParts = date.split("-");
                        String actualDate = dateParts[0] + "," + dateParts[1] + "," + dateParts[2];
                        // Sends one message per date with a 1-based index; with pendingDate
                        // "2019", the first date "12-5-2020" sends "102~2019~12,5,2020~1ABC\n". A
                        // failed send only shows a toast, and the loop goes on.
                        if(!holiday.boundService.sendMessage("102" + "~" + holiday.pendingDate + "~" +
                                actualDate + "~" + String.valueOf(k+1) + "ABC" + "\n"))
                            Toast.makeText(holiday.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
                        // Dates are joined with commas and remarks with "~", with no separator
                        // after the last one. holidayRemarks needs at least as many entries as
                        // holidayDates.
                        if(k != holiday.holidayDates.size()-1) {
                            holiDates = String.format("%s%s,", holiDates, holiday.holidayDates.get(k));
                            remarks = String.format("%s%s~", remarks, holiday.holidayRemarks.get(k));
                        }
                        else {
                            holiDates = String.format("%s%s", holiDates, holiday.holidayDates.get(k));
                            remarks = String.format("%s%s", remarks, holiday.holidayRemarks.get(k));
                        }
                    }
                }
                else {
                    // With no dates, a single comma-separated message is sent, and empty strings
                    // with a false flag are saved.
                    lstSet = false; remarks = "";
                    if(!holiday.boundService.sendMessage("102" + "," + holiday.pendingDate +
                            ",1,0,0,0" + "abc" + "\n"))
                        Toast.makeText(holiday.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
                }
                // The joined strings go to the "PREFS" file and the "holi" flag to the default
                // preferences, whether or not the sends succeeded.
                holiday.prefs = holiday.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                holiday.prefsEditor = holiday.prefs.edit();
                holiday.prefsEditor.putString("holiday", holiDates);
                holiday.prefsEditor.putString("remark", remarks);
                holiday.prefsEditor.apply();
                holiday.prefsEditor = PreferenceManager
                        .getDefaultSharedPreferences(holiday).edit();
                holiday.prefsEditor.putBoolean("holi", lstSet);
                holiday.prefsEditor.apply();
                break;
            }
            case 3: {
                SetTimeActivity time = (SetTimeActivity) target;
                time.formattedTime = "2019";
                // The current values read below are refreshed first.
                time.refreshCurrentTime();
                time.startMinute = time.dayOfWeek;
                // startHour holds minutes after midnight, so 9:05 gives 545. seconds is set to "0"
                // only when the chosen time is used; with the current time it keeps its value.
                if (!time.useCurrentTime) {
                    time.showTime(Integer.parseInt(time.hourValue),
                            Integer.parseInt(time.minuteValue));
                    int t = Integer.parseInt(time.hourValue);
                    time.startHour = t * 60 +
                            Integer.parseInt(time.minuteValue);
                    time.seconds = "0"; }
                else {
                    time.showTime(Integer.parseInt(time.currentHour),
                            Integer.parseInt(time.currentMinute));
                    time.startHour = Integer.parseInt(time.currentHour) * 60 +
                            Integer.parseInt(time.currentMinute);
                }
                // A month below 10 gets 20 added and a day below 10 gets 40 added, so March 7
                // becomes "23" and "47"; for valid dates both stay two digits.
                if(Integer.parseInt(time.month) < 10)
                    time.month = String.valueOf(Integer.parseInt(time.month) + 20);
                if(Integer.parseInt(time.dayOfMonth) < 10)
                    time.dayOfMonth = String.valueOf(Integer.parseInt(time.dayOfMonth) + 40);
                String value = "a" + time.month + time.dayOfMonth + time.year;
                // For example, with month 3, day 7 and time 9:05, this sends
                // "101~2019~<startMinute>~545~<seconds>~10a2347<year>\n".
                if(!time.boundService.sendMessage("101" + "~" + time.formattedTime +
                        "~" + time.startMinute + "~" + time.startHour + "~" + time.seconds
                        + "~" + "10" + value + "\n"))
                    Toast.makeText(time.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                androidx.appcompat.app.AlertDialog
                        dialog = (androidx.appcompat.app.AlertDialog) target;
                dialog.dismiss();
                break;
            }
            case 5: {
                SettingsFragment fragment = (SettingsFragment) target;
                TabLayoutActivity frag = fragment.activity;
                // Nothing is sent unless the service reports a connection.
                if (frag.boundService.connected) {
                    fragment.savedText = "2019";
                    String message; String msg;
                    msg = fragment.messageEdit.getText().toString();
                    int length = msg.length();
                    // A leading space is added, and text longer than 99 characters is cut so that
                    // only the space plus 99 characters remain; a 150-character text sends its
                    // first 99.
                    message = " " + msg;
                    if (length > 99)
                        message = message.substring(0, 100);
                    // For example, speed 3 and text "Hi" give "0~2019~3~0~0~0 Hi\n".
                    String messagePrefix = "0~" + fragment.savedText + "~" + fragment.speed +
                            "~0~0~0";
                    if (fragment.activity.boundService.sendMessage(
                            messagePrefix + message + "\n")) {
                        fragment.prefs = fragment.activity.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                        fragment.prefsEditor = fragment.prefs.edit();
                        // The text is saved without its leading space, and the speed is saved as
                        // 10 minus the sent value, so a sent 3 is stored as 7.
                        fragment.prefsEditor.putString("text", message.substring(1));
                        fragment.prefsEditor.putInt("speed", 10 - fragment.speed);
                        fragment.prefsEditor.apply();
                        Toast.makeText(fragment.activity, "Text Updated", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(fragment.activity, "You are not Connected with Display", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(frag.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
