/*
 * Sends MainActivity a view intent for a channel and checks the result. The player must request
 * that channel's stream from the backend, and its name must appear on screen. ShellRun supplies
 * the running activity, the backend and a polling helper. It is always stopped in finally, so a
 * failed check does not leave the backend running for later tests.
 */
package alnera.ru.ctv.ui.fragments.navigation

import android.content.Intent
import android.net.Uri
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Deep links: a push intent for a channel (host "<package>.video", the channel id as path)
 * goes from MainActivity.onNewIntent through NavigationFragment to the sidebar, which opens that
 * channel in the player.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun aChannelLinkOpensTheChannel() {
        val run = ShellRun().atChannelList()
        try {
            // The link's path is the channel id, 102, which must reappear in the stream request's
            // path below.
            run.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ctv://alnera.ru.ctv.video/102")))
            // until polls until both hold: the stream for 102 was requested and the channel's name
            // is shown.
            assertTrue(run.until { run.backend.recorded("/stream/102/").isNotEmpty() && run.shows("Новости 24") })
        } finally {
            run.stop()
        }
    }
}
