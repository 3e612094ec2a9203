/*
 * Shows the settings screen: a two-row list that opens the display-time or holiday screen, and a
 * password row whose label opens a password screen when touched. MyService is bound in onCreate
 * and unbound on back or destroy, guarded by bound. The holiday row checks the bound service's
 * connected flag before opening. The password switch starts unchecked and disabled with a gray
 * label, and its changes go to SettingsCheckListener.INSTANCE.
 */
package com.jalrenor.smartbellsystem;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ui.SettingsCheckListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    public static final int NO_FLAG = 0;
    /**
     * Null until onServiceConnected, and again after a disconnect.
     */
    public MyService boundService;
    public boolean bound;
    public TextView passwordLabel;
    public Switch passwordSwitch;
    /**
     * Five spaces placed before the password label's text.
     */
    public String string = "     ";
    public ListView list;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            boundService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            boundService = null;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back unbinds first; a rotation or finish ends the binding here.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onBackPressed() {
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
            // Finishing happens only while the service is bound. In either case the dispatcher
            // then handles back.
            finish();

        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        //binding the Activity with the Service
        Intent intent = new Intent(this, MyService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        GlobalClass globalClass = ((GlobalClass)getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setTitle("Settings");
        if (null != actionBar)
            actionBar.setDisplayHomeAsUpEnabled(true);

        list = (ListView) findViewById(R.id.list);
        passwordSwitch = (Switch) findViewById(R.id.switch1);
        passwordLabel = (TextView) findViewById(R.id.textView8);
        ArrayList<String> stringArrayList = new ArrayList<>();

        stringArrayList.add("Set Display Time");
        stringArrayList.add("Set Holiday List");

        // Gives "     Set A New Password", indented by the five spaces of string.
        passwordLabel.setText(String.format("%sSet A New Password", string));
        passwordSwitch.setChecked(false);
        passwordLabel.setTextColor(Color.GRAY);
        // The disabled switch cannot be toggled by the user, but the label keeps its touch
        // listener.
        passwordSwitch.setEnabled(false);
        // An ArrayAdapter given only a layout id needs that layout to be a TextView, and the click
        // handler's cast relies on this.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingsActivity.this, R.layout.settings_itemlist, stringArrayList);
        list.setAdapter(adapter);

            list.setOnItemClickListener(itemClickListener);

        passwordLabel.setOnTouchListener(new PasswordTouchListener(globalClass));
        passwordSwitch.setOnCheckedChangeListener(SettingsCheckListener.INSTANCE);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent;
            //  the selected item text.
            String selected = ((TextView) view).getText().toString();

            // Rows are matched by their text, so these labels must stay identical to the strings
            // added in onCreate. Any other text does nothing.
            switch (Objects.requireNonNull(selected)) {
                case "Set Display Time":
                    intent = new Intent(SettingsActivity.this, SetTimeActivity.class);
                    startActivity(intent);
                    break;

                case "Set Holiday List":
                    // The holiday screen opens only when the bound service reports connected.
                    // Otherwise, or before the service is bound, a toast is shown.
                    if(boundService != null && boundService.connected) {
                        intent = new Intent(SettingsActivity.this, SetHolidayActivity.class);
                        startActivity(intent);
                    }
                    else
                        Toast.makeText(SettingsActivity.this,"You are not Connected with Display",Toast.LENGTH_SHORT).show();
                    break;



            }
        }
    };

    /**
     * Opens a password screen on finger-down. It reads the application's login state at touch
     * time, not when the listener was made.
     */
    public class PasswordTouchListener implements View.OnTouchListener {
        public final GlobalClass globalClass;

        public PasswordTouchListener(GlobalClass globalClass) {
            this.globalClass = globalClass;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Objects.requireNonNull(SettingsActivity.this);
                // A known password can be changed; otherwise a new one is set.
                startActivity(new Intent(SettingsActivity.this, globalClass.isLoggedIn
                        ? ChangePassActivity.class : PasswordActivity.class));
            }
            // Returning false leaves the event unconsumed, so the view still gets its usual touch
            // handling.
            return false;
        }
    }
}
