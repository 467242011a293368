/*
 * Shows the kids channel strip, where the item at currentPosition uses a big layout (a TV variant
 * in TV mode) and the others a normal one. Clicking a row reports its bound position through
 * iChangeTvInterface. Holders subscribe to EPG when attached and release it when recycled. A
 * Handler loop, started in the constructor and cancelled only on detach from the RecyclerView,
 * asks each laid-out holder to refresh its EPG every 10 seconds.
 */
package alnera.ru.ctv.Adapters.IconAdapters.Kids;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alnera.ru.ctv.Adapters.IconAdapters.Parent.BaseHolder;
import alnera.ru.ctv.Adapters.IconAdapters.Parent.BaseIconAdapter;
import alnera.ru.ctv.R;
import alnera.ru.ctv.ViewModels.VideoViewModel;
import alnera.ru.domain.models.playlist.ChannelData;

public class KidsIconAdapter extends BaseIconAdapter {

    /**
     * View type values returned by getItemViewType and read in onCreateViewHolder.
     */
    private static int NORMAL_HOLDER = 0, BIG_HOLDER = 1;
    private boolean tvMode;

    /**
     * The refresh period is 10000 ms, so one EPG pass runs every 10 seconds.
     */
    private final static int UPDATE_EPG_TIMER = 10000;

    private RecyclerView recyclerView;

    private final Handler handlerUpdate = new Handler();

    public KidsIconAdapter(Context context, LayoutInflater layoutInflater, VideoViewModel videoViewModel, List<ChannelData> list, int position, boolean tvMode) {
        super(context, layoutInflater, videoViewModel, list, position);
        this.tvMode = tvMode;
        handlerUpdate.postDelayed(runnableUpdate, UPDATE_EPG_TIMER);
    }

    /**
     * Reposts itself after each pass; before attach recyclerView is null, so the pass does nothing
     * but the loop keeps running.
     */
    private final Runnable runnableUpdate = new Runnable() {
        @Override
        public void run() {
            if(recyclerView != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    ((KidsHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i))).updateEpg();
                }
            }
            handlerUpdate.postDelayed(this, UPDATE_EPG_TIMER);
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(handlerUpdate != null && runnableUpdate != null) {
            handlerUpdate.removeCallbacks(runnableUpdate);
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than NORMAL_HOLDER gets the big layout.
        if(viewType == NORMAL_HOLDER) {
            return new KidsHolder(videoViewModel, layoutInflater.inflate(R.layout.kids_layout, parent, false));
        } else {
            return new KidsHolder(videoViewModel, layoutInflater.inflate(tvMode ?  R.layout.kids_layout_big_tv : R.layout.kids_layout_big, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // An exception while binding is printed, and the row keeps whatever it showed before.
        try {
            KidsHolder kidsHolder = (KidsHolder) holder;
            final ChannelData data = channelData.get(position);
            kidsHolder.onBindHolder(context, data);
            kidsHolder.rootLayout.setOnClickListener((View v) -> {
                // The position is captured at bind time, so the click reports that index even if
                // rows have moved since.
                iChangeTvInterface.onTvChange(position);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes the holder to the EPG of the channel at its layout position when it becomes
     * visible.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseHolder holder) {
        ((KidsHolder) holder).observeEpg(channelData.get(holder.getLayoutPosition()));
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Destroys the holder's EPG flow and removes its observer before the holder is reused.
     */
    @Override
    public void onViewRecycled(@NonNull BaseHolder holder) {
        ((KidsHolder) holder).unBindHolder();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with currentPosition 2, position 2 gets BIG_HOLDER and every other position
        // gets NORMAL_HOLDER.
        return currentPosition == position ? BIG_HOLDER : NORMAL_HOLDER;
    }
}
