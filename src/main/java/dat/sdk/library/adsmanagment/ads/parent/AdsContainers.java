/*
 * Builds the view tree that hosts ads. The constructor creates one full-size, centered
 * RelativeLayout for VAST ads, and createMainView wraps that container in a full-size root layout.
 * Each layout gets a generated id and a string tag so it can be found later.
 */
package dat.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdsContainers {

    private RelativeLayout vastContainer;

    private final Context context;

    public AdsContainers(Context context) {
        this.context = context;

        createViews();
    }

    private void createViews() {
        createVastContainer();
    }

    private void createVastContainer() {
        vastContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        vastContainer.setLayoutParams(params);
        // generateViewId returns an id unique at runtime, so it cannot clash with ids defined in
        // resources.
        vastContainer.setId(View.generateViewId());
        vastContainer.setTag("vastContainer");
    }

    public RelativeLayout getVastContainer() {
        return vastContainer;
    }

    public RelativeLayout createMainView() {
        RelativeLayout allAdsLayout = new RelativeLayout(context);
        allAdsLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        allAdsLayout.setId(View.generateViewId());
        allAdsLayout.setTag("adsView");
        // Every call adds the same container instance. Android throws if a view already has a
        // parent, so call this once or detach the container first.
        allAdsLayout.addView(vastContainer);

        return allAdsLayout;
    }
}
