/*
 * Binds a channel list to icon rows. Each row shows the channel image, marks the current position
 * with a selector background, hides its star, and reports a tap by position through the change-TV
 * callback kept in the base adapter.
 */
package alnera.ru.ctv.Adapters.IconAdapters.Normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.List;

import alnera.ru.ctv.Adapters.IconAdapters.Parent.BaseHolder;
import alnera.ru.ctv.Adapters.IconAdapters.Parent.BaseIconAdapter;
import alnera.ru.ctv.R;
import alnera.ru.ctv.ViewModels.VideoViewModel;
import alnera.ru.domain.models.playlist.ChannelData;

public class ChannelIconsAdapter extends BaseIconAdapter {

    public ChannelIconsAdapter(Context context,
                               LayoutInflater layoutInflater,
                               VideoViewModel videoViewModel,
                               List<ChannelData> channelList,
                               int current_channel_position) {
        super(context, layoutInflater, videoViewModel, channelList, current_channel_position);

    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        View view = layoutInflater.inflate(R.layout.channel_icon_recycler_root, parent, false);
        return new ChannelHolder(videoViewModel, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder here only ever creates ChannelHolder
            // instances.
            ChannelHolder channelHolder = (ChannelHolder) holder;
            ChannelData channel = channelData.get(position);

            Glide.with(context)
                    .load(channel.getImage())
                    .into(channelHolder.channelIcon);

            if (position == currentPosition) {
                channelHolder.rootLayout.setBackgroundResource(R.drawable.player_selector_current_item);
            } else {
                // Both branches set a background because holders are recycled: without this
                // branch, a row once bound as current would keep its highlight at another
                // position.
                channelHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.colorFullAlpha));
            }
            channelHolder.channelStar.setVisibility(View.GONE);

            // The position captured at bind time is reported, and setChangeTvInterface must have
            // been called before rows can be tapped.
            channelHolder.rootLayout.setOnClickListener((v) -> {
                iChangeTvInterface.onTvChange(position);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
