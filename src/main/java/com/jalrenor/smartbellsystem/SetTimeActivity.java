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

import d.h_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Shows the current time in 12-hour form and lets the user pick a display time. The picker stays
 * disabled until a TimeModeListener enables it.
 */
public class SetTimeActivity extends h_2 {
    public static final int NO_FLAG = 0;
    public TextView textView;
    public RadioGroup radioGroup1;
    public RadioGroup radioGroup2;
    public int d;
    public int start_hour;
    public int start_minutes;
    public String dd;
    public String mm;
    public String secs;
    public String yy;
    public String hour;
    public String minu;
    public String cur_hour;
    public String cur_minu;
    public SimpleDateFormat dateFormat;
    public Button save;
    public String time_set;
    public boolean changebyUser = true;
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
    public void onBackPressed() {
        if(bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        g.b();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settime);
        Toolbar toolbar = (Toolbar) findViewById(R.id.settime_toolbar);
        v(toolbar);
        // Enable the Up button
        d.a_2 actionBar = t();
        Objects.requireNonNull(actionBar).o("Set Display Time");
        if(null != actionBar)
            actionBar.m(true);

        //binding the Activity with the Service
        Intent intent = new Intent(this,MyService.class);
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);

        GlobalClass globalClass = ((GlobalClass)getApplicationContext());
        save = (Button) findViewById(R.id.button);
        textView = (TextView) findViewById(R.id.textView3);
        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.time);

        final TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);

        timePicker.setOnTimeChangedListener(timeChangedListener);

        // This must run first, because hour and minu are copied from cur_hour and cur_minu.
        refreshCurrentTime();
        hour = cur_hour;
        minu = cur_minu;
        showTime(Integer.parseInt(hour),Integer.parseInt(minu));

        // The initial state is radio2 checked with the picker disabled.
        radioGroup2.check(R.id.radio2);
        timePicker.setEnabled(false);

        radioGroup1.setOnCheckedChangeListener(new TimeModeListener(SetTimeActivity.this,timePicker,0));
        radioGroup2.setOnCheckedChangeListener(new TimeModeListener(SetTimeActivity.this,timePicker,1));

            // adding onclick listener
        save.setOnClickListener(new ButtonClickListener(this));

    }

    @SuppressLint("SimpleDateFormat")
    public void refreshCurrentTime(){

        // Every field is formatted from its own new Date(). Values are zero-padded, yy is the
        // two-digit year and HH runs from 0 to 23.
        dateFormat = new SimpleDateFormat("dd");
        Date date = new Date();
        dd = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("MM");
        date = new Date();
        mm = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("yy");
        date = new Date();
        yy = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("HH");
        date = new Date();
        cur_hour = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("mm");
        date = new Date();
        cur_minu = dateFormat.format(date);


        dateFormat = new SimpleDateFormat("ss");
        date = new Date();
        secs = dateFormat.format(date);


        // The day is numbered Monday=1 through Sunday=7. Names are matched in English; in any
        // other default locale no case matches and d keeps its previous value, which starts at 0.
        dateFormat = new SimpleDateFormat("EEEE");
        date = new Date();
        String weekd = dateFormat.format(date);

        switch (Objects.requireNonNull(weekd)) {
            case "Sunday":
                d = 7;
                break;

            case "Monday":
                d = 1;
                break;

            case "Tuesday":
                d = 2;
                break;

            case "Wednesday":
                d = 3;
                break;

            case "Thursday":
                d = 4;
                break;

            case "Friday":
                d = 5;
                break;

            case "Saturday":
                d = 6;
                break;

        }

    }





    /**
     * Converts 24-hour input into "hh : mm AM/PM" text, padding each part to two digits. For
     * example, 13:05 gives "01 : 05 PM", 12:30 gives "12 : 30 PM" and 0:07 gives "00 : 07 AM".
     */
    public void showTime(int hour, int min) {
        if (hour >= 12) {


            // Noon stays at 12. Only hours from 13 to 23 are shifted down by 12.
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
            // The values are stored as strings for later use and parsed back immediately for
            // display.
            hour = String.valueOf(view.getCurrentHour());
            minu = String.valueOf(view.getCurrentMinute());
            showTime(Integer.parseInt(hour), Integer.parseInt(minu));

        }

    };

}
