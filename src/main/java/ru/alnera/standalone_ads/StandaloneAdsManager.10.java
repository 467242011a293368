package ru.alnera.standalone_ads;

import androidx.lifecycle.LifecycleObserver;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.utils.LogD;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.UniversalAds.AdsSdkType;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;

public class StandaloneAdsManager implements LifecycleObserver {
    private IRollsInterface iRoolsInterface;
    private TuningAds tuningAds;
    private AdsSdkType adsSdkType;
    private int adsAmountPre;
    private String imaBlockPlaying = null;
    private String imaBlockOwner = null;
    private boolean isImaFailed;

    // Reacts to ad errors from the IMA player.
    public class MyAdEventErrorListener implements AdErrorEvent.AdErrorListener {
        AdsData adsData;
        public MyAdEventErrorListener(AdsData adsData) {
            this.adsData = adsData;
        }

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // Error number 403 from a LIME_VIDEO or LIME_INT_VIDEO source gives back one preroll
            // slot, so a failed ad does not use up the count. A new targeted ad is cached only
            // while isLegallAdsShow() still allows showing.
            if(adErrorEvent.getError().getErrorCode().getErrorNumber() == 403 && (adsSdkType == AdsSdkType.LIME_VIDEO || adsSdkType == AdsSdkType.LIME_INT_VIDEO)) {
                LogD.e("logos", "Произошла ошибка, не должно уменьшатся количество \"adsAmoundPre\"");
                adsAmountPre++;
                LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
                if(isLegallAdsShow()) {
                    initCacheTargetAds();
                }
            }

            // The error goes to the rolls interface only when one is attached. The statistics call
            // on the next line always runs.
            if(iRoolsInterface != null) iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), adErrorEvent.getError().getMessage(), imaBlockPlaying, imaBlockOwner);
            sendErrorShowStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, "Displaying error", adsData);
            LogD.e("logos", adErrorEvent.getError() + " Код ошибки: " + adErrorEvent.getError().getErrorCode());

            // successImaVideo() runs even on failure, so playback goes on past the broken ad.
            // isImaFailed is set only after it.
            successImaVideo();
            isImaFailed = true;
        }
    }
}
