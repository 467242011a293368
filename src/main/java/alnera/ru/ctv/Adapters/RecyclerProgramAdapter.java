/*
 * Feeds a list of programme entries into a RecyclerView, asking the view model for each row's
 * time-and-title text and marking the row at the current position as selected. The fragment pushes
 * new lists and positions in through the two setters. Neither setter refreshes the rows, so the
 * caller must call notifyDataSetChanged itself. When the selected row is first attached to the
 * window, it is given focus once.
 */
package alnera.ru.ctv.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alnera.ru.ctv.Adapters.ViewHolders.RecyclerProgramViewHolder;
import alnera.ru.ctv.ViewModels.EpgViewModel;
import alnera.ru.ctv.databinding.EpgProgramItemBinding;
import alnera.ru.domain.models.epg.EpgData;

public class RecyclerProgramAdapter extends RecyclerView.Adapter<RecyclerProgramViewHolder> {
    private List<EpgData> epgList;
    private final EpgViewModel epgViewModel;
    private int currentPosition = 0;
    /**
     * Set by the first focus request and never reset, so later attaches of the current row, even
     * after setCurrentPosition, do not take focus again.
     */
    private boolean isRequested = false;

    public RecyclerProgramAdapter(
            @NonNull List<EpgData> epgList,
            @NonNull EpgViewModel epgViewModel
    ) {
        this.epgList = epgList;
        this.epgViewModel = epgViewModel;
    }

    @NonNull
    @Override
    public RecyclerProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        EpgProgramItemBinding binding = EpgProgramItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new RecyclerProgramViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerProgramViewHolder holder, int position) {
        EpgData epgData = epgList.get(position);

        String title = epgViewModel.getProgramTimeWithTitle(epgData);

        // Exactly one row matches when currentPosition indexes into the list; a value out of range
        // leaves no row selected.
        boolean selected = currentPosition == position;

        holder.Bind(epgData, title, selected);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerProgramViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder.getLayoutPosition() == currentPosition) {
            // Posting delays the focus request until after the attach callback has returned.
            holder.itemView.post(() -> {
                if (!isRequested) {
                    isRequested = true;
                    holder.itemView.requestFocus();
                }
            });
        }
    }

    public void updateEpgList(List<EpgData> list) {
        // Only swaps the reference; rows keep their old content until the caller notifies the
        // adapter.
        this.epgList = list;
    }

    public void setCurrentPosition(int index) {
        this.currentPosition = index;
    }

    @Override
    public int getItemCount() {
        return epgList.size();
    }
}
