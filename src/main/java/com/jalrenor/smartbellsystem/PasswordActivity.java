package com.jalrenor.smartbellsystem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.ui.ButtonClickListener;

import d.h_2;

import java.util.Objects;

public class PasswordActivity extends h_2 {
    public Button saveButton;
    public String selectedQuestionCode;
    public EditText newPassword, rePassword, answer;
    public GlobalClass globalState;
    public Spinner questionSpinner;
    public MyService service;
    public boolean serviceBound;
    /**
     * Unbinds but does not stop the service, so the socket opened from MainActivity keeps running.
     */
    @Override
    public void onBackPressed() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        AppExit.exit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        // Binds without starting; BIND_AUTO_CREATE creates the service if it is not already
        // running.
        Intent intent = new Intent(PasswordActivity.this, MyService.class);
        bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);

        globalState = (GlobalClass) getApplicationContext();

        Toolbar myToolbar = findViewById(R.id.pass_toolbar);
        v(myToolbar);
        Objects.requireNonNull(t()).o("Set A New Password");
        d.a_2 actionBar = t();
        if (actionBar != null)
        {
            actionBar.m(true);
        }

        saveButton = findViewById(R.id.button);
        newPassword = findViewById(R.id.editText2);
        rePassword = findViewById(R.id.editText3);
        questionSpinner = findViewById((R.id.question));
        answer = findViewById(R.id.answer);
        // The answer field stays hidden until a real question is chosen.
        answer.setVisibility(View.INVISIBLE);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this
                , R.array.questions, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);

        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matched against the exact text of R.array.questions. An entry not listed here
                // leaves selectedQuestionCode unchanged, null if nothing was matched yet.
                String question = parent.getItemAtPosition(position).toString();
                switch (question) {
                    // The placeholder hides the answer and sets code "0".
                    case "Please Select One Question....":
                        answer.setVisibility(View.INVISIBLE);
                        answer.setText("");
                        selectedQuestionCode = "0";
                        break;
                    case "What is your Favourite Food?":
                        answer.setVisibility(View.VISIBLE);
                        // Every question change clears the previous answer.
                        answer.setText("");
                        selectedQuestionCode = "1";
                        break;
                    case "Where do you born?":
                        answer.setVisibility(View.VISIBLE);
                        answer.setText("");
                        selectedQuestionCode = "2";
                        break;
                    case "What is your Favourite Cricketer?":
                        answer.setVisibility(View.VISIBLE);
                        answer.setText("");
                        // Codes do not follow list order: this question maps to "4" and the next
                        // one to "3".
                        selectedQuestionCode = "4";
                        break;
                    case "By What name your Friend Call you?":
                        answer.setVisibility(View.VISIBLE);
                        answer.setText("");
                        selectedQuestionCode = "3";
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        saveButton.setOnClickListener(new ButtonClickListener(this));

    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            MyService.LocalBinder myBinder = (MyService.LocalBinder) binder;
            service = myBinder.getService();
            serviceBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
            service = null;

        }
    };
}
