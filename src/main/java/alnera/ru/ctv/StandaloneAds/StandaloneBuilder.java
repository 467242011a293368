/*
 * Collects the activity, ad containers, data and module managers, and two LiveData sources needed
 * to create a StandaloneAdsManager. The constructor sets every field except tuningAds, which stays
 * null unless addTuningAds is called. build passes this builder object itself to the
 * StandaloneAdsManager constructor, so the manager gets the builder's public fields rather than a
 * separate copy.
 */
package alnera.ru.ctv.StandaloneAds;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.domain.utils.ads.AdsDataManager;

final public class StandaloneBuilder {

    public AppCompatActivity activity;
    /**
     * Holds the constructor's view argument.
     */
    public ViewGroup bannersViewGroup;
    public RelativeLayout viewImaAdsContainer;
    public RelativeLayout containerYandexInstream;
    public LiveData<String> liveUrlYandex;
    public LiveData<Long> liveDataNskActivate;
    public TuningAds tuningAds;
    public AdsDataManager adsDataManager;
    public AdsModuleManager adsModuleManager;

    public StandaloneBuilder(
            AppCompatActivity activity,
            ViewGroup view,
            AdsDataManager adsDataManager,
            AdsModuleManager adsModuleManager,
            RelativeLayout viewImaAdsContainer,
            RelativeLayout containerYandexInstream,
            LiveData<String> liveUrlYandex,
            LiveData<Long> liveDataNskActivate
            ) {
        this.activity = activity;
        this.bannersViewGroup = view;
        this.adsDataManager = adsDataManager;
        this.adsModuleManager = adsModuleManager;
        this.viewImaAdsContainer = viewImaAdsContainer;
        this.containerYandexInstream = containerYandexInstream;
        this.liveDataNskActivate = liveDataNskActivate;
        this.liveUrlYandex = liveUrlYandex;
    }

    public void addTuningAds(TuningAds tuningAds) {
        this.tuningAds = tuningAds;
    }

    /**
     * Each call creates a new manager from the same builder.
     */
    public StandaloneAdsManager build() {
        return new StandaloneAdsManager(this);
    }
}
