package alnera.ru.ctv.Menu

import android.webkit.WebView
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J11, legal pages: the app icon opens the app info; its privacy policy link opens the page whose
 * address the stand-in's config gave under docs.
 */
@RunWith(RobolectricTestRunner::class)
class LegalPagesTest {

    @Test
    fun thePrivacyPolicyComesFromTheConfig() {
        val run = ShellRun().atChannelList()
        try {
            run.activity.findViewById<android.view.View>(R.id.app_icon)!!.performClick()
            val info = ShadowDialog.getLatestDialog()
            assertTrue(info is AppInfoDialog)
            info.findViewById<android.view.View>(R.id.privacy_policy_text_view)!!.performClick()

            assertTrue(run.until { ShadowDialog.getLatestDialog()?.findViewById<WebView>(R.id.webview) != null })
            val page = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webview)!!
            assertEquals(run.backend.baseUrl() + "docs/privacy-policy.html", shadowOf(page).lastLoadedUrl)
        } finally {
            run.stop()
        }
    }
}
