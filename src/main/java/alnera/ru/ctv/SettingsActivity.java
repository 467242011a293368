/*
 * Hosts the settings screen: each control sends user changes to a SettingsViewModel and redraws
 * itself from that view model's LiveData, so the view model holds the settings state. The view
 * model is built first from the ProfileType passed in the launch intent, then the views are wired,
 * then dialog and message observers are attached, then the region spinner is loaded. Dialogs for
 * quality, time and theme open only when the view model emits a matching event, and the choice
 * made in a dialog goes back to the view model. Theme changes from BaseActivity recolor every row
 * and rebuild the region spinner with the layouts for that theme.
 */
package alnera.ru.ctv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import alnera.ru.ctv.Adapters.UserRegionAdapter;
import alnera.ru.ctv.Others.SettingsDialog.QualityDialog;
import alnera.ru.ctv.Others.SettingsDialog.ThemeDialog;
import alnera.ru.ctv.Others.SettingsDialog.TimeDialog;
import alnera.ru.ctv.Others.TimeUtil;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.ViewModels.BaseActivity;
import alnera.ru.ctv.ViewModels.SettingsMessage;
import alnera.ru.ctv.ViewModels.SettingsViewModel;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.ProfileType;
import alnera.ru.domain.VideoQuality;
import alnera.ru.domain.models.config.RegionsData;

import tv.alnera.vitrinaevents.ValvoroTv;

public class SettingsActivity extends BaseActivity {
    /**
     * Extra key shared by newInstance, which writes the ProfileType, and injectViewModel, which
     * reads it back.
     */
    private static final String PROFILE_TYPE = "profile_type";

    /**
     * Builds the only intent this activity expects; injectViewModel reads the ProfileType extra
     * and depends on it being present.
     */
    public static Intent newInstance(Context context, ProfileType profileType) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(PROFILE_TYPE, profileType);

        return intent;
    }

    private TextView gesturesTitle;
    private Switch soundSwitch;
    private Switch brightnessSwitch;
    private TextView gesturesHintTextView;
    private View gesturesDividerLine;
    private LinearLayout qualityLinearLayout;
    private TextView qualityTitleTextView;
    private TextView qualityTextView;
    private Switch memorizeQualitySwitch;
    private Switch openLastChannelSwitch;
    private Switch soundLastChannelSwitch;
    private LinearLayout timeLinearLayout;
    private TextView timeTitleTextView;
    private TextView timeTextView;
    private LinearLayout themeLinearLayout;
    private TextView themeTitleTextView;
    private TextView themeTextView;
    private ConstraintLayout updateConstraintLayout;
    private TextView updateTitleTextView;
    private ProgressBar updateProgressBar;
    private Switch trafficSwitch;
    private TextView trafficHintTextView;
    private Switch timerSwitch;
    private TextView timerTextView;
    private SeekBar timerSeekBar;
    private LinearLayout timerLinearLayout;
    private ScrollView settingsScrollView;
    /**
     * Holds the last playlist toast so that showPlaylistUpdateToast can cancel it before showing
     * the next one.
     */
    private Toast playlistUpdateToast;
    private Spinner userRegionSpinner;
    private LinearLayout regionLinearLayout;
    private View regionDividerLine;

    private Toolbar toolbar;
    private ViewGroup rootViewGroup;

    private SettingsViewModel settingsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Sets a black window background before any theme colors are applied in updateTheme.
        Drawable drawable = getResources().getDrawable(R.color.colorBlack);
        getWindow().getDecorView().setBackground(drawable);
        // Must run before initViews and the observer setup, because all of them dereference
        // settingsViewModel.
        injectViewModel();
        initViews();
        initDialogs();
        initToastObserver();
        // Registers the regions observer and triggers the first region load; updateTheme calls it
        // again to rebuild the spinner.
        loadUserRegionData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initViews, behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initDialogs() {
        // A null quality payload is skipped, so the dialog opens only when the event carries a
        // VideoQuality.
        settingsViewModel.getQualityDialog().observe(
                this,
                event -> {
                    VideoQuality videoQuality = event.get();
                    if (videoQuality != null) {
                        showQualityDialog(videoQuality);
                    }
                }
        );

        // Boolean.TRUE.equals turns a null payload into false, so the dialog opens with the
        // local-time option rather than throwing on unboxing.
        settingsViewModel.getTimeDialog().observe(
                this,
                event -> showTimeDialog(Boolean.TRUE.equals(event.get()))
        );

        settingsViewModel.getThemeDialog().observe(
                this,
                event -> showThemeDialog(Boolean.TRUE.equals(event.get()))
        );
    }

    private void initToastObserver() {
        // Converts one-shot view model messages into UI changes: toasts, progress bar visibility
        // and the scroll to the sleep timer.
        settingsViewModel.getEvent().observe(this, event -> {
            SettingsMessage message = event.get();
            if (message == null) {
                return;
            }

            // An already-updated playlist only shows a toast; the progress bar is not touched
            // because no update began.
            if (message == SettingsMessage.PLAYLIST_ALREADY_UPDATED) {
                showPlaylistUpdateToast(R.string.settings_update_playlist_already_updated);

            } else if (message == SettingsMessage.PLAYLIST_UPDATE_SUCCESS) {
                updateProgressBar.setVisibility(View.INVISIBLE);
                showPlaylistUpdateToast(R.string.settings_update_success_toast);

            } else if (message == SettingsMessage.PLAYLIST_UPDATE_FAIL) {
                updateProgressBar.setVisibility(View.INVISIBLE);
                // When the update fails, the connection check picks the text: a generic failure if
                // the device is online, the no-internet text if not.
                int stringId = Utils.checkInternetConnection(this)
                        ? R.string.settings_update_failure_toast
                        : R.string.settings_update_no_internet_toast;
                showPlaylistUpdateToast(stringId);

            } else if (message == SettingsMessage.SLEEP_TIMER_SCROLL) {
                // Both views are looked up in initViews, so a message that arrives before that is
                // ignored here.
                if (timerSeekBar != null && settingsScrollView != null) {
                    // Posting runs the scroll after pending layout, so fullScroll reaches the real
                    // bottom and focus lands on the seek bar.
                    timerSeekBar.post(() -> {
                        settingsScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        timerSeekBar.requestFocus();
                    });
                }

            } else if (message == SettingsMessage.PLAYLIST_UPDATING) {
                updateProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each setting follows the same pattern: find the view, send user changes to the view model
     * through a listener, and observe the view model to redraw the control.
     */
    private void initViews() {
        gesturesTitle = findViewById(R.id.gestures_title);
        soundSwitch = findViewById(R.id.sound_switch);
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settingsViewModel.setSound(isChecked);
        });

        settingsViewModel.getSoundFlag().observe(
                this,
                soundFlag -> soundSwitch.setChecked(soundFlag)
        );

        brightnessSwitch = findViewById(R.id.brightness_switch);
        brightnessSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                this.settingsViewModel.setBrightness(isChecked)
        );

        settingsViewModel.getBrightnessFlag().observe(
                this,
                brightnessFlag -> brightnessSwitch.setChecked(brightnessFlag)
        );

        gesturesHintTextView = findViewById(R.id.gestures_hint_title);
        gesturesDividerLine = findViewById(R.id.gestures_divider);

        qualityLinearLayout = findViewById(R.id.linearQuality);
        // A click only asks the view model to choose; the dialog opens when the quality dialog
        // event reaches initDialogs.
        qualityLinearLayout.setOnClickListener(view -> settingsViewModel.selectQuality());
        qualityTitleTextView = findViewById(R.id.text_view_quality_selection);
        qualityTextView = findViewById(R.id.text_view_quality);

        settingsViewModel.getQuality().observe(
                this,
                videoQuality -> qualityTextView.setText(getQualityName(videoQuality))
        );

        memorizeQualitySwitch = findViewById(R.id.save_quality_switch);
        memorizeQualitySwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                this.settingsViewModel.setMemorizeQuality(isChecked)
        );

        settingsViewModel.getMemorizeQualityFlag().observe(
                this,
                memorizeQualityFlag -> memorizeQualitySwitch.setChecked(memorizeQualityFlag)
        );

        openLastChannelSwitch = findViewById(R.id.open_last_channel);
        openLastChannelSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settingsViewModel.setLastChannel(isChecked);
        });
        settingsViewModel.getLastChannelFlag().observe(
                this,
                lastChannelFlag -> openLastChannelSwitch.setChecked(lastChannelFlag)
        );

        soundLastChannelSwitch = findViewById(R.id.mute_video_last_channel);
        soundLastChannelSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settingsViewModel.setSoundLastChannel(isChecked);
        });
        settingsViewModel.getSoundLastChannelFlag().observe(
                this,
                soundLastChannelFlag -> soundLastChannelSwitch.setChecked(soundLastChannelFlag)
        );

        timeLinearLayout = findViewById(R.id.linearTimeZone);
        timeLinearLayout.setOnClickListener(view -> settingsViewModel.selectTime());
        timeTitleTextView = findViewById(R.id.text_view_time);
        timeTextView = findViewById(R.id.text_view_timezone);
        // The text is the chosen format string filled with the current time for Moscow or for the
        // device's zone.
        settingsViewModel.getMoscowFlag().observe(this,
                moscowFlag -> {
                    int moscow = moscowFlag ? R.string.moscow_title : R.string.local_title;
                    String time = moscowFlag
                            ? TimeUtil.getMoscowTime(this)
                            : TimeUtil.getLocalTime(this);
                    timeTextView.setText(String.format(getString(moscow), time));
                }
        );

        themeLinearLayout = findViewById(R.id.linearTheme);
        themeTitleTextView = findViewById(R.id.text_view_theme_title);
        themeTextView = findViewById(R.id.text_view_theme);
        settingsViewModel.getAdaptiveThemeFlag().observe(
                this,
                adaptiveThemeFlag -> {
                    themeTextView.setText(getString(adaptiveThemeFlag ? R.string.system_theme : R.string.night_theme));
                    // Reapplies the theme right after the flag changes, so the screen does not
                    // wait for a later theme check.
                    forceValidateTheme();
                }
        );
        themeLinearLayout.setOnClickListener(v -> settingsViewModel.selectTheme());

        updateConstraintLayout = findViewById(R.id.containerUpdate);
        updateTitleTextView = findViewById(R.id.text_view_update_title);
        updateProgressBar = findViewById(R.id.updating_progress_bar);
        // A tap starts the playlist update; progress and result return as PLAYLIST_UPDATING and
        // the success or failure messages.
        updateConstraintLayout.setOnClickListener(v -> settingsViewModel.updatePlaylist());

        trafficSwitch = findViewById(R.id.traffic_switch);
        settingsViewModel.getTrafficFlag().observe(
                this,
                trafficFlag -> trafficSwitch.setChecked(trafficFlag)
        );

        trafficSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settingsViewModel.setTraffic(isChecked);
        });
        trafficHintTextView = findViewById(R.id.traffic_hint_title);
        // The hint row is hidden when its layout text is empty, so a blank line takes no space.
        trafficHintTextView.setVisibility(trafficHintTextView.getText().length() > 0 ? View.VISIBLE : View.GONE);

        timerSwitch = findViewById(R.id.timer_switch);
        timerTextView = findViewById(R.id.text_timer);
        timerSeekBar = findViewById(R.id.seek_timer_bar);
        // Progress covers 0 to 170 and timer time is progress plus 10, so the selectable range is
        // 10 to 180.
        timerSeekBar.setMax(160 + 10);
        timerLinearLayout = findViewById(R.id.linearTimer);

        // Two observers share the timer flag: this one shows or hides the timer controls and the
        // next one syncs the switch.
        settingsViewModel.getTimerFlag().observe(
                this,
                timerFlag -> {
                    int visibility = timerFlag ? View.VISIBLE : View.GONE;
                    timerTextView.setVisibility(visibility);
                    timerSeekBar.setVisibility(visibility);
                }
        );

        settingsViewModel.getTimerFlag().observe(
                this,
                timerFlag -> timerSwitch.setChecked(timerFlag)
        );

        settingsViewModel.getTimerTime().observe(
                this,
                timerTime -> {
                    updateTimerTextView(timerTime);
                    // Reverses the offset: a timer time of 45 puts progress at 35.
                    timerSeekBar.setProgress(timerTime - 10);
                }
        );

        timerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settingsViewModel.setTimerFlag(isChecked);
        });

        timerSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Snap progress to 5-minute steps; progress is offset by 10 minutes
                        int step = 5;
                        // Worked case: a drag to 37 gives remainder 2, so progress is reset to 35;
                        // that call runs this method again with 35, which passes the check.
                        int remainder = progress % step;
                        if (remainder != 0) {
                            seekBar.setProgress(progress - remainder);
                        } else {
                            // Only values already on a step are shown and stored, so the view
                            // model receives only multiples of 5 in the 10 to 180 range.
                            updateTimerTextView(progress + 10);
                            settingsViewModel.setTimerTime(seekBar.getProgress() + 10);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        settingsScrollView = findViewById(R.id.scroll_view_settings);

        userRegionSpinner = findViewById(R.id.spinner_user_region);
        regionLinearLayout = findViewById(R.id.linear_layout_region);

        // The whole region row is clickable and opens the spinner's dropdown.
        regionLinearLayout.setOnClickListener(view -> userRegionSpinner.performClick());

        regionDividerLine = findViewById(R.id.region_divider);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_back);
        // The toolbar becomes the action bar so that the home item reaches onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        rootViewGroup = findViewById(R.id.mainRoot);

        // Runs last because it hides views that must already be assigned above.
        setupTvMode();
    }

    private void setupTvMode() {
        // tvMode comes from BaseActivity; in that mode the gesture and traffic controls are
        // hidden.
        if (tvMode) {
            gesturesTitle.setVisibility(View.GONE);
            soundSwitch.setVisibility(View.GONE);
            brightnessSwitch.setVisibility(View.GONE);
            gesturesHintTextView.setVisibility(View.GONE);
            gesturesDividerLine.setVisibility(View.GONE);
            trafficSwitch.setVisibility(View.GONE);
            trafficHintTextView.setVisibility(View.GONE);
        }
    }

    private void injectViewModel() {
        // Reads the extra written by newInstance; the activity needs to be started with that
        // intent.
        ProfileType profileType = (ProfileType) getIntent().getExtras().get(PROFILE_TYPE);
        settingsViewModel = ManualDI.provideSettingsViewModel(this, profileType);
    }

    private String getQualityName(VideoQuality videoQuality) {
        // AUTO and HIGH get their own labels and every other value, null included, shows the
        // low-quality label.
        return videoQuality == VideoQuality.AUTO
                ? getString(R.string.quality_auto)
                : videoQuality == VideoQuality.HIGH
                ? getString(R.string.quality_high)
                : getString(R.string.quality_low);
    }

    private void showQualityDialog(VideoQuality videoQuality) {
        QualityDialog qualityDialog = new QualityDialog(this, videoQuality);
        qualityDialog.setSettingsDialogInterface((id, selectedIndex) -> {
            // Index order is 0 AUTO, 1 HIGH, anything else LOW, matching the labels in
            // getQualityName.
            VideoQuality selectedQuality = selectedIndex == 0
                    ? VideoQuality.AUTO
                    : selectedIndex == 1
                    ? VideoQuality.HIGH
                    : VideoQuality.LOW;

            settingsViewModel.saveQuality(selectedQuality);
        });
        qualityDialog.show();
    }

    private void showTimeDialog(boolean moscowFlag) {
        TimeDialog timeDialog = new TimeDialog(this, moscowFlag);
        timeDialog.setSettingsDialogInterface((id, selectedIndex) -> {
            // Index 0 is local time; any other index turns on Moscow time.
            settingsViewModel.setMoscowFlag(selectedIndex != 0);
        });
        timeDialog.show();
    }

    private void showThemeDialog(boolean adaptiveThemeFlag) {
        ThemeDialog themeDialog = new ThemeDialog(this, adaptiveThemeFlag);
        themeDialog.setSettingsDialogInterface((id, selectedIndex) -> {
            // Index 0 picks the adaptive system theme; any other index picks the night theme.
            settingsViewModel.setAdaptiveThemeFlag(selectedIndex == 0);
        });
        themeDialog.show();
    }

    private void updateTimerTextView(int timerTime) {
        // The settings_timer format receives the number as a string, for example "45".
        timerTextView.setText(String.format(getString(R.string.settings_timer), String.valueOf(timerTime)));
    }

    private void showPlaylistUpdateToast(int stringResId) {
        // Cancelling first means a new result replaces the toast on screen instead of waiting
        // behind it.
        if (playlistUpdateToast != null) {
            playlistUpdateToast.cancel();
        }
        playlistUpdateToast = Toast.makeText(this, stringResId, Toast.LENGTH_LONG);
        playlistUpdateToast.show();
    }

    private void loadUserRegionData() {
        // Each delivery rebuilds the spinner from scratch with the region list and the user's
        // stored region code.
        settingsViewModel.getRegions().observe(this, userRegionData -> {
            int userRegion = userRegionData.getUserRegion();
            List<RegionsData> regionData = userRegionData.getRegions();
            // Stays 0, the placeholder entry, when the user has no region or the stored code is
            // not in the list.
            int selected = 0;

            // An empty region list leaves the spinner without an adapter and without a selection
            // listener.
            if (regionData.size() > 0) {
                // A code of 0 means no region is chosen, so matching is skipped.
                boolean isRegionSelected = userRegion != 0;

                // One more slot than there are regions: index 0 is the placeholder and index i
                // holds regionData[i - 1].
                String[] regions = new String[regionData.size() + 1];

                String regionName;
                int regionId;

                for (int i = 1; i < regionData.size() + 1; i++) {
                    regionId = regionData.get(i - 1).getCode();
                    regionName = regionData.get(i - 1).getName();
                    regions[i] = regionName;

                    if (isRegionSelected) {
                        // Example: codes [77, 78] with stored region 78 give selected = 2, the
                        // second region after the placeholder.
                        if (regionId == userRegion) {
                            selected = i;
                        }
                    }
                }

                // The placeholder is filled after the loop because the loop starts at index 1.
                regions[0] = getString(R.string.region_is_null);

                UserRegionAdapter adapter;
                // theme comes from BaseActivity; it picks the spinner layouts and a black or white
                // arrow tint so the spinner matches the current colors.
                if (theme) {
                    adapter = new UserRegionAdapter(
                            this,
                            R.layout.spinner_user_region_top,
                            regions);
                    adapter.setDropDownViewResource(R.layout.spinner_user_region_expand);
                    userRegionSpinner.setAdapter(adapter);
                    userRegionSpinner.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                } else {
                    adapter = new UserRegionAdapter(
                            this,
                            R.layout.spinner_user_region_top_night,
                            regions);
                    adapter.setDropDownViewResource(R.layout.spinner_user_region_expand_night);
                    userRegionSpinner.setAdapter(adapter);
                    userRegionSpinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }

                // Both branches give position 0 when no region is stored, since selected keeps its
                // initial 0 in that case.
                if (userRegion == 0) {
                    userRegionSpinner.setSelection(0);
                } else {
                    userRegionSpinner.setSelection(selected);
                }

                userRegionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions above 0 map back to regionData[position - 1], the reverse of
                        // the array built above.
                        if (position > 0) {
                            int region = regionData.get(position - 1).getCode();
                            String regionName = regionData.get(position - 1).getName();
                            settingsViewModel.setUserRegion(region, regionName);
                        } else {
                            // Position 0 stores region code 0 with a fixed label, the same value
                            // that the code above treats as no region.
                            settingsViewModel.setUserRegion(0, "не установлен");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
        // Requests the region data that the observer registered above will receive.
        settingsViewModel.getUserRegionData();
    }

    @Override
    protected void updateTheme(boolean theme) {
        // The base class runs first; then every row gets the background selector and text color
        // for the current theme.
        super.updateTheme(theme);
        int backColor, textColor;
        int regularBack;
        // With theme true the screen uses the default background, black text and the white
        // selector; otherwise the dark background, white text and the dark selector.
        if (theme) {
            backColor = R.color.colorBackgroundDefault;
            textColor = Color.BLACK;
            regularBack = R.drawable.selector_bg_default_white;
        } else {
            backColor = R.color.colorBackgroundDark;
            textColor = Color.WHITE;
            regularBack = R.drawable.selector_bg_default_dark;
        }

        toolbar.setBackgroundColor(getResources().getColor(theme ? R.color.colorToolbarDefault : R.color.colorToolbarDark));
        toolbar.setTitleTextColor(textColor);
        // The navigation icon is tinted with the toolbar color of the other theme so that it
        // stands out against the toolbar.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(theme ? R.color.colorToolbarDark : R.color.colorToolbarDefault), PorterDuff.Mode.SRC_ATOP);

        rootViewGroup.setBackgroundColor(getResources().getColor(backColor));
        // Each row gets its own drawable from getDrawable, so the rows do not share one selector's
        // pressed state.
        regionLinearLayout.setBackground(getResources().getDrawable(regularBack));

        soundSwitch.setBackground(getResources().getDrawable(regularBack));
        soundSwitch.setTextColor(textColor);

        brightnessSwitch.setBackground(getResources().getDrawable(regularBack));
        brightnessSwitch.setTextColor(textColor);

        qualityTitleTextView.setTextColor(textColor);
        qualityLinearLayout.setBackground(getResources().getDrawable(regularBack));

        memorizeQualitySwitch.setBackground(getResources().getDrawable(regularBack));
        memorizeQualitySwitch.setTextColor(textColor);

        openLastChannelSwitch.setBackground(getResources().getDrawable(regularBack));
        openLastChannelSwitch.setTextColor(textColor);

        soundLastChannelSwitch.setBackground(getResources().getDrawable(regularBack));
        soundLastChannelSwitch.setTextColor(textColor);

        timeLinearLayout.setBackground(getResources().getDrawable(regularBack));
        timeTitleTextView.setTextColor(textColor);

        themeLinearLayout.setBackground(getResources().getDrawable(regularBack));
        themeTitleTextView.setTextColor(textColor);

        updateConstraintLayout.setBackground(getResources().getDrawable(regularBack));
        updateTitleTextView.setTextColor(textColor);

        trafficSwitch.setBackground(getResources().getDrawable(regularBack));
        trafficSwitch.setTextColor(textColor);

        timerSwitch.setBackground(getResources().getDrawable(regularBack));
        timerSwitch.setTextColor(textColor);

        timerLinearLayout.setBackground(getResources().getDrawable(regularBack));
        timerTextView.setTextColor(textColor);

        // Rebuilds the region spinner so that its item layouts and arrow tint follow the new
        // theme.
        loadUserRegionData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls ValvoroTv.onStart after the activity has started, paired with ValvoroTv.onStop in
        // onStop.
        ValvoroTv.onStart();
    }

    @Override
    protected void onStop() {
        // Calls ValvoroTv.onStop before the activity stops, the reverse of the order used in
        // onStart.
        ValvoroTv.onStop();
        super.onStop();
    }
}
