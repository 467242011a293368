/*
 * Decides whether ads stay on by checking Google Play subscription purchases for three
 * subscription IDs, and runs the purchase flow for them. initBilling builds the billing client and
 * connects. When setup succeeds, it loads SKU details into mSkuDetailsMap in the background and
 * scans existing subscriptions: a purchased match turns ads off through adsComplete, and anything
 * else turns them on through adsInstall. When setup fails or the service disconnects,
 * Advertasing.getAdv decides the ad state. launchBilling reads the details map, so it depends on
 * that background query having finished, and each outcome goes to the BillingInterface callback
 * and to ApplicationStatisticsReporter.
 */
package alnera.ru.ctv.Billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter;
import alnera.ru.mathlibrary.Advertasing;

public class BillingClass {
    private Context context;
    /**
     * Set by the caller. When a purchase completes while this is true, the instream video is
     * closed before ads are marked complete, and the flag is sent with every purchase statistic.
     */
    private boolean instreamPlaying = false;
    /**
     * Starts true from the constructor, becomes false only through adsComplete, and otherwise
     * takes the value of Advertasing.getAdv when billing cannot be used.
     */
    private boolean isShowingAds;

    private BillingClient mBillingClient;
    private BillingInterface billingInterface;

    /**
     * Keyed by SKU string and filled from the detailsPurchaise callback on a successful query.
     * Entries are only added or replaced, never removed.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    private String skuId_month;
    private String skuId_three_month;
    private String skuId_half_year;
    /**
     * The SKU most recently passed to launchBilling, so the purchase listener can report which
     * subscription a result belongs to. It stays "not_id" until the first launch.
     */
    private String skuId = "not_id";

    /**
     * Only stores the IDs and marks ads as showing. Nothing connects to billing until initBilling
     * is called.
     */
    public BillingClass(Context context, String skuId_month, String skuId_three_month, String skuId_half_year) {
        this.context = context;

        this.skuId_month = skuId_month;
        this.skuId_three_month = skuId_three_month;
        this.skuId_half_year = skuId_half_year;

        setShowingAds(true);
    }

    /**
     * Returns the live map itself, so a caller sees entries added later by the background details
     * query.
     */
    public Map<String, SkuDetails> getmSkuDetailsMap() {
        return mSkuDetailsMap;
    }

    public String getSkuId_month() {
        return skuId_month;
    }

    public String getSkuId_three_month() {
        return skuId_three_month;
    }

    public String getSkuId_half_year() {
        return skuId_half_year;
    }

    public boolean isShowingAds() {
        return isShowingAds;
    }

    public void setShowingAds(boolean showingAds) {
        isShowingAds = showingAds;
    }

    public void setInstreamPlaying(boolean instreamPlaying) {
        this.instreamPlaying = instreamPlaying;
    }

    public void initBilling() {

        // Receives the results of flows started by launchBilling. Any purchase in the PURCHASED
        // state is acknowledged, whatever its SKU, and pending ones are skipped.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();

            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                boolean purchased = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchased = true;
                        acknowledgePurchase(purchase);
                    }
                }
                // One purchased item is enough. A playing instream video is closed first, then
                // adsComplete clears isShowingAds and notifies the callback.
                if (purchased) {
                    if (instreamPlaying) {
                        closeInstreamVideo();
                    }
                    adsComplete();
                }
            }

            // Every listed response code is reported, whether or not a purchase was found. A code
            // not listed here is not reported at all.
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "OK", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "USER_CANCELED", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "DEVELOPER_ERROR", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "SERVICE_UNAVAILABLE", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "BILLING_UNAVAILABLE", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "ITEM_UNAVAILABLE", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "ERROR", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "SERVICE_DISCONNECTED", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "ITEM_ALREADY_OWNED", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "ITEM_NOT_OWNED", instreamPlaying);
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    ApplicationStatisticsReporter.buyPurchase(skuId, "FEATURE_NOT_SUPPORTED", instreamPlaying);
                    break;
            }
        };

        // With pending purchases enabled, a purchase can arrive in the PENDING state. That is why
        // both purchase loops check for PURCHASED before acknowledging.
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // The connection result arrives later on one of these callbacks, so the ad state is
        // undecided until then and stays at the constructor's true.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // This query runs asynchronously. The purchase scan below does not wait for
                    // it, and neither depends on the other.
                    detailsPurchaise();

                    List<Purchase> listPurchases = queryPurchases();
                    boolean findPurchases = false;
                    // A null list is treated as no purchases, which leads to the ads-on branch.
                    if (listPurchases != null) {
                        for (int i = 0; i < listPurchases.size(); i++) {

                            Purchase purchase = listPurchases.get(i);
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }
                            String sku = purchase.getSku();

                            // The first PURCHASED entry that matches any of the three IDs wins and
                            // ends the loop. For example, with [pending month, purchased
                            // half-year], the first is skipped and the second turns ads off.
                            if (TextUtils.equals(skuId_month, sku)) {
                                findPurchases = true;
                                acknowledgePurchase(purchase);
                                adsComplete();
                                break;
                            } else if (TextUtils.equals(skuId_three_month, sku)) {
                                findPurchases = true;
                                acknowledgePurchase(purchase);
                                adsComplete();
                                break;
                            } else if (TextUtils.equals(skuId_half_year, sku)) {
                                findPurchases = true;
                                acknowledgePurchase(purchase);
                                adsComplete();
                                break;
                            }

                        }
                    }

                    // Reached with no list, an empty list, or only non-matching or non-purchased
                    // entries. Ads are switched on and Advertasing.setAdv receives true.
                    if (!findPurchases) {
                        setShowingAds(true);
                        Advertasing.setAdv(true, context);
                        adsInstall();
                    }

                } else {
                    // When setup fails, the value Advertasing.getAdv returns for this context
                    // decides whether ads show.
                    setShowingAds(Advertasing.getAdv(context));
                    adsInstall();
                }

                // Runs after the branches above, so the reported isShowingAds is the value just
                // decided.
                switch (responseCode) {
                    case BillingClient.BillingResponseCode.OK:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "OK");
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "USER_CANCELED");
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "DEVELOPER_ERROR");
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "SERVICE_UNAVAILABLE");
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "BILLING_UNAVAILABLE");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "ITEM_UNAVAILABLE");
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "ERROR");
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "SERVICE_DISCONNECTED");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "ITEM_ALREADY_OWNED");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "ITEM_NOT_OWNED");
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        ApplicationStatisticsReporter.initBilling(isShowingAds, "FEATURE_NOT_SUPPORTED");
                        break;
                }

            }

            // Uses the same fallback as a failed setup. No reconnection is attempted here, so
            // later calls use the disconnected client.
            @Override
            public void onBillingServiceDisconnected() {
                setShowingAds(Advertasing.getAdv(context));
                adsInstall();
            }
        });

    }

    /**
     * Already acknowledged purchases are skipped, so calling this again for the same purchase does
     * nothing. The result of the acknowledgement is ignored by the empty callback.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingClient.acknowledgePurchase(params, billingResult -> { });
        }
    }

    /**
     * Returns the client's current subscription purchases synchronously. The list may be null,
     * which the caller checks.
     */
    private List<Purchase> queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

        return result.getPurchasesList();
    }

    /**
     * Requests details for all three IDs as subscriptions. On a non-OK response the map keeps
     * whatever it already held.
     */
    private void detailsPurchaise() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId_month);
        skuList.add(skuId_three_month);
        skuList.add(skuId_half_year);
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (SkuDetails details : skuDetailsList) {
                            mSkuDetailsMap.put(details.getSku(), details);

                        }
                    }
                });
    }

    /**
     * Records the SKU before launching, so the purchase listener reports against it. The flow uses
     * the details cached for that SKU by detailsPurchaise.
     */
    public void launchBilling(Activity activity, String skuId) {
        this.skuId = skuId;
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetailsMap.get(skuId))
                .build();

        mBillingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Should be set before the connection result arrives, because adsInstall and adsComplete skip
     * the notification when no interface is set.
     */
    public void setBillingInterface(BillingInterface billingInterface) {
        this.billingInterface = billingInterface;
    }

    private void adsInstall() {
        if (billingInterface != null) {
            billingInterface.adsInstall();
        }
    }

    /**
     * The flag is cleared before the callback runs, so isShowingAds already returns false inside
     * adsComplete.
     */
    private void adsComplete() {
        setShowingAds(false);
        if (billingInterface != null) {
            billingInterface.adsComplete();
        }
    }

    private void closeInstreamVideo() {
        if (billingInterface != null) {
            billingInterface.closeInstreamVideo();
        }
    }

    /**
     * Implemented by the host to switch ads on, switch them off, or stop an instream video when
     * billing decides.
     */
    public interface BillingInterface {
        void adsInstall();

        void adsComplete();

        void closeInstreamVideo();
    }

}
