package nsk.ads.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;

/**
 * The two Yandex instream views, one for each ad position (first and second), built once and
 * placed in the VAST container by AdsContainers.
 */
public class YandexViews {
    private final YandexInstreamView firstYandexInstreamView;
    private final YandexInstreamView secondYandexInstreamView;

    /**
     * Both views are built at once from the same context and are never replaced, since the fields
     * are final.
     */
    public YandexViews(Context context) {
        firstYandexInstreamView = new YandexInstreamView(context);
        secondYandexInstreamView = new YandexInstreamView(context);
    }

    public YandexInstreamView getFirstYandexInstreamView() {
        return firstYandexInstreamView;
    }

    public YandexInstreamView getSecondYandexInstreamView() {
        return secondYandexInstreamView;
    }
}
