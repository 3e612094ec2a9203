/*
 * Runs one of three actions, chosen by the constructor that made it. For the main activity or its
 * connect task, it stops the service and shows a wrong-product message. For a notes fragment, it
 * waits and then closes the fragment's progress dialog.
 */
package app.ui;

import android.widget.Toast;

import com.jalrenor.smartbellsystem.MainActivity;

public final class ActionRunnable implements Runnable {
    public final Object target; public final int kind;

    /**
     * Each constructor sets kind: 0 for the main activity, 1 for the connect task, 2 for the notes
     * fragment.
     */
    public ActionRunnable(MainActivity.ConnectTask task) { kind = 1; target = task; }
    public ActionRunnable(NotesFragment fragment) { kind = 2; target = fragment; }
    public ActionRunnable(MainActivity main) { kind = 0; target = main; }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MainActivity main = (MainActivity) target;
                main.service.onDestroy();
                Toast.makeText(main.getApplicationContext(), "You are Trying to Connect with Wrong Product", Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                MainActivity.ConnectTask task = (MainActivity.ConnectTask) target;
                task.activity.service.onDestroy();
                MainActivity.showToast(task.activity, "You are Trying to Connect with Wrong Product");
                break;
            }
            default: {
                NotesFragment fragment = (NotesFragment) target;
                try {
                    // Blocks the running thread for count × 500 ms, so a count of 4 waits 2
                    // seconds before dismissing; an interrupt cuts the wait short and the dialog
                    // is still dismissed.
                    Thread.sleep(fragment.count * 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.progressDialog.dismiss();
            }
        }
    }
}
