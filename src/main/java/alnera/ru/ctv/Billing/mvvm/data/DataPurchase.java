package alnera.ru.ctv.Billing.mvvm.data;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.SkuDetailData;

/**
 * The store offers (SKU details) of one payment service, or the error of asking for them.
 */
public class DataPurchase {
    /**
     * LiveDataPurchase sets either the map or the error and passes null for the other.
     */
    private final Map<String, SkuDetailData> skuDetailsMap;
    private final String error;

    public DataPurchase(Map<String, SkuDetailData> skuDetailsMap, String error) {
        this.skuDetailsMap = skuDetailsMap;
        this.error = error;
    }

    public Map<String, SkuDetailData> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    public String getError() {
        return error;
    }
}
