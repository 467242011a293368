/*
 * Builds the view tree for a Yandex instream ad: a full-size RelativeLayout root holding an
 * InstreamAdView, which in turn holds an ExoPlayer PlayerView. createView runs the three private
 * builders and then nests the views. getView hands the root to callers, and the getters expose the
 * ad and player views for wiring. The root and the player both start GONE, so whoever shows the ad
 * must make them visible.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;

import nsk.ads.sdk.library.adsmanagment.data.view.BaseView;

public class YandexInstreamView extends BaseView {
    //-----------------------View-----------------------
    private RelativeLayout yandexViewsLayout;
    private InstreamAdView instreamAdView;
    private PlayerView playerView;

    public YandexInstreamView(final Context context){
        super(context);
    }

    @Override
    protected void createView() {
        // The builders must run before the addView calls below, since they assign the fields those
        // calls use; getView and both getters return null until createView has run.
        createMainView();
        createYandexInstreamAdView();
        createYandexPlayerView();

        //Сборка View
        instreamAdView.addView(playerView);
        // The nesting gives root, then InstreamAdView, then PlayerView, so hiding the root hides
        // everything.
        yandexViewsLayout.addView(instreamAdView);
    }

    @Override
    public View getView() {
        return yandexViewsLayout;
    }

    //---------------------Getters----------------------
    public InstreamAdView getInstreamAdView() {
        return instreamAdView;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    //---------------------Private----------------------
    private void createMainView(){
        yandexViewsLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsQR = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        yandexViewsLayout.setLayoutParams(paramsQR);
        yandexViewsLayout.setId(View.generateViewId());
        // Starts GONE, so the empty layout takes no space until a caller shows it.
        yandexViewsLayout.setVisibility(View.GONE);
        yandexViewsLayout.setBackgroundColor(Color.TRANSPARENT);
        // Tags let the root and the ad view be found with findViewWithTag; the player gets no tag.
        yandexViewsLayout.setTag("yandexViewsLayout");
    }

    private void createYandexInstreamAdView(){
        instreamAdView = new InstreamAdView(context);
        RelativeLayout.LayoutParams instreamAKParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //centering the video - параметры можно далее изменить в зависимости от верстки
        instreamAKParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Width matches the parent and height wraps content, so the centering rules only have a
        // visible effect vertically.
        instreamAKParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        instreamAdView.setLayoutParams(instreamAKParams);
        instreamAdView.setId(View.generateViewId());
        instreamAdView.setBackgroundColor(Color.TRANSPARENT);
        instreamAdView.setTag("instreamAdView");
    }

    private void createYandexPlayerView(){
        playerView = new PlayerView(context);
        RelativeLayout.LayoutParams playerPPParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //centering the video - параметры можно далее изменить в зависимости от верстки
        playerPPParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        playerPPParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        playerView.setLayoutParams(playerPPParams);
        playerView.setId(View.generateViewId());
        playerView.setBackgroundColor(Color.TRANSPARENT);
        // The player is hidden separately from the root, so showing the root alone still leaves
        // the video area invisible.
        playerView.setVisibility(View.GONE);
    }
}
