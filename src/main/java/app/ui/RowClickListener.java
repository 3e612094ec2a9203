/*
 * TURNS A CLICK ON A RECYCLERVIEW ROW INTO A CALLBACK ON THE OWNING ADAPTER'S LISTENER, PASSING
 * THE ROW'S CURRENT ADAPTER POSITION. ONE CLASS SERVES BOTH NOTE ROWS AND HOLIDAY ROWS: THE
 * CONSTRUCTOR CHOSEN FIXES kind, AND onClick CASTS owner AND holder BACK TO THE TYPES THAT kind
 * IMPLIES.
 */
package app.ui;

import android.view.View;

import com.jalrenor.smartbellsystem.HolidayAdapter;
import com.jalrenor.smartbellsystem.NoteAdapter;

import java.util.Objects;

public final class RowClickListener implements View.OnClickListener {
    /**
     * 0 AND 1 ARE NOTE CLICKS SENT AS ACTIONS 1 AND 2; ANY OTHER VALUE IS HANDLED AS A HOLIDAY
     * ROW.
     */
    public final int kind;
    /**
     * HELD AS Object SO EITHER ADAPTER FITS; ITS REAL TYPE MUST MATCH kind FOR THE CASTS IN
     * onClick.
     */
    public final Object owner;
    public final Object holder;

    @Override
    public final void onClick(View view) {
        switch(this.kind){
            case 0: {
                NoteAdapter adapter = (NoteAdapter) this.owner;
                NoteAdapter.NoteViewHolder holder = (NoteAdapter.NoteViewHolder)this.holder;
                Objects.requireNonNull(adapter);
                try {
                    // THE POSITION IS READ AT CLICK TIME, NOT AT BIND TIME, SO IT FOLLOWS ROWS
                    // THAT HAVE MOVED SINCE BINDING.
                    adapter.listener.onItemAction(holder.getAdapterPosition(), 1);
                }catch(ClassCastException exception)
                {
                }
                break;
            }
            case 1: {
                NoteAdapter adapter = (NoteAdapter) this.owner;
                NoteAdapter.NoteViewHolder holder = (NoteAdapter.NoteViewHolder)this.holder;
                Objects.requireNonNull(adapter);
                try{
                    adapter.listener.onItemAction(holder.getAdapterPosition(), 2);
                }catch(ClassCastException e)
                {
                }
                break;
            }
            default: {
                HolidayAdapter adapter = (HolidayAdapter) this.owner;
                HolidayAdapter.HolidayViewHolder holder = (HolidayAdapter.HolidayViewHolder)this.holder;
                Objects.requireNonNull(adapter);
                try{
                    adapter.listener.onHolidayClick(holder.getAdapterPosition());
                }catch(ClassCastException e)
                {
                }
                break;
            }
        }
    }
    public RowClickListener(NoteAdapter adapter, NoteAdapter.NoteViewHolder holder,int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.holder = holder;
    }
    public RowClickListener(HolidayAdapter adapter, HolidayAdapter.HolidayViewHolder holder) {
        this.kind = 2;
        this.owner = adapter;
        this.holder = holder;
    }


}
