/*
 * Binds two parallel string lists, dates and remarks, to RecyclerView rows, one row per date, each
 * showing its 1-based position, the date and the remark. A holder caches each row's views, and
 * each bind attaches a RowClickListener built from the adapter and that holder. The adapter also
 * keeps the hosting Context as a HolidayClickListener when the Context implements that interface.
 */
package com.jalrenor.smartbellsystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.RowClickListener;

import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter {
    /**
     * Row i reads dates.get(i) and remarks.get(i), but the row count comes from dates alone, so
     * remarks must hold at least as many entries as dates.
     */
    public ArrayList<String> dates, remarks;
    public HolidayClickListener listener;

    public HolidayAdapter(ArrayList<String> dates, ArrayList<String> remarks, Context context) {
        this.dates = dates;
        this.remarks = remarks;
        // A context that does not implement HolidayClickListener leaves listener null, and
        // construction still succeeds.
        try {
            listener = (HolidayClickListener) context;
        } catch (ClassCastException castException) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.holiday_view, group, false);
        return new HolidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int i) {
        final HolidayViewHolder userViewHolder = (HolidayViewHolder) v;
        userViewHolder.serialText.setText(String.valueOf(i + 1));
        userViewHolder.dateText.setText(dates.get(i));
        userViewHolder.remarkText.setText(remarks.get(i));
        userViewHolder.itemLayout.setOnClickListener(new RowClickListener(this,userViewHolder));
    }


    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class HolidayViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText, dateText, remarkText;
        public ConstraintLayout itemLayout;

        public HolidayViewHolder(View view) {
            super(view);
            serialText = view.findViewById(R.id.serial);
            dateText = view.findViewById(R.id.date);
            remarkText = view.findViewById(R.id.remark);
            itemLayout = view.findViewById(R.id.view);
        }
    }


    public interface HolidayClickListener {
        void onHolidayClick(int clickType);
    }
}
