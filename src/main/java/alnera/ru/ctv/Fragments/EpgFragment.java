/*
 * Shows the programme guide for one channel, read back from the arguments bundle. On attach it
 * gets the view model, registers observers and starts the load. The programme list observer
 * creates the adapter the first time and refreshes it afterwards. The position observer marks the
 * selected row and, only the first time, scrolls to it and then shows the list. The adapter is
 * kept on the fragment, so a recreated view reuses it. In TV mode the close button gives way to a
 * back hint; otherwise the button calls the listener's closeEpg. onDestroy drops the listener and
 * tells the view model the screen is gone.
 */
package alnera.ru.ctv.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import alnera.ru.ctv.Adapters.RecyclerProgramAdapter;
import alnera.ru.ctv.Fragments.Interfaces.FragmentEpgInterface;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.ViewModels.EpgViewModel;
import alnera.ru.ctv.databinding.FragmentEpgBinding;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.models.epg.EpgData;
import alnera.ru.domain.models.playlist.ChannelData;

public class EpgFragment extends Fragment {

    private FragmentEpgBinding binding;
    private FragmentEpgInterface fragmentEpgInterface;
    private EpgViewModel epgViewModel;
    private RecyclerProgramAdapter recyclerProgramAdapter;
    private boolean tvMode;
    private ChannelData channel;
    /**
     * Guards the one-time scroll, so later position changes only restyle rows and do not move the
     * list.
     */
    private boolean isScrolledFirstTime = false;

    public EpgFragment() {
    }

    public static EpgFragment newInstance(ChannelData channelData) {
        final EpgFragment fragment = new EpgFragment();
        final Bundle args = new Bundle();
        // onAttach reads the channel back under the same key and dereferences getArguments(), so
        // the fragment must be created through this method.
        args.putSerializable("channel_id", channelData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        tvMode = Utils.isRunOnTV(context);
        channel = (ChannelData) getArguments().getSerializable("channel_id");
        epgViewModel = ManualDI.provideEpgViewModel(context);
        // Both observers use the fragment itself as lifecycle owner. They therefore stay
        // registered across view recreation until the fragment is destroyed.
        setupProgramObserver();
        epgViewModel.loadEpg(channel);
    }

    private void setupProgramObserver() {
        epgViewModel.getProgram().observe(this, this::updateAdapter);
        epgViewModel.getCurrentPosition().observe(this, currentPosition -> {
            // A position that arrives before the adapter exists is skipped here, and the adapter
            // keeps its default of 0.
            if(currentPosition != null && recyclerProgramAdapter != null) {
                recyclerProgramAdapter.setCurrentPosition(currentPosition);
                recyclerProgramAdapter.notifyDataSetChanged();
                if(!isScrolledFirstTime) {
                    isScrolledFirstTime = true;
                    // The scroll is posted so that it runs after the pending layout of the new
                    // rows. The list is then made visible 50 ms later through a Handler on the
                    // current (UI) thread's looper.
                    binding.recyclerProgramList.post(() -> {
                        binding.recyclerProgramList.scrollToPosition(currentPosition);
                        new Handler().postDelayed(() -> {
                            if(binding != null) {
                                binding.recyclerProgramList.setVisibility(View.VISIBLE);
                            }
                        }, 50);
                    });
                }
            }
        });
    }

    private void updateAdapter(List<EpgData> epgList) {
        final Context context = getContext();

        // Nothing is applied without an Activity context and an inflated view. A later list reuses
        // the adapter, swaps its data and redraws every row.
        if(context instanceof Activity && binding != null) {
            if(recyclerProgramAdapter == null) {
                recyclerProgramAdapter = new RecyclerProgramAdapter(epgList, epgViewModel);
                // The layout manager is set together with the first adapter; a recreated view gets
                // it again in onCreateView.
                binding.recyclerProgramList.setLayoutManager(new LinearLayoutManager(context));
                binding.recyclerProgramList.setAdapter(recyclerProgramAdapter);
            }else {
                recyclerProgramAdapter.updateEpgList(epgList);
                recyclerProgramAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation replaces the binding, so the observers always work on the latest
        // view.
        binding = FragmentEpgBinding.inflate(inflater, container, false);

        // A recreated view gets the adapter that was kept with the fragment.
        if(recyclerProgramAdapter != null) {
            binding.recyclerProgramList.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.recyclerProgramList.setAdapter(recyclerProgramAdapter);
            // Shown at once, because the first-scroll reveal in the position observer will not run
            // again.
            binding.recyclerProgramList.setVisibility(View.VISIBLE);
        }

        if(tvMode) {
            binding.closeEpgButton.setVisibility(View.GONE);
            binding.backHint.setVisibility(View.VISIBLE);
        }else {
            // The listener may be unset or already cleared, so a click without one does nothing.
            binding.closeEpgButton.setOnClickListener(view -> {
                if (fragmentEpgInterface != null) {
                    fragmentEpgInterface.closeEpg();
                }
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The view model is told the screen is gone only when the fragment itself is destroyed,
        // not when just its view is.
        clear();
        super.onDestroy();
    }

    public void setOnFragmentInterface(FragmentEpgInterface listenerInterface) {
        fragmentEpgInterface = listenerInterface;
    }

    public void clear() {
        fragmentEpgInterface = null;

        if (epgViewModel != null) {
            epgViewModel.onScreenDestroyed();
        }
    }
}
