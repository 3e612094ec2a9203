/*
 * SHOWS THE PASSWORD CHANGE FORM AND BINDS TO MyService FOR AS LONG AS THE SCREEN IS OPEN. IT
 * READS THE SECURITY QUESTION FROM GlobalClass, WHOSE FIRST CHARACTER PICKS THE QUESTION TEXT
 * SHOWN, AND PASSES THAT NUMBER TO ChangePassClickListener, WHICH HOLDS THIS ACTIVITY AND SO CAN
 * REACH ITS PUBLIC FIELDS, securityData AND service.
 */
package com.jalrenor.smartbellsystem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.ChangePassClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class ChangePassActivity extends AppCompatActivity {
    public TextView questionView;
    public EditText confirmPassField, newPassField, currentPassField, answerField;
    public Button changeButton;
    public GlobalClass app;
    /**
     * NULL UNTIL THE ASYNCHRONOUS BIND CONNECTS; CHECK bound BEFORE USING IT.
     */
    public MyService service;
    public boolean bound = false;
    public String securityData;

    /**
     * bound AND service ARE SET AND CLEARED TOGETHER. bound GUARDS THE UNBIND IN onBackPressed
     * AND onDestroy.
     */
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);
        Intent intent = new Intent(this, MyService.class);
        // bindService RETURNS BEFORE THE CONNECTION EXISTS, SO service IS STILL NULL FOR THE REST
        // OF onCreate.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // THE CAST HOLDS ONLY WHILE GlobalClass IS THE APPLICATION CLASS THIS APP RUNS WITH.
        app = (GlobalClass) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.change_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Change Existing Password");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        changeButton = findViewById(R.id.change_pass);
        confirmPassField = findViewById(R.id.editText5);
        newPassField = findViewById(R.id.editText4);
        currentPassField = findViewById(R.id.editText6);

        questionView = findViewById(R.id.question1);

        answerField = findViewById(R.id.answer1);
        securityData = app.securityQuestion;

        // EXAMPLE: "3abc" GIVES identifier 3 AND securityData "abc". A NULL OR EMPTY VALUE, OR A
        // NON-DIGIT FIRST CHARACTER, THROWS HERE AND STOPS onCreate.
        int identifier = Integer.parseInt(securityData.substring(0, 1));
        securityData = securityData.substring(1);
        // A NUMBER OUTSIDE 1 TO 4 MATCHES NO CASE AND LEAVES THE QUESTION VIEW WITH ITS LAYOUT
        // TEXT.
        switch (identifier) {
            case 1:
                questionView.setText(R.string.favourite_food);
                break;
            case 2:
                questionView.setText(R.string.birth_place);
                break;
            case 3:
                questionView.setText(R.string.friend_name);
                break;
            case 4:
                questionView.setText(R.string.favourite_cricketer);
                break;
        }

        changeButton.setOnClickListener(new ChangePassClickListener(this, identifier));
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
        // A SECOND unbindService ON THE SAME CONNECTION WOULD THROW, SO bound IS CLEARED TOGETHER
        // WITH THE UNBIND.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        // LETS THE DISPATCHER RUN ANY REGISTERED BACK CALLBACKS OR, IF THERE ARE NONE, ITS DEFAULT
        // HANDLING, WHICH FINISHES THE ACTIVITY.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
