/*
 * Collects the purchase answers of the payment services whose setup succeeded into one map keyed
 * by service, and republishes a copy after every answer. Observers therefore first see partial
 * maps, and once every listed service has answered, the latest emission holds all of them. When
 * there is no service to ask, it publishes an empty map once.
 */
package alnera.ru.ctv.Billing.mvvm.data;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

import alnera.ru.ctv.Billing.mvvm.model.BillingModel;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.PurchaseData;

/**
 * The purchases of every payment service that finished its setup, asked once on creation.
 */
public class LiveDataSubscribed extends LiveData<HashMap<EnumPaymentService, DataSubscribed>> {

    /**
     * Written from listener callbacks that may run on other threads, so every read and write takes
     * its lock.
     */
    private final HashMap<EnumPaymentService, DataSubscribed> dataSubscribedMap = new HashMap<>();

    public LiveDataSubscribed(BillingModel billingModel, DataInitBilling dataInitBilling) {
        boolean requested = false;
        if (dataInitBilling != null && dataInitBilling.getInitServicesMap() != null) {
            for (Map.Entry<EnumPaymentService, Boolean> entry : dataInitBilling.getInitServicesMap().entrySet()) {
                // Only entries marked true finished their setup; false or null values are skipped.
                if (!Boolean.TRUE.equals(entry.getValue())) continue;
                EnumPaymentService service = entry.getKey();
                requested = true;
                // Each listener captures its own service, so answers land under the right key even
                // when they arrive out of order.
                billingModel.requestPurcases(service, new RequestPurchasesListener() {
                    @Override
                    public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                        putPurchaseData(service, new DataSubscribed(purchaseDetailsMap));
                    }

                    @Override
                    public void onErrorRequestPurchases(@NonNull String error) {
                        putPurchaseData(service, new DataSubscribed(error));
                    }
                });
            }
        }
        // No service to ask: the subscription is decided from the cache alone.
        if (!requested) {
            publish();
        }
    }

    public void putPurchaseData(EnumPaymentService service, DataSubscribed dataSubscribed) {
        synchronized (dataSubscribedMap) {
            dataSubscribedMap.put(service, dataSubscribed);
        }
        publish();
    }

    private void publish() {
        HashMap<EnumPaymentService, DataSubscribed> copy;
        synchronized (dataSubscribedMap) {
            // A fresh copy per emission keeps observers from seeing the map change under them.
            // Several postValue calls may collapse into the latest one, but that copy already
            // holds every answer so far.
            copy = new HashMap<>(dataSubscribedMap);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(copy);
        } else {
            postValue(copy);
        }
    }
}
