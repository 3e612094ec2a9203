/*
 * FORWARDS A LONG PRESS ON A NOTE ROW TO THE ADAPTER'S LISTENER AS ACTION 3, WITH THE ROW'S
 * CURRENT ADAPTER POSITION.
 */
package app.ui;

import android.view.View;

import com.jalrenor.smartbellsystem.NoteAdapter;

import java.util.Objects;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final NoteAdapter owner;
    public final NoteAdapter.NoteViewHolder holder;

    @Override
    public final boolean onLongClick(View view) {
        NoteAdapter adapter = this.owner;
        NoteAdapter.NoteViewHolder holder = this.holder;
        Objects.requireNonNull(adapter);
        try{
            adapter.listener.onItemAction(holder.getAdapterPosition(), 3);
        }catch (ClassCastException e)
        {
        }
        // FALSE IS RETURNED AFTER DISPATCH AND AFTER AN IGNORED ClassCastException ALIKE, SO THE
        // LONG PRESS IS NEVER MARKED AS CONSUMED.
        return false;
    }
    public ItemLongClickListener(NoteAdapter adapter, NoteAdapter.NoteViewHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }
}
