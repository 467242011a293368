package alnera.ru.ctv.Billing.mvvm.interfaces;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;

/**
 * Result of a YooMoney purchase; a bank refusal is reported apart from other errors.
 */
public interface RequestBuyYoomoneyPurchacesCallBack extends RequestBuyPurchacesCallBack {
    /**
     * Carries only the state, with no error text, unlike onError.
     */
    void onBankError(EnumPurchaseState state);
}
