/*
 * BUILDS THE SETTINGS TAB: IT FILLS THE MESSAGE FIELD AND THE SLIDER FROM THE "PREFS" SHARED
 * PREFERENCES, KEEPS speed IN STEP WITH THE SLIDER, AND HANDS THE SEND BUTTON TO
 * ButtonClickListener ALONG WITH THIS FRAGMENT.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.jalrenor.smartbellsystem.R;
import com.jalrenor.smartbellsystem.TabLayoutActivity;

public class SettingsFragment extends Fragment {
    public EditText messageEdit;
    public TabLayoutActivity activity;
    public Button b1;
    public SeekBar p_bar;
    public String savedText;
    public int speed=5;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab2_fragment,container,false);
        activity = (TabLayoutActivity) getActivity();
        messageEdit = view.findViewById(R.id.txt);
        b1 = view.findViewById(R.id.send);
        p_bar = view.findViewById(R.id.seekBar);
        prefs = activity.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String savedText = prefs.getString("text", "Welcome To Example Co");
        messageEdit.setText(savedText);
        // THE STORED VALUE IS THE SLIDER POSITION; speed IS ITS INVERSE, AS THE LISTENER GIVES IT.
        speed = 10 - prefs.getInt("speed", 5);
        // EXAMPLE: A STORED 3 GIVES speed 7, AND 10 - 7 PUTS THE SLIDER BACK AT 3. WITH NOTHING
        // STORED, BOTH COME OUT AS 5.
        p_bar.setProgress(10 - speed);
        b1.setOnClickListener(new ButtonClickListener(this));
        // THE LISTENER IS ATTACHED AFTER setProgress, SO THE RESTORED POSITION DOES NOT PASS
        // THROUGH IT; speed WAS ALREADY SET ABOVE.
        p_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar p_bar, int i, boolean b) {
                // EXAMPLE: MOVING THE SLIDER TO 8 SETS speed TO 2.
                speed = 10-i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar p_bar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar p_bar) {

            }
        });
        return view;
    }


}
