/*
 * Builds the ad view tree for a Yandex instream slot: a full-size RelativeLayout that holds an
 * InstreamAdView, which in turn holds an ExoPlayer PlayerView. createView, an override of
 * BaseView, runs its three create steps before the two addView calls, since each addView needs
 * both views already built. The outer layout and the player view start hidden. getView,
 * getInstreamAdView and getPlayerView return null until createView has run.
 */
package dat.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;

import dat.sdk.library.adsmanagment.data.view.BaseView;

public class YandexInstreamView extends BaseView {

    private RelativeLayout yandexViewsLayout;
    private InstreamAdView instreamAdView;
    private PlayerView playerView;

    public YandexInstreamView(Context context) {
        super(context);
    }

    @Override
    protected void createView() {
        createMainView();

        createYandexInstreamAdView();

        createYandexPlayerView();

        instreamAdView.addView(playerView);

        yandexViewsLayout.addView(instreamAdView);
    }

    @Override
    public View getView() {
        return yandexViewsLayout;
    }

    public InstreamAdView getInstreamAdView() {
        return instreamAdView;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    private void createMainView() {
        yandexViewsLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        yandexViewsLayout.setLayoutParams(params);
        yandexViewsLayout.setId(View.generateViewId());
        yandexViewsLayout.setBackgroundColor(0);
        // The whole ad container stays GONE until other code shows it.
        yandexViewsLayout.setVisibility(View.GONE);

        // The string tags let the views be found later with findViewWithTag.
        yandexViewsLayout.setTag("yandexViewsLayout");
    }

    private void createYandexInstreamAdView() {
        instreamAdView = new InstreamAdView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // An addRule value of -1 equals RelativeLayout.TRUE, centering the ad view both ways
        // inside the outer layout.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, - 1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, - 1);
        instreamAdView.setLayoutParams(params);
        instreamAdView.setId(View.generateViewId());
        yandexViewsLayout.setBackgroundColor(0);

        instreamAdView.setTag("instreamAdView");
    }

    private void createYandexPlayerView() {
        playerView = new PlayerView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, - 1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, - 1);
        playerView.setLayoutParams(params);
        playerView.setId(View.generateViewId());
        yandexViewsLayout.setBackgroundColor(0);
        // The player view starts hidden inside the ad view, separately from the outer layout.
        playerView.setVisibility(View.GONE);

        playerView.setTag("yandexPlayerView");
    }
}
