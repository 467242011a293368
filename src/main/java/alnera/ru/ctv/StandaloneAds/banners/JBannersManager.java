/*
 * Lays out a horizontal row of banner ads from several ad networks inside a host container,
 * filling its width from an ordered list of AdsData entries. showBanners checks the gating flags,
 * resets the per-pass state and calls show, which walks the list recursively and builds a
 * network-specific banner for each known SDK type; createBanner then reserves width through
 * isAvailableSpaceNextBanner, attaches the banner after the previous one and starts its load. Load
 * results come back through IBannerInterface, where a failure releases its width and restarts the
 * walk so that entries not yet placed can fill the gap. Appodeal SDK events arrive through
 * BannerCallbacks and are passed on to every tracked Appodeal banner. setBannersAdsData must be
 * called before showBanners, or the pass is reported under the Ban cause and nothing is shown.
 */
package alnera.ru.ctv.StandaloneAds.banners;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alnera.ru.ctv.Advert.Managment.BannersStatisticManager;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.BannerConf;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.banners.managers.JAppnextBanner;
import alnera.ru.ctv.StandaloneAds.banners.managers.JAppodealBanner;
import alnera.ru.ctv.StandaloneAds.banners.managers.JGoogleBanner;
import alnera.ru.ctv.StandaloneAds.banners.managers.JMytargetBanner;
import alnera.ru.ctv.StandaloneAds.banners.managers.JYandexBanner;
import alnera.ru.ctv.StandaloneAds.banners.managers.enums.JAppodealEnum;
import alnera.ru.ctv.StandaloneAds.banners.managers.parent.JAbstractBanner;
import alnera.ru.ctv.StandaloneAds.banners.utils.PxToDp;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsData;

import alnera.ru.domain.utils.LogD;

public class JBannersManager implements JAbstractBanner.IBannerInterface, BannerCallbacks {

    private ViewGroup viewGroup;
    private final Context context;
    private final boolean isBannerEnable;
    /**
     * Index into bannersAdsData of the next entry that show() will try; it is reset to 0 at the
     * start of a pass and after each load failure.
     */
    private int bannerPosition = 0;
    /**
     * Horizontal width currently reserved by placed banners; each successful fit adds to it and
     * each load failure subtracts from it.
     */
    private double totalSpace = 0;
    /**
     * Width reserved before the banner being placed, set by isAvailableSpaceNextBanner and passed
     * to addBannerToView as an int offset.
     */
    private double memorySpace = 0;
    /**
     * Last visibility requested through setVisibleBanners; showBanners applies it again, so a
     * hideBanners call is undone by the next pass.
     */
    private int visibility = View.VISIBLE;
    /**
     * View ids of placed banners in placement order; only the last one is used, as the anchor for
     * the next banner.
     */
    private final List<Integer> bannersIds;
    private ArrayList<AdsData> bannersAdsData;
    /**
     * State of each placed entry in the current pass, keyed by adsConfigId; any key present,
     * including NOT_LOADED, stops that entry from being placed again until the next showBanners.
     */
    private final HashMap<String, JBannerState> bannerLoaders;
    private RelativeLayout bannersView;
    /**
     * Appodeal banners placed in this pass, kept so that SDK-wide callbacks can reach them with
     * their own adsConfigId.
     */
    private final HashMap<String, JAppodealBanner> jAppodealBanners;

    public JBannersManager(Context context, ViewGroup viewGroup, BannerConf bannerConf) {
        this.context = context;
        this.viewGroup = viewGroup;

        isBannerEnable = isBannerEnable(bannerConf);
        bannersIds = new ArrayList<>();
        bannerLoaders = new HashMap<>();
        jAppodealBanners = new HashMap<>();

        installAppodealConfiguration(bannerConf);

        createBannersView();
    }

    private void installAppodealConfiguration(BannerConf bannerConf) {
        if (bannerConf.isAppodealEnable()) {
            Appodeal.setAutoCache(64, true);
            // Registering this object sends every Appodeal banner event to the BannerCallbacks
            // methods below, which forward it through sendInterface.
            Appodeal.setBannerCallbacks(this);
            Appodeal.setTesting(false);
        }
    }

    private void createBannersView() {
        bannersView = new RelativeLayout(context);
        addView(viewGroup);
    }

    /**
     * Clearing the old container first detaches bannersView from it, since Android will not add a
     * view that still has a parent; the banners already inside are also dropped, so a new
     * showBanners pass is needed to refill the row.
     */
    public void updateView(ViewGroup viewGroup) {
        if (this.viewGroup != null) {
            this.viewGroup.removeAllViews();
        }

        this.viewGroup = viewGroup;

        bannersView.removeAllViews();

        addView(viewGroup);
    }

    private void addView(ViewGroup viewGroup) {
        if (viewGroup != null) {

            // The width is the container's measured width at the time of the call, so a container
            // that has not been measured yet gives a width of 0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewGroup.getMeasuredWidth(), PxToDp.Companion.convert(context, 50));
            LogD.e("logos", viewGroup.getMeasuredWidth() + " measurewidth");

            bannersView.setLayoutParams(params);
            bannersView.setVisibility(View.VISIBLE);
            bannersView.setGravity(Gravity.CENTER);

            viewGroup.addView(bannersView);
        }
    }

    private boolean isBannerEnable(BannerConf bannerConf) {
        return bannerConf.isGoogleEnable() || bannerConf.isYandexEnable() || bannerConf.isMytargetEnable() || bannerConf.isAppodealEnable() || bannerConf.isAppnextEnable();
    }

    public void setBannersAdsData(ArrayList<AdsData> bannersAdsData) {
        this.bannersAdsData = bannersAdsData;
    }

    private boolean isAvailableAds() {
        return bannersAdsData != null && bannersAdsData.size() > 0;
    }

    public void showBanners(final int orientation, TuningAds tuningAds) {

        if (viewGroup != null) {
            // Deferred through the view's message queue, so the checks and the later
            // getMeasuredWidth reads happen on the UI thread after this call returns.
            bannersView.post(() -> {
                // Banners are shown only when ads are on, there is no subscription, the device is
                // not in TV mode, at least one network is enabled and the ad list is not empty.
                if (tuningAds.isAdsEnable() && !tuningAds.isHaveSubscription() && !tuningAds.isTvMode() && isBannerEnable && isAvailableAds()) {
                    BannersStatisticManager.reportSlotBanner(true, orientation, tuningAds.isTvMode());
                    // Every pass starts from an empty row, so no reserved width, anchor or load
                    // state carries over from the previous one.
                    bannerPosition = 0;
                    memorySpace = 0;
                    totalSpace = 0;
                    bannersIds.clear();
                    bannerLoaders.clear();
                    jAppodealBanners.clear();
                    bannersView.removeAllViews();

                    setVisibleBanners(visibility);

                    show();
                } else if (tuningAds.isTvMode()) {
                    BannersStatisticManager.reportBadSlotPurchaise(orientation, AdvertasingStatisticsReporter.BannerCause.AndroidTv, true);
                } else if (tuningAds.isHaveSubscription()) {
                    BannersStatisticManager.reportBadSlotPurchaise(orientation, AdvertasingStatisticsReporter.BannerCause.Purchaise, false);
                } else {
                    BannersStatisticManager.reportBadSlotPurchaise(orientation, AdvertasingStatisticsReporter.BannerCause.Ban, false);
                }
            });
        }
    }

    public void setVisibleBanners(int visible) {

        if (viewGroup != null) {
            visibility = visible;

            // Any value other than VISIBLE is applied at once, but VISIBLE is applied only when at
            // least one network is enabled.
            if (visible != View.VISIBLE) {
                if (viewGroup != null) {
                    viewGroup.setVisibility(visible);
                }
            } else {

                if (viewGroup != null && isBannerEnable) {
                    viewGroup.setVisibility(visible);
                }
            }
        }
    }

    /**
     * Only the views and the container's visibility change; the stored visibility is kept for the
     * next pass.
     */
    public void hideBanners() {
        hide();
    }

    private void show() {
        // Each call handles one entry and leads, through createBanner or the default branch, to a
        // call for the next index, so the recursion ends once bannerPosition reaches the list size
        // and its depth grows with the list length.
        if (bannersAdsData != null && bannersAdsData.size() > 0 && bannerPosition < bannersAdsData.size()) {
            AdsData bannerAdsData = bannersAdsData.get(bannerPosition);

            String typeSdk = bannerAdsData.getTypeSdk();
            // The banner gets the identity type and the code joined by a colon, while load state
            // is keyed by the entry's id.
            String adsConfigCode = bannerAdsData.getTypeIdentity() + ":" + bannerAdsData.getCode();
            String id = bannerAdsData.getCode();
            String adsConfigId = bannerAdsData.getId();

            double minWidthPercent = 0.5;
            double maxWidthPercent = 1.;

            // The width fractions default to 0.5 and 1.0; if only the second getter throws, the
            // minimum has already been overwritten and only the maximum keeps its default.
            try {
                minWidthPercent = bannerAdsData.getWidthPercent();
                maxWidthPercent = bannerAdsData.getMaxWidthPercent();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }

            switch (typeSdk) {
                case "google":
                    createBanner(new JGoogleBanner(context, adsConfigCode, new JBannerSize(maxWidthPercent, minWidthPercent)), id, adsConfigId);
                    break;

                case "yandex":
                    createBanner(new JYandexBanner(context, adsConfigCode, new JBannerSize(maxWidthPercent, minWidthPercent)), id, adsConfigId);
                    break;

                case "mytarget":
                    createBanner(new JMytargetBanner(context, adsConfigCode, new JBannerSize(maxWidthPercent, minWidthPercent)), id, adsConfigId);
                    break;

                case "appnext":
                    createBanner(new JAppnextBanner(context, adsConfigCode, new JBannerSize(maxWidthPercent, minWidthPercent)), id, adsConfigId);
                    break;

                case "appodeal_banner":
                    createBanner(new JAppodealBanner(context, adsConfigCode, new JBannerSize(maxWidthPercent, minWidthPercent), adsConfigId), id, adsConfigId);
                    break;

                // Unknown SDK types are skipped and the walk moves on to the next entry.
                default:
                    bannerPosition++;
                    show();
                    break;
            }
        }
    }

    private void createBanner(JAbstractBanner jAbstractBanner, String code, String adsConfigId) {
        // An entry that already has a state in this pass is not placed again, whether it loaded,
        // failed or is still loading.
        if (bannerLoaders.get(adsConfigId) == null) {
            if (isAvailableSpaceNextBanner(jAbstractBanner)) {

                LogD.e("logos", "Available: " + jAbstractBanner);

                // Later banners are placed relative to the view id of the last banner placed, and
                // the first one is placed against the container alone.
                if (bannersIds.size() > 0) {
                    jAbstractBanner.addBannerToView(bannersView, bannersIds.get(bannersIds.size() - 1), (int) memorySpace);
                } else {
                    jAbstractBanner.addBannerToView(bannersView, (int) memorySpace);
                }

                bannersIds.add(jAbstractBanner.getViewId());
                bannerLoaders.put(adsConfigId, JBannerState.TRY_TO_LOAD);

                jAbstractBanner.setAndLoadBanner(code);
                jAbstractBanner.setIBannerInterface(this);

                // Only Appodeal banners receive SDK-wide events, so only they are recorded for
                // sendInterface.
                if (jAbstractBanner instanceof JAppodealBanner) {
                    jAppodealBanners.put(adsConfigId, (JAppodealBanner) jAbstractBanner);
                }

                AdvertasingStatisticsReporter.sendRequestAdvertasing(false, jAbstractBanner.getBlockName());
            }
        }
        // The walk advances even when a banner does not fit, so a narrower entry further down the
        // list can still take the remaining space.
        bannerPosition++;
        show();
    }

    @Override
    public void bannerLoaded(JAbstractBanner banner, String adsConfigId) {
        // This state is used only as a placement marker; a loaded banner keeps its reserved width.
        bannerLoaders.put(adsConfigId, JBannerState.LOADED);
    }

    @Override
    public void bannerNotLoaded(int width, String adsConfigId) {
        if (viewGroup != null) {
            bannerLoaders.put(adsConfigId, JBannerState.NOT_LOADED);

            // Releases the width reserved for the failed banner, so later entries can use it.
            totalSpace -= width;

            // The walk restarts from the first entry, and entries already in bannerLoaders are
            // skipped, so only entries never placed compete for the freed space.
            bannerPosition = 0;
            // The row width is the larger of the container width and totalSpace; with a container
            // 1080 wide and 600 reserved, it is set to 1080.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewGroup.getWidth() > totalSpace ? viewGroup.getWidth() : (int) totalSpace, bannersView.getMeasuredHeight());
            bannersView.setLayoutParams(params);

            show();
        }
    }

    private boolean isAvailableSpaceNextBanner(JAbstractBanner banner) {
        double maxWidthAdvertsing = banner.getBannerMaxWidth();
        double minWidthAdvertsing = banner.getBannerMinWidth();

        // The width already used is recorded before it is added to, and it is updated even when
        // the banner does not fit.
        memorySpace = totalSpace;
        double checkMinAdvertasing = memorySpace + minWidthAdvertsing;
        double viewWidth = bannersView.getMeasuredWidth();

        // The banner first tries its maximum width and then its minimum; with a view 1080 wide,
        // 400 used and a banner of 720 to 540, 1120 is too wide, 940 fits, and totalSpace becomes
        // 940.
        if (memorySpace + maxWidthAdvertsing <= viewWidth) {
            totalSpace += maxWidthAdvertsing;
            return true;
        } else if (checkMinAdvertasing <= viewWidth) {
            totalSpace += minWidthAdvertsing;
            return true;
        }

        return false;
    }

    private void hide() {
        // Clears the placed banner views but not the per-pass maps; those are reset by the next
        // showBanners.
        if (bannersView != null) {
            bannersView.removeAllViews();
        }

        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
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
     * Appodeal callbacks carry no placement id, so each event is sent to every tracked Appodeal
     * banner together with its own adsConfigId.
     */
    private void sendInterface(JAppodealEnum bannerType) {
        if (jAppodealBanners != null) {
            List<String> keysList = new ArrayList<>(jAppodealBanners.keySet());

            for (int j = 0; j < jAppodealBanners.size(); j++) {
                String adsConfigId = keysList.get(j);

                JAppodealBanner appodealBanner = jAppodealBanners.get(adsConfigId);

                if (appodealBanner != null) {
                    switch (bannerType) {
                        case ON_BANNER_LOADED:
                            appodealBanner.onBannerLoaded(adsConfigId);
                            break;

                        case ON_BANNER_SHOWN:
                            appodealBanner.onBannerShown(adsConfigId);
                            break;

                        case ON_BANNER_EXPIRED:
                            appodealBanner.onBannerExpired(adsConfigId);
                            break;

                        case ON_BANNER_SHOW_FAILDED:
                            appodealBanner.onBannerShowFailed(adsConfigId);
                            break;

                        case ON_BANNER_FAILED_TO_LOAD:
                            appodealBanner.onBannerFailedToLoad(adsConfigId);
                            break;

                        case ON_BANNER_CLICKED:
                            appodealBanner.onBannerClicked(adsConfigId);
                            break;
                    }
                }
            }
        }
    }
}
