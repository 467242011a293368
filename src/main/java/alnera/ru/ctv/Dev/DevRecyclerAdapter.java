/*
 * Adapter that backs both dev-log lists. It keeps an in-memory list of DevItem entries that only
 * grows, inflates dev_layout_information rows into DevHolder, and binds each position's text.
 * addItem only appends, so the caller must notify the adapter afterwards, as DevManager does on
 * the UI thread.
 */
package alnera.ru.ctv.Dev;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alnera.ru.ctv.R;

public class DevRecyclerAdapter extends RecyclerView.Adapter<DevHolder> {

    private List<DevItem> items_recycler;
    private LayoutInflater layoutInflater;

    public DevRecyclerAdapter(LayoutInflater layoutInflater) {
        items_recycler = new ArrayList<>();
        this.layoutInflater = layoutInflater;
    }

    /**
     * There is no size limit and entries are never removed. The list is not synchronized, so call
     * this only from the UI thread.
     */
    public void addItem(DevItem devItem) {
        items_recycler.add(devItem);
    }

    @NonNull
    @Override
    public DevHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.dev_layout_information, parent, false);
        return new DevHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DevHolder holder, int position) {
        holder.setTextDevInformation(items_recycler.get(position).getDev_info());
    }

    @Override
    public int getItemCount() {
        return items_recycler.size();
    }
}
