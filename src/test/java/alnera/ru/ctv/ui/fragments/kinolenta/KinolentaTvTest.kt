/*
 * Runs the same deep links as the phone tests, but with the television qualifier and TvModeShadow
 * so that the app takes its TV path. The links then open KinolentaTvFragment instead of the phone
 * mini app. Each test waits for a title from the backend's data, then checks the API path that
 * should have supplied it.
 */
package alnera.ru.ctv.ui.fragments.kinolenta

import alnera.ru.ctv.TvModeShadow
import alnera.ru.ctv.ui.fragments.kinolenta.tv.KinolentaTvFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the app on a TV (Utils.isRunOnTV by the UI mode): the deep links open
 * KinolentaTvFragment, whose TvNavigation shows the feed, the catalog (KinolentaTvContent) and a
 * title's episodes from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television", shadows = [TvModeShadow::class])
class KinolentaTvTest : VodApp() {

    @Test
    fun tabLentaOpensTheTvFeed() {
        val activity = start()
        deepLink("tab/lenta")
        awaitText("Тайна старого дома")
        // The fragment check is what separates the TV path from the phone path, since the same
        // title appears on both.
        assertTrue(activity.supportFragmentManager.fragments.any { it is KinolentaTvFragment })
        assertTrue(backend.recorded("api/v1/next-title").isNotEmpty())
    }

    @Test
    fun tabSeriesOpensTheCatalog() {
        start()
        deepLink("tab/series")
        awaitText("Свадьба по расчёту")
        // The TV catalog loads through the contents list, not through the categories and
        // collections path the phone catalog uses.
        assertTrue(backend.recorded("api/v1/contents").isNotEmpty())
    }

    @Test
    fun deepLinkOpensTheTitlesEpisodes() {
        start()
        deepLink("kinolenta/2")
        awaitText("Свадьба по расчёту")
        assertTrue(backend.recorded("api/v1/contents/2").isNotEmpty())
    }
}
