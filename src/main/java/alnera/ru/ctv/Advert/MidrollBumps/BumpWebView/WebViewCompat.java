/*
 * Fetches per-channel bump settings on an IO thread and falls back to global settings, then loads
 * the chosen page and drives a Player for music. loadBump reads the fields that loadDataBeat's
 * subscriptions fill (url_web, url_web_base, adsBeatData). Those results arrive asynchronously, so
 * nothing guarantees they are set when loadBump runs. isValvoroMidroll should be set before both
 * calls, because both of them branch on it. Callers that only reload, control music or tear down
 * use the WebViewInterface view, and play results go to an optional WebViewCallback.
 */
package alnera.ru.ctv.Advert.MidrollBumps.BumpWebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import alnera.ru.domain.models.config.AdsBeatData;
import alnera.ru.domain.models.config.AdsBeatGlobalData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.ctv.ViewModels.VideoViewModel;

/**
 * WebView that shows a midroll bump page, either the valvoro asset or a link from channel or
 * global config, and plays music alongside it.
 */
public class WebViewCompat extends WebView implements WebViewInterface {

    /**
     * This is the longest press, in ms, still counted as a click. For example, down at 1000 and up
     * at 1150 gives 150 < 200, so performClick runs.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private long startClickTime;

    private String url_web;
    private String url_web_base;

    private AdsBeatData adsBeatData;
    /**
     * Returned by getDelayFromChannel. Each channel result resets it and then sets it, while the
     * global fallback leaves it unchanged.
     */
    private long delay = 0L;
    private boolean isValvoroMidroll = false;
    private boolean ads_after_valvoro = false;

    private Player player;
    private WebViewCallback webViewCallback;
    /**
     * Holds the config subscriptions, which are cleared on each new loadDataBeat and in
     * destroyWebView so that an earlier request's result no longer arrives.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final VideoViewModel videoViewModel;

    public WebViewCompat(Context context, VideoViewModel videoViewModel) {
        super(context);
        this.videoViewModel = videoViewModel;
        initialization();
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Only the no-provider failure is swallowed, so the view can still be built without a
        // WebView implementation; any other exception propagates.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            // Ignore a missing WebView provider, rethrow anything else
            if (e.getMessage() != null && e.getMessage().contains("Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
    }

    public void setValvoroMidroll(boolean valvoroMidroll){
        isValvoroMidroll = valvoroMidroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method returns true for every event, so WebView's own touch handling does not run.
        // Only a down followed by a quick up reaches performClick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if (clickDuration < MAX_CLICK_DURATION) {
                    super.performClick();
                }
        }
        return true;
    }

    public void initialization() {
        player = new Player(getContext());
        getSettings().setJavaScriptEnabled(true);

        setWebChromeClient(new WebChromeClient());
    }

    // loading valvoro or your banner
    public void loadBump(){
        if (isValvoroMidroll) {
            LogD.d("WebViewBump", "valvoro logic = true");

            LogD.d("WebViewBump", "bump valvoro: " +"file:///android_asset/valvoro_bump.html");
            loadUrl("file:///android_asset/valvoro_bump.html");
        }

        else {
            LogD.d("WebViewBump", "valvoro logic = false [url web: " + url_web+"]");
            loadUrl("file:///android_asset/lime_hd.html");
            player.addMusicLink(null);

            // With channel data, url_web is re-read from its link. With only global data,
            // adsBeatData is null and url_web stays null, so the url_web_base branch is taken.
            if (adsBeatData != null){
                url_web = adsBeatData.getLink();
            }

            if (url_web != null){
                LogD.d("WebViewBump", "bump web: " + url_web);
                loadUrl(url_web);
            }

            else if (url_web_base != null) {
                LogD.d("WebViewBump", "bump base: " + url_web_base);
                loadUrl(url_web_base);
            }
        }
    }

    public long getDelayFromChannel(){
        return delay;
    }

    public boolean isAds_after_valvoro() {
        return ads_after_valvoro;
    }

    /**
     * Channel settings are requested first. Any error on that stream switches to the global
     * settings, and if that also fails, an empty AdsBeatGlobalData is applied so the fields are
     * still reset.
     */
    public void loadDataBeat(String channelId) {
        compositeDisposable.clear();
        compositeDisposable.add(
                videoViewModel.getAdsBeat(channelId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(this::useChannelAdsBeat, e -> {
                            compositeDisposable.add(
                                    videoViewModel.getAdsBeatGlobal()
                                            .observeOn(Schedulers.io())
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(
                                                    this::useDefaultAdsBeat,
                                                    e1 -> useDefaultAdsBeat(new AdsBeatGlobalData())
                                            )
                            );
                        }));
    }

    /**
     * Clears both URLs and the delay before applying, so values from an earlier channel or from
     * the global fallback do not linger. With url_web_base null, loadBump uses only url_web.
     */
    private void useChannelAdsBeat(AdsBeatData data) {
        adsBeatData = data;
        url_web = null;
        url_web_base = null;
        delay = 0L;

        if (isValvoroMidroll) {
            url_web = "file:///android_asset/valvoro_bump.html";
        } else {
            url_web = data.getLink();
        }
        delay = data.getDelayForThisChannel();
        ads_after_valvoro = data.getAdsAfterValvoro();
    }

    /**
     * This is the global fallback. Clearing adsBeatData and url_web makes loadBump fall through to
     * url_web_base, and delay keeps its previous value.
     */
    private void useDefaultAdsBeat(AdsBeatGlobalData data) {
        adsBeatData = null;
        url_web = null;
        if (isValvoroMidroll) {
            url_web_base = "file:///android_asset/valvoro_bump.html";
        }
        else {
            url_web_base = data.getLink();
        }
        ads_after_valvoro = data.getAdsAfterValvoro();
    }

    @Override
    public void playMusic() {
        // Valvoro bumps never start music, and no callback is sent for them.
        if (!isValvoroMidroll) {
            // onSuccessPlay is reported only if player.playMusic returns normally; any exception
            // it throws becomes onFailurePlay.
            try {
                player.playMusic();
                onSuccessPlay();
            } catch (Exception e) {
                onFailurePlay();
            }
        }
    }

    @Override
    public void stopMusic() {
        player.stopMusic();
    }

    @Override
    public void seekToBegin() {
        player.seekToBegin();
    }

    @Override
    public void destroyWebView() {
        // Subscriptions are cleared first so that no config result reaches a destroyed view.
        // History, cache and child views are then emptied before destroy, which also releases the
        // player.
        compositeDisposable.clear();
        clearHistory();
        clearCache(true);
        clearView();
        removeAllViews();
        destroy();
    }

    @Override
    public void destroy() {
        // Also reached from destroyWebView; the WebView is destroyed before the player is
        // released.
        super.destroy();
        player.destroy();
    }

    @Override
    public void setMusicLoop(boolean isLoop) {
        if (player != null) {
            player.setLooping(isLoop);
        }
    }

    @Override
    public void reloadWebView() {
        reload();
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    /**
     * The callback is optional, and with none set the play result is dropped.
     */
    private void onFailurePlay() {
        if (webViewCallback != null) {
            webViewCallback.onFailurePlay();
        }
    }

    private void onSuccessPlay() {
        if (webViewCallback != null) {
            webViewCallback.onSuccessPlay();
        }
    }

    /**
     * Returns this same object typed as the control interface, exposing only reload, music and
     * teardown methods.
     */
    public WebViewInterface getWebViewInterface() {
        return this;
    }
}
