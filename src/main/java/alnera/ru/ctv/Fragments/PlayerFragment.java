/*
 * Shows a live-channel player screen and picks its stream address from the statically stored
 * channel: the CDN address, the plain address or the audio-only address. When the channel has a
 * web address, a WebView takes the player's place; otherwise an HLS player is built. After the
 * view is made, a background task turns the static channel list into an ordered list. The
 * previous/next buttons, the icon strip and updateVideoPosition all switch channels through
 * setUpVideoInformation, which releases and rebuilds the player. Program-guide text comes from the
 * channel's cached programs, the local EPG store or a DownloadEpg request, and is refreshed each
 * minute while flag_timer holds. Host actions go through PlayerInterface, and two repeating
 * 30-second handlers send analytics once playback is ready.
 */
package alnera.ru.ctv.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alnera.ru.ctv.Adapters.ChannelIconsAdapter;
import alnera.ru.ctv.Analystic.AnalysticRequest;
import alnera.ru.ctv.Download.DownloadEpg;
import alnera.ru.ctv.Download.DownloadPlaylist;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.CtvWebViewClient;
import alnera.ru.ctv.Others.Reporter;
import alnera.ru.ctv.Others.Ua;
import alnera.ru.ctv.R;
import alnera.ru.datachannels.Channel;
import alnera.ru.datachannels.ChannelList;
import alnera.ru.datachannels.EpgProgramm;
import alnera.ru.jsonparser.JSONparser;
import alnera.ru.mathlibrary.Advertasing;
import alnera.ru.mathlibrary.Dimensions;
import alnera.ru.mathlibrary.FileManager;
import alnera.ru.mathlibrary.SettingsManager;
import alnera.ru.mathlibrary.TimeEpg;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements VisibilityListener so that onVisibilityChange runs whenever the control overlay shows
 * or hides. Implements NetworkChangeReceiverInterface so that onChangeInternet receives the
 * connection type and can re-evaluate quality.
 */
public class PlayerFragment extends Fragment implements
        PlayerControlView.VisibilityListener,
        NetworkChangeReceiver.NetworkChangeReceiverInterface {
    private ImageView channelIcon;
    private Context context;
    private FrameLayout framePlayer;
    private ProgressBar progress_bar;
    private ImageView sound_icon, crop_icon;
    private RelativeLayout controllerPanel;
    private RelativeLayout playerControlPanel;
    private TextView epgInformation;
    private TextView epgNextInformation;
    private TextView programInformation;
    private TextView exo_pos;
    private TextView exo_dur;
    private ImageView lockBtn;
    /**
     * Null between releasePlayer and the next initializePlayer; qualityControl returns early while
     * it is null, and getPlayWhenReady falls back to false.
     */
    private SimpleExoPlayer player;
    private LinearLayout qualityControl;
    private DefaultDataSourceFactory mediaDataSourceFactory;
    /**
     * Rebuilt on every initializePlayer and set to null by releasePlayer, so track overrides do
     * not survive a player rebuild and are re-applied by qualityControl.
     */
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Passed to setPlayWhenReady when the player is built; releasePlayer clears it and both resume
     * paths set it again before rebuilding.
     */
    private boolean shouldAutoPlay;
    private DefaultBandwidthMeter bandwidthMeter;
    private Handler handlerQualityVisibile;
    private RelativeLayout listQuality;
    private Runnable runnableQualityVisible;
    private TrackGroupArray lastSeenTrackGroupArray;
    private TrackNameProvider trackNameProvider;
    private PlayerInterface playerInterface;
    private PlayerView mPlayerView;
    private PlayerControlView playerControlView;
    private RecyclerView recyclerIcons;
    private RelativeLayout relativeChannels;
    private ImageView control_prev;
    private ImageView control_next;
    private Channel currentChannel;
    /**
     * Static, like the other channel fields set by createFragmentPlayer, so it is shared by every
     * instance of this fragment and outlives any single instance; checkValidate replaces it with a
     * freshly parsed list.
     */
    private static ChannelList channelList;
    private WebView webView;
    private RelativeLayout webPlayerLayout;
    /**
     * Set by qualityControl while it scans the renderers: rendererVideoIndex and textVideoIndex
     * hold the renderer positions, and groupIndex and textIndex end as the index of the last track
     * group scanned for that type.
     */
    private int rendererVideoIndex = 0;
    private int groupIndex = 0;
    private int textVideoIndex = 0;
    private int textIndex = 0;
    @Nullable
    private DefaultTrackSelector.SelectionOverride videoOverride;
    @Nullable
    private DefaultTrackSelector.SelectionOverride textOverride;
    private LinearLayout panelTime;
    private LinearLayout durDuration;
    private String text_next_epg;
    /**
     * Gates the once-a-minute guide refresh posted in onCreateView; setOnCurrentProgram clears it
     * and the guide paths set it again through setFlagTimerTrue.
     */
    private boolean flag_timer = false;
    /**
     * Gesture state: whether the current touch started inside the central control area, and
     * whether it is on the right (volume) or left (brightness) half.
     */
    private boolean flag_available_control = false;
    private boolean flag_switch_control = false;
    /**
     * mem_y is the vertical anchor of the running swipe, moved after each volume or brightness
     * step; sound_diff is the travel in pixels that one step needs.
     */
    private float mem_y = 0.0f;
    private float diff_y = 0.0f;
    private float mem_x = 0.0f;
    private float sound_diff = 0.0f;
    /**
     * Time zone string in "hours:minutes" form, read from SettingsManager.getTimeZone; code
     * elsewhere parses the part before the colon as whole hours, so "3:0" gives 3.
     */
    private String tz = "3:0";
    private boolean flagTz = false;
    private TextView buttonQuality;
    private TextView buttonQualityLabel;
    private boolean soundFlag = true;
    private boolean brightnessFlag = true;
    private boolean propirtesFlag = true;
    /**
     * False means qualityControl may pick the starting quality from settings; it is set once the
     * user taps a quality and reset on each channel switch.
     */
    private boolean on_changed = false;
    private LinearLayout soundLayoutMode;
    /**
     * True after playback became ready with playWhenReady, so the stop-watching report is sent at
     * most once per start by whichever of releasePlayer, onPause or onStop runs first.
     */
    private boolean setStopWatching = false;
    private ImageView sendReport;
    private TextView epgButton;
    /**
     * Milliseconds after which the open quality list hides itself.
     */
    private int handlerQualityLimit = 5000;
    private boolean tv_mode = false;
    private TextView textSound;
    private TextView textBrightness;
    private boolean is_minimize = false;
    /**
     * Connection type from the network receiver; value 2 together with the mobile-priority setting
     * makes qualityControl prefer the low quality.
     */
    private int TYPE_INTERNET = 1;
    /**
     * Debounce for downloadPlaylist: cleared when a download starts and set back by a handler 2
     * seconds later, and also by setUpVideoInformation.
     */
    private boolean flag_downloaded = true;
    private LinearLayout layoutSoundPanel;
    private LinearLayout layoutBrightnessPanel;
    /**
     * Set by the first downloadPlaylist call and cleared only when the player reaches STATE_READY,
     * which allows one guide download attempt per ready event.
     */
    private boolean isEpgTryToDownloading = false;
    private FragmentEpg fragmentEpg;
    private RelativeLayout relativeLayoutFragmentEpg;
    private static String url;
    private static String cdn;
    private static String url_web;
    private static String name;
    private static int positionTvProgram;
    /**
     * Mirrors the lock state from lockProcedure so initializePlayer does not show the control
     * panel again while locked.
     */
    private boolean block_is_on = false;
    private boolean isFragmentEpgShowing = false;
    private static String url_sound;
    private LinearLayout backIcon;
    private boolean flagGoodStart = false;
    private boolean enable_checking_networking = true;
    /**
     * Guards checkValidate so a playlist reload runs once at a time; on failure validatePause
     * keeps it set for a further 60 seconds.
     */
    private boolean validate_started = false;
    private AnalysticRequest analysticRequest;
    private NetworkChangeReceiver networkChangeReceiver;
    private Handler handlerMediascope;
    private Runnable runnableMediascope;
    private Handler handlerMonit;
    private Runnable runnableMonit;
    /**
     * Key/value pairs passed with each monitoring request; rebuilt by paramsMonit whenever the
     * mode changes.
     */
    private ArrayList<String[]> paramsMonit;
    /**
     * The address that initializePlayer plays; set from cdn, url or url_sound depending on
     * settings and sound mode.
     */
    private String hlsVideoUri = "";
    /**
     * Start time in seconds of the current HLS playlist, taken in onTimelineChanged; zero means
     * unknown and suppresses both analytics requests.
     */
    private long frame_timestamp = 0;
    private LinearLayout tvGuideLayout;
    /**
     * Channels in the order of channelList.getIds(), filled by TaskLoadingPlaylist;
     * positionTvProgram indexes into it.
     */
    private List<Channel> channelsTvProgram;
    /**
     * True while the audio-only stream plays; onPause and onStop then leave the player running.
     */
    private boolean is_sound_mode = false;
    boolean blocked = false;
    private boolean isCastPlaying = false;
    private boolean isPlayAllow = false;
    private boolean is_playing_ads = false;
    private boolean is_touch = true;
    private Handler handlerTimer;
    private Runnable timerRunnable;
    private HorizontalScrollView scrollQualityRoot;
    int height;
    int width;
    /**
     * Screen mode 0 to 10 used by setOnBasicColibrate; changeScreen advances it and the default
     * branch wraps it to 0.
     */
    int basicScreenPosition = 0;
    /**
     * Index into the quality labels: 0 is AUTO and i selects entry i - 1 of the video format list;
     * a saved value of -1 means nothing is stored for the channel.
     */
    private int basicQualityPosition = 0;
    private ChannelIconsAdapter channelIconsAdapter;

    /**
     * Stores every argument in static fields before creating the instance, so onCreateView of the
     * new fragment reads them. Call this for each new player rather than constructing the fragment
     * directly.
     */
    public static PlayerFragment createFragmentPlayer(String url_cur, String url_cur_sound, String name_cur, int tv_progr_pos, ChannelList channelList_cur, String cdn_cur, String url_web_cur) {
        url = url_cur;
        url_sound = url_cur_sound;
        cdn = cdn_cur;
        url_web = url_web_cur;
        name = name_cur;
        positionTvProgram = tv_progr_pos;
        channelList = channelList_cur;
        return new PlayerFragment();
    }

    /**
     * Switches only when the position really changes. Needs channelsTvProgram filled by
     * TaskLoadingPlaylist, since nextPrevControlLogic indexes into it.
     */
    public void updateVideoPosition(int tv_progr_pos) {
        if (tv_progr_pos != positionTvProgram) {
            positionTvProgram = tv_progr_pos;
            nextPrevControlLogic();
        }
    }

    /**
     * Order matters: the UI mode picks the layout, setUpControls binds the views that cleanEpgs
     * and the rest use, and setUpVideo creates the data source factory that initializePlayer
     * needs. The player itself is not built here; onStart, onResume or a channel switch build it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The TV layout lacks the report, sound, lock and EPG buttons, so every use of those views
        // below is guarded by tv_mode.
        UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        int mode_tv = uiModeManager.getCurrentModeType();
        if (mode_tv == Configuration.UI_MODE_TYPE_TELEVISION) {
            tv_mode = true;
        }
        View root;
        if (!tv_mode) {
            root = inflater.inflate(R.layout.fragment_player, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_player_tv, container, false);
        }
        setUpControls(root);
        // Hides the quality scroller after handlerQualityLimit milliseconds unless
        // removeQualityHandler cancels it first.
        handlerQualityVisibile = new Handler();
        runnableQualityVisible = new Runnable() {
            @Override
            public void run() {
                scrollQualityRoot.setVisibility(View.GONE);
            }
        };
        // Runs before context is assigned; this works because setDurDuration(null, null) takes the
        // branch that touches no context.
        cleanEpgs(); //Initial clean of all epg layouts!
        context = getActivity();
        // Registered on the activity context and unregistered in onDestroyView; the callback
        // interface is set right after registration.
        networkChangeReceiver = new NetworkChangeReceiver();
        if (context != null) {
            tz = SettingsManager.getTimeZone(context);
            flagTz = SettingsManager.getMoscowFlag(context);
            analysticRequest = new AnalysticRequest(context);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkChangeReceiver, filter);
            networkChangeReceiver.setNetworkChangeReceiverInterface(PlayerFragment.this);
        } else {
            tz = "3:0";
            flagTz = false;
        }
        // Either CDN setting selects cdn, but only when it is non-null and non-empty. For example,
        // with getUseCdn true and cdn "", the plain url is used, and a null url leaves hlsVideoUri
        // at its previous value.
        if (context != null) {
            if (SettingsManager.getUseCDNFlag(context) && cdn != null && cdn.length() > 0) {
                hlsVideoUri = cdn;
            } else if (SettingsManager.getUseCdn(context) && cdn != null && cdn.length() > 0) {
                hlsVideoUri = cdn;
            } else{
                if(url !=null){
                    hlsVideoUri = url;
                }
            }
        } else {
            hlsVideoUri = url;
        }
        // Lets the next qualityControl call load the saved quality for this channel.
        on_changed = false;
        setUpVideo();
        if (context != null) {
            soundFlag = SettingsManager.loadSoundSettings(context);
            brightnessFlag = SettingsManager.loadBrightnessSettings(context);
        }
        text_next_epg = getString(R.string.text_next_epg);

        // Builds channelsTvProgram off the UI thread; its onPostExecute then sets currentChannel
        // and the guide.
        new TaskLoadingPlaylist().execute();
        final Handler handler = new Handler();
        // Minute refresh of the guide: the runnable re-posts itself only if flag_timer is true
        // when it fires, so once a tick finds it false the chain stops for the life of this view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag_timer) {
                    setOnCurrentProgram();
                    handler.postDelayed(this, 60 * 1000);
                }
            }
        }, 60 * 1000);
        // Sleep timer: timerSetUp posts timerRunnable after the configured minutes, and every user
        // interaction restarts it through timerFunctionUpdate.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerFunctionOff();
            }
        };
        handlerTimer = new Handler();
        timerSetUp();
        // The two analytics runnables re-post themselves every 30 seconds from monitFunction and
        // mediaScopeFunction; they start when the player becomes ready.
        runnableMediascope = new Runnable() {
            @Override
            public void run() {
                mediaScopeFunction();
            }
        };
        handlerMediascope = new Handler();
        runnableMonit = new Runnable() {
            @Override
            public void run() {
                monitFunction();
            }
        };
        handlerMonit = new Handler();
        paramsMonit = new ArrayList<String[]>();
        // Starts in the normal (non-sound) mode, event type "0".
        paramsMonit("0");
        return root;
    }

    /**
     * Works once per minimisation: with is_minimize set, changeScreen does not advance the mode
     * and setOnBasicColibrate falls to its default branch, which uses the base size and saves
     * nothing.
     */
    public void minimizeMode() {
        if (!is_minimize) {
            is_minimize = true;
            playerControlView.hide();
            changeScreen();
        }
    }

    public void setMinimize(boolean is_min) {
        is_minimize = is_min;
    }

    /**
     * Toggles the control overlay, but never shows it while minimised.
     */
    public void showPlayerController() {
        if (playerControlView.isVisible()) {
            playerControlView.hide();
        } else {
            if (!is_minimize) {
                playerControlView.show();
            }
        }
    }

    /**
     * Clears and refills the four pairs: the event type ("20" in sound mode, "0" otherwise) and
     * three settings flags sent as "true" or "false" text.
     */
    private void paramsMonit(String evtp) {
        if (paramsMonit != null) {
            if (paramsMonit.size() > 0) {
                paramsMonit.clear();
            }
            paramsMonit.add(new String[]{"evtp", evtp});
            paramsMonit.add(new String[]{"mowtime", flagTz + ""});
            paramsMonit.add(new String[]{"swipeV", soundFlag + ""});
            paramsMonit.add(new String[]{"swipeB", brightnessFlag + ""});
        }
    }

    /**
     * Sent on a new thread so the network call stays off the UI thread; both times are in seconds,
     * and nothing is sent until a playlist start time is known.
     */
    private void requestMonit() {
        if (frame_timestamp > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long currentMillis = System.currentTimeMillis() / (long) 1000;
                    analysticRequest.requestMonit(frame_timestamp, currentMillis, paramsMonit, basicQualityPosition+"", null);
                }
            }).start();
        }
    }

    /**
     * Removes any pending run before posting the next one, so at most one monitoring run is
     * queued. A channel id that is not a number makes Long.parseLong throw, and the chain stops
     * there.
     */
    private void monitFunction() {
        try {
            handlerMonit.removeCallbacks(runnableMonit);
            if (analysticRequest != null & currentChannel != null) {
                try {
                    analysticRequest.setVcid(Long.parseLong(currentChannel.getId()));
                    requestMonit();
                    handlerMonit.postDelayed(runnableMonit, 30 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMonit() {
        try {
            if (handlerMonit != null & runnableMonit != null) {
                handlerMonit.removeCallbacks(runnableMonit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as requestMonit, without the parameter list and quality.
     */
    private void requestMediascope() {
        if (frame_timestamp > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long currentMillis = System.currentTimeMillis() / (long) 1000;
                    analysticRequest.requestMediascope(frame_timestamp, currentMillis);
                }
            }).start();
        }
    }

    /**
     * Continues the 30-second chain only while setVcid returns true for the current channel id; a
     * false return or a parse failure ends it until the player is ready again.
     */
    private void mediaScopeFunction() {
        try {
            handlerMediascope.removeCallbacks(runnableMediascope);
            if (analysticRequest != null & currentChannel != null) {
                try {
                    boolean kp = analysticRequest.setVcid(Long.parseLong(currentChannel.getId()));
                    if (kp) {
                        requestMediascope();
                        handlerMediascope.postDelayed(runnableMediascope, 30 * 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the next pending run; a request already on its thread still completes.
     */
    public void stopMediascope() {
        try {
            if (handlerMediascope != null & runnableMediascope != null) {
                handlerMediascope.removeCallbacks(runnableMediascope);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts both chains at once; each removes its pending run first, so repeated calls do not
     * stack.
     */
    public void resumeMonitMediascope() {
        monitFunction();
        mediaScopeFunction();
    }

    /**
     * Views missing from the TV layout are never looked up in TV mode and stay null, which is why
     * later code checks tv_mode before touching them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpControls(View root) {
        qualityControl = root.findViewById(R.id.quality_control);
        scrollQualityRoot = root.findViewById(R.id.scroll_quality_root);
        webPlayerLayout = root.findViewById(R.id.webPlayer);
        soundLayoutMode = root.findViewById(R.id.soundLayoutMode);
        if (!tv_mode) {
            sendReport = root.findViewById(R.id.send_report);
            sendReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playerInterface != null) {
                        playerInterface.sendReportOnChannel(currentChannel);
                    }
                }
            });
        }
        crop_icon = root.findViewById(R.id.crop_icon);
        // Each tap restarts the sleep timer, closes the quality list and moves to the next screen
        // mode.
        crop_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerFunctionUpdate();
                listQuality.setVisibility(View.GONE);
                changeScreen();
            }
        });
        if (!tv_mode) {
            sound_icon = root.findViewById(R.id.sound_icon);
            sound_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeOnSound();
                }
            });
        }
        playerControlPanel = root.findViewById(R.id.player_control_panel);
        relativeChannels = root.findViewById(R.id.relativeChannels);
        recyclerIcons = root.findViewById(R.id.recyclerIcons);
        controllerPanel = root.findViewById(R.id.controllerPanel);
        if (!tv_mode) {
            lockBtn = root.findViewById(R.id.lockBtn);
            lockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockProcedure();
                    timerFunctionUpdate();
                }
            });
        }
        relativeLayoutFragmentEpg = root.findViewById(R.id.containerEpg);
        if (!tv_mode) {
            epgButton = root.findViewById(R.id.epgButton);
            epgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragmentEpgLayer();
                    timerFunctionUpdate();
                }
            });
        }
        tvGuideLayout = root.findViewById(R.id.tvGuideLayout);
        // Opens the guide only when the EPG button is visible, which happens once current-program
        // data has been shown.
        tvGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_mode) {
                    if (epgButton.getVisibility() == View.VISIBLE) {
                        fragmentEpgLayer();
                        timerFunctionUpdate();
                    }
                }
            }
        });
        layoutSoundPanel = root.findViewById(R.id.layoutSoundPanel);
        textSound = root.findViewById(R.id.textSound);
        layoutBrightnessPanel = root.findViewById(R.id.layoutBrightness);
        textBrightness = root.findViewById(R.id.textBrightness);
        backIcon = root.findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerInterface.onBackPressPlayer();
            }
        });
        channelIcon = root.findViewById(R.id.channelIcon);
        durDuration = root.findViewById(R.id.durDuration);
        panelTime = root.findViewById(R.id.panelTime);
        progress_bar = root.findViewById(R.id.progress_bar);
        exo_dur = root.findViewById(R.id.exo_dur);
        exo_pos = root.findViewById(R.id.exo_pos);
        control_prev = root.findViewById(R.id.control_prev);
        control_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlPrev();
                control_prev.setFocusable(false);
            }
        });
        control_next = root.findViewById(R.id.control_next);
        control_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlNext();
                control_next.setFocusable(false);
            }
        });
        mPlayerView = root.findViewById(R.id.player_view);
        buttonQuality = root.findViewById(R.id.buttonQuality);
        buttonQualityLabel = root.findViewById(R.id.buttonQualityLabel);
        epgInformation = root.findViewById(R.id.epgInformation);
        epgNextInformation = root.findViewById(R.id.epgNextInformation);
        programInformation = root.findViewById(R.id.programInformation);
        programInformation.setText(name);
        listQuality = root.findViewById(R.id.listQuality);
        playerControlView = root.findViewById(R.id.playerControlView);
        mPlayerView.setUseController(false);
        framePlayer = root.findViewById(R.id.frame_player);
        // Captured once at creation, so later rotation does not change the gesture zones or the
        // step size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Vertical travel needed for one volume or brightness step; on a 1920-pixel-high screen it
        // is 38.4 pixels.
        sound_diff = height / 50f;
        framePlayer.setOnTouchListener(new View.OnTouchListener() {
            // Returns true for every event, so the frame consumes all touches; with is_touch false
            // nothing happens at all.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (is_touch) {
                    timerFunctionUpdate();
                    int touch_action = motionEvent.getAction();
                    if (touch_action == MotionEvent.ACTION_DOWN) {
                        mem_y = motionEvent.getY();
                        // Gestures only count inside the central 80% of each axis; for a 1080-wide
                        // screen unit_width is 108, so x must lie between 108 and 972.
                        int unit_height = height / 10;
                        int unit_width = width / 10;
                        int flag_low = unit_height;
                        int flag_high = 9 * unit_height;
                        int flag_left = unit_width;
                        int flag_right = 9 * unit_width;
                        mem_x = motionEvent.getX();
                        flag_available_control = (mem_x > flag_left) & (mem_x < flag_right) & (mem_y > flag_low) & (mem_y < flag_high);
                        if (flag_available_control) {
                            // The right half controls volume and the left half brightness; on a
                            // 1080-wide screen x = 600 picks volume.
                            flag_switch_control = mem_x > width / 2;
                        }
                        if (playerControlView.isVisible()) {
                            playerControlView.hide();
                        } else {
                            if (!is_minimize) {
                                playerControlView.show();
                            } else {
                                if (playerInterface != null) {
                                    flag_available_control = false;
                                    is_minimize = false;
                                    playerControlView.show();
                                    playerInterface.onMaximizeWindow();
                                    playerInterface.needToFullScreen();
                                }
                            }
                        }
                    } else if (touch_action == MotionEvent.ACTION_MOVE) {
                        // Each time the finger travels more than sound_diff from the anchor, one
                        // step is taken and the anchor moves to the current point; upward movement
                        // (positive delta) raises the level.
                        if (flag_available_control) {
                            diff_y = motionEvent.getY();
                            float delta = mem_y - diff_y;
                            if (delta > 0) {
                                if (delta > sound_diff) {
                                    mem_y = diff_y;
                                    // Steps apply only while the control panel is visible, so a
                                    // locked screen or a web player ignores the swipe.
                                    if (controllerPanel.getVisibility() == View.VISIBLE) {
                                        if (flag_switch_control) {
                                            if (soundFlag) {
                                                setSound(true);
                                            }
                                        } else {
                                            if (brightnessFlag) {
                                                setBrightness(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (Math.abs(delta) > sound_diff) {
                                    mem_y = diff_y;
                                    if (controllerPanel.getVisibility() == View.VISIBLE) {
                                        if (flag_switch_control) {
                                            if (soundFlag) {
                                                setSound(false);
                                            }
                                        } else {
                                            if (brightnessFlag) {
                                                setBrightness(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (touch_action == MotionEvent.ACTION_UP) {
                        // The level panel that was used disappears 5 seconds after the finger
                        // lifts.
                        if (flag_available_control) {
                            if (flag_switch_control) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutSoundPanel.setVisibility(View.INVISIBLE);
                                    }
                                }, 5000);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutBrightnessPanel.setVisibility(View.INVISIBLE);
                                    }
                                }, 5000);
                            }
                        } else {
                            flag_available_control = true;
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * The interstitial is requested with the channel being left, before the index changes. The
     * index wraps: with 5 channels, position 0 moves to 4.
     */
    public void controlPrev() {
        if (channelsTvProgram != null) {
            playerInterface.openAdInterstitial(currentChannel);
            positionTvProgram--;
            if (positionTvProgram < 0) {
                positionTvProgram = channelsTvProgram.size() - 1;
            }
            nextPrevControlLogic();
        }
    }

    /**
     * Wraps forward: with 5 channels, position 4 moves to 0.
     */
    public void controlNext() {
        if (channelsTvProgram != null) {
            playerInterface.openAdInterstitial(currentChannel);
            positionTvProgram++;
            if (positionTvProgram >= channelsTvProgram.size()) {
                positionTvProgram = 0;
            }
            nextPrevControlLogic();
        }
    }

    /**
     * Shared by the buttons and updateVideoPosition: it restarts the sleep timer, loads the new
     * channel and hides the arrows, which setUpVisibleNextPrevControls shows again 500 ms later
     * along with scrolling the icon strip.
     */
    private void nextPrevControlLogic() {
        timerFunctionUpdate();
        currentChannel = channelsTvProgram.get(positionTvProgram);
        setUpVideoInformation();
        if (channelIconsAdapter != null) {
            channelIconsAdapter.updateCurrentPosition(positionTvProgram);
        }
        if (!is_minimize) {
            playerControlView.show();
        }
        control_next.setVisibility(View.INVISIBLE);
        control_prev.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpVisibleNextPrevControls();
            }
        }, 500);
    }

    /**
     * The strip is shown only for more than one channel; any failure while building the adapter
     * hides it.
     */
    private void setUpRecyclerIcons() {
        if (channelsTvProgram != null) {
            if (channelsTvProgram.size() > 1) {
                try {
                    channelIconsAdapter = new ChannelIconsAdapter(context, getLayoutInflater(), channelsTvProgram, positionTvProgram, true);
                    channelIconsAdapter.setOnChangeTvInterface(new ChannelIconsAdapter.ChangeTvInterface() {
                        // Mirrors nextPrevControlLogic, but updates the adapter before requesting
                        // the interstitial with the channel being left.
                        @Override
                        public void onTvChange(int position) {
                            if (positionTvProgram != position) {
                                positionTvProgram = position;
                                channelIconsAdapter.updateCurrentPosition(positionTvProgram);
                                playerInterface.openAdInterstitial(currentChannel);
                                timerFunctionUpdate();
                                currentChannel = channelsTvProgram.get(positionTvProgram);
                                setUpVideoInformation();
                                if (!is_minimize) {
                                    playerControlView.show();
                                }
                                control_next.setVisibility(View.INVISIBLE);
                                control_prev.setVisibility(View.INVISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setUpVisibleNextPrevControls();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void needToUpdate() {
                            channelIconsAdapter.notifyDataSetChanged();
                        }
                    });
                    recyclerIcons.setAdapter(channelIconsAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerIcons.setLayoutManager(linearLayoutManager);
                    recyclerIcons.setVisibility(View.VISIBLE);
                    recyclerIcons.scrollToPosition(positionTvProgram);
                } catch (Exception e) {
                    recyclerIcons.setVisibility(View.INVISIBLE);
                }
            } else {
                recyclerIcons.setVisibility(View.INVISIBLE);
            }
        } else {
            recyclerIcons.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The settings value is in minutes; 30 becomes 1,800,000 ms. Pending runs are removed first,
     * so only one shutdown is ever queued.
     */
    private void timerSetUp() {
        if (context != null) {
            timerRemove();
            boolean kp = SettingsManager.getTimerFlag(context);
            if (kp) {
                int limit_time = 60 * 1000 * SettingsManager.getTimerTime(context);
                handlerTimer.postDelayed(timerRunnable, limit_time);
            }
        }
    }

    public void timerRemove() {
        try {
            handlerTimer.removeCallbacks(timerRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the player through the host, and calls onBackPressPlayer a second time when the guide
     * overlay is showing.
     */
    private void timerFunctionOff() {
        if (playerInterface != null) {
            playerInterface.onBackPressPlayer();
        }
        if (isFragmentEpgShowing) {
            if (playerInterface != null) {
                playerInterface.onBackPressPlayer();
            }
        }
    }

    /**
     * Called on every user interaction so the sleep timer counts from the last action; failures
     * are ignored.
     */
    private void timerFunctionUpdate() {
        try {
            handlerTimer.removeCallbacks(timerRunnable);
            timerSetUp();
        } catch (Exception e) {
        }
    }

    /**
     * Re-evaluating quality here lets the mobile-priority rule react when the connection type
     * changes.
     */
    @Override
    public void onChangeInternet(int type) {
        TYPE_INTERNET = type;
        qualityControl();
    }

    /**
     * Restores the per-channel screen mode only when the proportion setting is on; otherwise mode
     * 0 (full) is used. A null currentChannel throws inside the try and is only logged.
     */
    private void loadColibrationUserVideoParameters() {
        try {
            if (context != null) {
                propirtesFlag = SettingsManager.loadProportionSettings(context);
            }
            if (propirtesFlag) {
                basicScreenPosition = SettingsManager.loadScreenFromKey(context, currentChannel.getId());
            } else {
                basicScreenPosition = 0;
            }
            setOnBasicColibrate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground fills channelsTvProgram from the static map in id order; onPostExecute runs
     * on the UI thread and picks the channel at positionTvProgram.
     */
    private class TaskLoadingPlaylist extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... Voids) {
            try {
                List<String> keys = channelList.getIds();
                channelsTvProgram = new ArrayList<>();
                for (int i = 0; i < keys.size(); i++) {
                    channelsTvProgram.add(channelList.getChannelList().get(keys.get(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // An out-of-range positionTvProgram throws here and skips the whole setup, which
                // the outer catch only logs.
                currentChannel = channelsTvProgram.get(positionTvProgram);
                if (context != null) {
                    // This checks the channel's CDN for null and for length before choosing it.
                    if (SettingsManager.getUseCDNFlag(context) && currentChannel.getCdn() != null && currentChannel.getCdn().length() > 0) {
                        hlsVideoUri = currentChannel.getCdn();
                    } else if (SettingsManager.getUseCdn(context) && currentChannel.getCdn() != null && currentChannel.getCdn().length() > 0) {
                        hlsVideoUri = currentChannel.getCdn();
                    } else {
                        // A null channel url keeps the address chosen in onCreateView.
                        if (currentChannel.getUrl() != null) hlsVideoUri = currentChannel.getUrl();
                    }
                } else {
                    hlsVideoUri = currentChannel.getUrl();
                }
                try {
                    // Records the last watched channel under the current name; a failure here does
                    // not stop the rest of the setup.
                    FileManager.setLastChannelId(context, name, currentChannel.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    loadColibrationUserVideoParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Lets qualityControl pick the saved quality for this channel again.
                on_changed = false;
                // Loads the guide, shows the arrows and, outside TV mode, builds the icon strip at
                // the current position.
                setOnCurrentProgram();
                setUpVisibleNextPrevControls();
                if (!tv_mode) {
                    setUpRecyclerIcons();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sizes the progress bar of the current program. Example: a 1080-pixel screen minus 69 dp (207
     * px at density 3) leaves 873 px, so px_step is 8.73; if TimeEpg.getCurrent returns a third of
     * TimeEpg.getDuration, percentFull is 33 and the bar is 288 px wide. Null times hide the bar
     * and the time panel.
     */
    private void setDurDuration(String start, String stop) {
        if (start != null & stop != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int width_temp = width - (int) Dimensions.pxFromDp(context, 69);
            long duration = TimeEpg.getDuration(start, stop, tz);
            float px_step = width_temp / 100f;
            int percentFull = (int) ((TimeEpg.getCurrent(start, tz) * 100f) / duration);
            int controlPx = (int) (px_step * percentFull);
            durDuration.setVisibility(View.VISIBLE);
            panelTime.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(controlPx, (int) context.getResources().getDimension(R.dimen.timeBarHeight));
            durDuration.setLayoutParams(linearParams);
        } else {
            durDuration.setVisibility(View.INVISIBLE);
            panelTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empties and hides every guide field; called before a new channel's guide loads so stale text
     * never shows.
     */
    private void cleanEpgs() {
        epgInformation.setText("");
        epgInformation.setVisibility(View.INVISIBLE);
        epgNextInformation.setText("");
        epgNextInformation.setVisibility(View.INVISIBLE);
        exo_pos.setText("");
        exo_pos.setVisibility(View.INVISIBLE);
        exo_dur.setText("");
        exo_dur.setVisibility(View.INVISIBLE);
        setDurDuration(null, null);
    }

    /**
     * Builds "<prefix> <title>(<times>)" from the resource prefix and TimeEpg.getTimeTeleprogramm;
     * a null title hides the line.
     */
    private void setEpgNextInformation(String title, String timestart, String timestop) {
        if (title != null) {
            String time_str = TimeEpg.getTimeTeleprogramm(timestart, timestop, tz, flagTz);
            String text = text_next_epg + " " + title + "(" + time_str + ")";
            epgNextInformation.setText(text);
            epgNextInformation.setVisibility(View.VISIBLE);
        } else {
            epgNextInformation.setText("");
            epgNextInformation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also scrolls the icon strip so the current channel stays in view after a switch.
     */
    private void setUpVisibleNextPrevControls() {
        control_next.setVisibility(View.VISIBLE);
        control_prev.setVisibility(View.VISIBLE);
        recyclerIcons.scrollToPosition(positionTvProgram);
    }

    /**
     * Shows the current program when the channel object still holds one that TimeEpg says is
     * running; otherwise logicEpg searches the stored guide. It clears flag_timer first, and the
     * success paths set it again. Any NullPointerException, such as a missing channel, falls back
     * to downloading.
     */
    private void setOnCurrentProgram() {
        flag_timer = false;
        try {
            try {
                // The channel logo is loaded only in TV mode, where channelIcon is shown.
                if(tv_mode) Glide.with( context ).load(currentChannel.getImage()).into(channelIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a time-zone change, the stored EPG list is emptied and the cached program
            // dropped, so the search below cannot reuse times computed for the old zone.
            boolean updated_timezone = SettingsManager.getFlagChangeTz(context);
            if (updated_timezone) {
                FileManager.saveEpgList(context, new ArrayList<String>());
                SettingsManager.setFlagChangeTz(context, false);
                currentChannel.setCurrentProgram(null);
            }
            String timestart = null;
            String timestop = null;
            if (currentChannel.getCurrentProgram() != null) {
                timestart = currentChannel.getCurrentProgram().getTimestart();
                timestop = currentChannel.getCurrentProgram().getTimestop();
            }
            // Null start and stop times are passed through when no program is cached; TimeEpg
            // decides, and a false result goes to logicEpg.
            if (TimeEpg.itIsCurrentTimeProgram(timestart, timestop, tz)) {
                String str_time_start = TimeEpg.timeStampToString(timestart, "HH:mm", tz, flagTz);
                String str_time_stop = TimeEpg.timeStampToString(timestop, "HH:mm", tz, flagTz);
                String title = currentChannel.getCurrentProgram().getTitle();
                epgInformation.setText(title);
                exo_pos.setText(str_time_start);
                exo_pos.setVisibility(View.VISIBLE);
                exo_dur.setText(str_time_stop);
                exo_dur.setVisibility(View.VISIBLE);
                setDurDuration(timestart, timestop);
                epgInformation.setVisibility(View.VISIBLE);
                // The next program comes from the channel when cached; otherwise the stored list
                // is tried, and a missing list starts a download.
                if (currentChannel.getNextCurrentProgram() != null) {
                    setEpgNextInformation(currentChannel.getNextCurrentProgram().getTitle(),
                            currentChannel.getNextCurrentProgram().getTimestart(),
                            currentChannel.getNextCurrentProgram().getTimestop());
                } else {
                    List<EpgProgramm> epg_list = FileManager.loadEpgFromId(context, currentChannel.getId());
                    if (epg_list == null) {
                        downloadPlaylist();
                    } else {
                        logicEpg();
                    }
                }
                setFlagTimerTrue();
                // Making the EPG button visible for the first time also resets the overlay through
                // preSetUpEpg, so the next open builds a fresh guide fragment.
                if (!tv_mode) {
                    if (epgButton.getVisibility() != View.VISIBLE) {
                        epgButton.setVisibility(View.VISIBLE);
                        preSetUpEpg();
                    }
                }
            } else {
                logicEpg();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            downloadPlaylist();
        }
    }

    /**
     * Searches the stored EPG index for an entry whose text before the first colon equals the
     * channel id, then searches that channel's cached programs for the running one. A match shows
     * it with the following program as next. Finding nothing, or an empty or missing index, starts
     * a download.
     */
    private void logicEpg() {
        boolean flag_initial = false;
        List<String> epgList = FileManager.loadEpgList(context);
        if (epgList != null) {
            if (epgList.size() != 0) {
                for (int i = 0; i < epgList.size(); i++) {
                    String[] entryParts = epgList.get(i).split(":");
                    if (entryParts[0].equals(currentChannel.getId())) {
                        List<EpgProgramm> cashList = FileManager.loadEpgFromId(context, currentChannel.getId());
                        if (cashList != null) {
                            if (cashList.size() > 0) {
                                // When TimeEpg.itIsFullLower reports true for the first program's
                                // start, a placeholder program is shown as current with the first
                                // cached program as next.
                                if (!TimeEpg.itIsFullLower(cashList.get(0).getTimestart())) {
                                    for (int j = 0; j < cashList.size(); j++) {
                                        if (TimeEpg.itIsCurrentTimeProgram(cashList.get(j).getTimestart(), cashList.get(j).getTimestop(), tz)) {
                                            // The last program in the cache has no successor, so
                                            // the next line is cleared.
                                            if (j + 1 < cashList.size()) {
                                                setOnCurrentProgram(cashList.get(j), cashList.get(j + 1));
                                            } else {
                                                setOnCurrentProgram(cashList.get(j), null);
                                            }
                                            flag_initial = true;
                                            break;
                                        }
                                    }
                                    // Reached with the EPG button still hidden only when no
                                    // program matched; the task then replaces the channel's cache
                                    // with an empty list, and flag_initial stays false so a
                                    // download follows.
                                    if (!tv_mode) {
                                        if (epgButton.getVisibility() != View.VISIBLE) {
                                            TaskCutCurrentProgram taskCutCurrentProgram = new TaskCutCurrentProgram(currentChannel.getId());
                                            taskCutCurrentProgram.execute(cashList);
                                        }
                                    }
                                } else {
                                    EpgProgramm dummy_program = new EpgProgramm("Информация о ТВ передаче отсутствует");
                                    setOnCurrentProgram(dummy_program, cashList.get(0));
                                    flag_initial = true;
                                }
                            }
                        }
                        // Set whenever the channel has an index entry, even when no program
                        // matched, so the minute refresh keeps running.
                        setFlagTimerTrue();
                        break;
                    }
                }
                if (!flag_initial) {
                    downloadPlaylist();
                }
            } else {
                downloadPlaylist();
            }
        } else {
            downloadPlaylist();
        }
    }

    /**
     * Writes current and next into the static channelList entry for the current id.
     * channelsTvProgram is filled from the same map, so currentChannel is normally that same
     * object and the no-argument overload finds the program on the next minute tick.
     */
    private void setOnCurrentProgram(EpgProgramm current, EpgProgramm next) {
        if (current != null) {
            String timestart = current.getTimestart();
            String timestop = current.getTimestop();
            // Without both times the current program is not shown, but the next-program line below
            // is still updated.
            if (timestart != null & timestop != null) {
                String str_time_start = TimeEpg.timeStampToString(timestart, "HH:mm", tz, flagTz);
                String str_time_stop = TimeEpg.timeStampToString(timestop, "HH:mm", tz, flagTz);
                String title = current.getTitle();
                epgInformation.setText(title);
                epgInformation.setVisibility(View.VISIBLE);
                exo_pos.setText(str_time_start);
                exo_pos.setVisibility(View.VISIBLE);
                exo_dur.setText(str_time_stop);
                exo_dur.setVisibility(View.VISIBLE);
                setDurDuration(timestart, timestop);
                channelList.getChannelList().get(currentChannel.getId()).setCurrentProgram(current);
                if (!tv_mode) {
                    if (epgButton.getVisibility() != View.VISIBLE) {
                        epgButton.setVisibility(View.VISIBLE);
                        preSetUpEpg();
                    }
                }
            }
        }
        if (next != null) {
            channelList.getChannelList().get(currentChannel.getId()).setNextCurrentProgram(next);
            setEpgNextInformation(next.getTitle(), next.getTimestart(), next.getTimestop());
        } else {
            channelList.getChannelList().get(currentChannel.getId()).setNextCurrentProgram(null);
            setEpgNextInformation(null, null, null);
        }
    }

    /**
     * Two guards limit requests: isEpgTryToDownloading allows one attempt until the player next
     * becomes ready, and flag_downloaded blocks calls within 2 seconds of the last one. The EPG
     * button is hidden until guide data arrives.
     */
    private void downloadPlaylist() {
        if (!isEpgTryToDownloading) {
            isEpgTryToDownloading = true;
            if (!tv_mode) {
                epgButton.setVisibility(View.INVISIBLE);
            }
            boolean moscow_flag = false;
            if (context != null) moscow_flag = SettingsManager.getMoscowFlag(context);
            if (flag_downloaded) {
                flag_downloaded = false;
                try {
                    final String channel_id = currentChannel.getId();
                    // The hour part of the time-zone setting is sent as a number, so "3:0" sends
                    // 3; a value without digits before the colon throws NumberFormatException
                    // here.
                    DownloadEpg downloadEpg = new DownloadEpg(currentChannel.getId(),
                            Integer.parseInt(SettingsManager.getTimeZone(context).split(":")[0]),
                            moscow_flag);
                    downloadEpg.registerCallBackDownloaded(new DownloadEpg.CallBackDownloadedEpg() {
                        @Override
                        public void callBackDownloadedSuccessEpg(String value, String key) {
                            callBackDownloadedSuccessProcedure(value, key);
                        }

                        @Override
                        public void callBackDownloadedUnSuccessEpg(Exception exception) {
                            setFlagTimerTrue();
                            downloadUnSuccess(channel_id);
                        }

                        @Override
                        public void callBackDownloadedUnSuccessEpg() {
                            setFlagTimerTrue();
                            downloadUnSuccess(channel_id);
                        }
                    });
                    // A channel marked without guide data skips the request and gets the
                    // placeholder schedule at once.
                    if (currentChannel.getHasEpg()) {
                        downloadEpg.loadingRequestEpg(Ua.getUa(context));
                    } else {
                        downloadUnSuccess(channel_id);
                    }
                } catch (IllegalStateException illegalStateException) {
                    setFlagTimerTrue();
                }

                // Re-opens the debounce after 2 seconds, whatever the download's outcome.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flag_downloaded = true;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Stores a placeholder schedule of 24 one-hour programs starting at the current UTC midnight,
     * then redraws. Example: at 100,000 seconds since the epoch, the start is 100,000 - 13,600 =
     * 86,400 and the last program ends at 172,800.
     */
    private void downloadUnSuccess(String channel_id) {
        try {
            List<EpgProgramm> dummy = new ArrayList<EpgProgramm>();

            long currentMillis = System.currentTimeMillis() / (long) 1000;
            long startMillis = currentMillis - currentMillis % 86400;
            long endMillis = startMillis;
            for (int i = 0; i < 24; i++) {
                startMillis = endMillis;
                endMillis += 60 * 60;
                dummy.add(new EpgProgramm(startMillis, endMillis,
                        "Информация о ТВ передаче отсутствует", "Описание отсутсвует"));
            }
            // Redrawing is posted to the UI thread because this method also runs from download
            // callbacks.
            FileManager.saveEpg(context, channel_id, dummy);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setOnCurrentProgram();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFlagTimerTrue();
    }

    /**
     * Expects a JSON object whose "data" array holds one object per program; each becomes an
     * EpgProgramm, and the list is saved under the callback's key before a redraw on the UI
     * thread. A parse error saves nothing, but flag_timer is still set.
     */
    private void callBackDownloadedSuccessProcedure(String value, String key) {
        try {
            List<EpgProgramm> epgList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(value);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp_obj = jsonArray.getJSONObject(i);
                EpgProgramm epgProgramm = new EpgProgramm(temp_obj);
                epgList.add(epgProgramm);
            }
            FileManager.saveEpg(context, key, epgList);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setOnCurrentProgram();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFlagTimerTrue();
    }

    private void setFlagTimerTrue() {
        flag_timer = true;
    }

    /**
     * Channel switch in a fixed order: notify the host, reset quality to AUTO, restore the screen
     * mode, leave sound mode, clear the guide, copy the new channel's addresses into the static
     * fields, pick the stream address, rebuild the player, then reload the guide. Dropping
     * fragmentEpg makes the next guide open build a fragment for the new channel id.
     */
    public void setUpVideoInformation() {
        if (playerInterface != null) {
            playerInterface.downloadCdnInfoFromChannelSwitch();
        }
        basicQualityPosition = 0;
        loadColibrationUserVideoParameters();
        // changeSoundBtn reads is_sound_mode before it is cleared, so it switches the icon and
        // panel back to normal mode.
        if (is_sound_mode) {
            changeSoundBtn();
        }
        is_sound_mode = false;
        cleanEpgs();
        url = currentChannel.getUrl();
        cdn = currentChannel.getCdn();
        url_sound = currentChannel.getUrl_sound();
        url_web = currentChannel.getHref();
        if (context != null) {
            if (SettingsManager.getUseCDNFlag(context) && cdn != null && cdn.length() > 0) {
                hlsVideoUri = cdn;
            } else if (SettingsManager.getUseCdn(context) && cdn != null && cdn.length() > 0) {
                hlsVideoUri = cdn;
            } else{
                if(url !=null){
                    hlsVideoUri = url;
                }
            }
        } else {
            hlsVideoUri = url;
        }
        on_changed = false;
        name = currentChannel.getName_ru();
        try {
            FileManager.setLastChannelId(context, name, currentChannel.getId());
            // changeVideo is inside the same try, so a failure while saving the last channel also
            // skips the host notification.
            playerInterface.changeVideo(currentChannel.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // resumePlaying also sends the move-on-channel report before rebuilding.
        resumePlaying();
        programInformation.setText(name);
        setOnCurrentProgram();
        qualityViewIsGone();
        if (fragmentEpg != null) {
            fragmentEpg = null;
        }
        flag_downloaded = true;
    }

    /**
     * Toggles lock mode based on whether the control panel is visible. The hidden panel also
     * blocks swipe gestures, since the touch handler checks that panel's visibility.
     */
    private void lockProcedure() {
        if (controllerPanel.getVisibility() == View.VISIBLE) {
            controllerPanel.setVisibility(View.GONE);
            playerControlPanel.setVisibility(View.GONE);
            sendReport.setVisibility(View.GONE);
            relativeChannels.setVisibility(View.GONE);
            if (!tv_mode) {
                lockBtn.setImageResource(R.drawable.lock);
            }
            block_is_on = true;
        } else {
            controllerPanel.setVisibility(View.VISIBLE);
            playerControlPanel.setVisibility(View.VISIBLE);
            sendReport.setVisibility(View.VISIBLE);
            relativeChannels.setVisibility(View.VISIBLE);
            if (!tv_mode) {
                lockBtn.setImageResource(R.drawable.unlock);
            }
            block_is_on = false;
        }
    }

    /**
     * The first call creates the guide fragment for the current channel and commits it; the
     * overlay becomes visible only when the fragment reports completeEpg. Later calls show the
     * hidden overlay, or scroll the guide up if it is already showing. commitAllowingStateLoss
     * lets the commit go through even after the activity state has been saved.
     */
    public void fragmentEpgLayer() {
        if (fragmentEpg == null) {
            FragmentTransaction fragmentTransactionEpg = getChildFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putString("key", currentChannel.getId());
            fragmentEpg = FragmentEpg.createFragmentEpg();
            fragmentEpg.setArguments(args);
            fragmentEpg.setOnFragmentInterface(new FragmentEpg.FragmentEpgInterface() {
                @Override
                public void closeEpg() {
                    hideRelativeLayoutFragmentEpg();
                    // The host is asked for full screen after the guide closes, unless the player
                    // is minimised.
                    isFragmentEpgShowing = false;
                    if (playerInterface != null) {
                        if (!is_minimize) {
                            playerInterface.needToFullScreen();
                        }
                    }
                }

                @Override
                public void completeEpg() {
                    if (relativeLayoutFragmentEpg.getVisibility() != View.VISIBLE) {
                        isFragmentEpgShowing = true;
                        relativeLayoutFragmentEpg.setVisibility(View.VISIBLE);
                    }
                }
            });
            fragmentTransactionEpg.replace(R.id.containerEpg, fragmentEpg);
            fragmentTransactionEpg.commitAllowingStateLoss();
        } else {
            if (relativeLayoutFragmentEpg.getVisibility() != View.VISIBLE) {
                isFragmentEpgShowing = true;
                relativeLayoutFragmentEpg.setVisibility(View.VISIBLE);
            } else {
                fragmentEpg.scrollUp();
            }
        }
    }

    public void hideRelativeLayoutFragmentEpg() {
        relativeLayoutFragmentEpg.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the overlay and drops the reference, so the next fragmentEpgLayer call builds a new
     * guide fragment for the current channel.
     */
    private void preSetUpEpg() {
        relativeLayoutFragmentEpg.setVisibility(View.INVISIBLE);
        if (fragmentEpg != null) {
            fragmentEpg = null;
        }
    }

    /**
     * Clears one channel's cached programs off the UI thread.
     */
    private class TaskCutCurrentProgram extends AsyncTask<List<EpgProgramm>, Void, Void> {
        private String key;

        private TaskCutCurrentProgram(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(List<EpgProgramm>... lists) {
            List<EpgProgramm> epgProgrammList = new ArrayList<>();
            FileManager.saveEpg(context, key, epgProgrammList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the EPG button is still hidden afterwards, the guide overlay is reset as well.
            if (!tv_mode) {
                if (epgButton.getVisibility() != View.VISIBLE) {
                    preSetUpEpg();
                }
            }
        }
    }

    /**
     * Moves the media volume one step in either direction within 0 to the stream maximum and shows
     * the level as a percentage; a step past either end does nothing. Example: maximum 15, current
     * 7, step up gives 8 and shows 53%.
     */
    private void setSound(boolean flag) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int nextVolume = curVolume;
        boolean skip_sound = true;
        if (flag) {
            nextVolume += 1;
            if (nextVolume > maxVolume) {
                skip_sound = false;
            }
        } else {
            nextVolume -= 1;
            if (nextVolume < 0) {
                skip_sound = false;
            }

        }
        if (skip_sound) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nextVolume, 0);
                int kp = (int) (100f * nextVolume / (float) maxVolume);
                textSound.setText(kp + "%");
                if (layoutSoundPanel.getVisibility() != View.VISIBLE) {
                    layoutSoundPanel.setVisibility(View.VISIBLE);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The brightness change itself is done by the host; exceptions, including a missing host, are
     * only logged.
     */
    private void setBrightness(boolean flag) {
        try {
            playerInterface.changeBrigness(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a percentage supplied by the caller in the brightness panel.
     */
    public void setBrightness(int kp) {
        textBrightness.setText(kp + "%");
        if (layoutBrightnessPanel.getVisibility() != View.VISIBLE) {
            layoutBrightnessPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps between the static cdn and url depending on whether the current address contains
     * "cdn", then rebuilds the player so the new address takes effect.
     */
    public void checkCdnUrl(boolean flag_cdn) {
        if (flag_cdn) {
            if (!hlsVideoUri.contains("cdn")) {
                hlsVideoUri = PlayerFragment.cdn;
            }
        } else {
            if (hlsVideoUri.contains("cdn")) {
                hlsVideoUri = PlayerFragment.url;
            }
        }
        releasePlayer();
        initializePlayer();
    }

    /**
     * Builds a WebView when the channel has a web address, otherwise an HLS player for
     * hlsVideoUri; with no context or an empty address nothing is built. Callers release the old
     * player first.
     */
    private void initializePlayer() {
        if (context != null) {
            if (url_web != null && url_web.length() > 0) {
                mPlayerView.setVisibility(View.GONE);
                // A new WebView is created on each call, with JavaScript, file access and app
                // cache enabled; the control panel and lock button are hidden because gestures and
                // quality do not apply to it.
                webView = new WebView((context));
                webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webPlayerLayout.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new CtvWebViewClient());
                WebSettings webSettings = webView.getSettings();
                progress_bar.setVisibility(View.INVISIBLE);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setAppCacheEnabled(true);
                controllerPanel.setVisibility(View.INVISIBLE);
                if (lockBtn != null) {
                    lockBtn.setVisibility(View.INVISIBLE);
                }
                webView.loadUrl(url_web);
                webView.setBackgroundColor(0xFF000000);
                // Returns false so the WebView still receives the touch after the overlay is
                // toggled.
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (playerControlView.isVisible()) {
                                playerControlView.hide();
                            } else {
                                playerControlView.show();
                            }
                        }
                        return false;
                    }
                });
                webPlayerLayout.addView(webView);
            } else {
                if (hlsVideoUri != null && hlsVideoUri.length() > 0) {
                    if (!block_is_on) {
                        controllerPanel.setVisibility(View.VISIBLE);
                        if (lockBtn != null) {
                            lockBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    mPlayerView.setVisibility(View.VISIBLE);
                    webPlayerLayout.setVisibility(View.GONE);
                    // Removes any WebView left from a previous web channel.
                    webPlayerLayout.removeAllViews();

                    flagGoodStart = false;
                    lastSeenTrackGroupArray = null;
                    mPlayerView.requestFocus();
                    // Adaptive selection uses the same bandwidth meter as the data source factory
                    // from setUpVideo, and the selector starts from default parameters, so no
                    // earlier override carries over.
                    TrackSelection.Factory videoTrackSelectionFactory =
                            new AdaptiveTrackSelection.Factory(bandwidthMeter);
                    trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
                    trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                    trackSelector.setParameters(trackSelectorParameters);
                    LoadControl loadControl = new DefaultLoadControl();
                    RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
                    player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector, loadControl);
                    // shouldAutoPlay decides whether playback starts as soon as the player is
                    // ready.
                    player.setPlayWhenReady(shouldAutoPlay);

                    player.addAnalyticsListener(new EventLogger(trackSelector));
                    MediaSource videoSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                            .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                            .createMediaSource(Uri.parse(hlsVideoUri));
                    player.addListener(new Player.EventListener() {

                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                            try {
                                HlsManifest hlsManifest = (HlsManifest) manifest;
                                HlsMediaPlaylist playlist = hlsManifest.mediaPlaylist;
                                frame_timestamp = (playlist.startTimeUs)/1000000;
                            } catch (Exception e) {
                                frame_timestamp = 0;
                            }
                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                            if (trackGroups != lastSeenTrackGroupArray) {
                                lastSeenTrackGroupArray = trackGroups;
                            }
                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // When a stream ends, the player is rebuilt on the same address
                            // without the move-on-channel report.
                            if (playbackState == Player.STATE_ENDED) {
                                resumePlayingNotYaLog();
                            } else if (playbackState == Player.STATE_READY) {
                                // Reopens guide downloading, then, only when playback will
                                // actually run, notifies the host, starts both analytics chains
                                // and records one good start per player.
                                isEpgTryToDownloading = false;
                                if (playWhenReady) {
                                    if ((playerInterface != null) & (currentChannel != null)) {
                                        playerInterface.onPlayerReady(currentChannel);
                                        mediaScopeFunction();
                                        monitFunction();
                                        if (!flagGoodStart) {
                                            if (context != null) {
                                                SettingsManager.setVideoIsGoodOrNot(context, true);
                                            }
                                            flagGoodStart = true;
                                        }
                                    }
                                    if (currentChannel != null) {
                                        Reporter.sendStartWatching(context, currentChannel);
                                    }
                                    setStopWatching = true;
                                }
                            }
                            // Runs on every state change, so the quality menu is rebuilt as soon
                            // as tracks become known.
                            qualityControl();
                            // Buffering marks the video as not good in settings, while the first
                            // ready-and-playing event marks it good.
                            if (playbackState == Player.STATE_BUFFERING) {
                                progress_bar.setVisibility(View.VISIBLE);
                                if (context != null) {
                                    SettingsManager.setVideoIsGoodOrNot(context, false);
                                }
                            } else {
                                progress_bar.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onRepeatModeChanged(int repeatMode) {
                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            if (!validate_started) {

                                try {
                                    if (!currentChannel.getIs_foreign()) {
                                        checkValidate();
                                    }
                                } catch (Exception e) {
                                }
                            }
                            if (context != null) {
                                checkNetworking();
                            }
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {

                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }

                        @Override
                        public void onSeekProcessed() {

                        }
                    });
                    // The controller and player view receive the player after prepare; registering
                    // this fragment as visibility listener routes overlay changes to
                    // onVisibilityChange.
                    player.prepare(videoSource);
                    playerControlView.setPlayer(player);
                    playerControlView.setVisibilityListener(this);
                    mPlayerView.setPlayer(player);
                    qualityControl();
                    if (playerInterface != null) {
                        playerInterface.checkDoubleScreen();
                    }
                }
            }
        }
    }

    /**
     * False while no player exists.
     */
    public boolean getPlayWhenReady() {
        try {
            return player.getPlayWhenReady();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Waits 2 seconds, shows a long toast when no active network exists, and then rebuilds the
     * player whatever the result; setEnableCheckingNetworking(false) turns the retry off.
     */
    private void checkNetworking() {
        if (enable_checking_networking) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean internet = isNetworkConnected();
                    if (!internet) {
                        Toast.makeText(context, "Отсутствует интернет соединение", Toast.LENGTH_LONG).show();
                    }
                    resumePlayingNotYaLog();
                }
            }, 2000);
        }
    }

    public void setEnableCheckingNetworking(boolean flag) {
        enable_checking_networking = flag;
    }

    /**
     * Treats any active network as connected, without checking that it reaches the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Reloads the channel playlist after a playback error. On success the host receives the
     * response, the static channelList is replaced, each channel in channelsTvProgram gets the new
     * url and cdn, and TaskLoadingPlaylist rebuilds the list. On failure validatePause blocks
     * further reloads for a minute.
     */
    private void checkValidate() {
        validate_started = true;
        DownloadPlaylist downloadPlaylist = new DownloadPlaylist();
        downloadPlaylist.setCallBackDownloadInterface(new DownloadPlaylist.CallBackDownloadInterface() {
            @Override
            public void success(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (playerInterface != null) {
                        playerInterface.onUpdatedResponse(jsonObject);
                    }
                    channelList = JSONparser.ParseChannelsFromJson(jsonObject);
                    //Save info to channel!
                    for (int i = 0; i < channelsTvProgram.size(); i++) {
                        try {
                            String url_cur = channelList.getChannelList().get(channelsTvProgram.get(i).getId()).getUrl();
                            String cdn_cur = channelList.getChannelList().get(channelsTvProgram.get(i).getId()).getCdn();
                            channelsTvProgram.get(i).setUrl(url_cur);
                            channelsTvProgram.get(i).setCdn(cdn_cur);
                        } catch (Exception e) {
                        }
                    }

                    // Clearing flag_timer stops a running minute refresh until the guide paths set
                    // it again.
                    flag_timer = false;
                    new TaskLoadingPlaylist().execute();

                    validate_started = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Exception exception) {
                setFlagTimerTrue();
                validatePause();
            }

            @Override
            public void error() {
                setFlagTimerTrue();
                validatePause();
            }
        });
        // Without a context the defaults are used; the hour part, "3" for "3:0", is sent.
        String timezone = "3:0";
        boolean moscowFlag = false;
        if (context != null) {
            timezone = SettingsManager.getTimeZone(context);
            moscowFlag = SettingsManager.getMoscowFlag(context);
        }
        downloadPlaylist.loadingPlaylist(context, timezone.split(":")[0], moscowFlag);
    }

    /**
     * Keeps validate_started set for 60 more seconds, so playback errors in that window skip the
     * reload.
     */
    private void validatePause() {
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    validate_started = false;
                }
            }, 60 * 1000);
        } catch (RuntimeException exception) {

        }
    }

    /**
     * Creates the bandwidth meter and data source factory used by every player built later, so it
     * must run before initializePlayer.
     */
    private void setUpVideo() {
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(context, Ua.getUa(context), bandwidthMeter);
    }

    /**
     * changeSoundBtn is called before is_sound_mode flips, so the icon, panel and monitoring
     * parameters already match the new mode. Entering sound mode plays url_sound; leaving it picks
     * the address from the CDN settings as elsewhere. The player is rebuilt unless casting.
     */
    private void changeOnSound() {
        changeSoundBtn();
        if (!is_sound_mode) {
            hlsVideoUri = url_sound;
            is_sound_mode = true;
            if (!tv_mode) {
                sound_icon.setImageResource(R.drawable.head_on);
            }
        } else {
            if (context != null) {
                if (SettingsManager.getUseCDNFlag(context) && cdn != null) {
                    hlsVideoUri = cdn;
                } else if (SettingsManager.getUseCdn(context) && cdn != null) {
                    hlsVideoUri = cdn;
                } else{
                    if(url !=null){
                        hlsVideoUri = url;
                    }
                }
            } else {
                hlsVideoUri = url;
            }
            is_sound_mode = false;
            if (!tv_mode) {
                sound_icon.setImageResource(R.drawable.head_off);
            }
        }
        if (!isCastPlaying()) {
            resumePlayingNotYaLog();
        }
    }

    /**
     * With the guide overlay showing, the crop key scrolls the guide down instead of changing the
     * screen mode.
     */
    public void setVideoCrop() {
        if (fragmentEpg != null) {
            if (relativeLayoutFragmentEpg.getVisibility() == View.VISIBLE) {
                fragmentEpg.scrollDown();
            } else {
                timerFunctionUpdate();
                changeScreen();
            }
        } else {
            timerFunctionUpdate();
            changeScreen();
        }
    }

    /**
     * Switches the indicators according to the mode that is about to end: from normal mode it
     * shows the sound indicator and sets event type "20"; from sound mode it hides the indicator
     * and sets "0".
     */
    private void changeSoundBtn() {
        if (!is_sound_mode) {
            if (!tv_mode) {
                sound_icon.setImageResource(R.drawable.head_on);
            }
            soundLayoutMode.setVisibility(View.VISIBLE);
            paramsMonit("20");
        } else {
            if (!tv_mode) {
                sound_icon.setImageResource(R.drawable.head_off);
            }
            soundLayoutMode.setVisibility(View.INVISIBLE);
            paramsMonit("0");
        }
    }

    /**
     * Shows the sound button only when an audio address exists; qualityControl hides it first, so
     * an empty address leaves it hidden.
     */
    private void checkSound() {
        if (url_sound != null) {
            if (url_sound.length() > 0 && !tv_mode) {
                sound_icon.setVisibility(View.VISIBLE);
            }
        } else {
            if (!tv_mode) {
                sound_icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the quality menu from the current track info. Video formats become the list
     * entries, with AUTO added at position 0, and the starting position comes from settings unless
     * the user chose one for this channel. When the chosen position is a real format, an override
     * is applied. The menu stays hidden with one or no video format.
     */
    private void qualityControl() {
        qualityViewIsGone();
        if (!tv_mode) {
            sound_icon.setVisibility(View.INVISIBLE);
        }
        checkSound();
        if (player == null) {
            return;
        }
        // Track info is null until the player has prepared, so early calls only reset the buttons.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        } else {
            List<Integer> listQualityIndex = new ArrayList<Integer>();
            List<String> listQualityName = new ArrayList<String>();
            List<Integer> listSubTitleIndex = new ArrayList<Integer>();
            List<String> listNameSubTitleName = new ArrayList<String>();
            try {
                trackNameProvider = new DefaultTrackNameProvider(getResources());
            } catch (Exception e) {
                return;
            }
            // Collects every format of every group of the video renderer, and likewise for
            // subtitles; audio renderers are skipped.
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) { //Getting an individual renderer
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (trackGroups.length != 0) {
                    switch (player.getRendererType(i)) {
                        case C.TRACK_TYPE_AUDIO:
                            break;
                        case C.TRACK_TYPE_VIDEO:
                            rendererVideoIndex = i;
                            videoOverride = trackSelector.getParameters().getSelectionOverride(rendererVideoIndex, trackGroups);
                            for (int blockIntervalIndex = 0; blockIntervalIndex < trackGroups.length; blockIntervalIndex++) {
                                TrackGroup trackGroup = trackGroups.get(blockIntervalIndex);
                                for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {
                                    groupIndex = blockIntervalIndex;
                                    listQualityIndex.add(formatIndex);
                                    listQualityName.add(trackNameProvider.getTrackName(trackGroup.getFormat(formatIndex)));
                                }
                            }
                            break;
                        case C.TRACK_TYPE_TEXT:
                            textVideoIndex = i;
                            textOverride = trackSelector.getParameters().getSelectionOverride(textVideoIndex, trackGroups);
                            for (int blockIntervalIndex = 0; blockIntervalIndex < trackGroups.length; blockIntervalIndex++) {
                                TrackGroup trackGroup = trackGroups.get(blockIntervalIndex);
                                for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {
                                    textIndex = blockIntervalIndex;
                                    listSubTitleIndex.add(formatIndex);
                                    listNameSubTitleName.add(trackNameProvider.getTrackName(trackGroup.getFormat(formatIndex)));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            if (listQualityName.size() > 1) {
                if (!tv_mode) {
                    buttonQuality.setVisibility(View.VISIBLE);
                    buttonQualityLabel.setVisibility(View.VISIBLE);
                }
                // Index 0 is AUTO, so label i describes format i - 1.
                String[] data_spinner = new String[listQualityIndex.size() + 1];
                String[] data_spinner_kbps = new String[listQualityIndex.size() + 1];
                for (int i = 0; i < listQualityIndex.size() + 1; i++) { //Shifting for AUTO selection!
                    if (i == 0) {
                        data_spinner[0] = " AUTO";
                        data_spinner_kbps[0] = "" + "0";
                    } else {
                        try {
                            String labelTemp = listQualityName.get(i - 1);
                            // Takes the first space-separated word that contains a dot, or a comma
                            // followed by more text, cut to four characters. For a label such as
                            // "1280 × 720, 2.50 Mbps", "720," splits to one part and is skipped,
                            // and "2.50" gives "2.50Mb".
                            String[] arrayStrings = labelTemp.split(" ");
                            for (int j = 0; j < arrayStrings.length; j++) {
                                if (arrayStrings[j].contains(".")) {
                                    if (arrayStrings[j].length() > 4) {
                                        data_spinner[i] = arrayStrings[j].substring(0, 4);
                                    } else {
                                        data_spinner[i] = arrayStrings[j];
                                    }
                                    break;
                                } else if (arrayStrings[j].contains(",")) {
                                    String[] tempArray = arrayStrings[j].split(",");
                                    if (tempArray.length > 1) {
                                        if (tempArray[1].length() > 0) {
                                            if (arrayStrings[j].length() > 4) {
                                                data_spinner[i] = arrayStrings[j].substring(0, 4);
                                            } else {
                                                data_spinner[i] = arrayStrings[j];
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            data_spinner_kbps[i] = data_spinner[i];
                            data_spinner[i] += "Mb";
                        } catch (Exception e) {
                            int num = i + 0;
                            data_spinner_kbps[i] = "" + 0;
                            data_spinner[i] = num + "q";
                        }
                    }
                }
                // The first and last sizes decide which end of the list is highest; if parsing
                // fails, min_size becomes 1 and max_size keeps whatever it holds.
                float max_size = 2;
                float min_size = 1;
                try {
                    min_size = Float.parseFloat(data_spinner_kbps[1]);
                    max_size = Float.parseFloat(data_spinner_kbps[data_spinner_kbps.length - 1]);
                } catch (Exception e) {
                    min_size = 1;
                }
                boolean flagAUTO = true;
                boolean flagHigh = false;
                boolean flagLow = false;
                boolean flagManual = true;
                try {
                    if (context != null) {
                        //Video flags
                        HashMap<String, Boolean> data = SettingsManager.loadParametersSettings(context);
                        // A missing settings key unboxes null and throws a NullPointerException,
                        // which the catch below turns into AUTO.
                        flagAUTO = data.get(SettingsManager.AUTO_VIDEO);
                        flagHigh = data.get(SettingsManager.HIGH_VIDEO);
                        flagLow = data.get(SettingsManager.LOW_VIDEO);
                        flagManual = data.get(SettingsManager.MANUAL_VIDEO);
                        boolean flagMobile = SettingsManager.getMobilePriority(context);
                        boolean flagCDN = SettingsManager.getUseCdn(context);

                        boolean flag_advertising = !Advertasing.getAdv(context);

                        boolean flag_is_foreign = false;
                        try {
                            flag_is_foreign = currentChannel.getIs_foreign();
                        } catch (Exception e) {

                        }
                        // Playing through a CDN, for a channel not marked foreign, forces low
                        // quality. When Advertasing.getAdv returns true it also disables manual
                        // choice and hides the menu.
                        if (flagCDN && cdn != null && cdn.length() > 0 && !flag_is_foreign) {
                            if (flag_advertising) {
                                flagAUTO = false;
                                flagHigh = false;
                                flagLow = true;
                            } else {
                                flagAUTO = false;
                                flagHigh = false;
                                flagLow = true;
                                flagManual = false;
                                qualityViewIsGone();
                            }
                        } else if (flagMobile && TYPE_INTERNET == 2) {
                            flagAUTO = false;
                            flagHigh = false;
                            flagLow = true;
                        }
                    } else {
                        flagAUTO = false;
                        flagHigh = false;
                        flagLow = true;
                    }
                    // Skipped after the user picks a quality, so state changes do not undo that
                    // choice until the next channel switch.
                    if (!on_changed) {
                        if (flagManual) {
                            basicQualityPosition = SettingsManager.loadQualityFromKey(context, currentChannel.getId());
                        } //Manual Selection and Null Response
                        // Without manual choice, or with -1 saved, the flags decide. High picks
                        // the last entry when sizes grow along the list, otherwise entry 1. Low
                        // does the reverse: with sizes 0.80 and 2.50, low gives position 1.
                        if ((!flagManual) | (basicQualityPosition == -1)) {
                            if (flagAUTO) {
                                basicQualityPosition = 0;
                            } else if (flagHigh) {
                                if (max_size > min_size) {
                                    basicQualityPosition = listQualityIndex.size();
                                } else {
                                    basicQualityPosition = 1;
                                }
                            } else if (flagLow) {
                                if (max_size < min_size) {
                                    basicQualityPosition = listQualityIndex.size();
                                } else {
                                    basicQualityPosition = 1;
                                }
                            }
                        }
                    }
                } catch (NullPointerException exception) {
                    basicQualityPosition = 0;
                }
                // The override pairs the last video group with the format index for that position;
                // position 0 or an out-of-range position leaves the selector as it is.
                if ((basicQualityPosition != 0) & (basicQualityPosition <= listQualityIndex.size())) {
                    videoOverride = null;
                    videoOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, listQualityIndex.get(basicQualityPosition - 1));
                    setVideoQuality();
                }
                // Clamps a saved position that no longer exists: with 3 formats, a saved 5 falls
                // back to AUTO for the label.
                if (basicQualityPosition >= data_spinner.length) basicQualityPosition = 0;
                buttonQuality.setText(data_spinner[basicQualityPosition]);

                // Both buttons open the same list built from this call's labels and format
                // indices.
                final boolean finalFlagManual = flagManual;
                buttonQualityLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setVideoQualityFunction(data_spinner, listQualityIndex, finalFlagManual);
                    }
                });
                buttonQuality.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setVideoQualityFunction(data_spinner, listQualityIndex, finalFlagManual);
                    }
                });

            } else {
                qualityViewIsGone();
            }
        }
    }

    /**
     * Toggles the quality list. Opening it hides the overlay, rebuilds one button per label with
     * the current one highlighted and starts the auto-hide. A tap saves the position only when
     * manual choice is allowed, applies the override or AUTO, and sets on_changed so later state
     * changes keep the choice.
     */
    private void setVideoQualityFunction(final String[] data_spinner, final List<Integer> plistQualityIndex, final boolean finalFlagManual) {
        timerFunctionUpdate();
        if (scrollQualityRoot.getVisibility() == View.VISIBLE) {
            scrollQualityRoot.setVisibility(View.GONE);
            removeQualityHandler();
        } else {
            playerControlView.hide();
            qualityControl.removeAllViews();
            scrollQualityRoot.setVisibility(View.VISIBLE);
            handlerQualityVisibile.postDelayed(runnableQualityVisible, handlerQualityLimit);
            for (int i = 0; i < data_spinner.length; i++) {
                final TextView btn = (TextView) getLayoutInflater().inflate(R.layout.text_view_quality, null);
                btn.setTextColor(getResources().getColor(R.color.colorWhite));
                btn.setText(data_spinner[i]);
                btn.setTextSize(14f);

                final int finalI = i;
                btn.setTag(finalI);
                // View ids are offset by 314 from the position; the position itself is read back
                // from the tag.
                btn.setId(finalI + 314);
                if (basicQualityPosition == finalI) {
                    btn.setShadowLayer(2f, 0f, 0f, 0xffffffff);
                    btn.setTextSize(16f);
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int pos = (int) btn.getTag();
                            basicQualityPosition = pos;
                            if (finalFlagManual) {
                                SettingsManager.saveQualityFromKey(context, currentChannel.getId(), basicQualityPosition);
                            }
                            if (pos != 0) {
                                videoOverride = null;
                                videoOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, plistQualityIndex.get(pos - 1));
                                setVideoQuality();
                                on_changed = true;
                            } else {
                                videoOverride = null;
                                setVideoQuality();
                                on_changed = true;
                            }
                            scrollQualityRoot.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                qualityControl.addView(btn);
            }


        }
    }

    private void removeQualityHandler() {
        try {
            handlerQualityVisibile.removeCallbacks(runnableQualityVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both quality buttons and the list container.
     */
    private void qualityViewIsGone() {
        buttonQualityLabel.setVisibility(View.GONE);
        listQuality.setVisibility(View.GONE);
        buttonQuality.setVisibility(View.GONE);
    }

    public boolean getVisibilityEpgPanel() {
        if (relativeLayoutFragmentEpg != null) {
            if (relativeLayoutFragmentEpg.getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Enables the video renderer and then sets or clears its override on a builder of the current
     * parameters; a null track info throws the NullPointerException caught here.
     */
    private void setVideoQuality() {
        try {
            DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererVideoIndex);
            parametersBuilder.setRendererDisabled(rendererVideoIndex, false);
            if (videoOverride != null) {
                parametersBuilder.setSelectionOverride(rendererVideoIndex, rendererTrackGroups, videoOverride);
            } else {
                parametersBuilder.clearSelectionOverrides(rendererVideoIndex);
            }
            trackSelector.setParameters(parametersBuilder);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * In sound mode (or while casting) the overlay is forced back unless minimised. When it hides
     * and the player is not blocked or minimised, the host is asked for full screen.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if ((isCastPlaying | is_sound_mode) & !is_minimize) {
            playerControlView.show();
        }
        if (visibility != View.VISIBLE) {
            listQuality.setVisibility(View.INVISIBLE);
            if (!blocked) {
                if (playerInterface != null) {
                    if (relativeLayoutFragmentEpg != null) {
                        if (relativeLayoutFragmentEpg.getVisibility() != View.VISIBLE) {
                            if (!is_minimize) playerInterface.needToFullScreen();
                        } else {
                            if (!is_minimize) playerInterface.needToFullScreen();
                        }
                    }
                }
            }
        }
    }

    public void setVisibleControl() {
        if (playerControlView != null) {
            playerControlView.show();
        }
    }

    public void setBlock(boolean block) {
        blocked = block;
    }

    public boolean isCastPlaying() {
        return isCastPlaying;
    }

    /**
     * Sends the stop report at most once, then frees the player and its selector so
     * initializePlayer can build fresh ones. The WebView is destroyed only for channels with a web
     * address.
     */
    public void releasePlayer() {
        if (setStopWatching) {
            setStopWatching = false;
            if (currentChannel != null) {
                Reporter.sendStopWatching(context, currentChannel);
            }
        }
        if (player != null) {
            shouldAutoPlay = false;
            player.setPlayWhenReady(false);
            player.release();
            player = null;
            trackSelector = null;
        }
        if (url_web != null) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
    }

    public void setOnPlayAllow(boolean playAllow) {
        isPlayAllow = playAllow;
    }

    /**
     * On SDK versions above 23 playback is rebuilt in onStart; onResume covers older versions and
     * the case where no player exists yet. Nothing plays until the host calls
     * setOnPlayAllow(true), and casting, sound mode or an advert also block it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isPlayAllow) {
            if (Util.SDK_INT > 23 & !isCastPlaying & !is_sound_mode & !is_playing_ads) {
                resumePlaying();
            }
        }
    }

    public void setAdPlaying(boolean ad_playing) {
        is_playing_ads = ad_playing;
    }

    /**
     * Resumes the existing player, asks the host for full screen unless minimised, and on SDK 23
     * and below, or with no player, rebuilds it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isCastPlaying & !is_sound_mode & !is_playing_ads) {
            if (isPlayAllow) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                if (playerInterface != null) {
                    if (!is_minimize) playerInterface.needToFullScreen();
                }
                if (Util.SDK_INT <= 23 | player == null) {
                    pausePlaying();
                    resumePlaying();
                }
            }
        }
    }

    /**
     * Unlike resumePlayingNotYaLog, this sends the move-on-channel report first; with no current
     * channel it reports the channel at positionTvProgram from the static list.
     */
    private void resumePlaying() {
        if (currentChannel != null) {
            Reporter.sendMoveOnChannel(currentChannel);
        } else {
            try {
                Reporter.sendMoveOnChannel(channelList.getChannelList().get(channelList.getIds().get(positionTvProgram)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releasePlayer();
        shouldAutoPlay = true;
        initializePlayer();
    }

    private void resumePlayingNotYaLog() {
        releasePlayer();
        shouldAutoPlay = true;
        initializePlayer();
    }

    public void setTouch(boolean touch_flag) {
        is_touch = touch_flag;
    }

    /**
     * Sends the stop report and pauses unless sound mode is on or the activity is in multi-window
     * mode, where the video keeps playing beside other apps.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (setStopWatching) {
            setStopWatching = false;
            Reporter.sendStopWatching(context, currentChannel);
        }
        if (!is_sound_mode) {
            if (isNotDoubleScreen()) pausePlaying();
        }
    }

    /**
     * Pausing frees the player entirely; the next resume builds a new one.
     */
    public void pausePlaying() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        releasePlayer();
    }

    /**
     * In sound mode playback and analytics keep running after the screen stops; otherwise both
     * analytics chains stop and, on SDK versions above 23, the player is freed.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (setStopWatching) {
            setStopWatching = false;
            Reporter.sendStopWatching(context, currentChannel);
        }
        if (!is_sound_mode) {
            try {
                stopMediascope();
                stopMonit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Util.SDK_INT > 23) releasePlayer();
        }
    }


    /**
     * Multi-window mode exists only from Android 7.0 (API 24), so older versions, or a missing
     * context, count as single-window.
     */
    private boolean isNotDoubleScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context != null) {
                return !((Activity) context).isInMultiWindowMode();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Pairs with the registration in onCreateView; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, which is caught.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (context != null && networkChangeReceiver != null) {
            try {
                context.unregisterReceiver(networkChangeReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Advances the screen mode unless minimised, applies it, and saves it per channel when the
     * proportion setting is on.
     */
    private void changeScreen() {
        if (!is_minimize) basicScreenPosition++;
        setOnBasicColibrate();
        try {
            if (context != null) propirtesFlag = SettingsManager.loadProportionSettings(context);
            if (propirtesFlag & !is_minimize) {
                SettingsManager.saveScreenFromKey(context, currentChannel.getId(), basicScreenPosition);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Modes 1 to 3 fit the screen to 4:3, 16:9 or 2:1; modes 4 to 9 do the same enlarged by 15% or
     * 30%; mode 10 uses the base size. Position 0, position 11 and any position while minimised go
     * to the default branch, which restores full size (and wraps to 0) or, when minimised, the
     * base size.
     */
    private void setOnBasicColibrate() {
        switch (is_minimize ? 0 : basicScreenPosition) {
            case 1:
                setVideoNonMVideo(4, 3);
                break;
            case 2:
                setVideoNonMVideo(16, 9);
                break;
            case 3:
                setVideoNonMVideo(2, 1);
                break;
            case 4:
                setVideoFullPercent(4, 3, 15);
                break;
            case 5:
                setVideoFullPercent(4, 3, 30);
                break;
            case 6:
                setVideoFullPercent(16, 9, 15);
                break;
            case 7:
                setVideoFullPercent(16, 9, 30);
                break;
            case 8:
                setVideoFullPercent(2, 1, 15);
                break;
            case 9:
                setVideoFullPercent(2, 1, 30);
                break;
            case 10:
                setVideoOnBase();
                break;
            default:
                if (!is_minimize) {
                    basicScreenPosition = 0;
                    setVideoOnFull();
                } else {
                    setVideoOnBase();
                }
                break;
        }
    }

    /**
     * Enlarges the screen by the percentage and fits the ratio to the shorter side, with integer
     * division throughout. Example: 1920 × 1080 at 15% gives 2205 × 1230, and 4:3 then yields 1640
     * × 1230, larger than the screen and centred.
     */
    private void setVideoFullPercent(int width_i, int height_i, int percent) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightA = displayMetrics.heightPixels;
        int widthA = displayMetrics.widthPixels;
        int heightB = (heightA / 100) * percent;
        int widthB = (widthA / 100) * percent;
        heightA += heightB;
        widthA += widthB;
        if (widthA < heightA) {
            float height_f = widthA * height_i / width_i;
            setVideoResize(widthA, (int) height_f);
        } else {
            float width_f = heightA * width_i / height_i;
            setVideoResize((int) width_f, heightA);
        }
    }

    /**
     * Fits the ratio to the shorter screen side: on 1920 × 1080, 4:3 gives 1440 × 1080 and 16:9
     * gives 1920 × 1080.
     */
    private void setVideoNonMVideo(int width_i, int height_i) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightA = displayMetrics.heightPixels;
        int widthA = displayMetrics.widthPixels;
        if (widthA < heightA) {
            float height_f = widthA * height_i / width_i;
            setVideoResize(widthA, (int) height_f);
        } else {
            float width_f = heightA * width_i / height_i;
            setVideoResize((int) width_f, heightA);
        }
    }

    /**
     * Fill mode stretches the picture to exactly this size, centred in the frame, so sizes above
     * the screen are clipped at the edges.
     */
    private void setVideoResize(float width_f, float height_f) {
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams((int) width_f, (int) height_f, Gravity.CENTER);
        mPlayerView.setLayoutParams(parames);
    }

    /**
     * Fit mode keeps the video's own ratio inside a wrap-content, centred view.
     */
    private void setVideoOnBase() {
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mPlayerView.setLayoutParams(parames);
    }

    /**
     * Fill mode at match-parent stretches the picture over the whole frame.
     */
    private void setVideoOnFull() {
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mPlayerView.setLayoutParams(parames);
    }

    /**
     * Callbacks to the hosting screen. Most calls check for a null host first, but the back icon,
     * channel switching and checkValidate's success path call it directly, so setPlayerInterface
     * should run before the view is used.
     */
    public static interface PlayerInterface {
        void openAdInterstitial(Channel chan);

        void onCompletePlaying();

        void onUpdatedResponse(JSONObject jsonObject);

        void onPlayerReady(Channel channel);

        void checkDoubleScreen();

        void changeBrigness(boolean flag);

        void needToFullScreen();

        void onMaximizeWindow();

        void onBackPressPlayer();

        void changeVideo(String id);

        void sendReportOnChannel(Channel channel);

        void downloadCdnInfoFromChannelSwitch();
    }

    public void setPlayerInterface(PlayerInterface playerInterface_cur) {
        playerInterface = playerInterface_cur;
    }

}
