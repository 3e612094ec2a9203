/*
 * Drives the alarm-schedule screens under Robolectric: the group list in TabLayoutActivity's alarm
 * tab, the per-group alarm list in SecondActivity, the SetAlarmActivity form and the send to the
 * display. Each test starts from setUp, which binds a fresh MyService through Host and opens the
 * tabs, so every test begins with the single default group. A group is a string of alarms whose
 * fields are joined by "~", and loadNotes takes several groups joined by a backquote. Screens are
 * chained by hand: a test reads the Intent a screen started, builds that activity from it, and
 * hands its result back with receiveResult.
 */
package com.jalrenor.smartbellsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.ui.NotesFragment;
import display.BellDisplay;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * The group the alarm tab starts with. Its row shows 08 : 00 AM, run time 4 seconds and Mon to
     * Sat, so the fields read as minutes past midnight, run seconds, day digits and name.
     */
    static final String DEFAULT_GROUP = "480~4~123456~Prayer Time";
    MyService service;
    TabLayoutActivity tabs;
    NotesFragment groups;

    @Before
    public void setUp() {
        // Bound before the tabs open, so that their bindService calls get this service's binder.
        service = Host.bindService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabLayoutActivity.class)
                .putExtra("request", "1");
        tabs = Robolectric.buildActivity(TabLayoutActivity.class, intent).setup().get();
        // Runs the work the fragments posted during setup, so the alarm tab's list is filled
        // before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        groups = tabs.alarmFragment;
    }

    View groupRow(int position) {
        return row(groups.getView().findViewById(R.id.recyclerView), position);
    }

    /** Lays the list out, as the next frame would, and returns one of its rows. */
    static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only on layout, so without this
        // findViewHolderForAdapterPosition returns null and the next line throws.
        Host.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ticks the listed days in the open day dialog, then presses one of its buttons. */
    static AlertDialog tickDays(int button, int... days) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The dialog's list is laid out first so its items exist. performItemClick toggles that
        // day's tick, index 0 being Monday and 6 Sunday.
        Host.layout(list);
        for (int day : days)
            list.performItemClick(null, day, day);
        dialog.getButton(button).performClick();
        // Lets the button's handler finish its posted work. The dialog is returned so its ticks
        // can still be read after it closes.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Holds a row for holdMillis of main-looper time. In these tests 50 ms ends as a tap, which
     * edits the alarm, and 1000 ms as a long press, which asks to delete it.
     */
    static void touch(RecyclerView list, View row, long holdMillis) {
        // Points 5 pixels inside the row's corner, in the list's coordinates, so the touch lands
        // on that row.
        float x = row.getX() + 5, y = row.getY() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // idleFor advances the looper clock, which is what lets a long-press timeout fire before
        // the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultGroupAndAddingAGroupWithItsDays() {
        assertEquals(List.of(DEFAULT_GROUP), groups.notes);
        assertEquals("Mon Tues Wed Thurs Fri Sat", ((TextView) groupRow(0).findViewById(R.id.week)).getText());

        groups.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Monday", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Sunday", dialog.getListView().getAdapter().getItem(6));
        // Ticking indexes 0, 2 and 6 stores each day as index plus one, giving "137". The new
        // group starts at 420 and keeps run time 4 and the name Prayer Time.
        tickDays(DialogInterface.BUTTON_POSITIVE, 0, 2, 6);

        assertEquals(List.of(DEFAULT_GROUP, "420~4~137~Prayer Time"), groups.notes);
        // noteIds holds each group's days as a number, kept in step with notes by index.
        assertEquals(List.of(123456, 137), groups.noteIds);
        assertEquals("Mon Wed Sun", ((TextView) groupRow(1).findViewById(R.id.week)).getText());
    }

    @Test
    public void editingAGroupsDaysRewritesEveryAlarmOfIt() {
        groups.clearNotes();
        // One group of two alarms that share the same days.
        groups.loadNotes("480~4~123456~Prayer Time~515~4~123456~1st Period");
        groupRow(0).findViewById(R.id.week).performClick();
        // Saturday, index 5, was already ticked, so this click unticks it. That leaves 12345 in
        // both alarms of the group and in its id, while Monday stays ticked.
        AlertDialog dialog = tickDays(DialogInterface.BUTTON_POSITIVE, 5);

        assertTrue(dialog.getListView().isItemChecked(0));
        assertFalse(dialog.getListView().isItemChecked(5));
        assertEquals("480~4~12345~Prayer Time~515~4~12345~1st Period", groups.notes.get(0));
        assertEquals(12345, (int) groups.noteIds.get(0));
    }

    @Test
    public void deletingAGroupAsksFirstAndKeepsIdsAligned() {
        groups.addButton.performClick();
        tickDays(DialogInterface.BUTTON_POSITIVE, 6);
        // After a Sunday-only group is added, a long press on the first row asks before deleting,
        // and the negative button keeps both groups.
        groupRow(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, groups.notes.size());

        groupRow(0).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming removes the default group. The Sunday group's id 7 moves to index 0, and
        // count drops to 1.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(ask.isShowing());
        assertEquals(List.of("420~4~7~Prayer Time"), groups.notes);
        assertEquals(List.of(7), groups.noteIds);
        assertEquals(1, groups.count);

        // The pager detaches and attaches the tab again: both lists start anew.
        tabs.getSupportFragmentManager().beginTransaction().detach(groups).commitNow();
        tabs.getSupportFragmentManager().beginTransaction().attach(groups).commitNow();
        // Reattaching rebuilds the lists from the default, which drops the added group.
        assertEquals(List.of(DEFAULT_GROUP), groups.notes);
        assertEquals(List.of(123456), groups.noteIds);
    }

    @Test
    public void thirtyAlarmsAreTheLimit() {
        // Setting count straight to the limit makes add show the toast and add nothing.
        groups.count = 30;
        groups.addButton.performClick();
        assertEquals("Maximum Alarm Limit Achieved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, groups.notes.size());
    }

    @Test
    public void alarmsOfAGroupAreAddedEditedDeletedAndReturned() {
        // The row's abc view opens the group's alarms in SecondActivity, with the group string
        // carried in the Intent's "values" extra.
        groupRow(0).findViewById(R.id.abc).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), open.getComponent().getClassName());
        SecondActivity alarms = Robolectric.buildActivity(SecondActivity.class, open).setup().get();
        RecyclerView list = alarms.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals("08 : 00 AM", ((TextView) row.findViewById(R.id.time)).getText());
        assertEquals("Run Time-4 Sec", ((TextView) row.findViewById(R.id.run)).getText());

        // Add: the new alarm takes the group's days.
        alarms.button1.performClick();
        Intent add = shadowOf(alarms).getNextStartedActivity();
        // An add carries requestCode "2"; the edit below carries "3".
        assertEquals("2", add.getStringExtra("requestCode"));
        SetAlarmActivity set = Robolectric.buildActivity(SetAlarmActivity.class, add).setup().get();
        TimePicker picker = set.findViewById(R.id.timePicker);
        picker.setCurrentHour(13);
        picker.setCurrentMinute(5);
        // An empty name is saved as "Period". 13:05 becomes 13 * 60 + 5 = 785 minutes, and the
        // group's days 123456 are copied in.
        set.idInput.setText("");
        set.messageInput.setText("6");
        set.save.performClick();
        assertTrue(set.isFinishing());
        // Robolectric does not pass results between activities by itself, so the form's result is
        // handed to the list here.
        shadowOf(alarms).receiveResult(add, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals(List.of(DEFAULT_GROUP, "785~6~123456~Period"), alarms.items);
        // alarmCount counts this group's alarms after the add.
        assertEquals(2, alarms.alarmCount);

        // Edit on tap: the form opens with the alarm and its result replaces it.
        touch(list, row(list, 1), 50);
        // A 50 ms touch is a tap, which opens the form in edit mode with the alarm's name filled
        // in.
        Intent edit = shadowOf(alarms).getNextStartedActivity();
        assertEquals("3", edit.getStringExtra("requestCode"));
        set = Robolectric.buildActivity(SetAlarmActivity.class, edit).setup().get();
        assertEquals("Period", set.idInput.getText().toString());
        set.idInput.setText("Lunch");
        set.save.performClick();
        shadowOf(alarms).receiveResult(edit, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // The edited entry replaces the one at index 1, and the count stays at 2.
        assertEquals("785~6~123456~Lunch", alarms.items.get(1));
        assertEquals(2, alarms.alarmCount);

        // Delete on long press, after the question.
        touch(list, row(list, 0), 1000);
        // The alarm list asks with a platform AlertDialog, unlike the group list's appcompat one.
        // Its negative button keeps both alarms.
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, alarms.items.size());
        touch(list, row(list, 0), 1000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("785~6~123456~Lunch"), alarms.items);

        // Back returns the remaining alarms to the tabs, and the group is replaced by them.
        alarms.onBackPressed();
        shadowOf(tabs).receiveResult(open, shadowOf(alarms).getResultCode(), shadowOf(alarms).getResultIntent());
        assertEquals(List.of("785~6~123456~Lunch"), groups.notes);
        assertEquals(1, groups.count);

        // Deleting the last alarm drops the group, as no row can show it.
        groupRow(0).findViewById(R.id.abc).performClick();
        open = shadowOf(tabs).getNextStartedActivity();
        alarms = Robolectric.buildActivity(SecondActivity.class, open).setup().get();
        list = alarms.findViewById(R.id.recyclerView);
        touch(list, row(list, 0), 1000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alarms.onBackPressed();
        shadowOf(tabs).receiveResult(open, shadowOf(alarms).getResultCode(), shadowOf(alarms).getResultIntent());
        Host.layout(groups.getView().findViewById(R.id.recyclerView));
        // With no alarms left the group itself is removed, so noteIds is empty and the empty view
        // shows.
        assertEquals(List.of(), groups.noteIds);
        assertEquals(View.VISIBLE, groups.emptyView.getVisibility());

        // A group whose alarms were all deleted opens with none.
        alarms = Robolectric.buildActivity(SecondActivity.class, open.putExtra("values", "")).setup().get();
        // An empty "values" extra gives an empty list with the empty view shown.
        assertEquals(List.of(), alarms.items);
        assertEquals(View.VISIBLE, alarms.emptyNotesView.getVisibility());
    }

    @Test
    public void alarmFormChecksRunTimeAndBackChangesNothing() {
        Intent add = new Intent(tabs, SetAlarmActivity.class).putExtra("requestCode", "2");
        SetAlarmActivity set = Robolectric.buildActivity(SetAlarmActivity.class, add).setup().get();
        // A new alarm form starts with run time 20 and name Period. An empty run time is refused
        // with a toast, and the form stays open.
        assertEquals("20", set.messageInput.getText().toString());
        assertEquals("Period", set.idInput.getText().toString());
        set.messageInput.setText("");
        set.save.performClick();
        assertEquals("Please Enter Valid Run Time", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        set.onBackPressed();
        assertTrue(set.isFinishing());
        // Back finishes the form with result code 10 and no new alarm.
        assertEquals(10, shadowOf(set).getResultCode());
    }

    @Test
    public void tooManyAlarmsInAGroup() {
        // NOA passes the group's alarm count in; at 30 adding is refused.
        Intent open = new Intent(tabs, SecondActivity.class).putExtra("values", DEFAULT_GROUP).putExtra("NOA", 30);
        SecondActivity alarms = Robolectric.buildActivity(SecondActivity.class, open).setup().get();
        alarms.button1.performClick();
        assertEquals("Maximum Alarm Limit Achieved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingTheScheduleToTheDisplay() throws Exception {
        groups.sendButton.performClick();
        // Sending needs service.connected. Before Host.link only the toast appears.
        assertEquals("You are not Connected With Display", ShadowToast.getTextOfLatestToast());

        BellDisplay display = Host.link(service);
        groups.clearNotes();
        groups.sendButton.performClick();
        // Connected, but with no groups nothing is sent.
        assertEquals("Add Some Alarm First!!!", ShadowToast.getTextOfLatestToast());

        // Two groups: the first with two alarms, the second with one.
        groups.loadNotes("480~4~12345~Prayer Time~515~4~12345~1st Period`540~6~6~School");
        groups.sendButton.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A progress dialog shows while the send runs; 1500 ms of looper time lets its posted
        // steps go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The display gets one line per alarm, numbered from 1 in order across groups, with the
        // days and the name run together at the end.
        assertEquals(List.of("1~2019~3~480~4~12345Prayer Time", "2~2019~3~515~4~123451st Period",
                "3~2019~3~540~6~6School"), display.awaitLines(3));
        // The dialog is closed by work another thread posts, so the test polls with Host.until
        // rather than idling once.
        assertTrue(Host.until(() -> !progress.isShowing()));
    }
}
