/*
 * Edits one alarm's title, start time and run time with a time picker and two text fields. When
 * the "requestCode" extra is "3", the form is filled from the tapped alarm's extras, with start
 * time given as minutes after midnight. Otherwise it starts with default texts and the picker's
 * current time. selectedHour and selectedMinute follow the picker as strings for the click
 * listeners on the title field and the save button, and a back press returns result 10.
 */
package com.jalrenor.smartbellsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import app.ui.AlarmClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class SetAlarmActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final int NO_FLAG = 0;
    public String hour;
    public String minu;
    public EditText messageInput;
    public EditText idInput;
    public Button save;
    /**
     * Request code as a string. "3" means an existing alarm is being edited.
     */
    public String requestCode;

    public String title,startTime,runTime;

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("title", "Prayer Time");
        // Result 10 matches no case in SecondActivity.onActivityResult, so that list is left as it
        // was.
        setResult(10, intent);
        finish();
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        requestCode = intent.getStringExtra("requestCode");
        setContentView(R.layout.activity_setalarm);

        TextView toolbar_title = findViewById(R.id.toolbar_text);
        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.setalarm_toolbar);
        if (toolbar_title != null && myChildToolbar != null) {
            toolbar_title.setText(R.string.set_bell_timing);
            getDelegate().setSupportActionBar(myChildToolbar);
        }

        TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setOnTimeChangedListener(timeChangedListener);

        //getting view id for button and edittext
        save = (Button) findViewById(R.id.save);
        idInput = (EditText) findViewById(R.id.Id);
        messageInput = (EditText) findViewById(R.id.editText);

        if(requestCode.equals(String.valueOf(3)))
        {
            title = intent.getStringExtra("title");
            startTime = intent.getStringExtra("startTime");
            runTime = intent.getStringExtra("runTime");
            messageInput.setText(runTime);
            idInput.setText(title);
            // Start time is minutes after midnight: 510 gives hour 8 and minute 30.
            hour = String.valueOf(Integer.parseInt(startTime)/60);
            minu = String.valueOf(Integer.parseInt(startTime)%60);
            timePicker.setCurrentHour(Integer.parseInt(hour));
            timePicker.setCurrentMinute(Integer.parseInt(minu));
            // Seeds the fields from the loaded time, so saving without touching the picker keeps
            // that time.
            selectedMinute = minu;
            selectedHour = hour;

        }

        else
        {
            messageInput.setText(R.string.twenty);
            // Without a stored alarm, the fields start from the time the picker shows.
            selectedHour = String.valueOf(timePicker.getCurrentHour());
            idInput.setText(R.string.period);
            selectedMinute = String.valueOf(timePicker.getCurrentMinute());

        }

        // The second argument tells the two listeners apart: 0 for the title field, 1 for the save
        // button.
        idInput.setOnClickListener(new AlarmClickListener(SetAlarmActivity.this,0));
        save.setOnClickListener(new AlarmClickListener(SetAlarmActivity.this,1));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Hour (0 to 23) and minute as unpadded decimal strings, kept in step with the picker.
     */
    public String selectedHour;
    public String selectedMinute;
    public TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Reads from the view rather than from the arguments; both hold the new time.
            selectedMinute = String.valueOf(view.getCurrentMinute());
            selectedHour = String.valueOf(view.getCurrentHour());
        }
    };




}
