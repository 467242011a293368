/*
 * Shows the programme guide of one channel in a RecyclerView. The Channel arrives serialized in
 * the arguments and onCreate keeps only its id. loadEpg reads the programme list on a new
 * background thread, then switches to the UI thread to build the adapter, scroll to the programme
 * airing now and report completeEpg. The host gets closeEpg and completeEpg through
 * FragmentEpgInterface; on TV devices the close button is hidden and a back hint is shown instead.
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
import java.util.concurrent.Executors;

import alnera.ru.ctv.Adapters.RecyclerProgramAdapter;
import alnera.ru.ctv.Fragments.Interfaces.FragmentEpgInterface;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.databinding.FragmentEpgBinding;
import alnera.ru.datachannels.Channel;
import alnera.ru.datachannels.EpgProgramm;
import alnera.ru.mathlibrary.FileManager;
import alnera.ru.mathlibrary.SettingsManager;
import alnera.ru.mathlibrary.TimeEpg;

public class FragmentEpg extends Fragment {
    /**
     * Key under which newInstance stores the Channel and onCreate reads it back.
     */
    private static final String CHANNEL_ID = "channel_id";

    private FragmentEpgBinding binding;
    private FragmentEpgInterface fragmentEpgInterface;
    private String channelId;
    private List<EpgProgramm> epgProgramms;
    private RecyclerProgramAdapter recyclerProgramAdapter;
    private Context context;
    /**
     * Set in onAttach, which runs before onCreateView, so the branch there sees the right value.
     */
    private boolean tvMode;

    public static FragmentEpg newInstance(Channel channel) {
        FragmentEpg instance = new FragmentEpg();
        Bundle args = new Bundle();
        args.putSerializable(CHANNEL_ID, channel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Expects arguments built by newInstance; without them the bundle is null.
        Channel channel = (Channel) bundle.getSerializable(CHANNEL_ID);
        channelId = channel.getId();
        // Kept for the background load and the time zone lookup, which run away from the
        // fragment's own calls.
        context = getContext();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        tvMode = Utils.isRunOnTV(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEpgBinding.inflate(inflater, container, false);

        if(tvMode) {
            binding.closeEpgButton.setVisibility(View.GONE);
            binding.backHint.setVisibility(View.VISIBLE);
        } else {
            binding.closeEpgButton.setOnClickListener(v -> {
                if (fragmentEpgInterface != null) {
                    fragmentEpgInterface.closeEpg();
                }
            });
        }

        loadEpg(channelId);

        return binding.getRoot();
    }

    /**
     * channelId is null until onCreate has run, so an early call does nothing.
     */
    public void reloadEpg() {
        if (channelId != null) {
            loadEpg(channelId);
        }
    }

    private void loadEpg(String channelId) {
        // Each call makes a new single-thread executor; epgProgramms is written on that thread and
        // then read on the UI thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            // If the fragment is detached, the load is skipped and setAdapterProcedure also does
            // nothing, because it finds no context.
            if (getContext() != null) {
                setUpFunction(channelId);
            }
            setAdapterProcedure();
        });
    }

    public void scrollToPosition() {
        if (binding != null && recyclerProgramAdapter != null) {
            // The target index comes from the adapter's getPosition.
            binding.recyclerProgramList.smoothScrollToPosition(recyclerProgramAdapter.getPosition());
        }
    }

    private void setOnCurrentPosition() {
        // "0" is passed to TimeEpg when no context was captured.
        String timeZone = "0";
        if(context != null) {
            timeZone = SettingsManager.UserTimeZone.getUserMinutesTimeZone(context);
        }
        if (binding != null && epgProgramms != null) {
            // Scrolls to the first programme whose start and stop TimeEpg judges to cover the
            // current time; if none does, the list stays at the top.
            for (int i = 0; i < epgProgramms.size(); i++) {
                if (TimeEpg.itIsCurrentTimeProgram(epgProgramms.get(i).getTimestart(), epgProgramms.get(i).getTimestop(), timeZone)) {
                    binding.recyclerProgramList.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    private void setAdapterProcedure() {
        // runOnUiThread needs an Activity, so a detached fragment or a missing binding skips the
        // whole UI step.
        Context uiContext = getContext();
        if (uiContext instanceof Activity && binding != null) {
            ((Activity) uiContext).runOnUiThread(() -> {
                recyclerProgramAdapter = new RecyclerProgramAdapter(uiContext, epgProgramms);
                binding.recyclerProgramList.setLayoutManager(new LinearLayoutManager(uiContext));
                binding.recyclerProgramList.setAdapter(recyclerProgramAdapter);
                setOnCurrentPosition();
                if (fragmentEpgInterface != null) {
                    fragmentEpgInterface.completeEpg();
                }

                // Made on the UI thread, so it posts there; after 60*1000 ms, i.e. 60 seconds, the
                // rows are rebound once, and this does not repeat by itself.
                Handler handler = new Handler();
                handler.postDelayed(this::notifyDataSetChanged, 60*1000);
            });
        }
    }

    public void notifyDataSetChanged() {
        if(recyclerProgramAdapter != null) {
            recyclerProgramAdapter.notifyDataSetChanged();
        }
    }

    private void setUpFunction(String channelId) {
        epgProgramms = FileManager.loadEpgFromId(context, channelId);
    }

    public void setOnFragmentInterface(FragmentEpgInterface iFragmentEpg) {
        fragmentEpgInterface = iFragmentEpg;
    }

    /**
     * Hands the current context to the adapter; does nothing before the adapter exists or while
     * detached.
     */
    public void updateTimeZone() {
        if(recyclerProgramAdapter != null && getContext() != null) {
            recyclerProgramAdapter.updateTimeZone(getContext());
        }
    }
}
