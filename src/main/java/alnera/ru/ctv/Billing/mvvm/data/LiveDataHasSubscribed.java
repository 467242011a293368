package alnera.ru.ctv.Billing.mvvm.data;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.PurchaseData;

/**
 * Whether the user has a subscription, worked out from the purchases of the payment services;
 * when no service could answer, the cached flag decides.
 */
public class LiveDataHasSubscribed extends LiveData<LiveDataHasSubscribed.SubscribeInfo> {

    /**
     * The latest answer.
     */
    public SubscribeInfo subscribeInfo;

    /**
     * Set once a subscription was seen in this process; Billing restarts the app when it is lost.
     */
    private boolean hasSubscribed = false;

    public void setHasSubscribed(HashMap<EnumPaymentService, DataSubscribed> dataSubscribed, boolean hasSubscriptionCache) {
        SubscribeInfo info = null;
        boolean answered = false;
        // Only the first purchase of the first service with a map is used; HashMap order decides
        // which service that is.
        if (dataSubscribed != null) {
            for (DataSubscribed data : dataSubscribed.values()) {
                // A failed service has no map and does not count as answered.
                if (data == null || data.getPurchaseDataMap() == null) continue;
                answered = true;
                for (Map.Entry<String, PurchaseData> entry : data.getPurchaseDataMap().entrySet()) {
                    PurchaseData purchase = entry.getValue();
                    // An end time of 0 or less becomes null, i.e. unknown.
                    info = new SubscribeInfo(true, entry.getKey(),
                            purchase != null && purchase.getPurchaseTimeEnd() > 0 ? purchase.getPurchaseTimeEnd() : null,
                            purchase != null && purchase.isCanceled());
                    break;
                }
                if (info != null) break;
            }
        }
        if (info == null) {
            // If a service answered with no purchases, the result is not subscribed with sku "".
            // If none answered, the cache decides and the sku stays null.
            info = answered ? new SubscribeInfo(false, "", null, false) : new SubscribeInfo(hasSubscriptionCache, null, null, false);
        }
        subscribeInfo = info;
        // Sticky: once true it stays true, even when a later answer says not subscribed.
        hasSubscribed = hasSubscribed || info.isHasSubscribed();
        // setValue works only on the main thread. postValue delivers later, and a second post
        // before delivery keeps only the newest value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(info);
        } else {
            postValue(info);
        }
    }

    public boolean isHasSubscribed() {
        return hasSubscribed;
    }

    public static class SubscribeInfo {
        private final boolean hasSubscribed;
        private final String sku_id;
        private final Long purchaseTimeEnd;
        private final boolean canceled;

        public SubscribeInfo(boolean hasSubscribed, String sku_id, Long purchaseTimeEnd, boolean canceled) {
            this.hasSubscribed = hasSubscribed;
            this.sku_id = sku_id;
            this.purchaseTimeEnd = purchaseTimeEnd;
            this.canceled = canceled;
        }

        public boolean isHasSubscribed() {
            return hasSubscribed;
        }

        /**
         * null when no payment service answered and the value came from the cache.
         */
        public String getSku_id() {
            return sku_id;
        }

        public Long getPurchaseTimeEnd() {
            return purchaseTimeEnd;
        }

        public boolean isCanceled() {
            return canceled;
        }
    }
}
