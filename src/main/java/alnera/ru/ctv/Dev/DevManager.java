/*
 * Builds an on-screen developer panel inside a given LinearLayout and appends timestamped log
 * entries to it. The constructor reads the dev-mode flag from SettingsManager. If a Context was
 * given, it then creates two RecyclerViews, each wrapped in its own LinearLayout, plus a
 * scrollable TextView for manifest text, and adds all three to the panel. setDownloadChunks and
 * setDevInformation format an entry and post the insertion to the UI thread; they do nothing
 * unless dev mode is on and a Context exists. setTextManifest writes directly and needs the UI
 * thread.
 */
package alnera.ru.ctv.Dev;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alnera.ru.mathlibrary.SettingsManager;

public class DevManager {

    private Activity activity;
    private Context context;

    /**
     * Starts false and can be changed at runtime through setDevMode. The log methods check it on
     * every call, so turning it off stops new entries while keeping the existing ones.
     */
    private boolean is_dev_mode;

    private RecyclerView recyclerTags;
    private LinearLayout linearLayout_tags;
    private RecyclerView recyclerInfo;
    private LinearLayout linearLayout_info;
    private LinearLayout linearLayout_dev;
    private LinearLayoutManager tagsLinearManager;
    private LinearLayoutManager infoLinearManager;
    private DevRecyclerAdapter recyclerTagsAdapter;
    private DevRecyclerAdapter recyclerInfoAdapter;
    private ScrollView scrollView_manifes;
    private TextView textViewDevManifest;

    public DevManager(Activity activity, Context context, LinearLayout linearLayout_dev) {
        is_dev_mode = false;
        this.activity = activity;
        this.context = context;
        this.linearLayout_dev = linearLayout_dev;

        // The views are built whatever the flag says, so switching dev mode on later with
        // setDevMode works without rebuilding anything.
        initializationDevMode();
        initializationDevResources();
    }

    private void initializationDevMode() {
        try {
            // Any exception while reading settings is treated as dev mode off.
            is_dev_mode = SettingsManager.isDevModeEnable(context);
        } catch (Exception e) {
            is_dev_mode = false;
        }
    }

    public void setDevMode(boolean is_dev_enable) {
        this.is_dev_mode = is_dev_enable;
    }

    public boolean isIs_dev_mode() {
        return is_dev_mode;
    }

    private void initializationDevResources() {
        // With a null Context no views are created; the log methods then skip all work, but
        // setTextManifest requires that a Context was given.
        if (context != null) {
            initRecyclersDevInformation();
            initScrollManifest();
        }
    }

    private void initRecyclersDevInformation() {
        recyclerTags = new RecyclerView(context);
        linearLayout_tags = new LinearLayout(context);
        recyclerInfo = new RecyclerView(context);
        linearLayout_info = new LinearLayout(context);
        tagsLinearManager = new LinearLayoutManager(context);
        infoLinearManager = new LinearLayoutManager(context);
        // Both adapters inflate rows with the Activity's inflater, so activity must be non-null
        // whenever context is.
        recyclerTagsAdapter = new DevRecyclerAdapter(activity.getLayoutInflater());
        recyclerInfoAdapter = new DevRecyclerAdapter(activity.getLayoutInflater());
        recyclerTags.setAdapter(recyclerTagsAdapter);
        recyclerTags.setLayoutManager(tagsLinearManager);
        recyclerInfo.setAdapter(recyclerInfoAdapter);
        recyclerInfo.setLayoutManager(infoLinearManager);
    }

    private void initScrollManifest() {
        // Both parameter objects use MATCH_PARENT. The weighted one (weight 1) is shared by the
        // scroll view and both wrappers, so those three split the panel equally along its
        // orientation.
        LinearLayout.LayoutParams manifest_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        manifest_params.weight = 1;

        scrollView_manifes = new ScrollView(context);
        scrollView_manifes.setLayoutParams(manifest_params);
        textViewDevManifest = new TextView(context);
        textViewDevManifest.setTextColor(Color.WHITE);
        // The size is in scaled pixels, the default unit of setTextSize.
        textViewDevManifest.setTextSize(8);

        scrollView_manifes.addView(textViewDevManifest);

        linearLayout_tags.setLayoutParams(manifest_params);
        linearLayout_info.setLayoutParams(manifest_params);
        recyclerTags.setLayoutParams(linear_params);
        recyclerInfo.setLayoutParams(linear_params);

        linearLayout_tags.addView(recyclerTags);
        linearLayout_info.addView(recyclerInfo);

        // The order of adding fixes the on-screen order: manifest first, then download entries,
        // then general events.
        linearLayout_dev.addView(scrollView_manifes);
        linearLayout_dev.addView(linearLayout_tags);
        linearLayout_dev.addView(linearLayout_info);
    }

    public void setDownloadChunks(String download_event, String download_url) {
        try {
            // The entry text is the event on one line, then the epoch milliseconds and the URL on
            // the next. It is built on the calling thread and captured by the lambda.
            String ready_chunk = download_event + "\n" +
                    System.currentTimeMillis() + " " +
                    download_url;

            if (context != null && is_dev_mode) {
                activity.runOnUiThread(() -> {
                    // Auto-scrolls only when the last visible row is within three of the end (last
                    // visible position >= count - 3). For example, with 10 items, seeing position
                    // 7 keeps following new entries, while a user scrolled back to position 5 is
                    // not pulled to the end. notifyDataSetChanged rebinds every visible row.
                    if (tagsLinearManager.findLastVisibleItemPosition() >= (recyclerTagsAdapter.getItemCount() - 3)) {
                        recyclerTagsAdapter.addItem(new DevItem(ready_chunk));
                        recyclerTagsAdapter.notifyDataSetChanged();
                        recyclerTags.smoothScrollToPosition(recyclerTagsAdapter.getItemCount() + 3);
                    } else {
                        recyclerTagsAdapter.addItem(new DevItem(ready_chunk));
                        recyclerTagsAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown while building and posting the entry are caught here;
            // anything thrown inside the posted lambda happens later on the UI thread, outside
            // this try.
            e.printStackTrace();
        }
    }

    public void setDevInformation(String event_name, String event_description) {
        try {
            String event = event_name + "\n" +
                    System.currentTimeMillis() + " " +
                    event_description;

            if (context != null && is_dev_mode) {
                activity.runOnUiThread(() -> {
                    // Applies the same follow-the-end rule as the download list, here to the
                    // general-event list.
                    if (infoLinearManager.findLastVisibleItemPosition() >= (recyclerInfoAdapter.getItemCount() - 3)) {
                        recyclerInfoAdapter.addItem(new DevItem(event));
                        recyclerInfoAdapter.notifyDataSetChanged();
                        recyclerInfo.smoothScrollToPosition(recyclerInfoAdapter.getItemCount() + 3);
                    } else {
                        recyclerInfoAdapter.addItem(new DevItem(event));
                        recyclerInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the log methods, this ignores dev mode and the Context check and does not switch
     * threads.
     */
    public void setTextManifest(String chunk_manifest) {
        textViewDevManifest.setText(chunk_manifest);
    }
}
