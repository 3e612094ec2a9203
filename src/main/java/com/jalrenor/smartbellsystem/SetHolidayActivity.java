/*
 * Lists up to ten holidays with their remarks, read from shared preferences, and keeps MyService
 * bound while the screen exists. Dates are stored as one comma-separated string and remarks as one
 * "~"-separated string. These are split into two lists that go to HolidayAdapter together. A tap
 * on a holiday reaches onHolidayClick, which asks before deleting it, and datePickerDialog opens a
 * picker for a new date unless ten are listed. The bound flag lets onBackPressed and onDestroy
 * each unbind at most once.
 */
package com.jalrenor.smartbellsystem;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ButtonClickListener;
import app.ui.DeleteItemListener;
import app.ui.DialogDismissListener;
import app.ui.DismissClickListener;
import app.ui.HolidayDateListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;

public class SetHolidayActivity extends AppCompatActivity implements HolidayAdapter.HolidayClickListener {

    public TextView noHolidayView;
    public static final int NO_FLAG = 0;
    /**
     * True only from onServiceConnected until a disconnect or an unbind. It guards unbindService.
     */
    public boolean bound = false;
    public Button saveButton;
    /**
     * Null until the connection reports in, and again after a disconnect.
     */
    public MyService boundService;
    public String pendingDate;
    public ArrayList<String> holidayDates;
    public ArrayList<String> holidayRemarks;
    public RecyclerView.Adapter adapter;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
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
    public void onHolidayClick(final int position) {

        LayoutInflater inflater = LayoutInflater.from(SetHolidayActivity.this);
        View subView = inflater.inflate(R.layout.ask_deletion, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(SetHolidayActivity.this);

        builder.setView(subView);
        builder.setCancelable(false)
                .setPositiveButton("OK", DismissClickListener.HOLIDAY_DO_NOTHING)
                .setNegativeButton("CANCEL", DismissClickListener.HOLIDAY_CANCEL);
        final AlertDialog alert = builder.create();
        alert.show();
        // getButton returns null before show(), so the listeners are set afterwards. They replace
        // the dialog's own close-on-click, and setCancelable(false) stops back and outside taps
        // from closing it.
        Button yesButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);

        yesButton.setOnClickListener(new DeleteItemListener(SetHolidayActivity.this,position,alert));
        cancelButton.setOnClickListener(new DialogDismissListener(alert,1));

    }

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
        if(bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        // The flag is cleared first, so the onDestroy that follows does not unbind again.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setholiday);
        Toolbar toolbar = (Toolbar) findViewById(R.id.setholiday_toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setTitle("Set Holiday");
        if(null != actionBar)
            actionBar.setDisplayHomeAsUpEnabled(true);

        //binding the Activity with the Service
        Intent intent = new Intent(this,MyService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // unbindService.
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);

        GlobalClass globalClass = ((GlobalClass)getApplicationContext());
        saveButton = (Button) findViewById(R.id.button1);
        Button addButton = (Button) findViewById(R.id.add);
        noHolidayView = (TextView) findViewById(R.id.no_holiday);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        holidayDates = new ArrayList<>();
        holidayRemarks = new ArrayList<>();
        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(SetHolidayActivity.this);
        // Stored lists are read only when "holi" is set in the default preferences. The data
        // itself lives in the separate "PREFS" file. Without the flag, both lists start empty.
        if (pref1.getBoolean("holi", false)) {
            prefs = getSharedPreferences("PREFS", 0);
            String holiday = prefs.getString("holiday", "15-08-2019");
            String value = holiday;
            // An empty stored string still splits into one empty entry, so the list is not empty
            // and the placeholder stays hidden.
            String[] separated = value.split(",");
            Collections.addAll(holidayDates, separated);

            String remark_ = prefs.getString("remark", "Holiday");
            String value1 = remark_;
            String[] separated1 = value1.split("~");
            Collections.addAll(holidayRemarks, separated1);
        }

        // INVISIBLE keeps the placeholder's space in the layout, unlike GONE.
        if( holidayDates.size() == 0 )
            noHolidayView.setVisibility(View.VISIBLE);
        else
            noHolidayView.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HolidayAdapter(holidayDates,holidayRemarks,this);
        recyclerView.setAdapter(adapter);


            // adding onclick listener
        saveButton.setOnClickListener(new ButtonClickListener(this));
    }

    public void datePickerDialog(View view) {
        // The picker opens on today's date. Calendar.MONTH is zero-based, as DatePickerDialog
        // expects.
        final Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Caps the list at ten. An eleventh date is refused with a toast before any picker opens.
        if(holidayDates.size()< 10){
            DatePickerDialog dialog = new DatePickerDialog(SetHolidayActivity.this,new HolidayDateListener(this),year,month,day );
            dialog.show();
        }
        else
            Toast.makeText(getApplicationContext(), "Only 10 Holidays can be Listed...", Toast.LENGTH_SHORT).show();
    }
}
