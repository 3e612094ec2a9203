/*
 * Shared dialog button listeners, one static instance per use, each holding a kind that picks one
 * of three actions. Kinds 0, 2, 4, 6 and 9 do nothing. Kinds 1, 3, 5, 7 and 10 cancel the dialog.
 * Kind 8 and any other value, including 11, dismiss it.
 */
package app.ui;

import android.content.DialogInterface;

// Generic "dismiss/cancel" listeners that are identical across multiple
// screens (SecondActivity, SetHolidayActivity, ShowFileActivity).
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Only the first two kinds have names; the rest of the switch matches raw numbers.
     */
    private static final int NOOP                = 0;
    private static final int CANCEL              = 1;

    public static final DismissClickListener ALARM_DO_NOTHING    = new DismissClickListener(NOOP);
    public static final DismissClickListener ALARM_CANCEL        = new DismissClickListener(CANCEL);
    public static final DismissClickListener HOLIDAY_DO_NOTHING  = new DismissClickListener(2);
    public static final DismissClickListener HOLIDAY_CANCEL      = new DismissClickListener(3);
    public static final DismissClickListener FILE_DO_NOTHING     = new DismissClickListener(4);
    public static final DismissClickListener FILE_CANCEL         = new DismissClickListener(5);
    public static final DismissClickListener PRAYER_DO_NOTHING   = new DismissClickListener(6);
    public static final DismissClickListener PRAYER_CANCEL       = new DismissClickListener(7);
    /**
     * Used as the negative button of the day dialog that AlarmButtonListener opens.
     */
    public static final DismissClickListener PRAYER_DISMISS      = new DismissClickListener(8);
    public static final DismissClickListener ALARM_NOOP          = new DismissClickListener(9);
    public static final DismissClickListener ALARM_CANCEL_OTHER  = new DismissClickListener(10);
    public static final DismissClickListener ALARM_DISMISS_OTHER = new DismissClickListener(11);

    public final int kind;

    /**
     * Any int is accepted; values the switch does not list fall to the default branch and dismiss.
     */
    public DismissClickListener(int kind) { this.kind = kind; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case NOOP:
                break;
            case CANCEL:
                // cancel() also fires the dialog's cancel listener before dismissing, unlike the
                // dismiss() branches.
                dialog.cancel();
                break;
            case 2:
                break;
            case 3:
                dialog.cancel();
                break;
            case 4:
                break;
            case 5:
                dialog.cancel();
                break;
            case 6:
                break;
            case 7:
                dialog.cancel();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                break;
            case 10:
                dialog.cancel();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
