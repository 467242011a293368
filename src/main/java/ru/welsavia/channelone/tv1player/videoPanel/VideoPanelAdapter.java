/*
 * Binds a list of playlist items into a RecyclerView of preview cards, each showing a title, an
 * optional mm:ss duration and a poster loaded with Glide. Data enters through swapData, which
 * refills the adapter's own list and redraws every row. Taps on a card go to a single Callback
 * with the whole list and the tapped position, unless clicks were turned off with setClickable.
 */
package ru.welsavia.channelone.tv1player.videoPanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.entities.PlayListItem;

public class VideoPanelAdapter extends RecyclerView.Adapter<VideoPanelAdapter.ViewHolder> {

    /**
     * The pattern holds only minutes and seconds, and the UTC zone set in the constructor makes a
     * millisecond count format as elapsed time. For example, 125 s becomes 125000 ms and shows
     * "02:05". Hours are not in the pattern, so 3725 s also shows "02:05".
     */
    private final SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    /**
     * The same list instance is cleared and refilled by swapData, so the adapter never holds the
     * caller's list.
     */
    private List<PlayListItem> items = new ArrayList<>();
    private Context context;
    private Callback callback;
    private boolean itemsAreClickable = true;
    public VideoPanelAdapter(Context context) {
        this.context = context;
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.titleText.setText(items.get(position).getTitle());
        // A duration of zero or less hides the label instead of showing "00:00".
        if (items.get(position).getDuration() > 0) {
            // The duration is taken as seconds and converted to milliseconds for the formatter.
            holder.durationText.setText(format.format(items.get(position).getDuration() * 1000));
            holder.durationText.setVisibility(View.VISIBLE);
        } else {
            holder.durationText.setVisibility(View.GONE);
        }
        Glide.with(context).load(items.get(position).getPoster()).into(holder.previewImage);
        // The position is captured at bind time, but callback and itemsAreClickable are read at
        // tap time. Later setCallback or setClickable calls therefore apply without a rebind.
        holder.itemRootView.setOnClickListener(v -> {
            if (callback != null && itemsAreClickable) {
                callback.onVideoClicked(items, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_panel, parent, false);
        return new ViewHolder(view);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setClickable(boolean clickable) {
        itemsAreClickable = clickable;
    }

    /**
     * The argument must be non-null, because addAll throws on null. notifyDataSetChanged rebinds
     * every visible row.
     */
    public void swapData(List<PlayListItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The list passed here is the adapter's own list, which a later swapData changes in place.
     */
    public interface Callback {
        void onVideoClicked(List<PlayListItem> items, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout itemRootView;

        private ImageView previewImage;
        private TextView titleText;
        private TextView durationText;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRootView = itemView.findViewById(R.id.itemRootView);
            previewImage = itemView.findViewById(R.id.previewImage);
            titleText = itemView.findViewById(R.id.titleText);
            durationText = itemView.findViewById(R.id.durationText);
        }
    }
}
