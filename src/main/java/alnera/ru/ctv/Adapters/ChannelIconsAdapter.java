/*
 * Binds a list of Channel objects to icon rows in a RecyclerView, loading each image with Glide
 * and highlighting the row whose index equals currentPosition. Events go outward through
 * ChangeTvInterface: tapping an icon calls onTvChange with that row's index, while
 * updateCurrentPosition and updateFav call needToUpdate so the owner can refresh the list. The
 * click handler calls the listener directly, so setOnChangeTvInterface is expected to run before
 * icons are tapped.
 */
package alnera.ru.ctv.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import alnera.ru.ctv.R;
import alnera.ru.datachannels.Channel;

public class ChannelIconsAdapter extends RecyclerView.Adapter<ChannelIconsAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Channel> channelList;
    private ChangeTvInterface changeTvInterface;
    /**
     * Index of the highlighted row, compared with each bind position; it starts at the value
     * passed to the constructor.
     */
    private int currentPosition = 0;

    public ChannelIconsAdapter(Context context, LayoutInflater layoutInflater, List<Channel> channelList, int current) {
        this.context = context;
        this.layoutInflater = layoutInflater;
        this.channelList = channelList;
        currentPosition = current;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.channel_icon_recycler_root, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            Channel channel = channelList.get(position);
            Glide.with(context).load(channel.getImage()).into(holder.channelIcon);
            // The highlight is decided only when a row is bound, so a new currentPosition shows
            // only after rows are rebound.
            if(position == currentPosition) {
                holder.rootLayout.setBackgroundResource(R.drawable.player_selector_current_item);
            } else {
                holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.colorFullAlpha));
            }

            // The star is hidden on every row here, whatever the channel's fav flag.
            holder.channelStar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        // The listener is attached outside the try, so it is set even if loading or styling threw;
        // the lambda keeps the position this row was bound with.
        holder.channelIcon.setOnClickListener(v -> {
            changeTvInterface.onTvChange(position);
        });
    }

    /**
     * Only stores the index; the adapter does not notify itself but asks the listener to refresh,
     * and without a listener the highlight changes only when rows are next rebound.
     */
    public void updateCurrentPosition(int position) {
        currentPosition = position;
        if(changeTvInterface != null)
            changeTvInterface.needToUpdate();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView channelIcon;
        private CardView relativeBackground;
        private ImageView channelStar;
        private LinearLayout rootLayout;

        /**
         * конструктор ViewHolder
         */
        public ViewHolder(View itemView) {
            super(itemView);
            relativeBackground = itemView.findViewById(R.id.relativeBackground);
            channelIcon = itemView.findViewById(R.id.channelIcon);
            channelStar = itemView.findViewById(R.id.channelStar);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * Matches by id and copies the fav flag onto every entry with that id, so duplicates are all
     * updated; an exception, such as one from a null id, is printed and the refresh is skipped.
     */
    public void updateFav(Channel channel) {
        try {
            for (int i = 0; i < channelList.size(); i++) {
                if (channel.getId().equals(channelList.get(i).getId())) {
                    channelList.get(i).setFav_flag(channel.getFav_flag());
                }
            }
            if(changeTvInterface != null)
                changeTvInterface.needToUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    public interface ChangeTvInterface {
        void onTvChange(int position);
        void needToUpdate();
    }

    public void setOnChangeTvInterface(ChangeTvInterface changeTvInterface) {
        this.changeTvInterface = changeTvInterface;
    }
}
