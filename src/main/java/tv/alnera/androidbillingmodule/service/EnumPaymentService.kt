package tv.alnera.androidbillingmodule.service

/** The payment services the library can use. */
enum class EnumPaymentService {
    /**
     * Constant names are lower camel case. Renaming one changes name() and valueOf() for anything
     * that stores them.
     */
    google,
    huawei,
    yooMoneyWebView,
}
