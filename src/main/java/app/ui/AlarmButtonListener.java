/*
 * Reacts to the two alarm buttons of a NotesFragment, chosen by kind. Kind 0 opens a multi-choice
 * day dialog that writes into the fragment's checkedItems array, with AddPrayerAlarmListener on
 * OK. Any other kind sends every note to the connected display: it rebuilds displayRows from notes
 * and schedules one SendDataRunnable per row, half a second apart, on a shared Handler. It then
 * shows a non-cancelable progress dialog and starts an ActionRunnable thread alongside the timed
 * sends.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalrenor.smartbellsystem.R;

public final class AlarmButtonListener implements View.OnClickListener {
    public final int kind;

    public AlarmButtonListener(NotesFragment myActivity, int kind) {
        this.kind = kind;
        activity = myActivity;
    }

    public final NotesFragment activity;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            {
                // The cap of 30 is checked against the fragment's count, which
                // AddPrayerAlarmListener raises once per added alarm.
                if (activity.count >= 30) {
                    Toast.makeText(activity.activity.getApplicationContext(), "Maximum Alarm Limit Achieved", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The dialog both shows and writes back into checkedItems, so every day is
                    // cleared first and each new alarm starts with no day selected.
                    for (int i = 0; i < activity.checkedItems.length; i++)
                        activity.checkedItems[i] = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                    builder.setTitle(R.string.dialog_title);
                    builder.setMultiChoiceItems(activity.dayNames, activity.checkedItems,
                            new DaySelectionListener(activity, 0));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok_label, new AddPrayerAlarmListener(activity));
                    builder.setNegativeButton(R.string.dismiss_label, DismissClickListener.PRAYER_DISMISS);
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            }
            default:
            {
                if (activity.activity.boundService.connected) {
                    if (activity.notes.size() > 0) {

                        // lastText and count go into every message that SendDataRunnable builds,
                        // so they are set here before any row is scheduled; count is reset before
                        // addDisplayRow runs for each note.
                        activity.lastText="2019";
                        activity.displayRows.clear();
                        activity.count=0;
                        for (int i = 0; i < activity.notes.size(); i++)
                        {
                            String result = activity.notes.get(i);
                            activity.addDisplayRow(result);
                        }
                        activity.buffer.setLength(0);
                        Handler handler = new Handler();
                        for(int i = 0; i < activity.displayRows.size(); i++){
                            // Row i is posted for (i + 1) * 500 ms, so three rows go out at 500,
                            // 1000 and 1500 ms. All of them share one handler, so a failed send
                            // can cancel the rest.
                            handler.postDelayed(new SendDataRunnable(activity, i, handler), (i + 1) * 500);
                        }

                        activity.progressDialog = new ProgressDialog(activity.activity);
                        activity.progressDialog.setMessage("Please wait!!!");
                        activity.progressDialog.setTitle("Sending Data...");
                        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        activity.progressDialog.show();

                        activity.progressDialog.setCancelable(false);

                        Thread thread = new Thread(new ActionRunnable(activity));
                        thread.start();

                    }
                    else
                        Toast.makeText(activity.activity.getApplicationContext(), "Add Some Alarm First!!!", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(activity.activity.getApplicationContext(), "You are not Connected With Display", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
