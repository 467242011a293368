package dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import dat.sdk.R;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.StubLink;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.StubOnePriorityArray;
import nsk.ads.sdk.library.configurator.data.StubOneQualityMap;
import nsk.ads.sdk.library.configurator.data.StubPriority;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a chain of stub videos picked from a StubMap to fill a given video duration, with a
 * prepare timeout per link; the head of stubLinkList is always the link being prepared or played.
 */
public class StubPlayer {
    private static final int SET_URI_TIMEOUT_INITIAL = 8000;
    private static final int SET_VIDEO_URI_TIMEOUT_STARTED = 5000;
    private final Context context;
    private IStubPlayerInterface iStubPlayerInterface;
    private final StubMap stubMap;
    private final String currentVideoQuality;
    private final List<StubLink> stubLinkList;
    private VideoView videoView;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    private boolean timeoutIsAllow;
    private boolean isAllowPlayStubs = true;
    boolean addedOnesGlobal;
    private boolean isSingleDumbStub = false; //если заглушка прероллная, то она непрерываемая
    private boolean isStubPlayerPLaying;
    private boolean isReady = false;
    private boolean isFirstStubPlay;
    /** Признак  - играем в данный момент звено цепи или нет */
    private boolean chainMode = false;
    private double stubsVideoDuration;
    private String currentStubId = "";
    private String currentStubUrl = "";
    private boolean isWaiting = false;

    public StubPlayer(Context context, StubMap stubMap, String currentVideoQuality) {
        this.context = context;
        this.stubMap = stubMap;
        this.currentVideoQuality = currentVideoQuality;
        stubLinkList = new ArrayList<>();
        isFirstStubPlay = true;
        isStubPlayerPLaying = false;
        createVideoView();
        initializationHandler();
    }

    public String getCurrentStubId() {
        return currentStubId;
    }

    public String getCurrentStubUrl() {
        return currentStubUrl;
    }

    public boolean isStubPlayerPLaying() {
        return isStubPlayerPLaying;
    }

    /**
     * Процедура инициализации хэндлера
     */
    private void initializationHandler() {
        timeoutHandler = new Handler(Looper.getMainLooper());
        // Fires when a link has not prepared in time; timeoutIsAllow guards against a late run
        // after prepare, completion or error already cleared it.
        timeoutRunnable = () -> {
            if (timeoutIsAllow) {
                NLog.printAdsLog("### STUB Player SetVideoURI timeout error !!!");
                timeoutIsAllow = false;
                // This dereferences the listener without a null check, so setStubPlayerInterface
                // must be called before any stub is loaded.
                iStubPlayerInterface.notifyAboutStubTimeoutError(currentStubId, currentStubUrl);
                removeTimeoutTimer();
                // Before any non-preroll stub has started, the failed head link is dropped and the
                // next one is prepared with a fresh timeout; after one has started, the whole
                // chain is reported complete instead.
                if (isFirstStubPlay) {
                    videoView.stopPlayback();
                    NLog.printAdsLog("### STUB Player: Try change URI");
                    // resumeVideoView has not removed the failed link, so it is removed here
                    // before canPrepareNextStub reads stubLinkList.get(0).
                    if (!stubLinkList.isEmpty()) {
                        stubLinkList.remove(0);
                    }
                    if (canPrepareNextStub()) {
                        NLog.printAdsLog("### STUB Player: Changed to next URI");
                    } else {
                        NLog.printAdsLog("### STUB Player: stubLinkList isEmpty!");
                        if (iStubPlayerInterface != null) {
                            iStubPlayerInterface.onStubPlayingComplete();
                        }
                    }
                } else {
                    if (iStubPlayerInterface != null) {
                        iStubPlayerInterface.onStubPlayingComplete();
                    }
                }
            }
        };
    }

    private void createVideoView() {
        NLog.printStubLog("### STUB Player createVideoView");
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoView = new VideoView(context);
        videoView.setLayoutParams(videoParams);
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        videoView.setTag("videoView - STUB");
        videoView.setId(R.id.stub_container);
        setListeners();
    }

    private void setListeners() {
        NLog.printStubLog("### STUB Player setListeners");

        videoView.setOnCompletionListener(mediaPlayer -> {
            NLog.printStubLog("### STUB Player onCompletionListener() -> " + videoView.getDuration());
            removeTimeoutTimer();

            if (timeoutIsAllow) {
                timeoutIsAllow = false;
            }

            // The end event is sent before the next link is set up, while currentStubId and
            // currentStubUrl still hold the finished link's values.
            sendEndStubEvent();
            // Completion advances the chain, because resumeVideoView already removed the finished
            // link, so the new head is the next stub.
            if (canPrepareNextStub()) {
                NLog.printStubLog("### STUB Player links in chain: " + stubLinkList.size());
                // Setting chainMode makes onPrepared start the next link at once instead of
                // pausing it.
                chainMode = true; //играем ссылками из цепи

            } else {
                chainMode = false; //цепь пройдена
                if (iStubPlayerInterface != null) {
                    iStubPlayerInterface.onStubPlayingComplete();
                }
            }
        });

        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            NLog.printStubLog("### STUB Player onErrorListener() -> " + videoView.getDuration());
            isWaiting = false;
            // Like the timeout path, this calls the listener without a null check.
            iStubPlayerInterface.notifyAboutStubPlayingError(currentStubId, currentStubUrl);
            removeTimeoutTimer();

            if (timeoutIsAllow) {
                timeoutIsAllow = false;
            }
            NLog.printStubLog("### STUB StubPlayer Error");
            // One error ends the whole chain; no later link is tried.
            if (StubMap.stabMapIsNotEmpty(stubMap)) {
                sendEndStubEvent();
                if (iStubPlayerInterface != null) {
                    iStubPlayerInterface.onStubPlayingComplete();
                }
            }
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog or call the completion listener.
            return true;
        });

        videoView.setOnPreparedListener(mediaPlayer -> {
            NLog.printStubLog("### STUB Player onPrepared() -> " + videoView.getDuration());
            // isReady lets exactly one resumeVideoView call start this prepared link;
            // resumeVideoView clears it.
            isReady = true;
            timeoutIsAllow = false;

            /* Если запуск запрещен, то выходим, без запуска заглушки */
            if (!isAllowPlayStubs) {
                NLog.printStubLog("### STUB Player NOT allowed");
                return;
            }

            //если заглушка одна в цепи или идет часть из цепи, то сразу проигрываем
            //если это первая из цепи, то паузой останавливаем до callback'a из рекламного сервиса
            if (isSingleDumbStub || chainMode) {
                resumeVideoView();

            } else {
                videoView.pause(); //переход в исходное состояние
            }

            if (iStubPlayerInterface != null) {
                iStubPlayerInterface.onStubPrepared();
            }

            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                NLog.printAdsLog("### STUB Player BufferingUpdate -> " + percent);
            });
        });
    }

    /**
     * stubLinkList.get(0) throws on an empty list, so setVideoDuration must have filled the chain
     * first.
     */
    public void loadFirstStub () {
        isSingleDumbStub = false;
        NLog.printStubLog("### STUB first to show: " + stubLinkList.get(0).toString());
        if (timeoutIsAllow) {
            timeoutIsAllow = false; //сняли признак
            removeTimeoutTimer();
        }

        // A pending timeout is cleared before a new prepare so the old one cannot fire against the
        // new URI.
        if (canPrepareNextStub()) {
            chainMode = false; //играем не из цепи, а только первую заглушку
        }
    }

    public void loadFirstDumbPrerollStub () {
        isSingleDumbStub = true;
        NLog.printStubLog("### Preroll STUB to show: " + stubLinkList.get(0).toString());

        if (canPrepareNextStub()) {
            chainMode = false; //играем не из цепи, а только прероллную
        }
    }

    /**
     * @return True - Доступны ли стабы для показа, False - Недоступны
     */
    public boolean isAvailableStubs () {
        showReadyStubsDuration ();
        //заглушки готовятся здесь - в videoView.setOnPreparedListener()
        return !stubLinkList.isEmpty() || isWaiting;
    }

    private void showReadyStubsDuration () {
        double totalDuration = 0;
        for (StubLink oneLink: stubLinkList) {
            totalDuration += oneLink.getDuration();
        }
        NLog.printStubLog("### Стабы в цепочке готовы на " + totalDuration);
    }

    /**
     * @param allowPlayStubs Задать признак запуска (true) заглушки / остановки (false)
     */
    public void setIsAllowPlayStubs (boolean allowPlayStubs) {
        isAllowPlayStubs = allowPlayStubs;
    }

    /**
     * @return allowPlayStubs Признак запуска (true) заглушки / остановки (false)
     */
    public boolean isAllowPlayStubs () {
        return isAllowPlayStubs;
    }

    /**
     * Процедура начала процесса подготовки заглушки к проигрыванию
     *
     * @return True - Есть что готовить, False - Список заглушек пуст
     */
    private boolean canPrepareNextStub() {
        showReadyStubsDuration(); //показать длительность готовых заглушек
        if (stubLinkList.isEmpty()) {
            isWaiting = false;
            return false;
        }
        NLog.printStubLog("### STUB Player setVideoURI, " + stubLinkList.get(0).toString());
        StubLink oneStubLink = stubLinkList.get(0);

        String urlToVideoView = oneStubLink.getStubUrl();
        videoView.setVideoURI(Uri.parse(urlToVideoView));

        currentStubId = String.valueOf(oneStubLink.getStubId());
        // '&' is swapped for '~' only in the reported URL; the URI given to the player keeps '&'.
        currentStubUrl = urlToVideoView.replace('&', '~');

        //запускаем отсчёт таймаута на preparing заглушки в зависимости от признака первая она в цепи или не первая
        int timeout = isFirstStubPlay ? SET_URI_TIMEOUT_INITIAL : SET_VIDEO_URI_TIMEOUT_STARTED;
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, timeout);
        timeoutIsAllow = true;
        isWaiting = true;
        return true;
    }

    public void initVideoView() {
        isWaiting = false;
        NLog.printStubLog("StubPlayer.initVideoView() time=" + System.currentTimeMillis());
        if (videoView == null) {
            createVideoView();
        }
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * @param videoDurationMillis Длительность видео в миллисекундах
     */
    public void setVideoDuration(long videoDurationMillis) {
        NLog.printStubLog("StubPlayer.setVideoDuration(" + videoDurationMillis + ") time=" + System.currentTimeMillis());
        // Milliseconds to seconds, for example 30500 gives 30.5; stubsVideoDuration is the time
        // still left to fill.
        stubsVideoDuration = videoDurationMillis / 1000F; // перевод в секунды (double)
        if(StubMap.stabMapIsNotEmpty(stubMap)) { // если можно показывать заглушки
            createMediaItems();
        }
    }

    /**
     * @param videoDurationMillis Длительность видео в миллисекундах
     *
     */
    public boolean checkConcreteDuration(long videoDurationMillis) {
        NLog.printStubLog("StubPlayer.checkConcreteDuration(" + videoDurationMillis + ") time=" + System.currentTimeMillis());
        // Rounded to whole seconds, for example 30500 gives 31, unlike setVideoDuration, which
        // keeps the fraction.
        int stubsVideoDuration = Math.round(videoDurationMillis / 1000F); // перевод в секунды
        return StubMap.stabMapContainsDuration(stubMap,stubsVideoDuration);
    }

    /**
     * Метод подбирает цепочку заглушек на длительность видео
     */
    private void createMediaItems(){
        NLog.printStubLog("StubPlayer.createMediaItems() time=" + System.currentTimeMillis());
        stubLinkList.clear();
        // Each pass resets the shown marks and goes through priorities FIRST to FOURTH. It repeats
        // only while time remains and the last pass added something, so it cannot loop forever.
        do {
            addedOnesGlobal = false;
            stubMap.resetShowedInStabMap();
            StubOneQualityMap stabOneQualityMap = stubMap.getStubOneQualityMapOrEmpty(currentVideoQuality);
            createMediaItemsOnePriority(stabOneQualityMap, StubPriority.FIRST);
            createMediaItemsOnePriority(stabOneQualityMap, StubPriority.SECOND);
            createMediaItemsOnePriority(stabOneQualityMap, StubPriority.THIRD);
            createMediaItemsOnePriority(stabOneQualityMap, StubPriority.FOURTH);
        } while (stubsVideoDuration > 0 && addedOnesGlobal); // если остались неподобранные на обычную рекламу
    }

    /** Метод добавляет  в цепочку показа заглушек URL с показом в указанном приоритете
     * @param stubQualityPriorityMap Цепочка заглушек с приоритетом показа
     * @param stubPriority  Приоритет показа цепочки
     */
    private void createMediaItemsOnePriority(StubOneQualityMap stubQualityPriorityMap, StubPriority stubPriority) {
        StubOnePriorityArray stubDurationPriorityArray = stubQualityPriorityMap.getStabOnePriorityArrayOrEmpty(stubPriority);
        boolean added;
        do { // если остались неподобранные,на обычную рекламу, добираем по новой, иначе не проверяем
            if(stubsVideoDuration <= 0d) {
                return; // уже подобрали нужное количество, дальше можно не продолжать
            }
            added = false;
            // FOURTH passes null and the other priorities pass false. The same value goes to
            // filter, so only FOURTH differs in what it selects.
            List<Integer> showCountListAscending = stubDurationPriorityArray.getShowCountListAscending(stubsVideoDuration, stubPriority == StubPriority.FOURTH ? null : false);
            // Lower show counts are tried first, and within each count longer stubs come first.
            // For example, with 30 s left and stubs of 20, 15 and 10 s, it takes 20 and then 10.
            for (Integer showCount : showCountListAscending) {
                for (StubLink oneStubLink : stubDurationPriorityArray.filter(stubPriority == StubPriority.FOURTH ? null : false, showCount,null,null,stubsVideoDuration)
                        .sortByDurationDescending()) {
                    // Checked again because stubsVideoDuration shrinks inside the loop after the
                    // filter was built.
                    if (oneStubLink.getDuration() <= stubsVideoDuration) {
                        addMediaItem(oneStubLink);
                        addedOnesGlobal = true;
                        stubsVideoDuration -= oneStubLink.getDuration();
                        added = true;
                    }
                }
            }
        } while (stubsVideoDuration > 0d && stubPriority == StubPriority.FOURTH && added ); // если остались неподобранные,на обычную рекламу, добираем по новой, иначе не проверяем
    }

    /**
     * @param stubLink Информация о заглушке
     */
    private void addMediaItem (StubLink stubLink) {
        stubLinkList.add(stubLink);
    }

    public void releaseStubPlayer() {
        if (videoView != null) {
            // suspend releases the media player but keeps the VideoView and its listeners, so the
            // same view can load the chain again.
            videoView.suspend();
        }
        isFirstStubPlay = true;
        isStubPlayerPLaying = false;
        isWaiting = false;
        isReady = false;
        chainMode = false;
        removeTimeoutTimer();
    }

    private void removeTimeoutTimer() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            try {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                NLog.printStubLog("### STUB Player TimeoutTimer removed");
            } catch (Exception e) {
                NLog.printStubLog("### STUB Player ERROR stopRunnable: " + e);
            }
        }
    }

    public void pauseVideoView() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resumeVideoView() {
        // videoView is dereferenced here before its null check.
        NLog.printStubLog("### STUB Player resumeVideoView() " + videoView.getDuration() + ", isReady ? " + isReady);

        if (isReady) {
            isReady = false;

            if (videoView != null) {
                // Seeking to 0 restarts a link that was paused just after it was prepared.
                videoView.seekTo(0);
                videoView.start();

                //убираем текущую из цепи, вместо первой подтягиваем следующую
                stubLinkList.remove(0);

                isStubPlayerPLaying = true;
                if (iStubPlayerInterface != null) {
                    iStubPlayerInterface.onStubPlayingStarted();
                }
                isWaiting = false;
                // Preroll stubs do not send start or end events and do not clear isFirstStubPlay,
                // so the next normal chain still gets the longer first timeout.
                if(!isSingleDumbStub) {
                    isFirstStubPlay = false;
                    NLog.printStubLog("### STUB Player STARTED");
                    if (iStubPlayerInterface != null) {
                        iStubPlayerInterface.notifyAboutSingleStubStart(currentStubId, currentStubUrl);
                    }
                }
            }
        }
    }

    private void sendEndStubEvent () {
        if(!isSingleDumbStub) {
            if (iStubPlayerInterface != null) {
                iStubPlayerInterface.notifyAboutSingleStubEnd(currentStubId, currentStubUrl);
            }
        }
    }

    /**
     * Задать слушатель состояния плеера заглушек
     */
    public void setStubPlayerInterface(IStubPlayerInterface iStubPlayerInterface) {
        this.iStubPlayerInterface = iStubPlayerInterface;
    }
}
