package alnera.ru.ctv

import alnera.ru.ctv.Billing.PayHost
import alnera.ru.ctv.Billing.StatusBilling
import alnera.ru.domain.ManualDI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import tv.alnera.androidbillingmodule.service.EnumPaymentService

/**
 * J32: at start MainActivity.initBilling sets up the payment service the config names (YooKassa),
 * asks the backend for the device's subscriptions and, none being paid, reports "no subscription":
 * ads stay on.
 */
@RunWith(RobolectricTestRunner::class)
class BillingStartTest {

    @Test
    fun billingStartsAndReportsNoSubscription() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            val activity = PayHost.start()
            val billing = activity.billing
            PayHost.idleUntil("the subscription state") { billing.liveDataHasSubscribed.value != null }
            assertEquals(StatusBilling.YOOMONEY_OK, billing.dataInitBilling.stateInited)
            assertEquals(true, billing.dataInitBilling.initServicesMap[EnumPaymentService.yooMoneyWebView])
            assertFalse(billing.liveDataHasSubscribed.value!!.isHasSubscribed)
            assertFalse(billing.isHaveSubscription)
            assertEquals("POST", backend.recorded("subscription").first().method)
            assertTrue("ads stay on", ManualDI.providePresetsRepository(activity).adv)
        } finally {
            backend.stop()
        }
    }
}
