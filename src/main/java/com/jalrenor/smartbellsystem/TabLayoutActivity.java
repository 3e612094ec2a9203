/*
 * Hosts the alarm schedule editor in two tabs, with the alarm list fragment first and a
 * display-settings fragment second, and binds to MyService from creation until the screen is left.
 * Menu actions and NoteAdapter row actions work on the fragment's parallel notes and noteIds
 * lists: they launch the file picker or the alarm editor for a result, or open confirmation and
 * weekday dialogs. onActivityResult, keyed by result code, then replaces, drops or reloads alarms.
 * Leaving by back or exit first writes the current alarms to TempFile.txt, or deletes that file
 * when none remain, and then releases the service binding.
 */
package com.jalrenor.smartbellsystem;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ButtonClickListener;
import app.ui.DeleteItemListener;
import app.ui.PageListAdapter;
import app.ui.EditAlarmListener;
import app.ui.DaySelectionListener;
import app.ui.SaveFileClickListener;
import app.ui.NotesFragment;
import app.ui.SettingsFragment;
import app.ui.DismissClickListener;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;


public class TabLayoutActivity extends AppCompatActivity
        implements NoteAdapter.ItemActionListener {
    public NotesFragment alarmFragment;
    public String requestType = "1";
    public PageListAdapter pagerAdapter;
    public RecyclerView.Adapter recyclerAdapter;
    public MyService boundService;
    /**
     * Only the connection callbacks and the teardown paths change this flag. boundService is
     * usable only while it is true, because binding completes asynchronously after bindService
     * returns.
     */
    public boolean isBound = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on MyService returning its LocalBinder within the same process.
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            isBound = true;
            boundService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
            boundService = null;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen left without a result intent (cancelled) changes nothing. Dispatch uses
        // resultCode, not requestCode.
        if (data == null)
            return;
        // Every extra is read before the switch; a missing string extra is null and a missing int
        // extra falls back to 0.
        String fileName = data.getStringExtra("FileName");
        String values = data.getStringExtra("values");
        int position = data.getIntExtra("pos", 0);
        int count = data.getIntExtra("NOA", 0);
        switch (resultCode) {
            case 2:
                // Code 2 returns an edited alarm. pos must be a valid index into notes, and a
                // missing NOA extra resets count to 0. A group left with no alarms is dropped, as
                // its delete does, since a row shows the group's first alarm.
                if (values.isEmpty()) {
                    // noteIds is removed at the same index so the two lists stay aligned row for
                    // row.
                    alarmFragment.notes.remove(position);
                    alarmFragment.noteIds.remove(position);
                } else {
                    alarmFragment.notes.set(position, values);
                }
                alarmFragment.activity.recyclerAdapter.notifyDataSetChanged();
                alarmFragment.count = count;
                alarmFragment.updateEmptyView();
                break;
            case 6:
                // Result code 6 reloads the schedule: the current alarms are cleared before the
                // file named in the FileName extra is read in.
                alarmFragment.clearNotes();
                alarmFragment.readFile(fileName);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back unbinds first; a rotation or finish ends the binding here.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
    }

    @Override
    public void onBackPressed() {
        saveAlarmsToTemp();
        // Teardown runs only if the connection was established. The service's onDestroy is called
        // directly while its connected flag is set, and then the binding is released.
        if (isBound) {
            MyService serviceReference = boundService;
            if (serviceReference.connected) {
                serviceReference.onDestroy();
            }
            unbindService(serviceConnection);
            isBound = false;
        }
        finish();
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        ConstraintLayout mainContent = findViewById(R.id.main_content);
        TextView toolbarText = findViewById(R.id.toolbar_text);
        Toolbar toolbar = findViewById(R.id.tab_toolbar);
        if (toolbarText != null && toolbar != null) {
            toolbarText.setText(R.string.app_name);
            getDelegate().setSupportActionBar(toolbar);
        }
        Intent checkRequest = getIntent();
        requestType = checkRequest.getStringExtra("request");
        Intent intent = new Intent(this, MyService.class);
        // BIND_AUTO_CREATE creates the service if needed; boundService stays null until
        // onServiceConnected runs.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        GlobalClass global = (GlobalClass) getApplicationContext();
        pagerAdapter = new PageListAdapter(getSupportFragmentManager());
        CustomViewPager customViewPager = findViewById(R.id.container);
        // fragments and titles are parallel lists. NotesFragment must stay at index 0 because
        // alarmFragment is taken from that slot below.
        pagerAdapter.fragments.add(new NotesFragment());
        pagerAdapter.titles.add("Alarm Setting");
        pagerAdapter.fragments.add(new SettingsFragment());
        pagerAdapter.titles.add("Display Setting");
        customViewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(customViewPager);
        customViewPager.setSwipeable(false);
        alarmFragment = (NotesFragment) pagerAdapter.fragments.get(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_second, menu);
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onOptionsItemSelected(MenuItem item) {
        LayoutInflater inflater;
        View askForName;
        switch (item.getItemId()) {
            case R.id.open:
                // fileList() returns the names of the app's private files, TempFile.txt included;
                // ShowFileActivity filters that one out.
                String files[] = fileList();
                Intent intent = new Intent(this, ShowFileActivity.class);
                intent.putExtra("files", files);
                // The picker is launched with code 6, and onActivityResult acts on result code 6
                // by reloading the file named in the result.
                startActivityForResult(intent, 6);
                return true;
            case R.id.ne:
                // Start a new schedule holding one default alarm
                alarmFragment.clearNotes();
                // Traced through the weekday picker, the id 123456 yields digits 6 down to 1, so
                // checkedItems indices 0 to 5 are set and index 6 stays cleared.
                alarmFragment.notes.add("480~4~123456~Prayer Time");
                alarmFragment.noteIds.add(123456);
                alarmFragment.count++;
                alarmFragment.activity.recyclerAdapter.notifyDataSetChanged();
                alarmFragment.updateEmptyView();
                return true;
            case R.id.settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                return true;
            case R.id.about:
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about);
                return true;
            case R.id.save:
                if (alarmFragment.notes.size() > 0) {
                    inflater = LayoutInflater.from(alarmFragment.activity);
                    askForName = inflater.inflate(R.layout.file_name, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(alarmFragment.activity);
                    dialog.setView(askForName);
                    final EditText note2 = askForName.findViewById(R.id.note);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("save", DismissClickListener.PRAYER_DO_NOTHING);
                    dialog.setNegativeButton("cancel", DismissClickListener.PRAYER_CANCEL);
                    AlertDialog fileDialog = dialog.create();
                    fileDialog.show();
                    // The positive button's listener is replaced after show(), which is when
                    // getButton first returns it. SaveFileClickListener then receives the name
                    // field and the dialog, and the click no longer dismisses the dialog by
                    // default.
                    fileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new SaveFileClickListener(alarmFragment, note2, fileDialog));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Some Alarm First!!!", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.exit:
                // Exit repeats the back teardown and then also calls stopService, which ends the
                // service even if it was started as well as bound. finishAffinity then closes this
                // activity and the ones below it in the task.
                saveAlarmsToTemp();
                if (isBound) {
                    MyService serviceReference = boundService;
                    if (serviceReference.connected) {
                        serviceReference.onDestroy();
                    }
                    unbindService(serviceConnection);
                    isBound = false;
                }
                Intent serviceIntent = new Intent(getBaseContext(), MyService.class);
                stopService(serviceIntent);
                finishAffinity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemAction(int position, int clickType) {
        AlertDialog.Builder builder;
        LayoutInflater inflater;
        // clickType selects the action: 1 opens the weekday picker, 2 the alarm editor, and 3 the
        // delete confirmation.
        switch (clickType) {
            case 2:
                // The editor receives the alarm count, the row index, the note text and the
                // weekday id. The result code 2 path in onActivityResult reads pos back to find
                // the row, so this index must still be valid when the editor returns.
                Intent intent = new Intent(alarmFragment.activity, SecondActivity.class);
                intent.putExtra("NOA", alarmFragment.count);
                intent.putExtra("pos", position);
                intent.putExtra("values", alarmFragment.notes.get(position));
                intent.putExtra("weekdays", alarmFragment.noteIds.get(position));
                // Start the editor for a result on behalf of the alarm fragment. The row position
                // serves as the request code of this launch.
                alarmFragment.startActivityForResult(intent, position);
                break;
            case 3:
                inflater = LayoutInflater.from(alarmFragment.activity);
                View askForName = inflater.inflate(R.layout.ask_deletion, null);
                builder = new AlertDialog.Builder(alarmFragment.activity);
                builder.setView(askForName);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", DismissClickListener.ALARM_NOOP);
                builder.setNegativeButton("CANCEL", DismissClickListener.ALARM_CANCEL_OTHER);
                final AlertDialog dialog = builder.create();
                dialog.show();
                // OK runs DeleteItemListener with the fragment and the row index. Cancel's
                // listener is replaced by ButtonClickListener, which is given only the dialog.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new DeleteItemListener(alarmFragment,position, dialog));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                        new ButtonClickListener(dialog));
                break;
            case 1:
                // ID_postion is read as decimal digits, least significant first. For example, 135
                // yields 5, 3 and 1, setting indices 4, 2 and 0; digits 0, 8 and 9 are ignored,
                // and a repeated digit just sets the same flag again.
                int ID_postion = alarmFragment.noteIds.get(position);
                // Clearing first keeps flags from a previously opened row out of this one;
                // checkedItems needs at least seven entries.
                for (int i = 0; i < alarmFragment.checkedItems.length; i++)
                    alarmFragment.checkedItems[i] = false;
                // Each decimal digit 1-7 marks a selected weekday
                while (ID_postion > 0) {
                    int R = ID_postion % 10;
                    ID_postion /= 10;
                    switch (R) {
                        case 1:
                            alarmFragment.checkedItems[0] = true;
                            break;
                        case 2:
                            alarmFragment.checkedItems[1] = true;
                            break;
                        case 3:
                            alarmFragment.checkedItems[2] = true;
                            break;
                        case 4:
                            alarmFragment.checkedItems[3] = true;
                            break;
                        case 5:
                            alarmFragment.checkedItems[4] = true;
                            break;
                        case 6:
                            alarmFragment.checkedItems[5] = true;
                            break;
                        case 7:
                            alarmFragment.checkedItems[6] = true;
                            break;
                    }
                }
                builder = new AlertDialog.Builder(alarmFragment.activity);
                builder.setTitle(R.string.dialog_title);
                // The dialog opens with checkedItems as its initial selection, and each toggle
                // goes to DaySelectionListener.
                builder.setMultiChoiceItems(alarmFragment.dayNames, alarmFragment.checkedItems,
                        new DaySelectionListener(alarmFragment, 1));
                builder.setCancelable(false);
                // OK applies the chosen days to this row through EditAlarmListener.
                builder.setPositiveButton(R.string.ok_label, new EditAlarmListener(alarmFragment, position));
                builder.setNegativeButton(R.string.dismiss_label, DismissClickListener.ALARM_DISMISS_OTHER);
                builder.create().show();
                break;
        }
    }

    /**
     * Joins all notes with a backtick between entries, none after the last, and writes the result
     * to TempFile.txt through the fragment; for example, notes a, b, c become "a`b`c". With no
     * notes, the temp file is deleted instead, so a cleared schedule leaves no stale copy.
     */
    public void saveAlarmsToTemp() {
        if (alarmFragment.notes.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            String[] tempNotes = new String[alarmFragment.notes.size()];
            for (int j = 0; j < alarmFragment.notes.size(); j++)
                tempNotes[j] = alarmFragment.notes.get(j);
            for (int i = 0, len = tempNotes.length; i < len; i++) {
                sb.append(tempNotes[i]);
                if (i != len - 1) sb.append("`");
            }
            alarmFragment.saveFile(sb.toString(), "TempFile.txt");
        } else {
            String files[] = fileList();
            for (String file : files) {
                if (file.equals("TempFile.txt")) deleteFile(file);
            }
        }
    }
}
