/*
 * Shows a chosen time as "hh : mm AM/PM" and lets the user pick one, starting from the device
 * clock, while MyService is bound. refreshCurrentTime fills zero-padded date and time strings and
 * a Monday-based weekday number from the clock. onCreate copies that hour and minute into
 * hourValue and minuteValue before the first showTime. The picker starts disabled, each radio
 * group gets a TimeModeListener, and every picker change rewrites hourValue, minuteValue and the
 * label. bound guards unbindService so that back and destroy unbind at most once.
 */
package com.jalrenor.smartbellsystem;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import app.ui.ButtonClickListener;
import app.ui.TimeModeListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class SetTimeActivity extends AppCompatActivity {
    public static final int NO_FLAG = 0;
    public TextView textView;
    public RadioGroup modeGroup;
    public RadioGroup displayGroup;
    /**
     * 1 for Monday through 7 for Sunday, set by refreshCurrentTime.
     */
    public int dayOfWeek;
    public int startHour;
    public int startMinute;
    /**
     * Zero-padded two-digit strings from the clock: day, month, two-digit year and seconds.
     */
    public String dayOfMonth;
    public String month;
    public String seconds;
    public String year;
    /**
     * Hour (0 to 23) and minute of the time in use. They start as the padded clock strings, such
     * as "09", and become unpadded, such as "9", after a picker change, since they then come from
     * String.valueOf.
     */
    public String hourValue;
    public String minuteValue;
    public String currentHour;
    public String currentMinute;
    public SimpleDateFormat dateFormat;
    public Button save;
    public String formattedTime;
    public boolean useCurrentTime = true;
    /**
     * Set only by the connection callbacks, and cleared after unbinding.
     */
    public boolean bound;
    public MyService boundService;

    //defining the ServiceConnection
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            //explicitly creating an object for LocalBinder which is the subclass of Binder.
            MyService.LocalBinder localBinder = (MyService.LocalBinder) iBinder;
            bound = true;
            boundService = localBinder.getService();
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
        // Clearing bound here keeps onDestroy from unbinding a second time.
        if(bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settime);
        Toolbar toolbar = (Toolbar) findViewById(R.id.settime_toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setTitle("Set Display Time");
        if(null != actionBar)
            actionBar.setDisplayHomeAsUpEnabled(true);

        //binding the Activity with the Service
        Intent intent = new Intent(this,MyService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binding lasts until unbindService.
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);

        GlobalClass globalClass = ((GlobalClass)getApplicationContext());
        save = (Button) findViewById(R.id.button);
        textView = (TextView) findViewById(R.id.textView3);
        modeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        displayGroup = (RadioGroup) findViewById(R.id.radioGroup2);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.time);

        final TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);

        timePicker.setOnTimeChangedListener(timeChangedListener);

        // This must run first, because hourValue and minuteValue are copied from currentHour and currentMinute.
        refreshCurrentTime();
        hourValue = currentHour;
        minuteValue = currentMinute;
        // parseInt accepts the padded clock strings, so "09" and "05" render as "09 : 05 AM".
        showTime(Integer.parseInt(hourValue),Integer.parseInt(minuteValue));

        // Display option radio2 starts checked and the picker starts disabled, so the label first
        // shows the clock time.
        displayGroup.check(R.id.radio2);
        timePicker.setEnabled(false);

        modeGroup.setOnCheckedChangeListener(new TimeModeListener(SetTimeActivity.this,timePicker,0));
        displayGroup.setOnCheckedChangeListener(new TimeModeListener(SetTimeActivity.this,timePicker,1));

            // adding onclick listener
        save.setOnClickListener(new ButtonClickListener(this));

    }

    @SuppressLint("SimpleDateFormat")
    public void refreshCurrentTime(){

        // Every field is formatted from its own new Date(). Values are zero-padded, year is the
        // two-digit year and HH runs from 0 to 23.
        dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        Date date = new Date();
        dayOfMonth = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("MM", Locale.ENGLISH);
        date = new Date();
        month = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("yy", Locale.ENGLISH);
        date = new Date();
        year = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
        date = new Date();
        currentHour = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
        date = new Date();
        currentMinute = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("ss", Locale.ENGLISH);
        date = new Date();
        seconds = dateFormat.format(date);


        // The day is numbered Monday=1 through Sunday=7. Every field is formatted in English, so
        // the names match and the digits stay ASCII whatever the device's language.
        dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        date = new Date();
        String weekd = dateFormat.format(date);

        // With Locale.ENGLISH, EEEE yields one of these seven names, so every call sets dayOfWeek.
        switch (Objects.requireNonNull(weekd)) {
            case "Sunday":
                dayOfWeek = 7;
                break;

            case "Monday":
                dayOfWeek = 1;
                break;

            case "Tuesday":
                dayOfWeek = 2;
                break;

            case "Wednesday":
                dayOfWeek = 3;
                break;

            case "Thursday":
                dayOfWeek = 4;
                break;

            case "Friday":
                dayOfWeek = 5;
                break;

            case "Saturday":
                dayOfWeek = 6;
                break;

        }

    }





    /**
     * Turns a 24-hour time into 12-hour text. Hours 13 to 23 drop by twelve and are marked PM, 12
     * stays as 12 PM, and hours below 12 stay as they are and are marked AM. Hours and minutes
     * below ten get a leading zero. Hour 13, minute 7 gives "01 : 07 PM", and hour 0, minute 5
     * gives "00 : 05 AM".
     */
    public void showTime(int hour, int min) {
        if (hour >= 12) {


            // Noon keeps 12 rather than dropping to 0.
            if (hour != 12) {
                hour -= 12;
            }
            if (hour < 10) {
                if (min < 10) {
                    textView.setText(new StringBuilder().append("0").append(hour).append(" : 0").append(min).append(" PM").toString());
                } else
                    textView.setText(new StringBuilder().append("0").append(hour).append(" : ").append(min).append(" PM").toString());
            } else {
                if (min < 10)
                    textView.setText(new StringBuilder().append(hour).append(" : ").append("0").append(min).append(" PM").toString());
                else
                    textView.setText(new StringBuilder().append(hour).append(" : ").append(min).append(" PM").toString());
            }
        } else {
            if (hour < 10) {
                if (min < 10)
                    textView.setText(new StringBuilder().append("0").append(hour).append(" : 0").append(min).append(" AM").toString());
                else
                    textView.setText(new StringBuilder().append("0").append(hour).append(" : ").append(min).append(" AM").toString());
            } else {
                if (min < 10)
                    textView.setText(new StringBuilder().append(hour).append(" : 0").append(min).append(" AM").toString());
                else
                    textView.setText(new StringBuilder().append(hour).append(" : ").append(min).append(" AM").toString());
            }
        }

    }

    public TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Reads the view instead of the arguments; both carry the new time. The label is
            // redrawn on each change.
            hourValue = String.valueOf(view.getCurrentHour());
            minuteValue = String.valueOf(view.getCurrentMinute());
            showTime(Integer.parseInt(hourValue), Integer.parseInt(minuteValue));

        }

    };

}
