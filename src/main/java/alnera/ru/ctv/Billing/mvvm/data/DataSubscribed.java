/*
 * Holds one payment service's answer to a purchases request. Each constructor fills one field and
 * leaves the other null, so callers tell success from error by which getter is non-null.
 * LiveDataHasSubscribed counts a service as having answered whenever the map is non-null, even
 * when it is empty.
 */
package alnera.ru.ctv.Billing.mvvm.data;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.PurchaseData;

/**
 * The purchases a payment service reported, or the error it gave instead.
 */
public class DataSubscribed {
    private final Map<String, PurchaseData> purchaseDataMap;
    private final String error;

    public DataSubscribed(Map<String, PurchaseData> purchaseDataMap) {
        this.purchaseDataMap = purchaseDataMap;
        this.error = null;
    }

    public DataSubscribed(String error) {
        this.purchaseDataMap = null;
        this.error = error;
    }

    public Map<String, PurchaseData> getPurchaseDataMap() {
        return purchaseDataMap;
    }

    public String getError() {
        return error;
    }
}
