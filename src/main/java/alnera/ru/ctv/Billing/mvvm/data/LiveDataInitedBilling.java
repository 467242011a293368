/*
 * Pairs the billing setup with a yes/no subscription flag. A null SubscribeInfo counts as not
 * subscribed, and setValue means callers must be on the main thread.
 */
package alnera.ru.ctv.Billing.mvvm.data;

import androidx.lifecycle.MutableLiveData;

public class LiveDataInitedBilling extends MutableLiveData<DataInitedBilling> {

    public void setDataInitedBilling(DataInitBilling dataInitBilling, LiveDataHasSubscribed.SubscribeInfo subscribeInfo) {
        setValue(new DataInitedBilling(dataInitBilling, subscribeInfo != null && subscribeInfo.isHasSubscribed()));
    }
}
