/*
 * Covers the schedule files kept in the app's files folder: sample files written on first start,
 * "save as", opening a file into the schedule screen, the file list's share and delete entries,
 * the TempFile kept between visits, and schedules shared in from other apps. A schedule file joins
 * its groups with a backtick, and each group follows NoteAdapter's minutes~runTime~days~title
 * layout. A new schedule screen begins with the group "480~4~123456~Prayer Time". The assertions
 * check file contents with read and the list's rows with shownNames.
 */
package com.jalrenor.smartbellsystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.NotesFragment;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    static final String WEEK = "Week Division Schedule(Sample).txt";
    GlobalClass app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // FileProvider caches its roots for the JVM; each test gets a new files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection and cleared for every
        // JVM-wide instance at once.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = (GlobalClass) RuntimeEnvironment.getApplication();
        // The schedule screen and MainActivity both expect a paired unit and a bound service, as
        // in ConnectTest.
        Host.bluetoothOn(Host.UNIT_NAME, Host.UNIT_ADDRESS);
        Host.bindService();
    }

    /**
     * Idling after setup runs posted work such as loading the TempFile, so the fragment's groups
     * are ready to assert on.
     */
    TabLayoutActivity schedule(Intent intent) {
        TabLayoutActivity tabs = Robolectric.buildActivity(TabLayoutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    TabLayoutActivity schedule() {
        // Request "1" opens the schedule as the connect screen does.
        return schedule(new Intent(app, TabLayoutActivity.class).putExtra("request", "1"));
    }

    String read(String name) throws IOException {
        // Reads a file from the app's private files folder as UTF-8, which is where the samples,
        // saved schedules and TempFile live.
        return new String(Files.readAllBytes(app.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
    }

    static List<String> shownNames(ShowFileActivity files) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.listView.getAdapter().getCount(); i++)
            names.add(String.valueOf(((Map<?, ?>) files.listView.getAdapter().getItem(i)).get("file_name")));
        return names;
    }

    /** Long-presses a row of the file list and picks an entry of the menu that opens. */
    static void contextMenu(ShowFileActivity files, int position, String entry) {
        ListView list = files.listView;
        // Lays out the list so that it has child row views for getChildAt to return.
        Host.layout(list);
        list.showContextMenuForChild(list.getChildAt(position));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Maps the entry to its place in the menu, which is 0 for "Delete" and 1 for "Share".
        shadowOf(menu).clickOnItem(List.of("Delete", "Share").indexOf(entry));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunWritesTheSamplesWithoutOverwritingAndTheDefaults() throws IOException {
        // A sample that already exists before the first start must keep its own content.
        Files.writeString(app.getFileStreamPath("Exam Schedule(Sample).txt").toPath(), "480~6~1~Mine");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("480~6~1~Mine", read("Exam Schedule(Sample).txt"));
        // Only the start of each sample is checked. Each sample begins with its first group.
        assertTrue(read("Summer Schedule(Sample).txt").startsWith("480~6~123456~Prayer Time~515~4~"));
        assertTrue(read("Winter Schedule(Sample).txt").startsWith("540~6~123456~Prayer Time"));
        assertTrue(read(WEEK).contains("`460~6~6~Prayer Time"));
        // The first start also stores the default display text and a speed of 5 in "PREFS".
        assertEquals("Welcome To Example Company", app.getSharedPreferences("PREFS", 0).getString("text", null));
        assertEquals(5, app.getSharedPreferences("PREFS", 0).getInt("speed", 0));
    }

    @Test
    public void saveAsAsksForANameAndJoinsTheGroups() throws IOException {
        TabLayoutActivity tabs = schedule();
        // Adds a second group to the default one, so the saved file should contain both.
        tabs.alarmFragment.loadNotes("420~4~6~Prayer Time");
        shadowOf(tabs).clickMenuItem(R.id.save);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // An empty name only raises a toast and leaves the dialog open for another try.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Enter File Name", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());

        ((EditText) ask.findViewById(R.id.note)).setText("Term 2");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(ask.isShowing());
        // Groups are joined with a backtick in screen order, with the default group first.
        assertEquals("480~4~123456~Prayer Time`420~4~6~Prayer Time", read("Term 2.txt"));
        shadowOf(tabs).clickMenuItem(R.id.save);
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.note)).setText("Term/3");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Error file has not created...", ShadowToast.getTextOfLatestToast());

        tabs.alarmFragment.clearNotes();
        shadowOf(tabs).clickMenuItem(R.id.save);
        // With no groups left, save refuses before any dialog is shown.
        assertEquals("Please Add Some Alarm First!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openReplacesAllGroupsWithTheFilesGroups() {
        // Building MainActivity writes the four sample files that the list is expected to show.
        Robolectric.buildActivity(MainActivity.class).setup();
        TabLayoutActivity tabs = schedule();
        // Writes TempFile.txt, so the test can check that the file list hides it.
        tabs.saveAlarmsToTemp();
        shadowOf(tabs).clickMenuItem(R.id.open);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        ShowFileActivity files = Robolectric.buildActivity(ShowFileActivity.class, open).setup().get();
        assertEquals(4, files.listView.getAdapter().getCount());
        assertFalse(shownNames(files).contains("TempFile"));
        assertTrue(shownNames(files).contains("Week Division Schedule(Sample)"));

        // fileNames holds the names with ".txt", while the rows show them without it.
        shadowOf(files.listView).performItemClick(files.fileNames.indexOf(WEEK));
        assertTrue(files.isFinishing());
        shadowOf(tabs).receiveResult(open, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        NotesFragment groups = tabs.alarmFragment;
        // Opening a file replaces every existing group, including the default one, with the file's
        // groups. For this sample there are two groups with day codes 12345 and 6, and 22 alarms
        // in total.
        assertEquals(List.of(12345, 6), groups.noteIds);
        assertTrue(groups.notes.get(1).startsWith("460~6~6~Prayer Time~475~4~6~1st Period"));
        assertEquals(22, groups.count);

        files = Robolectric.buildActivity(ShowFileActivity.class, open).setup().get();
        // Leaving the list by back, or a plain RESULT_CANCELED, must leave the loaded groups
        // untouched.
        files.onBackPressed();
        shadowOf(tabs).receiveResult(open, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        shadowOf(tabs).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(12345, 6), groups.noteIds);
    }

    @Test
    public void noFilesShowsTheEmptyText() {
        // The list is given only TempFile.txt, which it hides, so there is nothing to show and the
        // empty-text view must be visible.
        Intent open = new Intent(app, ShowFileActivity.class).putExtra("files", new String[]{"TempFile.txt"});
        ShowFileActivity files = Robolectric.buildActivity(ShowFileActivity.class, open).setup().get();
        assertEquals(0, files.listView.getAdapter().getCount());
        assertEquals(app.getString(R.string.no_file), ((TextView) files.findViewById(R.id.textView2)).getText());
        assertEquals(View.VISIBLE, files.findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesAndShareGivesAContentUri() throws IOException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Passes the real file list; MainActivity has just written the samples into it.
        Intent open = new Intent(app, ShowFileActivity.class).putExtra("files", app.fileList());
        ShowFileActivity files = Robolectric.buildActivity(ShowFileActivity.class, open).setup().get();
        int week = files.fileNames.indexOf(WEEK);

        contextMenu(files, week, "Share");
        Intent share = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared stream is a content URI from the app's FileProvider authority, and it reads
        // back exactly the file's bytes.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.jalrenor.smartbellsystem.fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(read(WEEK), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        contextMenu(files, week, "Delete");
        // The negative button cancels the delete, so the file must still exist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(app.getFileStreamPath(WEEK).exists());
        contextMenu(files, week, "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(app.getFileStreamPath(WEEK).exists());
        // Confirming the delete removes the file and its row, leaving three of the four samples.
        assertEquals(3, files.fileNames.size());
        assertFalse(shownNames(files).contains("Week Division Schedule(Sample)"));
        assertTrue(shownNames(files).contains("Exam Schedule(Sample)"));
    }

    @Test
    public void newScheduleAndLeavingKeepTheTempFile() throws IOException {
        TabLayoutActivity tabs = schedule();
        tabs.alarmFragment.loadNotes("420~4~6~Prayer Time");
        // The "ne" menu entry drops all groups and starts again from the single default group.
        shadowOf(tabs).clickMenuItem(R.id.ne);
        assertEquals(List.of("480~4~123456~Prayer Time"), tabs.alarmFragment.notes);

        tabs.alarmFragment.loadNotes("420~4~6~Prayer Time");
        // Back saves the groups to TempFile.txt, and a new schedule screen loads them back: day
        // codes 123456 and 6.
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
        assertEquals("480~4~123456~Prayer Time`420~4~6~Prayer Time", read("TempFile.txt"));
        assertEquals(List.of(123456, 6), schedule().alarmFragment.noteIds);

        tabs = schedule();
        // With no groups left, exit deletes TempFile.txt instead of saving an empty one, stops
        // MyService and closes the screen.
        tabs.alarmFragment.clearNotes();
        shadowOf(tabs).clickMenuItem(R.id.exit);
        assertFalse(app.getFileStreamPath("TempFile.txt").exists());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void aSharedScheduleOpensWithExactlyItsGroups() throws IOException {
        File shared = app.getFileStreamPath("Shared.txt");
        // Two groups: the first has one alarm and the second has two, so count is expected to be 1
        // + 2 = 3.
        Files.writeString(shared.toPath(), "500~5~7~Sunday Bell`600~5~12~Start~630~5~12~End");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, "com.jalrenor.smartbellsystem.fileprovider", shared));
        // An ACTION_SEND intent with a text stream makes MainActivity open the schedule with
        // request "2" instead of the connect flow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TabLayoutActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("request"));
        NotesFragment groups = schedule(opened).alarmFragment;
        // The shared file's groups are loaded exactly; the default group does not appear.
        assertEquals(List.of("500~5~7~Sunday Bell", "600~5~12~Start~630~5~12~End"), groups.notes);
        assertEquals(List.of(7, 12), groups.noteIds);
        assertEquals(3, groups.count);
        // Only one screen is started for the shared file.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Text that is no schedule opens the screen with the groups before it.
        Files.writeString(shared.toPath(), "500~5~7~Sunday Bell`Hello");
        // The same intent object is reused; only the file's content has changed.
        main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        assertEquals(List.of("500~5~7~Sunday Bell"), schedule(shadowOf(main).getNextStartedActivity()).alarmFragment.notes);
        assertEquals("Unable To Read File...", ShadowToast.getTextOfLatestToast());

        // A stream that is missing, or that cannot be opened, opens nothing.
        for (Uri stream : new Uri[]{null, FileProvider.getUriForFile(app, "com.jalrenor.smartbellsystem.fileprovider", app.getFileStreamPath("Gone.txt"))}) {
            // putExtra changes the shared intent in place, so each pass replaces the stream of the
            // intent used before.
            main = Robolectric.buildActivity(MainActivity.class, send.putExtra(Intent.EXTRA_STREAM, stream)).setup().get();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
