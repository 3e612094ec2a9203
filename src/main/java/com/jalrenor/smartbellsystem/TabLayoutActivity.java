package com.jalrenor.smartbellsystem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentActivity$b;
import androidx.activity.result.d_2$a;
import androidx.activity.result.f_2;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.z_2;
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

import d.h_2;

import java.util.Arrays;
import java.util.Objects;

/**
 * Hosts the alarm and display settings tabs, keeps a bound MyService, and writes the current
 * alarms to TempFile.txt when the user leaves by back or exit.
 */
public class TabLayoutActivity extends h_2
        implements NoteAdapter.ItemActionListener {
    public NotesFragment alarmFragment;
    public String requestType = "1";
    public PageListAdapter pagerAdapter;
    public RecyclerView.d_2 recyclerAdapter;
    public MyService boundService;
    public boolean isBound = false;

    /**
     * bindService completes asynchronously. boundService is null until onServiceConnected runs and
     * again after a disconnect, so callers check isBound first.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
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
        // Every result must carry an intent, since extras are read before resultCode is looked at,
        // and a null data throws here. Dispatch uses resultCode, not requestCode.
        String fileName = data.getStringExtra("FileName");
        String values = data.getStringExtra("values");
        int position = data.getIntExtra("pos", 0);
        int count = data.getIntExtra("NOA", 0);
        switch (resultCode) {
            case 2:
                // Code 2 returns an edited alarm. pos must be a valid index into notes, and a
                // missing NOA extra resets count to 0.
                alarmFragment.notes.set(position, values);
                alarmFragment.activity.recyclerAdapter.a.b();
                alarmFragment.count = count;
                break;
            case 6:
                // Code 6 replaces all alarms with the contents of the chosen file.
                alarmFragment.clearNotes();
                alarmFragment.readFile(fileName);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Save before unbinding and finishing, so the current list outlives the activity.
        saveAlarmsToTemp();
        // The service is torn down only while connected, then unbound. isBound is cleared so the
        // unbind happens once.
        if (isBound) {
            MyService serviceReference = boundService;
            if (serviceReference.connected) {
                serviceReference.onDestroy();
            }
            unbindService(serviceConnection);
            isBound = false;
        }
        finish();
        g.b();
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
            s().x(toolbar);
        }
        Intent checkRequest = getIntent();
        // Overwrites the "1" default. The field becomes null when the starting intent lacks a
        // "request" extra.
        requestType = checkRequest.getStringExtra("request");
        Intent intent = new Intent(this, MyService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        GlobalClass global = (GlobalClass) getApplicationContext();
        pagerAdapter = new PageListAdapter(i.a.e);
        CustomViewPager customViewPager = findViewById(R.id.container);
        // Tab order is fixed: index 0 must stay NotesFragment, since alarmFragment is cast from
        // position 0 below.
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
                // fileList() includes TempFile.txt, and ShowFileActivity hides it from the list.
                String files[] = fileList();
                Intent intent = new Intent(this, ShowFileActivity.class);
                intent.putExtra("files", files);
                startActivityForResult(intent, 6);
                return true;
            case R.id.ne:
                // Start a new schedule holding one default alarm
                alarmFragment.clearNotes();
                // The third "~" field repeats the 123456 weekday code added to noteIds. By the
                // digit decoding in onItemAction it selects checkedItems 0 to 5.
                alarmFragment.notes.add("480~4~123456~Prayer Time");
                alarmFragment.noteIds.add(123456);
                alarmFragment.count++;
                alarmFragment.activity.recyclerAdapter.a.b();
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
                // Saving is offered only when at least one alarm exists.
                if (alarmFragment.notes.size() > 0) {
                    inflater = LayoutInflater.from(alarmFragment.activity);
                    askForName = inflater.inflate(R.layout.file_name, null);
                    d_2.a_2 dialog = new d_2.a_2(alarmFragment.activity);
                    dialog.a.o = askForName;
                    final EditText note2 = askForName.findViewById(R.id.note);
                    dialog.a.j = false;
                    dialog.a.f = "save";
                    dialog.a.g = DismissClickListener.prayerDoNothing;
                    dialog.a.h = "cancel";
                    dialog.a.i = DismissClickListener.prayerCancel;
                    d_2 fileDialog = dialog.a();
                    fileDialog.show();
                    fileDialog.d(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new SaveFileClickListener(alarmFragment, note2, fileDialog));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Some Alarm First!!!", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.exit:
                // Same teardown as back, plus stopService, so the service does not keep running
                // once every activity in the task is finished.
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
        d_2.a_2 builder;
        LayoutInflater inflater;
        switch (clickType) {
            case 2:
                Intent intent = new Intent(alarmFragment.activity, SecondActivity.class);
                // These extras mirror what onActivityResult reads back: NOA, pos and values.
                intent.putExtra("NOA", alarmFragment.count);
                intent.putExtra("pos", position);
                intent.putExtra("values", alarmFragment.notes.get(position));
                intent.putExtra("weekdays", alarmFragment.noteIds.get(position));
                // Start the editor for a result on behalf of the alarm fragment
                if (alarmFragment.u == null) {
                    throw new IllegalStateException("Fragment " + alarmFragment + " not attached to Activity");
                }
                // The row position serves as the request code of this launch.
                c0_2 fragmentManager = alarmFragment.s();
                if (fragmentManager.w != null) {
                    fragmentManager.z.addLast(new c0_2.k_2(alarmFragment.g, position));
                    androidx.activity.result.c_2<Intent> launcher = fragmentManager.w;
                    d_2$a registeredLauncher = (d_2$a) launcher;
                    registeredLauncher.this$0.e.add(registeredLauncher.val$a);
                    Integer registeredCode = registeredLauncher.this$0.c.get(registeredLauncher.val$a);
                    int requestCode;
                    if (registeredCode != null) {
                        requestCode = registeredCode;
                    } else {
                        requestCode = registeredLauncher.val$b;
                    }
                    b.a_2 contract = registeredLauncher.val$c;
                    ComponentActivity$b registry = (ComponentActivity$b) registeredLauncher.this$0;
                    ComponentActivity hostActivity = registry.this$0;
                    b.a_2.a_3 synchronousResult = contract.b(hostActivity, intent);
                    // A contract that can answer at once yields a synchronous result. It is posted
                    // to the main looper, so it arrives after this call returns instead of inline.
                    if (synchronousResult != null) {
                        new Handler(Looper.getMainLooper()).post(new androidx.activity.d_2(registry, requestCode, synchronousResult));
                    } else {
                        Intent launchIntent = contract.a(hostActivity, intent);
                        Bundle options = null;
                        // Extras without a class loader get the activity's, so parcelable extras
                        // can be unmarshalled.
                        if (launchIntent.getExtras() != null && launchIntent.getExtras().getClassLoader() == null) {
                            launchIntent.setExtrasClassLoader(hostActivity.getClassLoader());
                        }
                        // The options bundle travels as an extra. It is removed from the intent
                        // and passed to the start call instead.
                        if (launchIntent.hasExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")) {
                            options = launchIntent.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                            launchIntent.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                        }
                        if ("androidx.activity.result.contract.action.REQUEST_PERMISSIONS".equals(launchIntent.getAction())) {
                            String[] permissions = launchIntent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                            // A missing permission array becomes empty. Any null or empty entry
                            // throws IllegalArgumentException before anything is requested.
                            if (permissions == null) {
                                permissions = new String[0];
                            }
                            int compatState = x.c_2.b;
                            for (int index = 0; index < permissions.length; index++) {
                                if (TextUtils.isEmpty(permissions[index])) {
                                    throw new IllegalArgumentException(androidx.activity.b_2.a(androidx.activity.c_2.a("Permission request for permissions "),
                                            Arrays.toString(permissions), " must not contain null or empty values"));
                                }
                            }
                            // On API 23 and up the request goes to the platform. Below that it is
                            // posted to the main looper only when the host implements x.c_2.a_2;
                            // otherwise nothing happens.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (hostActivity instanceof x.c_2.b_2) {
                                    ((x.c_2.b_2) hostActivity).c(requestCode);
                                }
                                hostActivity.requestPermissions(permissions, requestCode);
                            } else if (hostActivity instanceof x.c_2.a_2) {
                                new Handler(Looper.getMainLooper()).post(new x.a_2(permissions, hostActivity, requestCode));
                            }
                        } else if ("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"
                                .equals(launchIntent.getAction())) {
                            f_2 senderRequest = (f_2) launchIntent.getParcelableExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST");
                            try {
                                IntentSender sender = senderRequest.b;
                                Intent fillInIntent = senderRequest.c;
                                int flagsMask = senderRequest.d;
                                int flagsValues = senderRequest.e;
                                int compatState = x.c_2.b;
                                hostActivity.startIntentSenderForResult(sender, requestCode, fillInIntent, flagsMask, flagsValues, 0, options);
                            } catch (IntentSender.SendIntentException e) {
                                new Handler(Looper.getMainLooper()).post(new androidx.activity.e_2(registry, requestCode, e));
                            }
                        } else {
                            int compatState = x.c_2.b;
                            hostActivity.startActivityForResult(launchIntent, requestCode, options);
                        }
                    }
                } else {
                    z_2 host = fragmentManager.q;
                    Objects.requireNonNull(host);
                    // Without a registered launcher only request code -1 may start the activity,
                    // so any row position throws IllegalStateException.
                    if (position != -1) {
                        throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
                    }
                    Context hostContext = host.c_4;
                    Object contextCompatLock = y.a_2.a;
                    hostContext.startActivity(intent, null);
                }
                break;
            case 3:
                inflater = LayoutInflater.from(alarmFragment.activity);
                View askForName = inflater.inflate(R.layout.ask_deletion, null);
                builder = new d_2.a_2(alarmFragment.activity);
                builder.a.o = askForName;
                builder.a.j = false;
                builder.a.f = "OK";
                builder.a.g = DismissClickListener.alarmNoop;
                builder.a.h = "CANCEL";
                builder.a.i = DismissClickListener.alarmCancelOther;
                final d_2 dialog = builder.a();
                dialog.show();
                dialog.d(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new DeleteItemListener(alarmFragment,position, dialog));
                dialog.d(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                        new ButtonClickListener(dialog));
                break;
            case 1:
                int ID_postion = alarmFragment.noteIds.get(position);
                // checkedItems is reused across dialogs, so every day is cleared before decoding.
                for (int i = 0; i < alarmFragment.checkedItems.length; i++)
                    alarmFragment.checkedItems[i] = false;
                // Each decimal digit 1-7 marks a selected weekday
                while (ID_postion > 0) {
                    // Example: 135 yields digits 5, 3, 1, checking indices 4, 2 and 0. Digits 0, 8
                    // and 9 set nothing, and a code of 0 or below leaves every day unchecked.
                    // Digit 7 needs checkedItems to hold at least seven slots. The local R hides
                    // the resource class only inside this loop.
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
                builder = new d_2.a_2(alarmFragment.activity);
                builder.a.d = builder.a.a.getText(R.string.dialog_title);
                builder.a.l = alarmFragment.shoppingItems;
                builder.a.t = new DaySelectionListener(alarmFragment, 1);
                builder.a.p = alarmFragment.checkedItems;
                builder.a.q = true;
                builder.a.j = false;
                builder.a.f = builder.a.a.getText(R.string.ok_label);
                builder.a.g = new EditAlarmListener(alarmFragment, position);
                builder.a.h = builder.a.a.getText(R.string.dismiss_label);
                builder.a.i = DismissClickListener.alarmDismissOther;
                builder.a().show();
                break;
        }
    }

    /**
     * Joins the notes with "`" and no trailing separator, so ["a", "b"] is saved as "a`b". An
     * empty list deletes TempFile.txt instead of writing an empty file.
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
