/*
 * Shows a filtered channel list in a RecyclerView, as one column in portrait or as a grid in
 * landscape, with the total width split evenly across the columns. Filtering goes through
 * SearchUtil, and each list change is diffed with DiffUtil so that only changed rows are rebound.
 * A Handler tick re-posts itself every 60 seconds and makes each laid-out holder revalidate its
 * EPG. An attach-state listener on the RecyclerView starts and stops that tick along with the
 * window. Clicks, focus and counts are reported to a ChannelsAdapterInterface, which must be set
 * before the first click because the click handler calls it without a null check.
 */
package alnera.ru.ctv.Adapters;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import alnera.ru.ctv.Adapters.DiffUtils.ChannelsDiffUtil;
import alnera.ru.ctv.Adapters.Interfaces.ChannelsAdapterInterface;
import alnera.ru.ctv.Adapters.Utils.SearchUtil;
import alnera.ru.ctv.Adapters.ViewHolders.ChannelsViewHolder;
import alnera.ru.ctv.R;
import alnera.ru.ctv.ViewModels.ChannelsViewModel;
import alnera.ru.domain.collections.IndexedMap;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.mathlibrary.Columns;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsViewHolder> {

    /**
     * Refresh period in milliseconds, so 60000 gives one EPG pass per minute.
     */
    private final static int TIMELINE_UPDATE_TIMEOUT = 60000;
    /**
     * The list currently shown; RecyclerView positions map to indexes here through at(), and
     * filter and updateChannelList replace it as a whole.
     */
    private IndexedMap<String, ChannelData> channels;
    /**
     * Parallel arrays built by updateChannelsSorted, which only the constructor calls; the click
     * handler searches channelsSorted by id to find a channel's index.
     */
    private ChannelData[] channelsSorted;
    private String[] channelIdSorted;
    private int width;
    /**
     * Number of items per grid row, 1 in portrait; the first-row and first-column focus checks
     * divide positions by it.
     */
    private int count_columns;
    private boolean is_white_theme;
    private boolean isTvMode;

    private final Handler timelineUpdateHandler = new Handler();

    private int focusPosition;

    /**
     * Self-rescheduling tick: each run refreshes the EPG and then posts itself again, so one post
     * keeps the loop alive until removeCallbacks cancels it.
     */
    private final Runnable timelineUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateEpg();
            timelineUpdateHandler.postDelayed(this, TIMELINE_UPDATE_TIMEOUT);
        }
    };

    /**
     * Runs the refresh only while the RecyclerView is attached to a window.
     */
    private final View.OnAttachStateChangeListener timelineAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Removing before posting makes sure a reattach never leaves two copies of the loop
            // queued.
            timelineUpdateHandler.removeCallbacks(timelineUpdateRunnable);
            timelineUpdateHandler.postDelayed(timelineUpdateRunnable, TIMELINE_UPDATE_TIMEOUT);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            timelineUpdateHandler.removeCallbacks(timelineUpdateRunnable);
        }
    };

    private final SearchUtil searchUtil;

    private RecyclerView recyclerView;

    /**
     * In landscape the width is split by grid_max_columns, so a width of 1920 with 4 columns gives
     * 480 per item; any other orientation keeps the full width in one column. The constructor also
     * arms focus on position 0 and starts the refresh loop.
     */
    public ChannelsAdapter(String filter, ChannelsViewModel channelsViewModel, IndexedMap<String, ChannelData> _channels, int width, boolean is_white_theme, Columns columns, boolean isTvMode, int orientation, boolean favourite) {
        this.isTvMode = isTvMode;

        searchUtil = new SearchUtil(_channels);
        // The filter is applied before updateChannelsSorted so that the arrays match the list that
        // is first shown.
        channels = searchUtil.filter(filter);

        updateChannelsSorted();

        this.favourite = favourite;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.width = width / columns.getGrid_max_columns();
            count_columns = columns.getGrid_max_columns();
        } else {
            this.width = width;
            count_columns = 1;
        }
        this.is_white_theme = is_white_theme;
        this.channelsViewModel = channelsViewModel;
        // setFocusPosition also sets isNeedToFocus, so the first item takes focus when its view
        // attaches.
        setFocusPosition(0);

        // The loop starts even before attach; onAttachedToRecyclerView cancels it and re-posts
        // only if the view is on a window.
        timelineUpdateHandler.postDelayed(timelineUpdateRunnable, TIMELINE_UPDATE_TIMEOUT);
    }

    /**
     * Walks only the children that are currently laid out, not the whole list, and does nothing
     * before attach or while the adapter is marked hidden.
     */
    private void updateEpg() {
        if (recyclerView != null && adapterVisible) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                ChannelsViewHolder viewHolder = ((ChannelsViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
                viewHolder.validateEpg();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that the EPG loop, notifyFavouriteChanged, shuffle and getAdCategoryCode can
        // reach the laid-out holders.
        this.recyclerView = recyclerView;
        recyclerView.addOnAttachStateChangeListener(timelineAttachListener);
        // Clears the tick posted by the constructor; if the view is not yet on a window, the
        // attach listener posts it later.
        timelineUpdateHandler.removeCallbacks(timelineUpdateRunnable);
        if (recyclerView.isAttachedToWindow()) {
            timelineUpdateHandler.postDelayed(timelineUpdateRunnable, TIMELINE_UPDATE_TIMEOUT);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(timelineAttachListener);
        timelineUpdateHandler.removeCallbacks(timelineUpdateRunnable);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ChannelsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ChannelData channelData = channels.at(holder.getLayoutPosition());
        // The channel at the layout position may be null; in that case the row gets no EPG flow
        // and no focus handling.
        if (channelData == null) return;
        // The EPG flow is connected on attach and released through unbind on detach, so only
        // visible rows hold a flow.
        holder.connectEpgFlow(channelData);

        // While isNeedToFocus is set, the holder at focusPosition takes focus (in TV mode only)
        // and the owner scrolls to it; otherwise the position the user last focused is restored
        // when its view reattaches.
        if(isNeedToFocus) {
            if (focusPosition == holder.getLayoutPosition()) {
                if (isTvMode) {
                    holder.itemView.requestFocus();
                }
                if(channelsAdapterInterface != null) {
                    channelsAdapterInterface.scrollToPosition(focusPosition);
                }
            }
        } else {
            if (currentPosFocus != 0) {
                if (currentPosFocus == holder.getLayoutPosition()) {
                    if (isTvMode) {
                        holder.itemView.requestFocus();
                    }

                    if(channelsAdapterInterface != null) {
                        channelsAdapterInterface.scrollToPosition(focusPosition);
                    }
                }
            }
        }
    }

    /**
     * Sets the per-item width from the total width, so 1200 over 3 columns gives 400;
     * count_columns must be above zero. Holders get the width as an int when they are created.
     */
    public void calculateWidth(int width, int count_columns) {
        this.count_columns = count_columns;
        this.width = width/count_columns;
    }

    /**
     * Replaces SearchUtil's source list, reapplies the search string and diffs the old list
     * against the new one. The channels field is swapped before dispatchUpdatesTo because the
     * notifications it sends make RecyclerView count and bind from the new list.
     */
    public void updateChannelList(IndexedMap<String, ChannelData> _channels, @Nullable String searchStr) {
        searchUtil.setChannels(_channels);
        IndexedMap<String, ChannelData> new_channels = searchUtil.filter(searchStr);

        ChannelsDiffUtil diffCallback = new ChannelsDiffUtil(this.channels, new_channels);

        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        this.channels = new_channels;

        diffResult.dispatchUpdatesTo(this);

        // A null search string means no search is active, so no result count is reported.
        if (channelsAdapterInterface != null && searchStr != null) {
            channelsAdapterInterface.resultFound(searchStr, this.channels.size());
        }
    }

    public void notifyFavouriteChanged(String channel_id, int position) {
        // Only a row that is laid out at that position is updated; the favourite flag is read by
        // id from the current list.
        ChannelsViewHolder viewHolder = (ChannelsViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if(viewHolder != null) {
            viewHolder.updateFavourite(channels.get(channel_id).getFav());
        }
    }

    private void updateChannelsSorted() {
        channelsSorted = new ChannelData[channels.size()];
        channelIdSorted = new String[channels.size()];

        for (int i = 0; i < channels.size(); i++) {
            channelIdSorted[i] = channels.at(i).getId();
            ChannelData channelData = channels.at(i);
            if (channelData != null) {
                channelsSorted[i] = channels.at(i);
            }
        }
    }

    @NonNull
    @Override
    public ChannelsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TV mode uses its own item layout; the item width is fixed into each holder when it is
        // created.
        View view = LayoutInflater.from(parent.getContext()).inflate(isTvMode ? R.layout.channel_item_tv : R.layout.channel_item, parent, false);
        return new ChannelsViewHolder(view, width, channelsViewModel, isTvMode);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelsViewHolder holder, final int position) {
        ChannelData channelData = channels.at(position);
        holder.bind(channelData, is_white_theme);

        holder.itemView.setOnClickListener((v) -> {
            // Clicks within 500 ms of the last accepted click are ignored; for example, a click at
            // 1000 followed by one at 1300 gives a gap of 300 and is dropped. Math.abs also covers
            // the clock moving backwards.
            if (Math.abs(time_control_change_channel - System.currentTimeMillis()) > 500) {
                channelsAdapterInterface.hideChannelFragment();

                this.time_control_change_channel = System.currentTimeMillis();
                int currentPosition = holder.getAdapterPosition();
                // realPosition defaults to the adapter position, and the loop replaces it with the
                // index of the matching id in channelsSorted; if ids repeat, the last match wins.
                int realPosition = currentPosition;
                for (int i = 0; i < channelsSorted.length; i++) {
                    if (channelsSorted[i].getId().equals(channelData.getId())) {
                        realPosition = i;
                    }
                }
                channelsAdapterInterface.openVideo(channelData, currentPosition, realPosition, false, favourite);
            }
        });

        // User focus is recorded only when no programmatic focus is pending, so the automatic
        // focus request does not overwrite the user's place.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if(!isNeedToFocus) {
                    currentPosFocus = holder.getAdapterPosition();
                    focusPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    private boolean onItemLongClicked(ChannelData channelData, ChannelsViewHolder holder, View v) {
        if(channelsAdapterInterface != null) {
            channelsAdapterInterface.onLongClicked(channelData.getId(), holder.getLayoutPosition(), holder.itemView);
        }
        return true;
    }

    /**
     * Time of the last accepted click; starting at 0 lets the first click through.
     */
    private long time_control_change_channel = 0;

    private ChannelsAdapterInterface channelsAdapterInterface;
    private final boolean favourite;
    private final ChannelsViewModel channelsViewModel;

    /**
     * Gives the ad category of the channel's current programme only when that channel's row is
     * laid out; an off-screen channel, or a row with no current EPG, gives null.
     */
    public String getAdCategoryCode(String channelId) {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                ChannelsViewHolder channelsViewHolder = ((ChannelsViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
                if (channelsViewHolder.getChannel().getId().equals(channelId)) {
                    if (channelsViewHolder.getCurrentEpg() != null) {
                        return channelsViewHolder.getCurrentEpg().getAdCategoryCode();
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ChannelsViewHolder holder) {
        // Releases the holder's EPG flow as soon as it leaves the window.
        holder.unbind();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Swaps the favourite sort values of the rows at the two positions through the view model; if
     * either row is not laid out, nothing happens.
     */
    public void shuffle(int pos, int targetPos) {
        ChannelsViewHolder holder1 = (ChannelsViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        ChannelsViewHolder holder2 = (ChannelsViewHolder) recyclerView.findViewHolderForLayoutPosition(targetPos);
        if(holder1 != null && holder2 != null) {
            channelsViewModel.shuffleFavourites(holder1.getChannel().getId(), holder1.getChannel().getFavSort(), holder2.getChannel().getFavSort());
        }
    }

    public void setTheme(boolean is_white_theme) {
        // A full rebind happens only when the theme actually changes.
        if (this.is_white_theme != is_white_theme) {
            this.is_white_theme = is_white_theme;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls getItemCount often, so the owner is told the size on every call,
        // often with the same value.
        if(channelsAdapterInterface != null) {
            channelsAdapterInterface.onUpdateItemCount(channels.size());
        }

        return channels.size();
    }

    /**
     * Filters SearchUtil's current source list, unlike updateChannelList, which replaces that list
     * first; the diff and the swap order are the same.
     */
    public void filter(String text) {
        IndexedMap<String, ChannelData> _channels = searchUtil.filter(text);

        ChannelsDiffUtil channelsDiffUtil = new ChannelsDiffUtil(channels, _channels);

        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(channelsDiffUtil);

        this.channels = _channels;

        diffResult.dispatchUpdatesTo(this);

        if (channelsAdapterInterface != null && text != null) {
            channelsAdapterInterface.resultFound(text, this.channels.size());
        }
    }

    public void setChannelsAdapterInterface(ChannelsAdapterInterface channelsInterface) {
        this.channelsAdapterInterface = channelsInterface;
    }

    /**
     * -1 means no user focus has been recorded; clearFocus resets it to that value.
     */
    private int currentPosFocus = -1;

    /**
     * Positions 0 to count_columns-1 form the first row, so with 4 columns position 3 gives true
     * and position 4 gives false.
     */
    public boolean isCurrentFocusOnFirstLine() {
        if (currentPosFocus == -1) {
            return false;
        }

        return currentPosFocus < count_columns;
    }

    /**
     * With 4 columns, positions 0, 4 and 8 are in the first column; -1 is excluded first.
     */
    public boolean isCurrentFocusOnFirstColumn() {
        return currentPosFocus != -1 && currentPosFocus % count_columns == 0;
    }

    public void clearFocus() {
        currentPosFocus = -1;
    }

    public IndexedMap<String, ChannelData> getChannelList() {
        return channels;
    }

    private boolean isNeedToFocus = false;

    /**
     * Stays armed until clearNeedToFocus is called, so every attach of the holder at this position
     * takes focus again.
     */
    public void setFocusPosition(int position) {
        focusPosition = position;
        isNeedToFocus = true;
    }

    public void clearNeedToFocus() {
        isNeedToFocus = false;
    }

    /**
     * The adapter starts as visible, so the EPG refresh runs from the start.
     */
    private boolean adapterVisible = true;

    /**
     * Becoming visible triggers an immediate EPG pass; becoming hidden makes updateEpg return
     * early.
     */
    public void setAdapterVisible(boolean visible) {
        if (adapterVisible != visible) {
            adapterVisible = visible;
            updateEpg();
        }
    }
}
