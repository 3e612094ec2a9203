/*
 * Shows one group's alarms as a list and returns the edited list when back is pressed. The group
 * arrives in the starting intent as one "~"-joined string, in which every four fields (start time,
 * run time, weekdays, title) make one alarm. Tapping a row opens SetAlarmActivity with request
 * code 3. A result with code 2 appends an alarm to items, the list the adapter shows, and a result
 * with code 3 replaces the tapped one. A long press asks before deleting, and updateEmptyView
 * shows the placeholder text whenever items is empty.
 */
package com.jalrenor.smartbellsystem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AlarmListAdapter;
import app.ui.ButtonClickListener;
import app.ui.DeleteItemListener;
import app.ui.DialogDismissListener;
import app.ui.DismissClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SecondActivity extends AppCompatActivity {
    public static final int NO_FLAG = 0;
    public TextView emptyNotesView;
    /**
     * Group index from the "pos" extra, 0 if absent, handed back unchanged under the same key.
     */
    public int position;
    /**
     * Alarm count from the "NOA" extra, 1 if absent. It rises by one for each added alarm and is
     * returned under the same key.
     */
    public int alarmCount;
    public int weekdays;
    public String values;
    public Button button1;
    public ArrayList<String> items;
    public RecyclerView.Adapter adapter;
    /**
     * Index of the row last tapped. A later result with code 3 overwrites the entry at this index.
     */
    public int click_pos;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode,  resultCode,  data);
        // A result without data has no fields to read, so the list is left unchanged.
        if (data == null)
            return;
        String title = data.getStringExtra("title");
        String startTime = data.getStringExtra("startTime");
        String runTime = data.getStringExtra("runTime");

        switch (resultCode) {
            case 2:
                // New entries take the weekdays value read when this screen opened, not one from
                // the result. For example, startTime 510, runTime 20 and title Period give
                // "510~20~<weekdays>~Period".
                values = startTime + "~" + runTime + "~" + weekdays +"~" + title;
                items.add(values);
                adapter.notifyDataSetChanged();
                // Only adding can turn an empty list non-empty, so only this case refreshes the
                // placeholder.
                updateEmptyView();
                alarmCount++;
                break;
            case 3:
                values = startTime + "~" + runTime + "~" + weekdays +"~" + title;
                // Replacing in place keeps the size, so the count and the placeholder stay as they
                // are.
                items.set(click_pos,values);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        values ="";
        // Joins entries with "~" and adds none at the end, so the string has the same
        // four-fields-per-entry form that onCreate parses. An empty list gives an empty string.
        for(int i=0;i<items.size();i++) {
            values = String.format("%s%s", values, items.get(i));
            if(i != items.size()-1)
                values+= "~";
        }
        intent.putExtra("FileName","JALRENOR");
        intent.putExtra("values",values);
        intent.putExtra("NOA",alarmCount);
        intent.putExtra("pos",position);
        // Result code 2 carries the joined values, the alarm count and the group index back to the
        // caller.
        setResult(2, intent);
        finish();//finishing activity
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        setContentView(R.layout.activity_second);
        //method to add Toolbar
        TextView toolbar_title = findViewById(R.id.toolbar_text);
        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.second_toolbar);
        if (toolbar_title != null && myChildToolbar != null) {
            toolbar_title.setText(R.string.app_name);
            getDelegate().setSupportActionBar(myChildToolbar);
        }

        position = intent.getIntExtra("pos",0);
        values = intent.getStringExtra("values");
        alarmCount = intent.getIntExtra("NOA",1);
        // This value is copied into every alarm added on this screen. The default applies only
        // when the extra is missing.
        weekdays = intent.getIntExtra("weekdays",1234567);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        button1 = (Button)findViewById(R.id.button1);

        items = new ArrayList<>();

        emptyNotesView = (TextView) findViewById(R.id.empty_notes_view);

        // every four "~"-separated fields form one alarm entry
        StringBuilder singleValues = new StringBuilder();
        int Flag=0;
        String value = values;
        // An empty values string (a group whose alarms were all deleted) splits into one empty
        // field and gives no entry.
        String[] myarray = value.split("~");
        // Each index divisible by four stores the entry built so far and restarts Flag at 1. Cases
        // 1 to 3 then add a field with a trailing "~", and case 4 adds the last field without one.
        // For "a~b~c~d~e~f~g~h", index 4 stores "a~b~c~d" and the check after the loop stores
        // "e~f~g~h".
        for(int i=0;i<myarray.length;i++)
        {
            if(i%4==0)
            {
                if(i!=0) {
                    items.add(singleValues.toString());

                }
                singleValues.setLength(0);
                Flag = 1;
            }

            switch (Flag)
            {

                case 1:
                    singleValues.append(myarray[i]).append("~");
                    Flag++;
                    break;
                case 2:
                    singleValues.append(myarray[i]).append("~");
                    Flag++;
                    break;
                case 3:
                    singleValues.append(myarray[i]).append("~");
                    Flag++;
                    break;
                case 4:
                    singleValues.append(myarray[i]);
                    Flag++;
                    break;
            }
        }
        // The loop never closes the last entry, so it is added here.
        if (!value.isEmpty())
            items.add(singleValues.toString());
        updateEmptyView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmListAdapter(items);
        recyclerView.setAdapter(adapter);
        RecyclerTouchListener rvOTL = new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {


            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SecondActivity.this, SetAlarmActivity.class);

                    // Entry fields are start time, run time, weekdays and title, in that order.
                    // The weekdays field is not passed on.
                    String[] events = items.get(position).split("~");


                // The request code goes as a string, which SetAlarmActivity compares with "3" to
                // fill its form from these extras.
                intent.putExtra("requestCode",String.valueOf(3));
                intent.putExtra("title",events[3]);
                intent.putExtra("startTime",events[0]);
                intent.putExtra("runTime",events[1]);
                // Remembered so that a result with code 3 replaces this row.
                click_pos = position;
                startActivityForResult(intent, 3);

            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // Asks first, as a holiday's deletion does. Only the buttons close the dialog.
                View subView = LayoutInflater.from(SecondActivity.this).inflate(R.layout.ask_deletion, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(SecondActivity.this);
                builder.setView(subView);
                builder.setCancelable(false)
                        .setPositiveButton("OK", DismissClickListener.ALARM_DO_NOTHING)
                        .setNegativeButton("CANCEL", DismissClickListener.ALARM_CANCEL);
                final AlertDialog alert = builder.create();
                alert.show();
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new DeleteItemListener(SecondActivity.this, position, alert));
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                        new DialogDismissListener(alert, 0));
            }
        });

        recyclerView.addOnItemTouchListener(rvOTL);


        // adding onclick listener
        button1.setOnClickListener(new ButtonClickListener(this));

    }
    /**
     * Hides the placeholder while items has any entry and shows it otherwise. It must run after
     * any change to the list's size.
     */
    public final void updateEmptyView() {
        if (items.size() > 0) {
            emptyNotesView.setVisibility(View.GONE);
        } else {
            emptyNotesView.setVisibility(View.VISIBLE);
        }
    }




}
