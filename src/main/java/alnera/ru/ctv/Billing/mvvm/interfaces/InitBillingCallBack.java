package alnera.ru.ctv.Billing.mvvm.interfaces;

import java.util.HashMap;

import alnera.ru.ctv.Billing.StatusBilling;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;

/**
 * Told by BillingModel each time a payment service finished (or failed) its setup.
 */
public interface InitBillingCallBack {
    /**
     * status is that of the service reported last, not of all services together.
     */
    void onBillingInit(HashMap<EnumPaymentService, Boolean> initServices, StatusBilling status);
}
