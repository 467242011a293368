/*
 * Feeds a RecyclerView from an in-memory list of DevItem strings. addItem appends to the list,
 * onCreateViewHolder inflates the row layout into a DevHolder, and onBindViewHolder copies the
 * text of the item at that position into the holder.
 */
package alnera.ru.ctv.Advert.MidrolDev.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alnera.ru.ctv.R;

public class DevRecyclerAdapter extends RecyclerView.Adapter<DevHolder> {

    private List<DevItem> items_recycler = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public DevRecyclerAdapter(LayoutInflater layoutInflater){
        this.layoutInflater = layoutInflater;
    }

    /**
     * This only appends to the list and does not notify the RecyclerView, so the caller must
     * signal the change before new rows appear.
     */
    public void addItem(DevItem item){
        items_recycler.add(item);
    }

    @Override
    public DevHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = layoutInflater.inflate(R.layout.dev_layout_information, parent, false);
        return new DevHolder(view);
    }

    @Override
    public void onBindViewHolder(DevHolder holder, int position) {
        DevItem item = items_recycler.get(position);
        holder.setTextDevInformation(item.getDev_info());
    }

    @Override
    public int getItemCount() {
        return items_recycler.size();
    }
}
