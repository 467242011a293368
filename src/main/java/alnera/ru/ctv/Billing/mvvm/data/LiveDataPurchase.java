/*
 * Turns one inventory request into observable data. Success yields a DataPurchase with the SKU map
 * and no error, and failure yields one with the error and no map. Either result goes to publish,
 * whichever thread the listener calls back on.
 */
package alnera.ru.ctv.Billing.mvvm.data;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.Map;

import alnera.ru.ctv.Billing.mvvm.model.BillingModel;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.SkuDetailData;

/**
 * Asks the payment service for its offers once, on creation.
 */
public class LiveDataPurchase extends LiveData<DataPurchase> {

    public LiveDataPurchase(BillingModel billingModel, EnumPaymentService service) {
        billingModel.requestInventoryFrom(service, new RequestInventoryListener() {
            @Override
            public void onSuccessRequestInventory(@NonNull Map<String, SkuDetailData> skuDetailsMap) {
                publish(new DataPurchase(skuDetailsMap, null));
            }

            @Override
            public void onErrorRequestInventory(@NonNull String error) {
                publish(new DataPurchase(null, error));
            }
        });
    }

    /**
     * setValue is allowed only on the main thread, while postValue queues the value for that
     * thread. This way a listener called from a background thread still delivers its result.
     */
    private void publish(DataPurchase data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(data);
        } else {
            postValue(data);
        }
    }
}
