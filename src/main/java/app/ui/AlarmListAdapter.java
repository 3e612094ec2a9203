/*
 * Shows a list of alarms in a RecyclerView, each stored as one "~"-separated string. Binding
 * splits the string into time, run time, weekdays and title. It formats the time as 12-hour text
 * and the weekday digits as short names. It then colors the icon by comparing the alarm with the
 * device's current day and time. The hasDays field carries the "scheduled today" result from the
 * weekday step to the icon step within one bind.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrenor.smartbellsystem.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * hasDays is true only inside a single bind: the weekday step sets it and the icon step clears
     * it.
     */
    public ArrayList<String> items; public boolean hasDays = false;

    public AlarmListAdapter(ArrayList<String> arrayList) {
        items = arrayList;
    }

    @Override @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.alarm_view, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        AlarmViewHolder alarmViewHolder = (AlarmViewHolder)holder;
        // Each item needs at least four "~" parts: minutes after midnight, run time in seconds,
        // weekday digits and title, e.g. "810~5~135~Lunch"; fewer parts throw.
        String item = items.get(position);
        String[] alarm = item.split("~");
        String hour = alarm[0];
        String runTime = alarm[1];
        String daysOfWeek = alarm[2];
        String title = alarm[3];
        int hours, minutes;
        // The first part counts minutes from midnight, so 810 gives hours 13 and minutes 30.
        hours = Integer.parseInt(hour)/60;
        minutes = Integer.parseInt(hour) % 60;
        // The current hour and minute are read here and compared with the alarm time at the end.
        String hr = new SimpleDateFormat("HH")
                .format(new Date());
        String min = new SimpleDateFormat("mm")
                .format(new Date());
        // English day names, to compare with the names below
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH)
                .format(new Date());
        String tit = title;
        alarmViewHolder.titleView.setText(tit);

        StringBuilder str = new StringBuilder();

        str.append(runTime).append(" Sec");
        alarmViewHolder.runTimeView.setText("Run Time-" + str);
        String part; TextView tv;
        // Hours 0 to 11 are AM, and hours below 10 get a leading zero, so midnight shows as 00.
        // Minutes below 10 are zero padded in every branch, so 545 shows "09 : 05 AM".
        if(hours < 12) {
            part = " AM"; if(hours < 10) { if(minutes >= 10) {
                tv = alarmViewHolder.timeView;
                str = new StringBuilder().append("0");
                tv.setText(str.append(hours).append(" : ").append(minutes).append(part).toString());
            } else {
                tv = alarmViewHolder.timeView;
                str = new StringBuilder().append("0");
                tv.setText(str.append(hours).append(" : 0").append(minutes).append(part).toString());
            }}
            else
                alarmViewHolder.timeView.setText(minutes < 10
                        ? (new StringBuilder().append(hours).append(" : 0").append(minutes).append(part)).toString()
                        : (new StringBuilder().append(hours).append(" : ").append(minutes).append(part)).toString());
        }
        else {
            part = " PM";
            // Hour 12 stays 12 PM, and 13 to 23 become 1 to 11, so 810 shows "01 : 30 PM".
            if(hours != 12) {
                hours -= 12;
            }
            if(hours >= 10) {
                if(minutes >= 10)
                    alarmViewHolder.timeView.setText((new StringBuilder().append(hours).append(" : ").append(minutes).append(part)).toString());
                else alarmViewHolder.timeView.setText((new StringBuilder()
                        .append(hours).append(" : 0").append(minutes).append(part)).toString());
            }
            else if(minutes >= 10) {
                tv = alarmViewHolder.timeView;
                str = new StringBuilder().append("0");
                tv.setText(str.append(hours).append(" : ").append(minutes).append(part).toString());
            } else {
                tv = alarmViewHolder.timeView;
                str = new StringBuilder().append("0");
                tv.setText(str.append(hours).append(" : 0").append(minutes).append(part).toString());
            }
        }
        // Each digit is a weekday: 1 = Monday ... 7 = Sunday
        hours = Integer.parseInt(daysOfWeek);
        // All seven digits in order are shown as the full week, and this case always counts as
        // scheduled today.
        if(hours == 1234567) {
            alarmViewHolder.weekView.setText("Mon Tues Wed Thurs Fri Sat Sun");
            hasDays = true;
        }
        else {
            str = new StringBuilder();
            String dow;
            // Digits are read from the last one, and each name is inserted at the front, so "135"
            // builds "Mon Wed Fri " in order. Digits outside 1 to 7 are skipped.
            while(hours > 0) {
                int i = hours%10;
                hours /= 10;
                switch (i) {
                    case 1: {
                        dow = "Monday";
                        str.insert(0, "Mon ");
                        // day is today's full English name, so a match marks the alarm as
                        // scheduled today.
                        if (dow.equals(day)) hasDays = true;
                        break;
                    }
                    case 2: {
                        dow = "Tuesday";
                        str.insert(0, "Tues ");
                        if (dow.equals(day)) hasDays = true;
                        break;
                    }
                    case 3: {
                        dow = "Wednesday";
                        str.insert(0, "Wed ");
                        if (dow.equals(day)) hasDays = true;
                        break;
                    }
                    case 4: {
                        dow = "Thursday";
                        str.insert(0, "Thurs ");
                        if (dow.equals(day)) hasDays = true;
                        break;
                    }
                    case 5: {
                        dow = "Friday";
                        str.insert(0, "Fri ");
                        if (dow.equals(day)) hasDays = true;
                        break;
                    }
                    case 6: {
                        dow = "Saturday";
                        str.insert(0, "Sat ");
                        if (dow.equals(day)) hasDays = true;
                        break;
                    }
                    case 7: {
                        dow = "Sunday";
                        str.insert(0, "Sun ");
                        if (dow.equals(day)) hasDays = true;
                        break;
                    }
                }
            }
            // Drops the trailing space left after the last name.
            part = str.substring(0, str.length() - 1);
            alarmViewHolder.weekView.setText(part);
        }

        // The current time in minutes after midnight, the same unit as the item's first part; e.g.
        // 14:20 gives 860.
        int alarmTime = Integer.parseInt(hr) * 60;
        String curTime = String.valueOf(alarmTime +
                Integer.parseInt(min));

        // For an alarm scheduled today, the icon is red when now is later than the alarm (860
        // against 810) and green otherwise, including equal minutes. An alarm not scheduled today
        // gets brown. Clearing the flag keeps the next bind from inheriting it.
        if (hasDays) {
            int result = Integer.parseInt(curTime);
            hours = Integer.parseInt(hour);
            alarmViewHolder.alarmIcon.setImageResource(result > hours ?
                    R.drawable.ic_alarm_red : R.drawable.ic_alarm_green);
            hasDays = false;
        }
        else alarmViewHolder.alarmIcon.setImageResource(R.drawable.ic_alarm_brown);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the five views of one alarm_view row, looked up once when the row is created.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView runTimeView;
        public TextView weekView;
        public ImageView alarmIcon;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.abc);
            runTimeView = itemView.findViewById(R.id.run);
            weekView = itemView.findViewById(R.id.week);
            alarmIcon = itemView.findViewById(R.id.alarm);
        }
    }
}
