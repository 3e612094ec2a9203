package com.jalrenor.smartbellsystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AlarmListAdapter;
import app.ui.ItemLongClickListener;
import app.ui.RowClickListener;

import java.util.ArrayList;

/**
 * Shows the alarm groups, one row per note, drawn as AlarmListAdapter draws an alarm: a note's
 * first "minutes~runTime~days~title" group fills the row. A tap on the days edits them (action 1),
 * a tap on the title opens the group (action 2) and a long press asks to delete it (action 3).
 * The day codes in ids stay index-aligned with notes in the caller.
 */
public class NoteAdapter extends AlarmListAdapter {
    public ItemActionListener listener;

    public NoteAdapter(ArrayList<Integer> ids, ArrayList<String> notes, Context context) {
        super(notes);
        // When the context does not implement ItemActionListener, the cast failure is swallowed
        // and listener stays null.
        try {
            listener = (ItemActionListener) context;
        } catch (ClassCastException castException) {
        }
    }

    @Override @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_view, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
        noteViewHolder.weekView.setOnClickListener(new RowClickListener(this, noteViewHolder, 0));
        noteViewHolder.titleView.setOnClickListener(new RowClickListener(this, noteViewHolder, 1));
        noteViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, noteViewHolder));
    }

    public class NoteViewHolder extends AlarmViewHolder {
        public NoteViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemActionListener {
        void onItemAction(int position, int clickType);
    }
}
