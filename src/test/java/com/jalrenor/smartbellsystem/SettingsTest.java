/*
 * Drives the settings screens under Robolectric and checks what they send to the display and what
 * they keep in SharedPreferences. setUp binds a fresh MyService. Tests that need a connection call
 * Host.link, whose BellDisplay collects through awaitLines the lines the app writes to the socket.
 * The open helper builds any screen with the same "request" extra and runs the work it posted. One
 * test connects through MainActivity instead, so that the display's replies reach the app. Stored
 * values are read back from the "PREFS" file and from the default preferences.
 */
package com.jalrenor.smartbellsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

import app.ui.SettingsFragment;
import display.BellDisplay;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    MyService service;
    GlobalClass app;

    @Before
    public void setUp() {
        // The application object; the password tests read isLoggedIn, password and
        // securityQuestion from it.
        app = (GlobalClass) RuntimeEnvironment.getApplication();
        service = Host.bindService();
    }

    <T extends android.app.Activity> T open(Class<T> screen) {
        // Idling after setup runs the work the screen posted while starting.
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("request", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void displayTextIsSentAndStored() throws Exception {
        TabLayoutActivity tabs = open(TabLayoutActivity.class);
        // The pager's second page is the display-text screen, which starts with the default text
        // and speed 5 on its seek bar.
        SettingsFragment text = (SettingsFragment) tabs.pagerAdapter.fragments.get(1);
        assertEquals("Welcome To Example Co", text.messageEdit.getText().toString());
        assertEquals(5, ((SeekBar) text.getView().findViewById(R.id.seekBar)).getProgress());
        text.messageEdit.setText("Assembly at 9");
        text.b1.performClick();
        // Without a connection the text is neither sent nor stored.
        assertEquals("You are not Connected with Display", ShadowToast.getTextOfLatestToast());
        assertNull(app.getSharedPreferences("PREFS", 0).getString("text", null));

        BellDisplay display = Host.link(service);
        ((SeekBar) text.getView().findViewById(R.id.seekBar)).setProgress(3);
        text.b1.performClick();
        // The line carries the text after a space. Text and speed 3 are saved to PREFS once the
        // send goes through.
        assertEquals(List.of("0~2019~7~0~0~0 Assembly at 9"), display.awaitLines(1));
        assertEquals("Assembly at 9", app.getSharedPreferences("PREFS", 0).getString("text", null));
        assertEquals(3, app.getSharedPreferences("PREFS", 0).getInt("speed", 0));

        text.messageEdit.setText("x".repeat(100));
        text.b1.performClick();
        // A 100-character text is cut to its first 99 characters before it is sent.
        assertEquals("0~2019~7~0~0~0 " + "x".repeat(99), display.awaitLines(2).get(1));

        // A newly opened tabs screen restores the stored speed and text, so pressing send at once
        // resends the 99-character text.
        SettingsFragment reopened = (SettingsFragment) open(TabLayoutActivity.class).pagerAdapter.fragments.get(1);
        assertEquals(3, ((SeekBar) reopened.getView().findViewById(R.id.seekBar)).getProgress());
        reopened.b1.performClick();
        assertEquals("0~2019~7~0~0~0 " + "x".repeat(99), display.awaitLines(3).get(2));
        assertEquals(3, app.getSharedPreferences("PREFS", 0).getInt("speed", 0));
    }

    @Test
    public void settingsOpenTheClockAndTheHolidaysOnlyWhileConnected() throws Exception {
        TabLayoutActivity tabs = open(TabLayoutActivity.class);
        shadowOf(tabs).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = open(SettingsActivity.class);
        ListView list = settings.findViewById(R.id.list);

        // The first item opens the clock screen even without a connection. The second, holidays,
        // then only shows a toast and starts nothing.
        shadowOf(list).performItemClick(0);
        assertEquals(SetTimeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        assertEquals("You are not Connected with Display", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        Host.link(service);
        shadowOf(list).performItemClick(1);
        assertEquals(SetHolidayActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ar")
    public void displayTimeIsTheCurrentOrThePickedTime() throws Exception {
        BellDisplay display = Host.link(service);
        LocalDateTime now = LocalDateTime.now();
        SetTimeActivity time = open(SetTimeActivity.class);
        TimePicker picker = time.findViewById(R.id.timePicker);
        // Both the current and the next minute are accepted, since the minute may turn between
        // reading now and opening the screen.
        List<String> current = List.of(clock(now), clock(now.plusMinutes(1)));
        assertTrue(current.contains(time.textView.getText().toString()));
        // The picker stays disabled while the screen shows the current time.
        assertFalse(picker.isEnabled());

        time.save.performClick();
        String[] sent = display.awaitLines(1).get(0).split("~");
        // Field 3 is expected as minutes past midnight, allowed to be one off for the same reason.
        int minutes = now.getHour() * 60 + now.getMinute();
        // A month or day under 10 is offset by 20 or 40. On 5 March 2026, field 5 would be "10a" +
        // "23" + "45" + "26", that is "10a234526".
        String month = String.valueOf(now.getMonthValue() < 10 ? now.getMonthValue() + 20 : now.getMonthValue());
        String day = String.valueOf(now.getDayOfMonth() < 10 ? now.getDayOfMonth() + 40 : now.getDayOfMonth());
        assertEquals(List.of("101", "2019", String.valueOf(now.getDayOfWeek().getValue())), List.of(sent).subList(0, 3));
        assertTrue(Math.abs(Integer.parseInt(sent[3]) - minutes) <= 1);
        // Field 4 must be two digits from 00 to 59 while the current time is used.
        assertTrue(sent[4].matches("[0-5]\\d"));
        assertEquals("10a" + month + day + now.getYear() % 100, sent[5]);

        ((RadioButton) time.findViewById(R.id.radio1)).performClick();
        // The radio1 click enables the picker; the screen then shows the picked time. The send
        // carries 9 * 60 + 30 = 570 minutes and 0 in field 4.
        assertTrue(picker.isEnabled());
        picker.setCurrentHour(9);
        picker.setCurrentMinute(30);
        assertEquals("09 : 30 AM", time.textView.getText().toString());
        time.save.performClick();
        sent = display.awaitLines(2).get(1).split("~");
        assertEquals(List.of("570", "0"), List.of(sent).subList(3, 5));

        ((RadioButton) time.findViewById(R.id.radio2)).performClick();
        // radio2 disables the picker and shows the current time again.
        assertFalse(picker.isEnabled());
        assertTrue(current.contains(time.textView.getText().toString()));
    }

    /** The clock as the display-time screen shows it, "hh : mm AM/PM". */
    static String clock(LocalDateTime t) {
        // Hours past 12 lose 12, so 13:05 gives "01 : 05 PM". Hour 0 stays "00 … AM" and 12 gives
        // "12 … PM". Locale.ROOT keeps the digits ASCII under the "ar" qualifier.
        int hour = t.getHour() > 12 ? t.getHour() - 12 : t.getHour();
        return String.format(Locale.ROOT, "%02d : %02d %s", hour, t.getMinute(), t.getHour() >= 12 ? "PM" : "AM");
    }

    @Test
    public void holidaysAreAddedDeletedSavedAndShownAgain() throws Exception {
        BellDisplay display = Host.link(service);
        SetHolidayActivity holidays = open(SetHolidayActivity.class);
        // Each pass picks 1, 2 or 3 January 2026 from a new date picker. The picker's month 0 is
        // stored as 1, so dates read day-month-year.
        for (int day = 1; day <= 3; day++) {
            holidays.findViewById(R.id.add).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2026, 0, day);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("1-1-2026", "2-1-2026", "3-1-2026"), holidays.holidayDates);
        assertEquals(List.of("Holiday", "Holiday", "Holiday"), holidays.holidayRemarks);

        RecyclerView list = holidays.findViewById(R.id.recyclerView);
        Host.layout(list);
        // Tapping a holiday asks first; confirming removes the second date and its remark
        // together.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("1-1-2026", "3-1-2026"), holidays.holidayDates);

        holidays.saveButton.performClick();
        // One line is sent per holiday, numbered from 1, with the date's dashes turned into
        // commas. The dates are also saved joined by commas, and "holi" is set true in the default
        // preferences.
        assertEquals(List.of("102~2019~1,1,2026~1ABC", "102~2019~3,1,2026~2ABC"), display.awaitLines(2));
        assertEquals("1-1-2026,3-1-2026", app.getSharedPreferences("PREFS", 0).getString("holiday", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("holi", false));
        // A newly opened holiday screen reloads the saved dates, each with the remark "Holiday".
        SetHolidayActivity again = open(SetHolidayActivity.class);
        assertEquals(List.of("1-1-2026", "3-1-2026"), again.holidayDates);
        assertEquals(List.of("Holiday", "Holiday"), again.holidayRemarks);

        again.holidayDates.clear();
        again.holidayRemarks.clear();
        // Saving an empty list sends one comma-separated line instead and sets "holi" to false.
        again.saveButton.performClick();
        assertEquals("102,2019,1,0,0,0abc", display.awaitLines(3).get(2));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("holi", true));
    }

    @Test
    public void atMostTenHolidays() {
        SetHolidayActivity holidays = open(SetHolidayActivity.class);
        // Ten dates are put straight into the list, without going through the picker.
        for (int i = 0; i < 10; i++)
            holidays.holidayDates.add(i + "-1-2026");
        // Clearing Robolectric's dialog record lets the null check below show that add opened no
        // picker.
        ShadowDialog.reset();
        holidays.findViewById(R.id.add).performClick();
        assertEquals("Only 10 Holidays can be Listed...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPasswordIsSetFromTheSettingsLabel() throws Exception {
        BellDisplay display = Host.link(service);
        SettingsActivity settings = open(SettingsActivity.class);
        // Before any login, a touch down on the password label opens PasswordActivity.
        settings.passwordLabel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(PasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        PasswordActivity password = open(PasswordActivity.class);
        assertEquals(View.INVISIBLE, password.answerField.getVisibility());
        Spinner questions = password.findViewById(R.id.question);
        questions.setSelection(2);
        // The spinner reports its selection during layout, so layout and an idle come before the
        // check.
        Host.layout(questions);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, password.answerField.getVisibility());
        assertEquals("2", password.selectedQuestionCode);

        // Checks run in order: length must be 4, the two fields must match, then a question must
        // be answered. Each failure shows its own toast and sends nothing.
        password.newPasswordField.setText("123");
        password.confirmPasswordField.setText("123");
        password.saveButton.performClick();
        assertEquals("Password Length must be 4", ShadowToast.getTextOfLatestToast());
        password.newPasswordField.setText("1234");
        password.confirmPasswordField.setText("1243");
        password.saveButton.performClick();
        assertEquals("Password does not Match", ShadowToast.getTextOfLatestToast());
        password.newPasswordField.setText("1234");
        password.confirmPasswordField.setText("1234");
        password.saveButton.performClick();
        assertEquals("Please Give Answer of One Question", ShadowToast.getTextOfLatestToast());

        password.answerField.setText("Paris");
        password.saveButton.performClick();
        // The answer is lower-cased and put after the question code, giving "2paris", and sent
        // with the new password. The app then holds both, counts as logged in and kills its own
        // process.
        assertEquals(List.of("102,1234,0,0,0,0A2paris"), display.awaitLines(1));
        assertTrue(app.isLoggedIn);
        assertEquals("1234", app.password);
        assertEquals("2paris", app.securityQuestion);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aKnownPasswordIsChangedAndAWrongOneRefused() throws Exception {
        // Connect as a user does, so that the display's reply reaches the connect screen.
        Host.bluetoothOn(Host.UNIT_NAME, Host.UNIT_ADDRESS);
        // The "flag" preference is set before MainActivity opens. Tapping the first paired device
        // then starts the connect.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("flag", true).apply();
        MainActivity main = open(MainActivity.class);
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(0);
        // The test waits for readThread before attaching the display to service.socket with
        // password 1234 and answer "2paris".
        assertTrue(Host.until(() -> main.readThread != null));
        BellDisplay display = BellDisplay.attach(service.socket, "1234", "2paris");
        // The display's reply to the connect logs the app in.
        assertTrue(Host.until(() -> app.isLoggedIn));

        SettingsActivity settings = open(SettingsActivity.class);
        settings.passwordLabel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Once logged in, the same touch on the label opens ChangePassActivity instead.
        assertEquals(ChangePassActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        ChangePassActivity change = open(ChangePassActivity.class);
        // The screen shows the birth place question for the stored answer "2paris".
        assertEquals(app.getString(R.string.birth_place), ((TextView) change.findViewById(R.id.question1)).getText());

        change.changeButton.performClick();
        // With neither an old password nor an answer, nothing is sent.
        assertEquals("Please Enter Either Old Password or Answer Your Question", ShadowToast.getTextOfLatestToast());
        change.currentPassField.setText("9999");
        change.newPassField.setText("5678");
        change.confirmPassField.setText("5679");
        change.changeButton.performClick();
        assertEquals("New Password and Confirm Password does not Match", ShadowToast.getTextOfLatestToast());

        change.currentPassField.setText("9999");
        change.newPassField.setText("5678");
        change.confirmPassField.setText("5678");
        change.changeButton.performClick();
        // A wrong old password is still sent to the display. The display's reply raises the
        // "Incorrect Password???" toast, and its password stays 1234.
        assertEquals("103,9999,5678,0,0,0A2example company", display.awaitLines(2).get(1));
        assertTrue(Host.until(() -> "Incorrect Password???".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1234", display.password);

        // The old-password field still holds 9999, but with the answer Paris the display accepts
        // the change. Both it and the app now hold 5678.
        change.newPassField.setText("5678");
        change.confirmPassField.setText("5678");
        change.answerField.setText("Paris");
        change.changeButton.performClick();
        display.awaitLines(3);
        assertEquals("5678", display.password);
        assertEquals("5678", app.password);
    }

    @Test
    public void aboutOpensTheStoreOrTheWebAndTheLinks() {
        TabLayoutActivity tabs = open(TabLayoutActivity.class);
        shadowOf(tabs).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        AboutActivity about = open(AboutActivity.class);
        // With checkActivities(true), starting an Intent that nothing resolves fails. The rate
        // button therefore opens the web page while only that resolves, and the store link once
        // the store link resolves too.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        about.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(about).getNextStartedActivity().getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        about.findViewById(R.id.rate).performClick();
        assertEquals(store.getData(), shadowOf(about).getNextStartedActivity().getData());

        // Checks are turned off again, so the social and map links start without any registered
        // handler.
        shadowOf(app).checkActivities(false);
        about.facebook.performClick();
        assertEquals("www.facebook.com", shadowOf(about).getNextStartedActivity().getData().getHost());
        about.youtube.performClick();
        assertEquals("www.youtube.com", shadowOf(about).getNextStartedActivity().getData().getHost());
        about.maps.performClick();
        assertEquals("/maps/place/Example+Place", shadowOf(about).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void exitClosesTheLinkAndStopsTheService() throws Exception {
        Host.link(service);
        TabLayoutActivity tabs = open(TabLayoutActivity.class);
        // Exit from the menu drops the connection, stops MyService and finishes the tabs screen.
        shadowOf(tabs).clickMenuItem(R.id.exit);
        assertFalse(service.connected);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(tabs.isFinishing());
    }
}
