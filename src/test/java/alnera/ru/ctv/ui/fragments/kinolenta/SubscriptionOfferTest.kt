package alnera.ru.ctv.ui.fragments.kinolenta

import alnera.ru.ctv.Billing.ui.SubscriptionFragment
import alnera.ru.ctv.R
import android.widget.TextView
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The subscription offer on the phone mini app: with no coins (the test's own stand-in setting)
 * the paid second episode of "Свадьба по расчёту" is refused, the episodes screen hands the
 * insufficient balance to the app's billing (KinolentaAppFragment), which offers the subscription;
 * its button opens the subscription screen with the pack on sale.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionOfferTest : VodApp() {

    @Test
    fun tooFewCoinsOfferTheSubscriptionScreen() {
        // Coins are set to zero before start, so the episode purchase is refused.
        backend.coins(0)
        val activity = start()
        deepLink("kinolenta/2")
        awaitText("Свадьба по расчёту")
        // The user swipes on to the locked second episode.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(1)
        awaitText(context.getString(R.string.kinolenta_subscription_offer_title))
        // single() fails unless there was exactly one purchase call. 402 is HTTP Payment Required.
        assertEquals(402, backend.recorded("episodes/202/purchase").single().status)

        // The price follows "Subscribe for ", so only a substring is matched.
        compose.onAllNodesWithText("Subscribe for ", substring = true).onFirst().performClick()
        graph.await(compose, "the subscription screen") {
            activity.supportFragmentManager.fragments.any { it is SubscriptionFragment } &&
                activity.findViewById<TextView>(R.id.buttonBuy)?.text?.toString() == "Premium: 299 for 30 days"
        }
        // Idling lets the buy button lay out before its height is read.
        compose.waitForIdle()
        // A shown button must also have a height, or it cannot be tapped.
        assertTrue("the offer's buy button shown", activity.findViewById<TextView>(R.id.buttonBuy).let { it.isShown && it.height > 0 })
    }
}
