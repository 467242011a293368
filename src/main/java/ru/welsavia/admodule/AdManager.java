/*
 * Loads a sequence of ad slots one at a time, sends their tracking URLs and holds back the next
 * load until impression results return. After addNewEmptyAd calls, start() registers the feedback
 * receiver and loads the first ad, which may first fetch and store an mLpdid value. It then
 * fetches VAST through Retrofit, following wrapper responses until the converter has a full
 * result. mCanLoadNextAd and mIsLoadNextAdWaiting are shared by the load, track and receiver
 * paths, so a blocked loadNextAd is replayed once impressions resolve.
 */
package ru.welsavia.admodule;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ru.welsavia.admodule.api.AdApi;
import ru.welsavia.admodule.api.AdFoxUtils;
import ru.welsavia.admodule.api.RetrofitXmlClient;
import ru.welsavia.admodule.parse.AdFoxVastToVideoAdInfoConvertStrategy;
import ru.welsavia.admodule.parse.Lpdid;
import ru.welsavia.admodule.parse.Vast;
import ru.welsavia.admodule.parse.VastAdConverter;
import ru.welsavia.admodule.tracking.AdFoxTrackingType;
import ru.welsavia.admodule.tracking.Tracking;
import ru.welsavia.admodule.tracking.TrackingService;

public class AdManager {
    private static final String TAG = "AdManager";
    private static final boolean LOCAL_LOG = false;
    /**
     * The same action builds the impression PendingIntent in track() and the receiver's
     * IntentFilter in start(); the two must stay equal or impression results are never received.
     */
    private static final String ACTION_BROADCAST_IMPRESSION_TRACKED
            = "ru.welsavia.admodule.broadcast.IMPRESSION_TRACKED";
    /**
     * Counted per ad: the first request plus up to five wrapper follow-ups, so at most six VAST
     * requests before a further wrapper answer becomes an error.
     */
    private static final int MAX_WRAPPER_REDIRECTS = 5;

    private Context mContext;
    private List<Ad> mAdsSequence = new ArrayList<>();
    private Ad mCurrentAd;
    private String mLpdid;
    private int mWrapperRedirectsNumber = 0;
    /**
     * Impression trackings of the loaded ad; the receiver reopens the gate only when this many
     * impression sends have failed.
     */
    private int mImpressionsCount;
    private boolean wasStarted = false;
    private boolean wasStopped = false;

    /**
     * Null until start(); each enqueued call is added here and removed by its callback.
     */
    List<Call> activeCalls;
    private AdApi adApi;

    private AdManagerListener mListener;
    private AdRequestListener mRequestListener;

    private final boolean mAdSendCookies;
    private final String mAdfoxGetIdUrl;

    private AtomicInteger mAdLogNumberGenerator = new AtomicInteger();

    /**
     * Gate for loadNextAd: false while an impression result is pending, true again after a load
     * error, a no-banner answer or an impression broadcast.
     */
    private boolean mCanLoadNextAd = true;
    private boolean mIsLoadNextAdWaiting = false; //сигнальный флаг для onImpressionTracked

    private BroadcastReceiver mTrackingServiceFeedbackReceiver = new TrackingServiceFeedbackReceiver();


    public AdManager(Context context, boolean adSendCookies, String getIdUrl, String adApiUrl) {
        mContext = context.getApplicationContext();
        mAdSendCookies = adSendCookies;
        mAdfoxGetIdUrl = getIdUrl;
        Retrofit client = RetrofitXmlClient.getClient(mContext,adSendCookies, adApiUrl);
        adApi = client.create(AdApi.class);
    }


    /**
     * Appends a new slot in call order; throws once start() has run, because the sequence is read
     * from then on.
     */
    public Ad addNewEmptyAd(int adPosition, String nameForLog) {

        if (wasStarted) {
            throw new IllegalStateException("This method can be called only before the start() method call.");
        }

        Ad ad = Ad.newEmptyAd(adPosition, nameForLog, this, mAdLogNumberGenerator.incrementAndGet());
        mAdsSequence.add(ad);

        return ad;
    }


    private int getAdImpressionsCount(Ad ad) {

        if (!ad.hasAdInfo() || !(ad.getInfo() instanceof VideoAdInfo)) {
            return 0;
        }

        VideoAdInfo info = (VideoAdInfo) ad.getInfo();

        int impressionsCount = info.getTrackingsByType(AdFoxTrackingType.IMPRESSION.toString()).size();

        return impressionsCount;
    }


    public boolean isWasStarted() {
        return wasStarted;
    }


    /**
     * With the gate closed nothing loads and the request is parked in mIsLoadNextAdWaiting. With
     * no next position, the listener gets onAdLoaded with the current ad unchanged.
     */
    public void loadNextAd() {
        if (mCanLoadNextAd) {
            boolean isNextAdFound = tryToFindNextAdPostion();

            if (isNextAdFound) {
                if (mCurrentAd.hasEmptyInfoData()) { //можно пробовать грузить рекламу по двум условиям:
                    loadCurrentAd(); //1. курсор сдвинулся на непустую рекламу
                } else {
                    onAdNoBanner(); //2. курсор встал на пустотный баннер
                }
            } else {
                if (mListener != null) { //сдвинуть курсор не удалось
                    mListener.onAdLoaded(mCurrentAd);
                }
            }
        } else {
            mIsLoadNextAdWaiting = true;
        }

    }

    /**
     * If the current ad has no next position after start(), every ad in the sequence is advanced
     * once and the current ad is asked again; that second answer is returned.
     */
    private boolean tryToFindNextAdPostion() {
        boolean isNextAdFound = mCurrentAd.toNextNotEmptyPosition();

        if (!isNextAdFound && isWasStarted()) { //в контексте AdPosition слово "непустая" означает "позиция не зарезервирована"

            for (Ad ad : mAdsSequence) { //перематываем все позиции и ищем заведомо непустые
                ad.toNextNotEmptyPosition();
            }

            isNextAdFound = mCurrentAd.toNextNotEmptyPosition();
        }
        return isNextAdFound;
    }


    /**
     * Three routes: stored mLpdid appended to the URL, the plain URL when no getId URL is set, or
     * fetching mLpdid first.
     */
    private void loadCurrentAd() {
        mLpdid = AdFoxUtils.getLpdidFromStorage(mContext);

        if (mLpdid != null) {

            String adurl = AdFoxUtils.addLpdidToUrl(mCurrentAd.getUrl(), mLpdid);
            VastAdConverter<VideoAdInfo> vastAdConverter = new VastAdConverter<>(new AdFoxVastToVideoAdInfoConvertStrategy());

            // A fresh converter and a zeroed redirect count start each ad's wrapper chain;
            // onVastRequested fires once per ad, not per wrapper hop.
            mWrapperRedirectsNumber = 0;
            Log.d(TAG, "AdManager adurl: " + adurl);
            if (mRequestListener != null) {
                mRequestListener.onVastRequested();
            }
            loadAdPart(adurl, vastAdConverter);
        } else {
            if (mAdfoxGetIdUrl == null || mAdfoxGetIdUrl.isEmpty()) {
                String adurl = mCurrentAd.getUrl();
                VastAdConverter<VideoAdInfo> vastAdConverter = new VastAdConverter<>(new AdFoxVastToVideoAdInfoConvertStrategy());

                mWrapperRedirectsNumber = 0;
                if (mRequestListener != null) {
                    mRequestListener.onVastRequested();
                }
                loadAdPart(adurl, vastAdConverter);
            } else {
                // On success this stores the fetched value and calls loadCurrentAd again, which
                // then reads it back from storage.
                loadLpdidAndCurrentAd();
            }
        }
    }

    /**
     * Reuses the caller's converter so wrapper hops accumulate into one result, and registers the
     * call so stop() can cancel it.
     */
    private void loadAdPart(String adUrl, VastAdConverter<?> vastAdConverter){
        Call<Vast> adCall = adApi.getAd(adUrl);

        activeCalls.add(adCall);

        adCall.enqueue(new VastResponseCallback(this, vastAdConverter));
    }

    /**
     * A response without a body value counts as a load error, not a no-banner answer; the message
     * is the error body text, or empty when absent or unreadable.
     */
    private void loadLpdidAndCurrentAd() {
        String lpdidRequestUrl = AdFoxUtils.buildLpdidRequestUrl(mAdfoxGetIdUrl);
        Call<Lpdid> lpdidCall = adApi.getLpdid(lpdidRequestUrl);
        activeCalls.add(lpdidCall);
        lpdidCall.enqueue(new Callback<Lpdid>() {
            @Override
            public void onResponse(Call<Lpdid> call, Response<Lpdid> response) {
                activeCalls.remove(call);
                if (response.isSuccessful() && response.body() != null && response.body().getValue() != null) {
                    mLpdid = response.body().getValue();
                    AdFoxUtils.putLpdidToStorage(mContext, mLpdid);
                    loadCurrentAd();
                } else {
                    String error = "";
                    if (response.errorBody() != null) {
                        try {
                            error = response.errorBody().string();
                        } catch (IOException e) {
                            //do nothing
                        }
                    }
                    onCurrentAdLoadError(new Throwable(error));
                }
            }

            @Override
            public void onFailure(Call<Lpdid> call, Throwable t) {
                activeCalls.remove(call);
                onCurrentAdLoadError(t);
            }
        });
    }

    /**
     * A no-banner answer is reported through onAdLoaded with NoBanner info, not as an error, and
     * reopens the gate because no impression follows.
     */
    final void onAdNoBanner(){
        mCurrentAd.setInfo(new NoBanner());
        mCanLoadNextAd = true;
        if (mListener != null) {
            mListener.onAdLoaded(mCurrentAd);
        }
    }
    
	/**
	 * Example: the first VAST is a wrapper, so the count becomes 1 and its wrapped URL is
	 * requested with the same converter; once a response completes the chain, the merged info is
	 * delivered.
	 */
	final void onAdPartLoadSuccess(Vast result, VastAdConverter<?> vastAdConverter){
		if (vastAdConverter.convertAndAppend(result)) {
            Ad.AdInfo adInfo = vastAdConverter.returnResult();
            onCurrentAdLoadSuccess(adInfo);
        } else {
            mWrapperRedirectsNumber++;
            if (mWrapperRedirectsNumber <= MAX_WRAPPER_REDIRECTS) {
                loadAdPart(vastAdConverter.getLastWrappedUrl(), vastAdConverter);
            } else {
                onCurrentAdLoadError(new Throwable("Max wrapper redirects count exceeded."));
            }
        }
    }

    /**
     * Reopens the gate and reports the error; no next ad is loaded here.
     */
    final void onCurrentAdLoadError(Throwable t) {
        mCanLoadNextAd = true;
        if (mListener != null) {
            mListener.onAdError(mCurrentAd, t);
        }
    }
	
    private void onCurrentAdLoadSuccess(Ad.AdInfo adInfo) {

        mCurrentAd.setInfo(adInfo);
        mImpressionsCount = getAdImpressionsCount(mCurrentAd);
        ((TrackingServiceFeedbackReceiver) mTrackingServiceFeedbackReceiver).mErrorsCount = 0;
        // Ads with impression trackings start with the gate closed: 2 impression URLs give
        // mImpressionsCount 2 and mCanLoadNextAd false, 0 leaves it true. The error count reset
        // above keeps the previous ad's failures out.
        mCanLoadNextAd = mImpressionsCount == 0;
        mCurrentAd.onLoaded();
        if (mListener != null) {
            mListener.onAdLoaded(mCurrentAd);
        }
    }

    /**
     * Forcing the gate open first means the ERROR tracking never blocks: the type is not an
     * impression, so the next ad loads whenever this ad is current.
     */
    void onAdError(Ad ad) {
        mCanLoadNextAd = true;
        trackCloseAndLoadNextAd(ad, AdFoxTrackingType.ERROR.toString());
    }

    /**
     * Calls for an ad that is no longer current are ignored. Example, impression trackings and
     * open gate: the gate closes before sending; under ONLY_IMPRESSION_TRACKED_SUCCESS the load
     * waits for the broadcast, under any other policy it happens at once.
     */
    void trackCloseAndLoadNextAd(Ad ad, String adLinearTrackingType) {
        if (ad != mCurrentAd) {
            return;
        }

        boolean hasTrackings = !getCurrentAdLinearTrackings(adLinearTrackingType).isEmpty();
        // A local copy is taken because mCanLoadNextAd may be set to false below, but the decision
        // for this call uses the value from before.
        boolean canLoadNextAd = mCanLoadNextAd;

        if (hasTrackings) {

            mCanLoadNextAd = mCanLoadNextAd && !AdFoxTrackingType.IMPRESSION.toString().equals(adLinearTrackingType); //перед отправкой импрешна блокируем шторку, значение изменится после onImpressionTracked

            if (SdkConfig.adSkipPolicy == SdkConfig.AdSkipPolicy.ONLY_IMPRESSION_TRACKED_SUCCESS) {
                canLoadNextAd = mCanLoadNextAd; //если обязательно дождаться импрешна, ждём открытия шторки
            }
            track(ad, adLinearTrackingType);
        }

        if (canLoadNextAd) {
            loadNextAd();
        } else {
            mIsLoadNextAdWaiting = true;
        }
    }


    /**
     * Sends click trackings, then moves on; an ad without impression trackings loads the next ad
     * here regardless of the gate.
     */
    void trackAdClickAndTryLoadNextAd(boolean withImpressionCheck) {

        boolean hasClickTrackings = !getCurrentAdLinearTrackings(AdFoxTrackingType.CLICK.toString()).isEmpty();
        boolean hasImpressionTrackings = !getCurrentAdLinearTrackings(AdFoxTrackingType.IMPRESSION.toString()).isEmpty();
        boolean canLoadNextAd = mCanLoadNextAd;

        if (hasClickTrackings) {
            // Click trackings carry no feedback broadcast, so the gate is left as it is.
            track(mCurrentAd, AdFoxTrackingType.CLICK.toString());
        }

        if (!hasImpressionTrackings) {
            canLoadNextAd = true;
        }

        // Under IMPRESSION_TRACKED_SUCCESS_OR_FAILURE with impression checking, this branch only
        // sends the impressions; it neither loads the next ad nor sets mIsLoadNextAdWaiting.
        if (SdkConfig.adSkipPolicy == SdkConfig.AdSkipPolicy.IMPRESSION_TRACKED_SUCCESS_OR_FAILURE && withImpressionCheck && hasImpressionTrackings){
            canLoadNextAd = false;
            track(mCurrentAd, AdFoxTrackingType.IMPRESSION.toString());
        } else {
            if (canLoadNextAd) {
                loadNextAd();
            } else {
                mIsLoadNextAdWaiting = true;
            }
        }

    }

    /**
     * Never returns null: an empty list when there is no current ad, no info or no VideoAdInfo.
     */
    private List<Tracking> getCurrentAdLinearTrackings(String type) {
        List<Tracking> trackings = new ArrayList<>();

        if (mCurrentAd != null && mCurrentAd.hasAdInfo() && mCurrentAd.getInfo() instanceof VideoAdInfo) {
            VideoAdInfo adInfo = (VideoAdInfo) mCurrentAd.getInfo();
            trackings = adInfo.getTrackingsByType(type);
        }
        return trackings;
    }


    void track(Ad ad, String type) {

        if (ad != mCurrentAd) {
            return;
        }

        if (ad.hasAdInfo() && ad.getInfo() instanceof VideoAdInfo) {
            VideoAdInfo adInfo = (VideoAdInfo) ad.getInfo();
            List<Tracking> trackings = adInfo.getTrackingsByType(type);
            PendingIntent pendingIntent = null;

            // Only impression sends get a feedback broadcast; request code 0 with
            // FLAG_UPDATE_CURRENT yields the same PendingIntent, attached to every impression URL
            // of this call.
            if (!trackings.isEmpty() && type.equals(AdFoxTrackingType.IMPRESSION.toString())) {
                pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                        new Intent(ACTION_BROADCAST_IMPRESSION_TRACKED), PendingIntent.FLAG_UPDATE_CURRENT);
            }

            for (Tracking tracking : trackings) {
                sendTrackingToService(tracking, pendingIntent, mAdSendCookies);
            }
        }
    }


    /**
     * Hands one tracking to TrackingService; the PendingIntent extra is null for every type but
     * impression, and the cookie flag comes from the constructor.
     */
    private void sendTrackingToService(Tracking tracking, PendingIntent pendingIntent, boolean sendCookies) {
        Intent intent = new Intent(mContext, TrackingService.class);
        intent.putExtra("tracking_url", tracking.getUrl());
        intent.putExtra("tracking_type", tracking.getType());
        intent.putExtra("pending_broadcast", pendingIntent);
        intent.putExtra("traking_send_cookies", sendCookies);
        ContextCompat.startForegroundService(mContext, intent);
    }


    /**
     * Turns TrackingService result broadcasts into reopening the gate: a non-failure result
     * reopens it at once, while failures are counted against mImpressionsCount.
     */
    private class TrackingServiceFeedbackReceiver extends BroadcastReceiver {

        /**
         * This count is reset whenever a new ad is loaded.
         */
        private int mErrorsCount = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_BROADCAST_IMPRESSION_TRACKED.equals(intent.getAction())) {

                // 662 - код неудачной отправки трекинга
                if (getResultCode() == 662) {
                    // Example: with 3 impression URLs, failures bring the count to 1 then 2 with
                    // no effect; a third failure reaches 3 and reopens.
                    mErrorsCount++;

                    if (mErrorsCount == mImpressionsCount) {
                        onImpressionTracked();
                    }

                } else {
                    onImpressionTracked();
                }
            }
        }

        private void onImpressionTracked() {

            mCanLoadNextAd = true; //значение изменится при условии, что трекался имрешн и канлоадзначение было = false

            if (mIsLoadNextAdWaiting) {
                mIsLoadNextAdWaiting = false;
                loadNextAd();
            }
        }
    }


    /**
     * Must run once, after at least one addNewEmptyAd. wasStarted is set before the empty check,
     * so a throw here still blocks later adds and starts; the receiver is registered before the
     * first load.
     */
    public void start(AdManagerListener listener, AdRequestListener requestListener) {

        if (wasStarted) {
            throw new IllegalStateException("Can't call this method twice!");
        }

        wasStarted = true;

        activeCalls = new ArrayList<>();

        if (mAdsSequence.isEmpty()) {
            throw new IllegalStateException("Ads sequence is empty. Call addNewEmptyAd() before this method.");
        }
        mCurrentAd = mAdsSequence.get(0);

        mListener = listener;
        mRequestListener = requestListener;

        mContext.registerReceiver(mTrackingServiceFeedbackReceiver,
                new IntentFilter(ACTION_BROADCAST_IMPRESSION_TRACKED),
                null,
                null);

        loadCurrentAd();
    }


    /**
     * Only the flag is set if start() never ran, since activeCalls, mCurrentAd and the receiver
     * registration exist only after it.
     */
    public void stop() {
        wasStopped = true;

        if (wasStarted) {
            for (Call call : activeCalls) {
                call.cancel();
            }
            mCurrentAd.adClosed();
            mContext.unregisterReceiver(mTrackingServiceFeedbackReceiver);
        }
    }

}
