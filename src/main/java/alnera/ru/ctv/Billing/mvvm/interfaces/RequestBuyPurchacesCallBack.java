/*
 * Both outcomes carry the purchase state. On success the purchases come keyed by string; on error
 * a message comes in their place.
 */
package alnera.ru.ctv.Billing.mvvm.interfaces;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;

/**
 * Result of a store purchase.
 */
public interface RequestBuyPurchacesCallBack {
    void onSuccess(Map<String, PurchaseData> purchaseDataMap, EnumPurchaseState state);

    void onError(String error, EnumPurchaseState state);
}
