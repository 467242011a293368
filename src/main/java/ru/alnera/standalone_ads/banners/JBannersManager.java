/*
 * Lays out a horizontal row of banners from several ad networks inside a container from the
 * activity, filling it left to right from a configured list of ad blocks. showBanners checks the
 * display conditions, resets all placement state and starts show(). show() walks bannersAdsData by
 * bannerPosition and calls createBanner per supported network, which reserves width through
 * isAvailableSpaceNextBanner and anchors each banner to the previous one. A failed load frees its
 * width and restarts the walk, so untried blocks can take the space. Appodeal's global banner
 * callbacks arrive here and are fanned out to every registered Appodeal banner.
 */
package ru.alnera.standalone_ads.banners;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alnera.ru.domain.models.config.AdsData;

import ru.alnera.standalone_ads.ads_configuration.BannerConf;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.banners.interfaces.JBannerInterface;
import ru.alnera.standalone_ads.banners.managers.JAppnextBanner;
import ru.alnera.standalone_ads.banners.managers.JAppodealBanner;
import ru.alnera.standalone_ads.banners.managers.JGoogleBanner;
import ru.alnera.standalone_ads.banners.managers.JMytargetBanner;
import ru.alnera.standalone_ads.banners.managers.JYandexBanner;
import ru.alnera.standalone_ads.banners.managers.enums.JAppodealEnum;
import ru.alnera.standalone_ads.banners.managers.parent.JAbstractBanner;
import ru.alnera.standalone_ads.banners.utils.PxToDp;
import ru.alnera.standalone_ads.interfaces.IBannerInterface;
import ru.alnera.standalone_ads.stat.AdRevenuePlacement;
import ru.alnera.standalone_ads.stat.YandexMetricaCtv;

import alnera.ru.domain.utils.LogD;

public class JBannersManager implements JBannerInterface, BannerCallbacks {

    private final AppCompatActivity activity;
    private IBannerInterface iBannerInterface;
    private ViewGroup viewGroup;
    private RelativeLayout bannersView;
    private ArrayList<AdsData> bannersAdsData;
    /**
     * Index into bannersAdsData of the next block show() will examine; it is reset to 0 before
     * each walk.
     */
    private int bannerPosition = 0;
    /**
     * totalSpace is the width already claimed by placed banners. memorySpace is the left offset
     * where the banner currently being placed starts, copied from totalSpace before the claim.
     */
    private double totalSpace = 0, memorySpace = 0;
    private final boolean isBannerEnable;
    private final ArrayList<JAbstractBanner> bannersList = new ArrayList<>();
    /**
     * View ids of placed banners in placement order. The last one is the anchor the next banner is
     * positioned against.
     */
    private final List<Integer> bannersIds;
    /**
     * Load state per block id. Any entry, whatever its state, stops the same block from being
     * placed again until showBanners clears the map.
     */
    private final HashMap<String, JBannerState> bannerLoaders;
    /**
     * Appodeal banners keyed by block id; these are the targets of sendInterface.
     */
    private final HashMap<String, JAppodealBanner> jAppodealBanners;

    public JBannersManager(
            AppCompatActivity activity,
            ViewGroup viewGroup,
            BannerConf bannerConf
    ) {
        this.activity = activity;
        this.viewGroup = viewGroup;
        isBannerEnable = isBannerEnable(bannerConf);
        bannersIds = new ArrayList<>();
        bannerLoaders = new HashMap<>();
        jAppodealBanners = new HashMap<>();

        installAppodealConfiguration(bannerConf);
        createBannersView();
    }

    public void setiBannerInterface(IBannerInterface iBannerInterface) {
        this.iBannerInterface = iBannerInterface;
    }

    /**
     * Registers this manager as the Appodeal banner listener, which is how the onBanner* methods
     * below get called, and turns test mode off. Nothing is registered when Appodeal is disabled.
     */
    private void installAppodealConfiguration(BannerConf bannerConf) {
        if (bannerConf.isAppodealEnable()) {
            Appodeal.setBannerCallbacks(this);
            Appodeal.setTesting(false);
        }
    }

    /**
     * The row is created once per manager; later container swaps reuse it through updateView.
     */
    private void createBannersView() {
        bannersView = new RelativeLayout(activity);
        addView(viewGroup);
    }

    /**
     * Empties the old container, drops all banner views from the row, then attaches the row to the
     * new container. Banners in bannersList are not destroyed here; a later showBanners rebuilds
     * them.
     */
    public void updateView(ViewGroup viewGroup) {
        if (this.viewGroup != null) this.viewGroup.removeAllViews();
        this.viewGroup = viewGroup;

        removeViews();
        addView(viewGroup);
    }

    /**
     * Sizes the row to the container's measured width, which is 0 if the container has not been
     * measured yet, and to a height of PxToDp.convert applied to 50. A null container leaves the
     * row detached.
     */
    private void addView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    viewGroup.getMeasuredWidth(),
                    PxToDp.Companion.convert(activity,50)
            );

            LogD.e("logos", viewGroup.getMeasuredWidth() + " measurewidth");

            bannersView.setLayoutParams(layoutParams);
            bannersView.setVisibility(View.VISIBLE);
            bannersView.setGravity(Gravity.CENTER);

            viewGroup.addView(bannersView);
        }
    }

    /**
     * True when at least one of the five networks is enabled. It is evaluated once in the
     * constructor and kept in a final field.
     */
    private boolean isBannerEnable(BannerConf bannerConf) {
        return bannerConf.isGoogleEnable() ||
                bannerConf.isYandexEnable() ||
                bannerConf.isMytargetEnable() ||
                bannerConf.isAppodealEnable() ||
                bannerConf.isAppnextEnable();
    }

    public void setBannersAdsData(ArrayList<AdsData> bannersAdsData) {
        this.bannersAdsData = bannersAdsData;
    }

    private boolean isAvailableAds() {
        return bannersAdsData != null && bannersAdsData.size() > 0;
    }

    /**
     * The work is posted to the row's main-thread queue, so it runs on the UI thread rather than
     * in the caller.
     */
    public void showBanners(int slot, TuningAds conditions) {
        bannersView.post(() -> {
            if (viewGroup != null) {
                // All five conditions must hold to show banners; otherwise a bad slot is reported.
                // A null container skips both branches.
                if (conditions.isAdsEnable() &&
                        !conditions.isHaveSubscription() &&
                        !conditions.isTvMode() &&
                        isBannerEnable && isAvailableAds()
                ) {
                    if (iBannerInterface != null) iBannerInterface.onGoodSlot(slot);

                    // Old banners are destroyed and every piece of placement state is reset before
                    // the walk starts again from the first block, so a repeat call rebuilds the
                    // row from scratch.
                    destroyBanners();
                    removeViews();
                    bannerPosition = 0;
                    memorySpace = 0;
                    totalSpace = 0;
                    bannersIds.clear();
                    bannerLoaders.clear();
                    bannersList.clear();
                    jAppodealBanners.clear();
                    viewGroup.setVisibility(View.VISIBLE);
                    show();

                } else {
                    if (iBannerInterface != null) {
                        // The reason is chosen by priority: TV mode first, then subscription.
                        // Every other failure, such as ads disabled, no network enabled or no
                        // block data, is reported as a ban.
                        if (conditions.isTvMode()) {
                            iBannerInterface.onBadSlotTV(slot);
                        } else if (conditions.isHaveSubscription()) {
                            iBannerInterface.onBadSlotSubs(slot);
                        } else {
                            iBannerInterface.onBadSlotBan(slot);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the container and each banner, then destroys the banners. bannersList itself is kept,
     * which is why showBanners clears it afterwards.
     */
    public void destroyBanners() {
        LogD.d("JBannersManager", "destroyBanners method was called!");
        invisibleBanners();

        for (int i = 0; i < bannersList.size(); i++) {
            bannersList.get(i).destroy();
        }
    }

    /**
     * Each call handles the block at bannerPosition. Through createBanner or the default branch,
     * it then increments the position and calls itself, so one call walks the rest of the list.
     * Recursion depth grows with the list length and stops once bannerPosition reaches its size.
     */
    private void show() {
        if (bannersAdsData != null && bannersAdsData.size() > 0 && bannerPosition < bannersAdsData.size()) {
            AdsData adsData = bannersAdsData.get(bannerPosition);

            String type = adsData.getTypeSdk();
            // Joins identity type and id, e.g. type "x" and id "7" give "x:7".
            String blockTag = adsData.getTypeIdentity() + ":" + adsData.getId();
            String blockName = adsData.getCode();
            String blockId = adsData.getId();
            // Defaults apply when a getter throws NullPointerException. If only the second getter
            // throws, widthPercent keeps the value already read and maxWidthPercent stays 1.0.
            double widthPercent = 0.5, maxWidthPercent = 1.0;
            try {
                widthPercent = adsData.getWidthPercent();
                maxWidthPercent = adsData.getMaxWidthPercent();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            switch (type) {
                case "google":
                    JGoogleBanner googleBanner = new JGoogleBanner(
                            activity,
                            blockTag,
                            new JBannerSize(maxWidthPercent, widthPercent)
                    );
                    createBanner(googleBanner, blockName, blockId);
                    break;
                case "yandex":
                    JYandexBanner yandexBanner = new JYandexBanner(
                            activity,
                            blockTag,
                            new JBannerSize(maxWidthPercent, widthPercent)
                    );
                    createBanner(yandexBanner, blockName, blockId);
                    break;
                case "mytarget":
                    JMytargetBanner mytargetBanner = new JMytargetBanner(
                            activity,
                            blockTag,
                            new JBannerSize(maxWidthPercent, widthPercent)
                    );
                    createBanner(mytargetBanner, blockName, blockId);
                    break;
                // Only the Appodeal banner also receives the container and the block id.
                case "appodeal_banner":
                    JAppodealBanner appodealBanner = new JAppodealBanner(
                            activity,
                            viewGroup,
                            blockTag,
                            new JBannerSize(maxWidthPercent, widthPercent),
                            blockId
                    );
                    createBanner(appodealBanner, blockName, blockId);
                    break;
                case "appnext":
                    JAppnextBanner appnextBanner = new JAppnextBanner(
                            activity,
                            blockTag,
                            new JBannerSize(maxWidthPercent, widthPercent)
                    );
                    createBanner(appnextBanner, blockName, blockId);
                    break;
                // Unknown SDK types are skipped without claiming any width.
                default:
                    bannerPosition++;
                    show();
                    break;
            }
        }
    }

    /**
     * Places the banner only if its block id has not been tried in this round and it fits. Either
     * way, the walk then moves on to the next block.
     */
    private void createBanner(JAbstractBanner banner, String blockName, String blockId) {
        if (bannerLoaders.get(blockId) == null && isAvailableSpaceNextBanner(banner)) {
            boolean isAppodeal = banner instanceof JAppodealBanner;
            if (isAppodeal) {
                // Before an Appodeal banner is added, every banner already placed is told it can
                // show.
                canVisibleBanners();
            }

            LogD.e("logos", "Available: " + banner);
            // The first banner gets only the offset. Later ones are also anchored to the previous
            // banner's view id. memorySpace, set by isAvailableSpaceNextBanner, is truncated to
            // int.
            if (bannersIds.size() > 0) {
                banner.addBannerToView(bannersView, bannersIds.get(bannersIds.size() - 1), (int) memorySpace);
            } else {
                banner.addBannerToView(bannersView, (int) memorySpace);
            }
            bannersIds.add(banner.getViewId());
            // Marked before loading starts, so a repeat walk skips this block whatever the load
            // result turns out to be.
            bannerLoaders.put(blockId, JBannerState.TRY_TO_LOAD);
            banner.setAndLoadBanner(blockName);
            banner.setIBannerInterface(this);
            if (isAppodeal) {
                jAppodealBanners.put(blockId, (JAppodealBanner) banner);
            }
            if (iBannerInterface != null) iBannerInterface.sendRequestAdvertasing(banner.getBlockName());

            bannersList.add(banner);
        }
        bannerPosition++;
        show();
    }

    @Override
    public void bannerLoaded(JAbstractBanner banner, String blockId) {
        bannerLoaders.put(blockId, JBannerState.LOADED);
    }

    /**
     * Marks the block as failed, gives back its width, and widens the row to the larger of the
     * container width and the remaining claimed width. It then restarts the walk from position 0,
     * where blocks already in bannerLoaders are skipped. Example: with 920 claimed and a 600-wide
     * failure on a 1080 container, totalSpace becomes 320 and the row width 1080.
     */
    @Override
    public void bannerNotLoaded(int width, String blockId) {
        if (viewGroup != null) {
            bannerLoaders.put(blockId, JBannerState.NOT_LOADED);
            totalSpace -= width;
            bannerPosition = 0;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    viewGroup.getWidth() > totalSpace ? viewGroup.getWidth() : (int) totalSpace,
                    bannersView.getMeasuredHeight()
            );
            bannersView.setLayoutParams(layoutParams);

            show();
        }
    }

    @Override
    public void sendShowAds(String id) {
        if (iBannerInterface != null) iBannerInterface.sendShowAds(id);
    }

    @Override
    public void sendBadRecivied(String id) {
        if (iBannerInterface != null) iBannerInterface.sendBadRecivied(id);
    }

    @Override
    public void sendRecivied(String id) {
        if (iBannerInterface != null) iBannerInterface.sendRecivied(id);
    }

    @Override
    public void sendMoreDetails(String blockName) {
        if (iBannerInterface != null) iBannerInterface.sendMoreDetails(blockName);
    }

    /**
     * Forwards impression revenue data to YandexMetricaCtv, tagged as a banner placement with the
     * block's id and name.
     */
    @Override
    public void onImpression(@Nullable ImpressionData impressionData, String blockId, String blockName) {
        YandexMetricaCtv.reportAdRevenue(
                impressionData,
                AdRevenuePlacement.BANNER,
                blockId,
                blockName
        );
    }

    /**
     * Claims the banner's maximum width if it fits beside what is already claimed, else its
     * minimum width, else nothing. Example: row 1080, 600 claimed, max 600, min 320 gives 1200 >
     * 1080 but 920 fits, so memorySpace is 600 and totalSpace 920. memorySpace is overwritten even
     * when false is returned.
     */
    private boolean isAvailableSpaceNextBanner(JAbstractBanner banner) {
        double maxWidth = banner.getBannerMaxWidth();
        double minWidth = banner.getBannerMinWidth();
        memorySpace = totalSpace;
        double memoryMinWidth = memorySpace + minWidth;
        // This is the measured width of the row itself, so a row not yet measured gives 0 and no
        // banner with positive width fits.
        double viewGroupWidth = bannersView.getMeasuredWidth();

        if (memorySpace + maxWidth <= viewGroupWidth) {
            totalSpace += maxWidth;
            return true;
        } else if (memoryMinWidth <= viewGroupWidth) {
            totalSpace += minWidth;
            return true;
        }
        return false;
    }

    /**
     * Shows the container and every placed banner; invisibleBanners below does the reverse.
     */
    public void visibleBanners() {
        if (viewGroup != null) viewGroup.setVisibility(View.VISIBLE);

        for (int i = 0; i < bannersList.size(); i++) {
            bannersList.get(i).show();
        }
    }

    public void canVisibleBanners() {
        for (int i = 0; i < bannersList.size(); i++) {
            bannersList.get(i).canShow();
        }
    }

    public void invisibleBanners() {
        if (viewGroup != null) viewGroup.setVisibility(View.GONE);

        for (int i = 0; i < bannersList.size(); i++) {
            bannersList.get(i).hide();
        }
    }

    private void removeViews() {
        if (bannersView != null) bannersView.removeAllViews();
    }

    @Override
    public void onBannerClicked() {
        sendInterface(JAppodealEnum.ON_BANNER_CLICKED);
    }

    @Override
    public void onBannerExpired() {
        sendInterface(JAppodealEnum.ON_BANNER_EXPIRED);
    }

    @Override
    public void onBannerFailedToLoad() {
        sendInterface(JAppodealEnum.ON_BANNER_FAILED_TO_LOAD);
    }

    @Override
    public void onBannerLoaded(int height, boolean isPrecache) {
        sendInterface(JAppodealEnum.ON_BANNER_LOADED);
    }

    @Override
    public void onBannerShowFailed() {
        sendInterface(JAppodealEnum.ON_BANNER_SHOW_FAILDED);
    }

    @Override
    public void onBannerShown() {
        sendInterface(JAppodealEnum.ON_BANNER_SHOWN);
    }

    /**
     * Appodeal callbacks carry no block id, so each event is forwarded to every registered
     * Appodeal banner together with its own key. The keys are first copied to a list so they can
     * be read by index.
     */
    private void sendInterface(JAppodealEnum event) {
        if (jAppodealBanners != null) {
            List<String> keys = new ArrayList<>(jAppodealBanners.keySet());
            for (int i = 0; i < jAppodealBanners.size(); i++) {
                String key = keys.get(i);
                JAppodealBanner jAppodealBanner = jAppodealBanners.get(key);
                if (jAppodealBanner != null) {
                    switch (event) {
                        case ON_BANNER_CLICKED:
                            jAppodealBanner.onBannerClicked(key);
                            break;
                        case ON_BANNER_EXPIRED:
                            jAppodealBanner.onBannerExpired(key);
                            break;
                        case ON_BANNER_FAILED_TO_LOAD:
                            jAppodealBanner.onBannerFailedToLoad(key);
                            break;
                        case ON_BANNER_LOADED:
                            jAppodealBanner.onBannerLoaded(key);
                            break;
                        case ON_BANNER_SHOW_FAILDED:
                            jAppodealBanner.onBannerShowFailed(key);
                            break;
                        case ON_BANNER_SHOWN:
                            jAppodealBanner.onBannerShown(key);
                            break;
                    }
                }
            }
        }
    }
}
