package alnera.ru.ctv.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alnera.ru.ctv.ui.viewholders.BaseViewHolder;

/**
 * Base of the app's list adapters: holds the items and the theme the rows are drawn in, binds each
 * row with its item and unbinds it when recycled.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * The list is kept as handed in, not copied. Changing it afterwards needs a notify from the
     * caller.
     */
    @NonNull
    private List<T> items;
    private boolean isWhiteTheme;
    /**
     * Whether the plain updateItems redraws the whole list; adapters that diff their items do it
     * themselves.
     */
    private final boolean notifyOnUpdate;

    public BaseAdapter(@NonNull List<T> items, boolean isWhiteTheme, boolean notifyOnUpdate) {
        this.items = items;
        this.isWhiteTheme = isWhiteTheme;
        this.notifyOnUpdate = notifyOnUpdate;
    }

    @NonNull
    public List<T> getItems() {
        return items;
    }

    /**
     * Swaps the list without notifying. The caller must notify or dispatch a diff itself.
     */
    public void setItems(@NonNull List<T> items) {
        this.items = items;
    }

    public boolean isWhiteTheme() {
        return isWhiteTheme;
    }

    /**
     * Rows drawn afterwards use the new theme; rows on screen keep theirs until bound again.
     */
    public void updateTheme(boolean isWhiteTheme) {
        this.isWhiteTheme = isWhiteTheme;
    }

    public void updateItems(@NonNull List<T> items) {
        this.items = items;
        if (notifyOnUpdate) {
            // A whole-list redraw: every visible row is bound again, with no item animations.
            notifyDataSetChanged();
        }
    }

    /**
     * Drops every item, so the rows are recycled and let go of what they observe; used when the
     * list's view goes away.
     */
    public void reset() {
        this.items = java.util.Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder<T> holder) {
        // unbind runs before super, so the holder drops its listeners before it is recycled.
        holder.unbind();
        super.onViewRecycled(holder);
    }
}
