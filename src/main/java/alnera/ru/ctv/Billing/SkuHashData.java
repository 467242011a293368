/*
 * Holds the store SKU ids of the monthly, three-month and six-month offers for Google Play and
 * Huawei, all read from ConfigurationApp, plus store-independent offer keys. getSkuList returns a
 * service's three SKUs in offer order.
 */
package alnera.ru.ctv.Billing;

import java.util.ArrayList;
import java.util.Arrays;

import alnera.ru.ctv.ConfigurationApp.ConfigurationApp;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;

/**
 * Store SKU ids of the three subscription offers (1, 3 and 6 months) for Google Play and Huawei.
 */
public class SkuHashData {

    /**
     * The values come from ConfigurationApp, so each build configuration decides the actual SKUs.
     */
    public static final String google_month = ConfigurationApp.sku_month;
    public static final String google_three_month = ConfigurationApp.sku_three_month;
    public static final String google_half_year = ConfigurationApp.sku_half_year;

    public static final String huawei_month = ConfigurationApp.sku_month_h;
    public static final String huawei_three_month = ConfigurationApp.sku_three_month_h;
    public static final String huawei_half_year = ConfigurationApp.sku_half_year_h;

    /**
     * Keys of the offers in display order, independent of the store.
     */
    public static class Sku {
        /**
         * Keys name offers independently of the store; PurchaseAdapter turns them into these SKU
         * ids.
         */
        public static final String oneMonth = "oneMonth";
        public static final String threeMounts = "threeMounts";
        public static final String sixMounts = "sixMounts";
    }

    /**
     * A new mutable list is returned on each call, in the order month, three months, half year.
     */
    public ArrayList<String> getSkuList(EnumPaymentService strategy) {
        if (strategy == EnumPaymentService.google) {
            return new ArrayList<>(Arrays.asList(google_month, google_three_month, google_half_year));
        } else if (strategy == EnumPaymentService.huawei) {
            return new ArrayList<>(Arrays.asList(huawei_month, huawei_three_month, huawei_half_year));
        }
        // A service other than Google or Huawei gets an empty list, so no store offers are queried
        // for it.
        return new ArrayList<>();
    }
}
