/*
 * Sends one display row through the bound service; AlarmButtonListener schedules one per row. Each
 * message is the 1-based row number, lastText, count and the row text, joined by tildes and ended
 * by a newline.
 */
package app.ui;

import android.os.Handler;
import android.widget.Toast;

public final class SendDataRunnable implements Runnable {
    public SendDataRunnable(NotesFragment myActivity, int myI, Handler myHandler) {
        activity = myActivity;
        position = myI;
        messageHandler = myHandler;
    }

    public final NotesFragment activity;
    public final int position;
    public final Handler messageHandler;

    @Override
    public void run() {
        // Row 0 with lastText "2019" and count 5 gives "1~2019~5~" plus the row and a newline; the
        // fields are read when the runnable runs, not when it was posted.
        String builder = (position + 1) + "~" + activity.lastText + "~" + activity.count + "~" +
                activity.displayRows.get(position) +
                "\n";
        // stop all pending sends once the display no longer accepts data
        if (!activity.activity.boundService.sendMessage(builder)) {
            // Clearing the shared handler drops every later row still waiting, so one failed send
            // stops the whole batch.
            messageHandler.removeCallbacksAndMessages(null);
            activity.progressDialog.dismiss();
            Toast.makeText(activity.activity.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
        }
    }
}
