/*
 * Builds the views that ads are drawn into: a full-screen, centred VAST container and a
 * YandexViews holder. The constructor creates both at once, and the getters hand them to the ad
 * managers. createMainView stacks the two Yandex instream views and the VAST container in one new
 * full-screen layout.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;

public class AdsContainers {

    private final Context context;
    private RelativeLayout vastContainer;
    private YandexViews yandexViews;

    public AdsContainers(Context context) {
        this.context = context;

        createViews();
    }

    private void createViews() {
        createVastContainer();    //*** View для Vast ролика
        createYandexViews();         //*** Для Yandex InstreamAd
    }

    private void createYandexViews() {
        yandexViews = new YandexViews(context);
    }

    private void createVastContainer() {
        vastContainer = new RelativeLayout(context);

        RelativeLayout.LayoutParams lParamsFullScreen = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The container fills its parent and is centred, so the VAST player covers the whole
        // player area.
        lParamsFullScreen.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        vastContainer.setLayoutParams(lParamsFullScreen);

        // A generated id keeps this view distinct from any other view in the same hierarchy.
        int vastContainerId = View.generateViewId();
        vastContainer.setId(vastContainerId);
        vastContainer.setTag("vastContainer");
    }

    public RelativeLayout getVastContainer() {
        return vastContainer;
    }

    public YandexViews getYandexViews() {
        return yandexViews;
    }

    public RelativeLayout createMainView() {
        RelativeLayout mainVastContainer = new RelativeLayout(context);
        mainVastContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int id = View.generateViewId();
        mainVastContainer.setId(id);
        mainVastContainer.setTag("adsView");

        // Order matters: RelativeLayout draws later children on top, so the VAST container covers
        // both Yandex views. The same vastContainer can have only one parent, so calling this
        // method a second time makes addView throw.
        mainVastContainer.addView(yandexViews.getFirstYandexInstreamView().getView());  //*** FIRST_AD_POSITION
        mainVastContainer.addView(yandexViews.getSecondYandexInstreamView().getView());  //*** SECOND_AD_POSITION
        mainVastContainer.addView(vastContainer);

        return mainVastContainer;
    }
}
