/*
 * Wraps BillingModel.init as observable data: the callback turns each setup report into a
 * DataInitBilling and publishes it. It uses setValue on the main thread and postValue from any
 * other thread, because LiveData allows setValue only on the main thread.
 */
package alnera.ru.ctv.Billing.mvvm.data;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import alnera.ru.ctv.Billing.mvvm.model.BillingModel;

/**
 * Starts billing on creation; each service that finishes its setup updates the value.
 */
public class LiveDataInitBilling extends LiveData<DataInitBilling> {

    public LiveDataInitBilling(BillingModel billingModel, Activity activity) {
        billingModel.init(activity, (initServices, status) -> {
            DataInitBilling data = new DataInitBilling(initServices, status);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(data);
            } else {
                postValue(data);
            }
        });
    }
}
