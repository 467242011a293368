/*
 * Base class for one banner slot: it owns a container layout that starts hidden and a blank
 * placeholder view, and subclasses create the ad, load it and supply its view through getView.
 * addBannerToView sizes the placeholder and the host layout from the banner size range and
 * attaches the container. The subclass then reports ad events through the protected on* methods,
 * which switch visibility and forward each event to the listener from setIBannerInterface.
 * createBanner runs inside the constructor, so it executes before any subclass field initializers.
 */
package ru.alnera.standalone_ads.banners.managers.parent;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.common.ImpressionData;

import ru.alnera.standalone_ads.banners.JBannerSize;
import ru.alnera.standalone_ads.banners.interfaces.JBannerInterface;
import ru.alnera.standalone_ads.banners.utils.PxToDp;

import alnera.ru.domain.utils.LogD;

public abstract class JAbstractBanner {
    private JBannerInterface jBannerInterface;
    private final RelativeLayout bannerView;
    /**
     * Spacer whose id from getViewId lets a later banner be placed END_OF this one; its width is
     * the room the banner takes in the row.
     */
    private final View fakeBannerView;

    private final String bannerBlockName;
    protected String bannerCode;

    protected Activity activity;
    protected JBannerSize jBannerSize;

    /**
     * Width given to the placeholder, reported to the listener in bannerNotLoaded so the row can
     * give that space back.
     */
    private int minusWidth;

    public JAbstractBanner(Activity activity, String bannerBlockName, JBannerSize jBannerSize) {
        this.activity = activity;
        this.bannerBlockName = bannerBlockName;
        this.jBannerSize = jBannerSize;

        fakeBannerView = new View(activity);
        fakeBannerView.setId(View.generateViewId());

        bannerView = new RelativeLayout(activity);
        bannerView.setId(View.generateViewId());
        bannerView.setVisibility(View.GONE);

        createBanner(activity);
    }

    public String getBlockName() {
        return bannerBlockName;
    }

    public int getViewId() {
        return fakeBannerView.getId();
    }

    /**
     * Reads getMeasuredWidth, so the host must already be measured, otherwise the available space
     * is negative and the fill branch is taken. Example with defWidth 320 and max 2.0: bannerWidth
     * is 640. If the host is 500 wide with a close view of 60, then available is 440, the
     * placeholder gets 440 and the host grows to 500+200=700.
     */
    public void addBannerToView(RelativeLayout relativeLayout, int closeViewWidth) {
        if (relativeLayout != null) {
            int defWidth = PxToDp.Companion.convert(activity, 320);
            int bannerWidth = (int) (defWidth * jBannerSize.getMax());

            int availableSpace = relativeLayout.getMeasuredWidth() - closeViewWidth;
            boolean fillBackground = availableSpace < bannerWidth;

            int height = PxToDp.Companion.convert(activity, 50);

            int buffWidth = fillBackground ? availableSpace : bannerWidth;

            minusWidth = buffWidth;
            addFakeView(relativeLayout, buffWidth, height);

            int buffLayoutParamWidth = relativeLayout.getMeasuredWidth();
            if (fillBackground) {
                int buffWidhtU = bannerWidth - availableSpace;
                buffLayoutParamWidth = buffLayoutParamWidth + buffWidhtU;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buffLayoutParamWidth, height);
                relativeLayout.setLayoutParams(layoutParams);
            }

            // Only applied when the banner fits. Example: host 800, close 60, banner 640 gives
            // 60+(640-740)+320=280, which is not above 800, so the host keeps its width.
            int requieredSize = closeViewWidth + (bannerWidth - availableSpace) + defWidth;

            if (requieredSize > buffLayoutParamWidth && !fillBackground) {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(requieredSize, height);
                relativeLayout.setLayoutParams(linearLayoutParams);
            }

            // The container itself is always one base width (defWidth) wide, whatever the size
            // multiplier.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(defWidth, height);

            bannerView.setLayoutParams(layoutParams);

            bannerView.addView(getView());

            relativeLayout.addView(bannerView);
        }
    }

    /**
     * Same sizing as the other overload, but the placeholder and container are placed END_OF the
     * view with id idBefore, such as another banner's getViewId, to chain slots in one row.
     */
    public void addBannerToView(RelativeLayout relativeLayout, int idBefore, int closeViewWidth) {
        if (relativeLayout != null) {
            int defWidth = PxToDp.Companion.convert(activity, 320);
            int bannerWidth = (int) (defWidth * jBannerSize.getMax());

            int availableSpace = relativeLayout.getMeasuredWidth() - closeViewWidth;
            boolean fillBackground = availableSpace < bannerWidth;

            int height = PxToDp.Companion.convert(activity, 50);

            int buffWidth = fillBackground ? availableSpace : bannerWidth;

           minusWidth = buffWidth;
           addFakeView(relativeLayout, buffWidth, height, idBefore);

            int buffLayoutParamWidth = relativeLayout.getMeasuredWidth();
            if (fillBackground) {
                int buffWidhtU = bannerWidth - availableSpace;
                buffLayoutParamWidth = buffLayoutParamWidth + buffWidhtU;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buffLayoutParamWidth, height);
                relativeLayout.setLayoutParams(layoutParams);
            }

            int requieredSize = closeViewWidth + (bannerWidth - availableSpace) + defWidth;

            if (requieredSize > buffLayoutParamWidth && !fillBackground) {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(requieredSize, height);
                relativeLayout.setLayoutParams(linearLayoutParams);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(defWidth, height);

            layoutParams.addRule(RelativeLayout.END_OF, idBefore);
            bannerView.setLayoutParams(layoutParams);

            bannerView.addView(getView());

            relativeLayout.addView(bannerView);
        }
    }

    private void addFakeView(RelativeLayout relativeLayout, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fakeBannerView.setLayoutParams(layoutParams);

        relativeLayout.addView(fakeBannerView);
    }

    private void addFakeView(RelativeLayout relativeLayout, int width, int height, int rule) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.END_OF, rule);
        fakeBannerView.setLayoutParams(layoutParams);

        relativeLayout.addView(fakeBannerView);
    }

    protected abstract View getView();

    /**
     * Shows only the container; the placeholder keeps whatever visibility it already has.
     */
    private void visibleBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both views, so the banner no longer shows and its placeholder gives up its space in
     * the row.
     */
    private void inVisibleBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }

        if (fakeBannerView != null) {
            fakeBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same 320 base as addBannerToView, but keeps the product as a double without
     * truncating it to int.
     */
    public double getBannerMaxWidth() {
        return PxToDp.Companion.convert(activity, 320) * jBannerSize.getMax();
    }

    public double getBannerMinWidth() {
        return PxToDp.Companion.convert(activity, 320) * jBannerSize.getMin();
    }

    // BannerMethods

    public abstract void createBanner(Context context);

    protected abstract void loadBanner(String code);

    /**
     * Stores the code before loading, so that later callbacks report the code this load used.
     */
    public void setAndLoadBanner(String code){
        bannerCode = code;
        loadBanner(code);
    }

    /**
     * No-op hooks that subclasses may override.
     */
    public void canShow() {}

    public void show() {}

    public void hide() {}

    public void destroy() {}

    /**
     * Unlike the other callbacks, it makes the hidden container visible before it notifies the
     * listener.
     */
    protected void onLoaded(){
        LogD.e("logos", "onLoaded " + bannerBlockName);
        visibleBanner();
        if (jBannerInterface != null){
            jBannerInterface.sendRecivied(bannerBlockName);
            jBannerInterface.bannerLoaded(this, bannerCode);
        }
    }

    protected void onClicked(){
        LogD.e("logos", "onClicked " + bannerBlockName);
        // The listener may not be set yet when a click arrives.
        if (jBannerInterface != null) {
            jBannerInterface.sendMoreDetails(bannerBlockName);
        }
    }

    protected void onClosed(){
        LogD.e("logos", "onClosed " + bannerBlockName);
        inVisibleBanner();
    }

    /**
     * Collapses both views to zero width and drops the ad view. The listener gets bannerNotLoaded
     * with the saved width only if the container already has layout params, meaning
     * addBannerToView has run.
     */
    protected void notLoaded(){
        LogD.e("logos", "notLoaded " + bannerBlockName);
        // The listener may not be set yet when the load fails.
        if (jBannerInterface != null) {
            jBannerInterface.sendBadRecivied(bannerBlockName);
        }

        if (fakeBannerView != null && fakeBannerView.getLayoutParams() != null) {
            fakeBannerView.getLayoutParams().width = 0;
        }
        if (bannerView != null && bannerView.getLayoutParams() != null) {
            bannerView.removeAllViews();

            bannerView.getLayoutParams().width = 0;

            if (jBannerInterface != null) {
                jBannerInterface.bannerNotLoaded(minusWidth, bannerCode);
            }
        }
    }

    protected void onShowed(){
        LogD.e("logos", "onShowed " + bannerBlockName);
        if (jBannerInterface != null) {
            jBannerInterface.sendShowAds(bannerBlockName);
        }
    }

    /**
     * Null impression data is logged and not forwarded.
     */
    protected void onImpression(ImpressionData impressionData){
        if (impressionData != null) {
            LogD.e("logos", "onImpression " + bannerBlockName);
            if (jBannerInterface != null) {
                jBannerInterface.onImpression(impressionData, bannerCode, bannerBlockName);
            }
        } else {
            LogD.e("logos warning!", "onImpression nullable data");
        }
    }

    public void setIBannerInterface(JBannerInterface jBannerInterface) {
        this.jBannerInterface = jBannerInterface;
    }
}
