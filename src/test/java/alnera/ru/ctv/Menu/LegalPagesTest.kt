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
 * Legal pages: the app icon opens the app info; its privacy policy link opens the page whose
 * address the stand-in's config gave under docs.
 */
@RunWith(RobolectricTestRunner::class)
class LegalPagesTest {

    @Test
    fun thePrivacyPolicyComesFromTheConfig() {
        val run = ShellRun().atChannelList()
        try {
            run.activity.findViewById<android.view.View>(R.id.app_icon)!!.performClick()
            // Taken straight after the click with no polling, so the dialog must show
            // synchronously.
            val info = ShadowDialog.getLatestDialog()
            assertTrue(info is AppInfoDialog)
            // The links and OK each stand apart
            val parts = listOf(R.id.privacy_policy_text_view, R.id.terms_of_use_text_view, R.id.mail_text_view, R.id.buttonCtvInfo)
                .map { id -> info.findViewById<android.view.View>(id)!!.let { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } } }
            // Compares every pair with i < j once, so four views give six pairs; any shared area
            // fails the check.
            assertTrue(parts.indices.all { i -> parts.indices.none { j -> i < j && android.graphics.Rect.intersects(parts[i], parts[j]) } })
            info.findViewById<android.view.View>(R.id.privacy_policy_text_view)!!.performClick()

            assertTrue(run.until { ShadowDialog.getLatestDialog()?.findViewById<WebView>(R.id.webview) != null })
            val page = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webview)!!
            // Built from baseUrl, so the expected address follows the backend whatever its port.
            assertEquals(run.backend.baseUrl() + "docs/privacy-policy.html", shadowOf(page).lastLoadedUrl)

            // The copyright page (from the sidebar's menu): titled, its write button shown inside the screen
            ShadowDialog.getLatestDialog().dismiss()
            run.activity.openCopyright()
            assertTrue(run.until { run.activity.findViewById<android.view.View>(R.id.write_button)?.isShown == true })
            assertTrue(run.shows("Copyright holders"))
            val write = run.activity.findViewById<android.view.View>(R.id.write_button)
            val at = IntArray(2).also { write.getLocationOnScreen(it) }
            // The button's bottom edge, its top plus its height, must not go past the display
            // height in pixels.
            assertTrue(write.height > 0 && at[1] + write.height <= run.activity.resources.displayMetrics.heightPixels)
        } finally {
            run.stop()
        }
    }
}
