/*
 * Screen for setting a new password and choosing a security question with its answer. It binds to
 * MyService without starting it, so the save handler can use the shared connection.
 * ButtonClickListener does the saving, and the spinner keeps selectedQuestionCode in step with the
 * chosen question.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class PasswordActivity extends AppCompatActivity {
    public Button saveButton;
    /**
     * Null until the spinner first reports a selection. After that it holds "0" through "4".
     */
    public String selectedQuestionCode;
    public EditText newPasswordField, confirmPasswordField, answerField;
    public GlobalClass globalState;
    public Spinner questionSpinner;
    public MyService service;
    /**
     * Guards unbindService so that back and onDestroy unbind at most once between them.
     */
    public boolean serviceBound;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back unbinds first; a rotation or finish ends the binding here.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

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

        Intent intent = new Intent(PasswordActivity.this, MyService.class);
        // This screen only binds. BIND_AUTO_CREATE creates the service if it is not already
        // running.
        bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);

        globalState = (GlobalClass) getApplicationContext();

        Toolbar myToolbar = findViewById(R.id.pass_toolbar);
        setSupportActionBar(myToolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Set A New Password");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        saveButton = findViewById(R.id.button);
        newPasswordField = findViewById(R.id.editText2);
        confirmPasswordField = findViewById(R.id.editText3);
        questionSpinner = findViewById((R.id.question));
        answerField = findViewById(R.id.answer);
        // Hidden until a real question is chosen.
        answerField.setVisibility(View.INVISIBLE);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this
                , R.array.questions, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);

        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String question = parent.getItemAtPosition(position).toString();
                // Matches on the displayed text of R.array.questions, so the cases must match that
                // array exactly. Text not listed here leaves the code and the field unchanged. The
                // codes do not follow list order: the cricketer question is "4" and the
                // friend-name question is "3".
                switch (question) {
                    case "Please Select One Question....":
                        answerField.setVisibility(View.INVISIBLE);
                        // Each selection clears the answer so an answer typed for one question
                        // never carries over to another.
                        answerField.setText("");
                        selectedQuestionCode = "0";
                        break;
                    case "What is your Favourite Food?":
                        answerField.setVisibility(View.VISIBLE);
                        answerField.setText("");
                        selectedQuestionCode = "1";
                        break;
                    case "Where do you born?":
                        answerField.setVisibility(View.VISIBLE);
                        answerField.setText("");
                        selectedQuestionCode = "2";
                        break;
                    case "What is your Favourite Cricketer?":
                        answerField.setVisibility(View.VISIBLE);
                        answerField.setText("");
                        selectedQuestionCode = "4";
                        break;
                    case "By What name your Friend Call you?":
                        answerField.setVisibility(View.VISIBLE);
                        answerField.setText("");
                        selectedQuestionCode = "3";
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The listener receives the activity so it can read the fields, selectedQuestionCode and
        // service.
        saveButton.setOnClickListener(new ButtonClickListener(this));

    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        // Called on the main thread once the binding completes. Until then the service field is
        // null.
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
