/*
 * Shows a channel list, either all channels or favourites as chosen by arguments, in a
 * RecyclerView whose host activity must be MainActivity. onAttach obtains a view model and
 * observes its channel list: the first emission builds the adapter, and later emissions push the
 * list to the adapter together with the activity's search query. A linear layout manager is used
 * in portrait and a grid in landscape, with the column count taken from a cached Columns value.
 * Adapter events are relayed through an inner callback to the ChannelsFragmentInterface that the
 * host sets. The class also offers throttled D-pad scrolling, drag-reorder highlighting and focus
 * helpers for TV use.
 */
package alnera.ru.ctv.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alnera.ru.ctv.Adapters.ChannelsAdapter;
import alnera.ru.ctv.Adapters.Interfaces.ChannelsAdapterInterface;
import alnera.ru.ctv.Fragments.Interfaces.ChannelsFragmentInterface;
import alnera.ru.ctv.MainActivity;
import alnera.ru.ctv.Others.LogD;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.ViewModels.ChannelsViewModel;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.ProfileType;
import alnera.ru.domain.collections.IndexedMap;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.mathlibrary.Columns;
import alnera.ru.mathlibrary.Dimensions;
import alnera.ru.mathlibrary.TLoader;

public class ChannelsFragment extends Fragment {
    /**
     * Forwards adapter events to the host, so setOnChannelFragmentInterface must be called before
     * the adapter raises openVideo, hideChannelFragment or a drag start.
     */
    private final ChannelsAdapterInterface channelsAdapterInterface = new ChannelsAdapterInterface() {
        @Override
        public void openVideo(ChannelData channel, int focus_position, int position, boolean is_need_mute_player, boolean favoureiteTab) {
            channelsFragmentInterface.openVideo(channel, focus_position, position, is_need_mute_player, favoureiteTab);
        }

        @Override
        public void hideChannelFragment() {
            channelsFragmentInterface.hideChannelFragment();

        }

        @Override
        public void onUpdateItemCount(int size) {
            // For an empty list, focus is blocked for the whole parent of the recycler so D-pad
            // navigation skips it; focus returns once items appear.
            setDescendantFocusability(size == 0 ?
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS : ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        @Override
        public void scrollToPosition(int position) {
        }

        @Override
        public void setOnLongClickOnChannel(boolean isFavouriteList, View view, ChannelData channel, int shuffle_position) {
            // Drag reordering starts only on a touch device and only in the favourites list, and
            // it receives the recycler's height for the drag bounds.
            if (!isTvMode() && isFavouriteList) {
                channelsFragmentInterface.setOnStartDrag(view, channel, recyclerChannels.getHeight(), shuffle_position);
            }
        }

        @Override
        public void resultFound(String query, int count) {
            // An empty favourites list keeps the help text set by checkFavourites instead of a "no
            // results" message.
            if (isFavouriteList && (channelList == null || channelList.size() == 0)) {
                return;
            }
            if (count == 0) {
                showNoResultFound(query);
            } else {
                hideNoResultFound();
            }
        }

        @Override
        public void onLongClicked(String channelUid, int layoutPosition, View view) {
        }
    };

    /**
     * Set by the first channel emission once the adapter exists; onCreateView uses it to rebuild
     * the adapter when the view is recreated after data has already arrived.
     */
    private boolean configured = false;
    private boolean isFavouriteList;

    private TextView noChannelsTitle;

    private Columns columns;
    private View viewMem;
    private RecyclerView recyclerChannels;
    private ChannelsViewModel channelsViewModel;
    private ChannelsAdapter channelsAdapter;
    private ChannelsFragmentInterface channelsFragmentInterface;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private IndexedMap<String, ChannelData> channelList;
    private Context context;

    private ProfileType profileType;

    /**
     * down_flag and up_flag allow one scroll step; each is restored 1 s after a call, which limits
     * key-repeat scrolling to about one step per second.
     */
    private boolean down_flag = true;
    private boolean up_flag = true;
    private boolean is_grid_layout = false;
    /**
     * Decides whether onResume makes the adapter visible again.
     */
    private boolean epgRequestGranted = true;

    /**
     * Creating the fragment through this factory is required, because onAttach reads both
     * arguments and would fail without a Bundle.
     */
    public static ChannelsFragment newInstance(boolean isFavourite, ProfileType profileType) {
        ChannelsFragment fragmentChannels = new ChannelsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_favourite", isFavourite);
        bundle.putSerializable("profile_type", profileType);

        fragmentChannels.setArguments(bundle);
        return fragmentChannels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        context = getContext();
        setUpControls(view);
        // The old LinearLayoutManager is dropped so a fresh one is created, because a RecyclerView
        // rejects a layout manager that is already attached to another RecyclerView.
        if (configured) {
            linearLayoutManager = null;
            setUpChannels();
            checkFavourites();
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isFavouriteList = getArguments().getBoolean("is_favourite");
        profileType = (ProfileType) getArguments().getSerializable("profile_type");
        this.channelsViewModel = ManualDI.provideChannelsViewsModel(this, context, isFavouriteList, profileType);
        // Clears earlier observers so re-attaching does not register the same callback twice.
        channelsViewModel.getChannels().removeObservers(this);
        channelsViewModel
                .getChannels()
                .observe(this, channelList -> {
                            this.channelList = channelList;

                            if (!configured) {
                                configured = true;
                                setUpChannels();
                            } else {
                                if (channelsAdapter != null && getActivity() instanceof MainActivity) {
                                    // Posted to the recycler so the update runs after any layout
                                    // pass in progress; failures are caught and printed.
                                    recyclerChannels.post(() -> {
                                        try {
                                            channelsAdapter.updateChannelList(this.channelList, ((MainActivity) getActivity()).getSearchQuery());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    });
                                }
                            }
                            checkFavourites();
                        }
                );
    }

    /**
     * For favourites only: when the list is null or empty, shows help text (a separate string on
     * TV); otherwise hides the title.
     */
    private void checkFavourites() {
        if (isFavouriteList) {
            if (this.channelList == null || this.channelList.size() < 1) {
                noChannelsTitle.setVisibility(View.VISIBLE);
                int textId = isTvMode() ? R.string.help_favorite_tv : R.string.help_favorite;
                noChannelsTitle.setText(textId);
            } else {
                noChannelsTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // true means the day theme: black text on day, white on night.
        boolean theme = TLoader.getTheme(getContext());
        if (noChannelsTitle != null) {
            if (theme) {
                noChannelsTitle.setTextColor(Color.BLACK);
            } else {
                noChannelsTitle.setTextColor(Color.WHITE);
            }
        }
        if (channelsAdapter != null) {
            try {
                channelsAdapter.setTheme(theme);
                // Re-applies the activity's current search query after returning; a
                // NullPointerException is caught and printed.
                channelsAdapter.filter(((MainActivity) getActivity()).getSearchQuery());
                if (epgRequestGranted) {
                    channelsAdapter.setAdapterVisible(true);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        updateTheme(theme);
    }

    /**
     * The adapter is marked not visible while paused; onResume or setRequestEpgGranted turn it
     * back on.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (channelsAdapter != null) {
            channelsAdapter.setAdapterVisible(false);
        }
    }

    private void setUpControls(View view) {
        recyclerChannels = view.findViewById(R.id.recyclerChannels);
        recyclerChannels.setHasFixedSize(true);
        noChannelsTitle = view.findViewById(R.id.no_channels_title);
    }

    public String getAdCategoryCode(String channelUid) {
        if (channelsAdapter != null) {
            return channelsAdapter.getAdCategoryCode(channelUid);
        }
        return null;
    }

    public RecyclerView getRecyclerChannels() {
        return recyclerChannels;
    }

    /**
     * Columns are computed first because the adapter needs them, and the layout manager is set
     * only after the adapter so widths can be recalculated.
     */
    private void setUpChannels() {
        calculateColumns();
        int orientation = getResources().getConfiguration().orientation;
        channelsAdapter = new ChannelsAdapter(
                ((MainActivity) getActivity()).getSearchQuery(),
                channelsViewModel,
                channelList,
                getWidthDisplay(orientation),
                TLoader.getTheme(getContext()),
                columns,
                isTvMode(),
                orientation,
                isFavouriteList
        );
        channelsAdapter.setChannelsAdapterInterface(channelsAdapterInterface);
        recyclerChannels.setAdapter(channelsAdapter);
        setLayoutManager(getResources().getConfiguration().orientation);
    }

    /**
     * Posted so it runs after pending layout. The target position comes from the IndexedMap, and
     * on TV focus moves only if that row already has a bound view holder.
     */
    public void smoothScrollToChannel(String channelUid) {
        LogD.d("ChannelsFragment", "channelId: " + channelUid);
        if (recyclerChannels != null && channelUid != null) {
            recyclerChannels.post(() -> {
                if (channelList != null) {
                    ChannelData channel = channelList.get(channelUid);
                    if (channel != null) {
                        final int scrollPosition = channelList.getItemPosition(channel);
                        recyclerChannels.scrollToPosition(scrollPosition);

                        if (isTvMode()) {
                            final RecyclerView.ViewHolder viewHolder = recyclerChannels.findViewHolderForAdapterPosition(scrollPosition);
                            if (viewHolder != null) {
                                viewHolder.itemView.requestFocus();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Example: if the last visible item is 7 in a list of 20, it scrolls to 8; at the last item
     * nothing scrolls. The layout managers must already exist, so setLayoutManager has to have
     * run.
     */
    public void downScroll() {
        if (down_flag) {
            int i;
            if (is_grid_layout) {
                i = gridLayoutManager.findLastVisibleItemPosition();
            } else {
                i = linearLayoutManager.findLastVisibleItemPosition();
            }
            i++;
            if (i < channelsAdapter.getItemCount()) {
                recyclerChannels.smoothScrollToPosition(i);
            }
            down_flag = false;
        }
        new Handler().postDelayed(() -> down_flag = true, 1000);
    }

    /**
     * Steps to the item before the first completely visible one; when that item is 0 the target is
     * -1 and nothing scrolls.
     */
    public void upperScroll() {
        if (up_flag) {
            int i;
            if (is_grid_layout) {
                i = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            } else {
                i = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            i--;
            if (i >= 0) {
                recyclerChannels.smoothScrollToPosition(i);
            }
            up_flag = false;
        }
        new Handler().postDelayed(() -> up_flag = true, 1000);
    }

    /**
     * Moves the dragged item from start_position to the item under the drop point; a drop that is
     * not over an item changes nothing.
     */
    public void shuffle(float x, float y, int start_position) {
        View child = recyclerChannels.findChildViewUnder(x, y);
        if (child != null) {
            int finish_position = recyclerChannels.getChildAdapterPosition(child);
            channelsAdapter.shuffle(start_position, finish_position);
        }
    }

    public void clearColor(boolean isDayTheme) {
        if (viewMem != null) {
            if (isDayTheme) {
                viewMem.setBackgroundResource(R.drawable.selector_bg_default_white);
            } else {
                viewMem.setBackgroundResource(R.drawable.selector_bg_default_dark);
            }
        }
    }

    /**
     * viewMem remembers the row highlighted last. When the pointer leaves it, that row gets its
     * theme default again and the row under the pointer is highlighted; clearColor resets the
     * remembered row.
     */
    public void movedColor(float x, float y, boolean isDayTheme) {
        View child = recyclerChannels.findChildViewUnder(x, y);
        if (viewMem != null) {
            if (viewMem != child) {
                if (isDayTheme) {
                    viewMem.setBackground(getResources().getDrawable(R.drawable.selector_bg_default_white));
                } else {
                    viewMem.setBackground(getResources().getDrawable(R.drawable.selector_bg_default_dark));
                }
            }
        }
        if (child != null) {
            child.setBackground(getResources().getDrawable(R.drawable.bg_default_selected));
            viewMem = child;
        }
    }

    private boolean isTvMode() {
        // Returns false before onCreateView has stored the context.
        return (context != null) && Utils.isRunOnTV(context);
    }

    /**
     * Orientation changes rebuild the layout managers and switch between list and grid.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutManager(newConfig.orientation);
    }

    /**
     * The linear manager is reused across calls, while the grid is rebuilt each time: landscape
     * uses the maximum column count and portrait uses 1 column.
     */
    private void setUpLayoutManagers(int orientation) {
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getContext());
        }

        calculateColumns();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridLayoutManager = new GridLayoutManager(getContext(), columns.getGrid_max_columns());
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), 1);
        }
    }

    /**
     * Columns are computed once and cached; without a context a fixed Columns(3, 1) is used, and
     * it is replaced on the next call that has a context.
     */
    private void calculateColumns() {
        if (getContext() != null) {
            if (columns == null) {
                columns = Dimensions.calculateColumns(
                        isTvMode(),
                        getContext().getResources().getDisplayMetrics(),
                        3,
                        context.getResources().getDimension(R.dimen.dimenMarginChannel),
                        190,
                        235);
            }
        } else {
            columns = new Columns(3, 1);
        }
    }

    public void setLayoutManager(int orientation) {
        // A fragment that is not added has no resources or context, so the layout is left
        // unchanged.
        if (!isAdded()) {
            return;
        }

        setUpLayoutManagers(orientation);

        if (recyclerChannels != null & channelsAdapter != null) {
            boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

            if (landscape) {
                setGridLayoutManager();
                if (channelsAdapter != null) {
                    // The adapter sizes its items from the available width and the column count
                    // chosen for this orientation.
                    channelsAdapter.calculateWidth(getWidthDisplay(true), columns.getGrid_max_columns());
                }
            } else {
                setLinearLayoutManager();
                if (channelsAdapter != null) {
                    channelsAdapter.calculateWidth(getWidthDisplay(false), 1);
                }
            }
        }
    }

    public void setLinearLayoutManager() {
        if (recyclerChannels != null) {
            is_grid_layout = false;
            recyclerChannels.setLayoutManager(linearLayoutManager);
        }
    }

    public void setGridLayoutManager() {
        if (recyclerChannels != null) {
            is_grid_layout = true;
            recyclerChannels.setLayoutManager(gridLayoutManager);
        }
    }

    private int getWidthDisplay(boolean is_landscape) {
        // Landscape subtracts the pixel value that Dimensions.pxFromDp returns for 48; for
        // example, if it returns 96, a 1920 px screen gives 1824.
        int widthReduction = is_landscape ? (int) Dimensions.pxFromDp(context.getResources().getDisplayMetrics(), 48) : 0;
        return getResources().getDisplayMetrics().widthPixels - widthReduction;
    }

    private int getWidthDisplay(int orientation) {
        return getWidthDisplay(orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void updateTheme(boolean isDayTheme) {
        if (noChannelsTitle != null) {
            if (isDayTheme) {
                noChannelsTitle.setTextColor(Color.BLACK);
            } else {
                noChannelsTitle.setTextColor(Color.WHITE);
            }
        }
        if (channelsAdapter != null) {
            try {
                channelsAdapter.setTheme(isDayTheme);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void hideNoResultFound() {
        if (noChannelsTitle != null && noChannelsTitle.getVisibility() == View.VISIBLE) {
            noChannelsTitle.setVisibility(View.GONE);
        }
    }

    private void showNoResultFound(String query) {
        if (noChannelsTitle != null) {
            noChannelsTitle.setVisibility(View.VISIBLE);
            noChannelsTitle.setText(String.format(getString(R.string.no_result_found_title), query));
        }
    }

    /**
     * Applied to the recycler's parent, so it also covers the empty-state title and other
     * siblings.
     */
    public void setDescendantFocusability(int focusability) {
        if (recyclerChannels != null) {
            ViewGroup parent = (ViewGroup) recyclerChannels.getParent();
            parent.setDescendantFocusability(focusability);
        }
    }

    /**
     * Succeeds only if item 0 currently has a laid-out view holder; false tells the caller that
     * focus did not move.
     */
    public boolean tryToRequestFocusOnFirstItem() {
        if (recyclerChannels != null && recyclerChannels.findViewHolderForAdapterPosition(0) != null) {
            RecyclerView.ViewHolder holder = recyclerChannels.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                holder.itemView.requestFocus();
                return true;
            }
        }
        return false;
    }

    public ChannelsAdapter getChannelsAdapter() {
        return channelsAdapter;
    }

    public void setRecyclerViewVisibility(int visibility) {
        if (recyclerChannels != null) {
            this.recyclerChannels.setVisibility(visibility);
        }
    }

    public void setOnChannelFragmentInterface(ChannelsFragmentInterface channelsFragmentInterface) {
        this.channelsFragmentInterface = channelsFragmentInterface;

    }

    public ProfileType getProfileType() {
        return profileType;
    }

    /**
     * The adapter is made visible only when this page is the current one.
     */
    public void setRequestEpgGranted(boolean isCurrentItem) {
        epgRequestGranted = true;
        if (channelsAdapter != null) {
            channelsAdapter.setAdapterVisible(isCurrentItem);
        }
    }
}
