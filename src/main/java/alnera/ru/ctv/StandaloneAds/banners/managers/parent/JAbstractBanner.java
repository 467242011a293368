/*
 * Hosts one banner ad inside a horizontal row and tracks its lifecycle. The constructor builds a
 * spacer view and a hidden container, then calls the subclass's createBanner. addBannerToView
 * reserves room for the ad by adding the spacer, widens the row if needed, and puts the subclass's
 * getView() inside the container. Subclasses report ad events through the protected on* and
 * notLoaded hooks. These hooks log, send statistics, show or collapse the container, and tell the
 * listener. minusWidth is written during placement and read later by notLoaded, so placement must
 * come first for the listener to get the reserved width.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers.parent;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.common.ImpressionData;

import alnera.ru.ctv.StandaloneAds.banners.JBannerSize;
import alnera.ru.ctv.StandaloneAds.banners.utils.PxToDp;
import alnera.ru.ctv.Statitics.AdRevenuePlacement;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.ctv.Statitics.YandexMetricaCtv;

import alnera.ru.domain.utils.LogD;

public abstract class JAbstractBanner {

    /**
     * Listener for load results; the tag passed is the banner code given to setAndLoadBanner.
     */
    public interface IBannerInterface {
        void bannerLoaded(JAbstractBanner banner, String tag);
        void bannerNotLoaded(int width, String tag);
    }

    protected Context context;
    private final String bannerBlockName;

    protected JBannerSize jBannerSize;

    private IBannerInterface iBannerInterface;
    /**
     * Spacer that reserves horizontal room in the row; its id is what getViewId exposes.
     */
    private final View fakeBannerView;
    /**
     * Holds the subclass's ad view; GONE until onLoaded makes it visible.
     */
    private final RelativeLayout bannerView;

    protected String bannerCode;

    /**
     * Width given to the spacer by the last addBannerToView call; notLoaded passes it back to the
     * listener.
     */
    private int minusWidth;

    public JAbstractBanner(Context context, String bannerBlockName, JBannerSize size) {
        this.context = context;
        this.bannerBlockName = bannerBlockName;
        this.jBannerSize = size;

        this.fakeBannerView = new View(context);
        fakeBannerView.setId(View.generateViewId());

        this.bannerView = new RelativeLayout(context);
        bannerView.setId(View.generateViewId());
        bannerView.setVisibility(View.GONE);

        // Runs before the subclass constructor body, so subclass fields are not yet assigned when
        // createBanner executes.
        createBanner(context);
    }

    public abstract void createBanner(Context context);

    protected abstract void loadBanner(String bannerCode);

    protected abstract View getView();

    public String getBlockName() {
        return bannerBlockName;
    }

    /**
     * Returns the spacer's id rather than the container's, so other views can be placed relative
     * to the reserved slot.
     */
    public int getViewId() {
        return fakeBannerView.getId();
    }

    /**
     * Adds both views with no positioning rules. Because getView() is added to the container here,
     * calling this twice on one instance gives the same child a second parent. Worked example: if
     * convert gives 640 and getMax() is 1.5, the max is 960. With a measured width of 1000 and
     * expWidth 400, the free space is 600, which is below 960. The spacer gets 600 and the row is
     * widened to 1000 + 360 = 1360.
     */
    public void addBannerToView(RelativeLayout relativeLayout, int expWidth) {
        if (relativeLayout == null) {
            return;
        }

        int bannerWidth = PxToDp.Companion.convert(context,320);

        int maxSizeBanner = (int) (bannerWidth * jBannerSize.getMax());
        // Relies on the row having been measured already; before layout getMeasuredWidth() is 0,
        // so the space comes out negative.
        int currentSpaceBetweenViews = relativeLayout.getMeasuredWidth() - expWidth;
        // True when the free space is smaller than the largest banner, that is, when the row must
        // grow.
        boolean isEnoughSize = currentSpaceBetweenViews < maxSizeBanner;
        int bannerHeight = PxToDp.Companion.convert(context,50);

        // Ширина пробельного блока: доступное место или максимальный размер баннера
        minusWidth = isEnoughSize ? currentSpaceBetweenViews : maxSizeBanner;
        addFakeView(relativeLayout, minusWidth, bannerHeight);

        // Увеличиваем его, если места не хватает
        int width = relativeLayout.getMeasuredWidth();
        if (isEnoughSize) {
            // Grows the row by the shortfall so a max-size banner fits; LinearLayout params mean
            // the row's parent is expected to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width + (maxSizeBanner - currentSpaceBetweenViews), bannerHeight);
            relativeLayout.setLayoutParams(linearParams);
        }

        // Увеличиваем ширину если получилось слишком мало
        int rullsWidth = expWidth + (maxSizeBanner - currentSpaceBetweenViews) + bannerWidth;
        if (rullsWidth > width && !isEnoughSize) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(rullsWidth, bannerHeight);
            relativeLayout.setLayoutParams(linearParams);
        }

        RelativeLayout.LayoutParams rulesParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        bannerView.setLayoutParams(rulesParams);
        bannerView.addView(getView());
        relativeLayout.addView(bannerView);
    }

    /**
     * Same sizing as the other overload. Here both the spacer and the container are anchored to
     * the end of view id, so they start at the same x and the ad overlays the spacer.
     */
    public void addBannerToView(RelativeLayout relativeLayout, int id, int expWidth) {
        if (relativeLayout == null) {
            return;
        }

        int bannerWidth = PxToDp.Companion.convert(context,320);

        int maxSizeBanner = (int) (bannerWidth * jBannerSize.getMax());
        int currentSpaceBetweenViews = relativeLayout.getMeasuredWidth() - expWidth;
        boolean isEnoughSize = currentSpaceBetweenViews < maxSizeBanner;
        int bannerHeight = PxToDp.Companion.convert(context,50);

        // Ширина пробельного блока: доступное место или максимальный размер баннера
        minusWidth = isEnoughSize ? currentSpaceBetweenViews : maxSizeBanner;
        addFakeView(relativeLayout, minusWidth, bannerHeight, id);

        // Увеличиваем его, если места не хватает
        int width = relativeLayout.getMeasuredWidth();
        if (isEnoughSize) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width + (maxSizeBanner - currentSpaceBetweenViews), bannerHeight);
            relativeLayout.setLayoutParams(linearParams);
        }

        // Увеличиваем ширину если получилось слишком мало
        int rullsWidth = expWidth + (maxSizeBanner - currentSpaceBetweenViews) + bannerWidth;
        if (rullsWidth > width && !isEnoughSize) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(rullsWidth, bannerHeight);
            relativeLayout.setLayoutParams(linearParams);
        }

        RelativeLayout.LayoutParams rulesParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        rulesParams.addRule(RelativeLayout.END_OF, id);
        bannerView.setLayoutParams(rulesParams);
        bannerView.addView(getView());
        relativeLayout.addView(bannerView);
    }

    private void addFakeView(RelativeLayout relativeLayout, int minusWidth, int bannerHeight) {
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(minusWidth, bannerHeight);
        fakeBannerView.setLayoutParams(childParams);
        relativeLayout.addView(fakeBannerView);
    }

    private void addFakeView(RelativeLayout relativeLayout, int minusWidth, int bannerHeight, int id) {
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(minusWidth, bannerHeight);
        childParams.addRule(RelativeLayout.END_OF, id);
        fakeBannerView.setLayoutParams(childParams);
        relativeLayout.addView(fakeBannerView);
    }

    private void visibleBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    private void inVisibleBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (fakeBannerView != null) {
            fakeBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same product as maxSizeBanner in addBannerToView, but kept as a double without truncation to
     * int.
     */
    public double getBannerMaxWidth() {
        int bannerWidth = PxToDp.Companion.convert(context, 320);
        return bannerWidth * jBannerSize.getMax();
    }

    public double getBannerMinWidth() {
        int bannerWidth = PxToDp.Companion.convert(context, 320);
        return bannerWidth * jBannerSize.getMin();
    }

    /**
     * Stores the code first so that callbacks fired during or after loading report it as their
     * tag.
     */
    public void setAndLoadBanner(String bannerCode) {
        this.bannerCode = bannerCode;
        loadBanner(bannerCode);
    }

    /**
     * Shows the container before notifying the listener, so the listener sees a visible banner.
     */
    protected void onLoaded() {
        LogD.e("logos", "onLoaded " + bannerBlockName);
        visibleBanner();

        AdvertasingStatisticsReporter.sendRecivied(false, bannerBlockName);

        if (iBannerInterface != null) {
            iBannerInterface.bannerLoaded(this, bannerCode);
        }
    }

    protected void onClicked() {
        LogD.e("logos", "onClicked " + bannerBlockName);
        AdvertasingStatisticsReporter.sendMoreDetails(false, bannerBlockName);
    }

    protected void onClosed() {
        LogD.e("logos", "onClosed " + bannerBlockName);

        inVisibleBanner();
    }

    /**
     * Collapses the spacer and container to zero width and drops the ad view. The listener is
     * called only if the container already has layout params, which happens once addBannerToView
     * has run. The listener gets the width that was reserved, so the caller can give that space
     * back.
     */
    protected void notLoaded() {
        LogD.e("logos", "notLoaded " + bannerBlockName);

        AdvertasingStatisticsReporter.sendBadRecivied(false, bannerBlockName);

        if (fakeBannerView != null && fakeBannerView.getLayoutParams() != null) {
            fakeBannerView.getLayoutParams().width = 0;
        }

        if (bannerView != null && bannerView.getLayoutParams() != null) {
            bannerView.removeAllViews();
            bannerView.getLayoutParams().width = 0;

            if (iBannerInterface != null) {
                iBannerInterface.bannerNotLoaded(minusWidth, bannerCode);
            }
        }
    }

    protected void onShowed() {
        LogD.e("logos", "onShowed " + bannerBlockName);
        AdvertasingStatisticsReporter.sendShowAds(
                false,
                AdvertasingStatisticsReporter.AdvertShowType.Channels,
                AdvertasingStatisticsReporter.AdvertBlockType.Banner,
                bannerBlockName,
                "",
                ""
        );
    }

    /**
     * Revenue is reported only when the SDK supplies impression data; null is skipped.
     */
    protected void onImpression(ImpressionData impressionData) {
        LogD.e("logos", "onImpression " + bannerBlockName);
        if (impressionData != null) {
            YandexMetricaCtv.reportAdRevenue(impressionData, AdRevenuePlacement.BANNER, bannerCode, bannerBlockName);
        }
    }

    public void setIBannerInterface(IBannerInterface iBannerInterface) {
        this.iBannerInterface = iBannerInterface;
    }

}
