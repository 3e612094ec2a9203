/*
 * Closes the framework AlertDialog it was given when the bound view is clicked. Every kind only
 * dismisses the dialog, so kind does not change the outcome.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;

    public DialogDismissListener(AlertDialog myDialog, int kind) {
        this.kind = kind;
        dialog = myDialog;
    }

    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            {
                dialog.dismiss(); // dismis dialog
                break;
            }
            case 1:
            {
                dialog.dismiss(); // dismis dialog
                break;
            }

            default:
            {
                dialog.dismiss(); // dismis dialog
                break;
            }

        }
    }
}
