package alnera.ru.ctv.Advert.AdvertLogics;

import android.content.Context;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;
import com.yandex.mobile.ads.instream.InstreamAdLoader;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

/**
 * Loads one Yandex instream ad and reports the result with the block it was asked for (its
 * "type:id" name and owner) and whether it was a targeted request. A null listener drops the
 * result.
 */
public class YandexInstreamLoader {
    private final Context context;
    private final String blockName;
    private final String blockOwner;
    private final boolean isTarget;
    private final InstreamAdLoader instreamAdLoader;
    /**
     * Read when the result arrives, so it may be set after load() and still receive that result.
     */
    private InstreamAdYandexLoadListener instreamAdLoadListener;

    public YandexInstreamLoader(Context context, String blockName, String blockOwner, boolean isTarget) {
        this.context = context;
        this.blockName = blockName;
        this.blockOwner = blockOwner;
        this.isTarget = isTarget;
        // One SDK loader per instance. load() may be called on it again.
        this.instreamAdLoader = new InstreamAdLoader(context);
        // Registered once. Every result carries this loader's block name, owner and isTarget.
        instreamAdLoader.setInstreamAdLoadListener(new InstreamAdLoadListener() {
            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd) {
                if (instreamAdLoadListener != null) {
                    // isTarget is passed on a successful load only, not on failure.
                    instreamAdLoadListener.onInstreamAdLoaded(instreamAd, YandexInstreamLoader.this.blockName,
                            YandexInstreamLoader.this.blockOwner, YandexInstreamLoader.this.isTarget);
                }
            }

            @Override
            public void onInstreamAdFailedToLoad(String reason) {
                if (instreamAdLoadListener != null) {
                    instreamAdLoadListener.onInstreamAdFailedToLoad(reason, YandexInstreamLoader.this.blockName,
                            YandexInstreamLoader.this.blockOwner);
                }
            }
        });
    }

    /** A loader whose block has no name yet; blockOwner is the owner reported with the result. */
    public YandexInstreamLoader(Context context, boolean isTarget, String blockOwner) {
        // Note the order: isTarget comes before blockOwner here, after it in the main constructor.
        this(context, "", blockOwner, isTarget);
    }

    public void setInstreamAdLoadListener(InstreamAdYandexLoadListener instreamAdLoadListener) {
        this.instreamAdLoadListener = instreamAdLoadListener;
    }

    public void load(InstreamAdRequestConfiguration configuration) {
        // The outcome arrives only through the listener registered in the constructor.
        instreamAdLoader.loadInstreamAd(context, configuration);
    }
}
