/*
 * Builds a bare anonymous subclass of DigitalTurbineRewardedAdapter, loads with a listener that
 * only records load failures, then checks the single error's text and that the adapter holds no ad
 * object.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Application
import com.quarilin.ads.mediation.base.MediatedAdRequestError
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapterListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A composite id without a slot id fails the rewarded load before the SDK is asked for an ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DigitalTurbineRewardedAdapterTest {

    @Test
    fun compositeIdWithoutSlotFailsTheLoad() {
        // Only the failure callback records anything, so errors.single() fails if the error is
        // reported twice or not at all.
        val errors = mutableListOf<MediatedAdRequestError>()
        val listener = object : MediatedRewardedAdapterListener {
            override fun onRewardedAdLoaded() {}
            override fun onRewardedAdFailedToLoad(error: MediatedAdRequestError) { errors += error }
            override fun onRewardedAdShown() {}
            override fun onRewardedAdClicked() {}
            override fun onRewardedAdLeftApplication() {}
            override fun onRewardedAdDismissed() {}
            override fun onRewarded(reward: Any?) {}
            override fun onAdImpression() {}
        }
        val adapter = object : DigitalTurbineRewardedAdapter() {}

        // The value "123/" has nothing after its slash; the extras map is empty.
        adapter.loadRewardedAd(RuntimeEnvironment.getApplication(), listener, emptyMap(), mapOf("composite_id" to "123/"))

        assertEquals("Digital Turbine SDK requires a valid app_id and slot_id", errors.single().description)
        // A failed load is expected to leave no ad object behind.
        assertNull(adapter.getAdObject())
    }
}
