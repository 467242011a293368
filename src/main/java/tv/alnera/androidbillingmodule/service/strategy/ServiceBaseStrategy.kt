package tv.alnera.androidbillingmodule.service.strategy

import android.app.Activity

/** Marks the setup callbacks of the payment services. */
interface ServiceSetupCallBack

/** Marks the purchase callbacks of the payment services. */
interface PurchaseCallBack

/**
 * What every payment service strategy keeps: the activity it was started with.
 */
abstract class ServiceBaseStrategy {
    /**
     * Reading this before init throws UninitializedPropertyAccessException. Only init can set it.
     */
    lateinit var activity: Activity
        private set

    /**
     * Overrides have to call super, or activity stays unset.
     */
    open fun init(activity: Activity) {
        this.activity = activity
    }
}
