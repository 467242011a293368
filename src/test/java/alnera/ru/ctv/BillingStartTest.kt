/*
 * Checks the billing state MainActivity builds at start: after idling, it polls until
 * liveDataHasSubscribed carries a value, then reads the init status, the per-service init map and
 * the subscription flags. The backend's record confirms that subscriptions were requested, and the
 * presets repository shows ads still enabled.
 */
package alnera.ru.ctv

import alnera.ru.ctv.Billing.StatusBilling
import alnera.ru.domain.ManualDI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.alnera.androidbillingmodule.service.EnumPaymentService

/**
 * At start MainActivity.initBilling sets up the payment service the config names (YooKassa),
 * asks the backend for the device's subscriptions and, none being paid, reports "no subscription":
 * ads stay on.
 */
@RunWith(RobolectricTestRunner::class)
class BillingStartTest {

    @Test
    fun billingStartsAndReportsNoSubscription() = ShellRun().use { run ->
        run.idle(5_000)
        val billing = run.activity.billing
        assertTrue("the subscription state", run.until { billing.liveDataHasSubscribed.value != null })
        assertEquals(StatusBilling.YOOMONEY_OK, billing.dataInitBilling.stateInited)
        assertEquals(true, billing.dataInitBilling.initServicesMap[EnumPaymentService.yooMoneyWebView])
        assertFalse(billing.liveDataHasSubscribed.value!!.isHasSubscribed)
        assertFalse(billing.isHaveSubscription)
        // Only the first recorded subscription call is checked, and only for its method.
        assertEquals("POST", run.backend.recorded("subscription").first().method)
        assertTrue("ads stay on", ManualDI.providePresetsRepository(run.activity).adv)
    }
}
