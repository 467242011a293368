package alnera.ru.ctv.Billing;

/**
 * State of billing initialisation reported by BillingModel for the service it tried last.
 */
public enum StatusBilling {
    /**
     * UNAVAILABLE is tied to no single service; YooMoney has only an OK state.
     */
    GOOGLE_OK,
    GOOGLE_BILLING_UNAVAILABLE,
    HUAWEI_OK,
    HUAWEI_BILLING_UNAVAILABLE,
    YOOMONEY_OK,
    UNAVAILABLE
}
