/*
 * SHOWS A ONE-ENTRY LIST OF DEVICE MODELS AND BINDS TO MyService WHILE THE SCREEN IS OPEN. TAPS ON
 * THE LIST GO TO ItemClickListener, WHICH RECEIVES THIS ACTIVITY. GOING BACK CALLS onDestroy ON A
 * CONNECTED SERVICE, UNBINDS IT AND REPORTS RESULT_CANCELED TO THE CALLER.
 */
package com.jalrenor.smartbellsystem;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.ItemClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

//THIS ACTIVITY LISTS THE AVAILABLE MODELS AND BINDS TO THE SERVICE
public class LoginActivity extends AppCompatActivity {
    public ListView modelList;
    public ArrayList<String> models;
    public SharedPreferences.Editor editor;
    /**
     * bound AND service ARE SET AND CLEARED TOGETHER IN THE CONNECTION CALLBACKS, SO service IS
     * NON-NULL WHENEVER bound IS TRUE.
     */
    public boolean bound = false;
    public MyService service;
    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            MyService.LocalBinder binder = (MyService.LocalBinder) serviceBinder;
            service = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            bound = false;
            service = null;
        }
    };
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView headerTitle = findViewById(R.id.login_toolbar_text);
        Toolbar toolbar = findViewById(R.id.login_toolbar);
         // THE TOOLBAR IS INSTALLED ONLY WHEN THE LAYOUT HAS BOTH VIEWS; OTHERWISE THE ACTIVITY
         // KEEPS ITS DEFAULT ACTION BAR, IF IT HAS ONE.
         if (headerTitle != null && toolbar != null) {
             headerTitle.setText(R.string.select_model);
            getDelegate().setSupportActionBar(toolbar);
        }
        Intent intent = new Intent(this, MyService.class);
        // THE BIND IS ASYNCHRONOUS, SO service STAYS NULL UNTIL onServiceConnected RUNS AFTER
        // onCreate.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        modelList = findViewById(R.id.list);
        models = new ArrayList<>();
        models.add("MODEL N0.-SBS701");
       //ARRAYLIST OF MODEL NAMES SHOWN IN THE LIST

        ArrayAdapter<String> modelArrayAdapter;
        // THE ADAPTER READS models DIRECTLY, SO LATER CHANGES TO THE LIST NEED
        // notifyDataSetChanged BEFORE THEY SHOW.
        modelArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, models);
        modelList.setAdapter(modelArrayAdapter);

        modelList.setOnItemClickListener( new ItemClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BACK UNBINDS FIRST; A ROTATION OR FINISH ENDS THE BINDING HERE.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    @Override
    public void onBackPressed() {
        if (bound) {
            // service.onDestroy() IS CALLED DIRECTLY, BEFORE THE UNBIND, WHILE THE REFERENCE IS
            // STILL VALID.
            if (service.connected)
                service.onDestroy();
            unbindService(connection);
            bound = false;
        }
        // THE EMPTY INTENT IS SET BEFORE BACK FINISHES THE ACTIVITY, SO THE CALLER RECEIVES
        // RESULT_CANCELED.
        setResult(DEFAULT_RESULT, new Intent());
        getOnBackPressedDispatcher().onBackPressed();
    }
}
