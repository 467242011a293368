/*
 * Plays one video ad creative in a fragment, sends its progress events to the ad tracker and its
 * outcome to an analytics request, and hands control back to a host through IAdVideo.
 * createYaadFragment stores the ad, creative and blocks info in static fields, and every showAd
 * call reads them from there. onResume runs showAd, which decides whether skipping is allowed,
 * wires the prepared, completion and error listeners, picks a media file and starts playback; once
 * the video is prepared, a one-second Timer counts down the skip delay, sends quartile events and
 * updates the labels on the UI thread. Each exit calls one of the two onAfterAdVideo overloads,
 * and the pause, stop and destroy callbacks cancel the timer, drop the five-second watchdog and
 * stop playback.
 */
package alnera.ru.ctv.Yaad;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.yandex.mobile.ads.video.models.ad.Creative;
import com.yandex.mobile.ads.video.models.ad.MediaFile;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import com.yandex.mobile.ads.video.models.blocksinfo.BlocksInfo;
import com.yandex.mobile.ads.video.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import alnera.ru.ctv.Analystic.AnalysticRequest;
import alnera.ru.ctv.R;

@SuppressWarnings("unused")
public class YaadFragment extends Fragment {

    /**
     * Static, so each instance shows whatever the most recent createYaadFragment call supplied,
     * and a later call changes what an existing fragment plays on its next showAd.
     */
    private static VideoAd videoAd;
    private static Creative creative;
    private static BlocksInfo blocksInfo;
    /**
     * Seconds left until skipping is allowed, decremented on each timer tick; it keeps this
     * default of 6 only when skipDelay is null at timer start, and showAd does not reset it.
     */
    private int skipTimer = 6;
    /**
     * Elapsed whole seconds; it starts at -1 because the first tick runs at once and raises it to
     * 0.
     */
    private int curTimer = -1;
    private Handler errorHandler;
    /**
     * The checkCreative flags make each tracking event fire at most once per showAd; error is set
     * by the player error listener and makes the completion listener do nothing.
     */
    private boolean checkCreativeStart, checkCreativeFirstQuartile, checkCreativeMidpoint, checkCreativeThirdQuartile,
            checkCreativeComplete, error, skipAlwaysEnabled;
    private View root;
    private Timer timer;
    private View learnMore;
    private Button buttonSkip;
    private TextView timeTextView;
    private Context context;
    private View progressBar;
    private VideoView videoView;
    private AnalysticRequest monitReauest;
    /**
     * Shared list of key/value pairs for analytics requests; each sender clears it before filling
     * it again.
     */
    private ArrayList<String[]> params;
    private IAdVideo iAdVideo;
    private AspectRatioFrameLayout videoFrame;
    private Tracker tracker;
    private int ourSkipTime;

    /**
     * The arguments go into static fields rather than a Bundle, so they must be supplied before
     * the fragment reaches onResume.
     */
    public static YaadFragment createYaadFragment(VideoAd videoAdX,
                                                  Creative creativeX,
                                                  BlocksInfo blocksInfoX) {
        videoAd = videoAdX;
        creative = creativeX;
        blocksInfo = blocksInfoX;
        return new YaadFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The tracker needs a Context, so it is built at attach, before showAd or any listener
        // uses it.
        tracker = new Tracker(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is kept because getMediaFile reads its measured width and height to choose a media
        // file.
        root = inflater.inflate(R.layout.fragment_video_ad, container, false);
        progressBar = root.findViewById(R.id.progressBar);
        timeTextView = root.findViewById(R.id.timeTextView);
        buttonSkip = root.findViewById(R.id.buttonSkip);
        learnMore = root.findViewById(R.id.learnMore);
        videoFrame = root.findViewById(R.id.video_view);
        skipAlwaysEnabled = true; //устанавливается режим (показываем кнопку пропуска рекламы или нет)
        ourSkipTime = 10; //устанавливается время (через какое кол-во секунд появится кнопка пропуска)
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics request and its params list are created before showAd because both its
        // exit paths and its "show" record use them; each resume starts the ad from the beginning.
        monitReauest = new  AnalysticRequest(context);
        params = new ArrayList<>();
        showAd();

        // If a host is registered, it is told to pause and then to resume playing.
        if (iAdVideo != null) {
            iAdVideo.onPause();
            iAdVideo.resumePLaying();
        }
    }

    private void showAd() {

        // The flags and counter are reset here, and the progress bar stays visible until the
        // prepared listener hides it.
        videoView = root.findViewById(R.id.ads_video_view);
        checkCreativeStart = false;
        curTimer = -1;
        checkCreativeFirstQuartile = false;
        checkCreativeMidpoint = false;
        checkCreativeThirdQuartile = false;
        checkCreativeComplete = false;
        learnMore.setVisibility(View.INVISIBLE);
        buttonSkip.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Any exception thrown while setting up ends the ad with AFTER_FIND_CREATE_EXCEPTION.
        try {
            final boolean skipEnabled;
            final Integer skipDelay;
            // Skip rule: server-side skip settings win; otherwise, when skipAlwaysEnabled is set,
            // skipping is allowed only if the creative runs longer than ourSkipTime. For example,
            // 15000 ms gives 15 s, which is more than 10, so skip is on with a 10 s delay; 10000
            // ms gives 10, which is not more than 10, so there is no skip.
            if (blocksInfo.showSkipTimeLeft()) {
                skipEnabled = true;
                skipDelay = blocksInfo.getSkipDelay();
            } else {
                if (skipAlwaysEnabled) {
                    if (TimeUnit.MILLISECONDS.toSeconds(creative.getDurationMillis()) > ourSkipTime) {
                        skipEnabled = true;
                        skipDelay = ourSkipTime;
                    } else {
                        skipEnabled = false;
                        skipDelay = null;
                    }
                } else {
                    skipEnabled = false;
                    skipDelay = null;
                }
            }
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The learn-more control appears only when the creative has a click-through
                    // URL.
                    final String link = creative.getClickThroughUrl();
                    if (link != null) {
                        learnMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A click counts as a click-through: playback stops, the host is
                                // told through the no-argument onAfterAdVideo, and
                                // checkCreativeComplete is set so the completion listener will not
                                // also report "complete". Only then is the URL opened.
                                tracker.trackCreativeEvent(creative, "clickTracking");
                                if (videoView.isPlaying()) {
                                    videoView.pause();
                                }
                                learnMore.setVisibility(View.GONE);
                                buttonSkip.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                videoView.stopPlayback();
                                onAfterAdVideo();
                                checkCreativeComplete = true;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                            }
                        });
                        learnMore.setVisibility(View.VISIBLE);
                    }
                    buttonSkip.setVisibility(skipEnabled ? View.VISIBLE : View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);
                    timeTextView.setText("Реклама");
                    // The countdown starts only once the video is prepared, so the tick count
                    // follows real playback time rather than load time.
                    startTimer();
                }

                private void startTimer() {
                    // Integer division keeps whole seconds only, so 15500 ms gives 15.
                    final int duration = (creative.getDurationMillis() / 1000);
                    if (skipDelay != null) {
                        skipTimer = skipDelay;
                    }
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer's own thread; view updates are therefore
                            // posted to the UI thread below.
                            skipTimer--;
                            curTimer++;

                            // With a duration of 20, ticks 5, 10 and 15 give progress 0.25, 0.5
                            // and 0.75, which send firstQuartile, midpoint and thirdQuartile, and
                            // timeLeft at tick 15 is 5. The else-if chain sends at most one event
                            // per tick. With a duration of 0, progress is NaN or infinite and no
                            // quartile fires.
                            int timeLeft = (duration - curTimer);
                            float progress = ((float) curTimer / (float) (duration));
                            if (!checkCreativeFirstQuartile && progress >= 0.25 && progress < 0.5) {
                                tracker.trackCreativeEvent(creative, "firstQuartile");
                                checkCreativeFirstQuartile = true;
                            } else if (!checkCreativeMidpoint && progress >= 0.5 && progress < 0.75) {
                                tracker.trackCreativeEvent(creative, "midpoint");
                                checkCreativeMidpoint = true;
                            } else if (!checkCreativeThirdQuartile && progress >= 0.75 && progress < 1) {
                                tracker.trackCreativeEvent(creative, "thirdQuartile");
                                checkCreativeThirdQuartile = true;
                            }

                            try {
                                // getActivity() returns null once the fragment is detached, and
                                // the resulting NullPointerException ends the ad with EXCEPTION.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            if (skipEnabled) {
                                                // With skipTimer starting at 10, the first tick at
                                                // time 0 leaves 9, so the button becomes active on
                                                // the tenth tick, about 9 seconds after prepare.
                                                // Before that the label shows the countdown, such as
                                                // "Пропустить через 4". After that the label, focus
                                                // and click listener are set again on every tick.
                                                if (skipTimer <= 0) {
                                                    buttonSkip.setText("Пропустить");
                                                    buttonSkip.requestFocus();
                                                    buttonSkip.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            onAfterAdVideo(ReasonAfterAdVideo.PRESS_SKIP);
                                                        }
                                                    });
                                                } else {
                                                    buttonSkip.setText("Пропустить через " + skipTimer);
                                                }
                                            }
                                            // The minutes part is fixed at 0, so 7 seconds shows
                                            // as "0:07"; a null Locale means no localization is
                                            // applied when formatting.
                                            if (blocksInfo.showTimeLeft() && timeLeft >= 0) {
                                                timeTextView.setText("Реклама · " + String.format((Locale) null, "0:%02d", timeLeft));
                                            }
                                        } catch (IllegalStateException e) {
                                            onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION);
                                        }
                                    }
                                });
                            } catch (NullPointerException e) {
                                onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION);
                            }

                        }

                    };
                    timer = new Timer();
                    // The first run is immediate, and later runs follow at 1000 ms intervals;
                    // onPause cancels this timer.
                    timer.schedule(task, 0, 1000);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Once the error listener has handled a failure, no completion is reported;
                    // otherwise "complete" and COMPLETE are sent once, guarded by
                    // checkCreativeComplete.
                    if (error) {
                        return;
                    }
                    if (!checkCreativeComplete) {
                        tracker.trackCreativeEvent(creative, "complete");
                        onAfterAdVideo(ReasonAfterAdVideo.COMPLETE);
                        checkCreativeComplete = true;
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    error = true;
                    onAfterAdVideo(ReasonAfterAdVideo.PLAYER_ERROR);
                    // Returning true tells MediaPlayer the error was handled, so the completion
                    // listener is not called for it.
                    return true;
                }
            });
            // Listeners are attached before the path is set, so preparation cannot finish
            // unobserved; impression is tracked as soon as a media file is chosen, and the frame
            // takes that file's width-to-height ratio.
            MediaFile mediaFile = getMediaFile(creative);
            tracker.trackAdEvent(videoAd, "impression");
            videoFrame.setAspectRatio((float) mediaFile.getWidth() / (float) mediaFile.getHeight());
            videoView.setVideoPath(mediaFile.getUri());
            videoView.start();
            if (params.size() > 0) {
                params.clear();
            }
            // Records that the ad started showing, together with the ad type and the current time
            // in milliseconds.
            params.add(new String[]{"adsst", "show"});
            params.add(new String[]{"adstp", "yandex"});
            params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
            monitReauest.requestMonit(0, 0, params, "0", null);

            // Close the ad if playback hasn't started within 5 seconds
            errorHandler = new Handler();
            errorHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs only once, 5000 ms after setup; marking the creative complete
                    // keeps a late completion from also reporting "complete". onStop removes this
                    // callback.
                    if (!videoView.isPlaying()) {
                        tracker.trackCreativeEvent(creative, "close");
                        onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION);
                        checkCreativeComplete = true;
                    }
                }
            }, 5000);
            // showAd clears this flag when it starts, so "start" is sent once for each showAd call
            // that gets this far, right after start() is called rather than when the video is
            // prepared.
            if (!checkCreativeStart) {
                tracker.trackCreativeEvent(creative, "start");
                checkCreativeStart = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onAfterAdVideo(ReasonAfterAdVideo.AFTER_FIND_CREATE_EXCEPTION);
        }
    }

    /**
     * Returns how far the media exceeds the view in its worse dimension. For example, a 1920x1200
     * file in a 1920x1080 view gives max(0, 120) = 120, and 1280x720 gives max(-640, -360) = -360;
     * zero means one side matches and the other is no larger.
     */
    private int maxDelta(int width1, int height1, int width2, int height2) {
        return Math.max(width1 - width2, height1 - height2);
    }

    // Randomly picks either the smallest media file or one chosen by its size relative to the view
    MediaFile getMediaFile(Creative creative) throws Exception {
        // An empty list throws, and showAd turns that into AFTER_FIND_CREATE_EXCEPTION.
        final List<MediaFile> mediaFiles = creative.getMediaFiles();
        if (mediaFiles.isEmpty()) {
            throw new Exception("Media files is empty");
        }
        MediaFile candidat = null;
        // If the root has not been laid out yet, both sizes are 0.
        int width1 = this.root.getWidth();
        int height1 = this.root.getHeight();
        boolean flag = new Random().nextBoolean();
        if (flag) {
            // Keeps the file with the smallest longer side, and the earlier file on ties; of
            // 1280x720 and 640x360, it picks 640x360.
            for (MediaFile m : mediaFiles) {
                if (candidat == null) {
                    candidat = m;
                } else {
                    if (Math.max(m.getWidth(), m.getHeight()) < Math.max(candidat.getWidth(), candidat.getHeight())) {
                        candidat = m;
                    }
                }
            }
        } else {
            // The first file becomes the candidate, and a delta of exactly zero wins at once.
            // After that, the candidate only moves within its own side of the view size: among
            // larger files it moves to the smallest positive delta, and among smaller files to the
            // most negative delta. A file on the other side never replaces it. In a 1920x1080
            // view, the files 1280x720 (-360), 640x360 (-720) and 3840x2160 (1920) end with
            // 640x360.
            for (MediaFile m : mediaFiles) {
                if (candidat == null) {
                    final int delta2 = maxDelta((int) m.getWidth(), (int) m.getHeight(), width1, height1);
                    if (delta2 == 0) {
                        candidat = m;
                        break;
                    }
                    candidat = m;
                } else {
                    final int delta1 = maxDelta((int) candidat.getWidth(), (int) candidat.getHeight(), width1, height1);
                    final int delta2 = maxDelta((int) m.getWidth(), (int) m.getHeight(), width1, height1);
                    if (delta2 == 0) {
                        candidat = m;
                        break;
                    }
                    if (delta2 < 0) {
                        if (delta1 >= 0) {
                            continue;
                        }
                        if (delta2 >= delta1) {
                            continue;
                        }
                    } else {
                        if (delta1 <= 0 || delta2 >= delta1) {
                            continue;
                        }
                    }
                    candidat = m;

                }
            }
        }

        if (candidat == null) {
            String sResolutin = "";
            for (MediaFile m : mediaFiles) {
                sResolutin += m.getMimeType() + m.getUri() +" "+ m.getHeight() + m.getWidth() + m.getId() + m.getBitrate();
            }
            throw new Exception("Not found candidat media file " + sResolutin);
        }
        return candidat;
    }


    @Override
    public void onPause() {
        // Stops the ticks while the fragment is paused; the next onResume starts a new timer
        // through showAd.
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (errorHandler != null) {
            errorHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled again here, and playback is stopped, so no MediaPlayer callbacks
        // follow destruction.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * The host is notified first, and then analytics; only PRESS_SKIP and COMPLETE add an "adsst"
     * status, so the other reasons send just the type and timestamp.
     */
    private void onAfterAdVideo(ReasonAfterAdVideo reason) {
        if (iAdVideo != null) {
            iAdVideo.onAfterAdVideo(reason);
        }
        if (params.size() > 0) {
            params.clear();
        }
        if (reason == ReasonAfterAdVideo.PRESS_SKIP) {
            params.add(new String[]{"adsst", "skip"});
        }
        if (reason == ReasonAfterAdVideo.COMPLETE) {
            params.add(new String[]{"adsst", "complete"});
        }
        params.add(new String[]{"adstp", "yandex"});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        monitReauest.requestMonit(0, 0, params, "0", null);
    }

    /**
     * Click-through exit: the host gets onAfterAdVideoClick instead of a reason, and analytics
     * records "complete_url".
     */
    private void onAfterAdVideo() {
        if (iAdVideo != null) {
            iAdVideo.onAfterAdVideoClick();
        }
        if (params.size() > 0) {
            params.clear();
        }
        params.add(new String[]{"adsst", "complete_url"});
        params.add(new String[]{"adstp", "yandex"});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        monitReauest.requestMonit(0, 0, params, "0", null);
    }


    /**
     * Without a host, the exits only send analytics, because every host call is guarded by a null
     * check.
     */
    public void setIAdVideo(IAdVideo iAdVideo) {
        this.iAdVideo = iAdVideo;
    }

    /**
     * PLAYER_ERROR comes from MediaPlayer, AFTER_FIND_CREATE_EXCEPTION from a failure while
     * setting up showAd, and EXCEPTION from the watchdog or from failures while the timer is
     * updating the views.
     */
    public enum ReasonAfterAdVideo {
        PRESS_SKIP, COMPLETE, PLAYER_ERROR, AFTER_FIND_CREATE_EXCEPTION, EXCEPTION
    }

    public interface IAdVideo {

        void resumePLaying();

        void onPause();

        void onAfterAdVideo(ReasonAfterAdVideo reason);

        void onAfterAdVideoClick();

    }
}
