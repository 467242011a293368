/*
 * Assembles InfoBannerRepositoryImpl by hand from the DI factories, on a Moshi Retrofit aimed at
 * the backend's API v4 path, with fixed install counters. It then checks how loadBanner maps the
 * backend's answers. A start request should become an image banner with every field filled. An
 * in-app request should become a video banner tied to a channel. Image and video urls are expected
 * under the backend's base url.
 */
package tv.alnera.banners.data

import android.app.Application
import alnera.ru.WithBackendStandIn
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import tv.alnera.banners.data.di.BannersDataModule_Companion_ProvideInfoBannerServiceFactory
import tv.alnera.banners.domain.externalApi.BannerCountersProvider
import tv.alnera.banners.domain.model.BannerType
import tv.alnera.banners.domain.model.InfoBannerResult
import tv.alnera.banners.domain.model.InfoImageBanner

/** The banners data job: InfoBannerRepositoryImpl asks the backend stand-in for get-banner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InfoBannerRepositoryImplTest : WithBackendStandIn() {

    /** Wired as the app's DI does it: a Moshi Retrofit on the API v4 host, the module's service. */
    private fun repository(days: Int, launches: Int): InfoBannerRepositoryImpl {
        // Read from the backend.url system property; Retrofit rejects a base url whose path does
        // not end in a slash, hence the trailing slash on api/v4/.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("backend.url") + "api/v4/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
        // Fixed values for the two counters the repository takes, so each test sets what it
        // reports for days and launches since install.
        val counters = object : BannerCountersProvider {
            override fun daysAfterInstall() = days
            override fun launchesAfterInstall() = launches
        }
        return InfoBannerRepositoryImpl_Factory.newInstance(
            BannersDataModule_Companion_ProvideInfoBannerServiceFactory.provideInfoBannerService(retrofit),
            counters
        )
    }

    @Test
    fun startBannerIsMappedToTheImageBanner() {
        // With day 0, 2 launches and inApp left at its default, the expected answer is banner 501.
        val result = runBlocking { repository(days = 0, launches = 2).loadBanner() }

        val base = backend.baseUrl()
        val expected = InfoImageBanner(
            id = "501",
            description = "Первая неделя за 1 рубль",
            title = "Премиум со скидкой",
            imageVertical = "${base}img/banner-501-v.png",
            imageHorizontal = "${base}img/banner-501-h.png",
            buttonText = "Подключить",
            additionalText = "Отмена в любой момент",
            showTime = 10,
            nonSkippable = 0,
            showNavigationButton = true,
            type = BannerType.SUBSCRIPTION,
            packId = 2,
            enableClickOnTheArea = true,
            contentIdVertical = 9001,
            contentIdHorizontal = 9002,
        )
        // One equality check against the whole Image result covers every mapped field at once,
        // such as showTime 10 and both content ids, rather than field by field.
        assertEquals(InfoBannerResult.Image(expected), result)
    }

    @Test
    fun inAppBannerIsAVideoBannerLeadingToItsChannel() {
        // With inApp true, day 1 and no launches, banner 502 is expected as a Video result; the
        // cast throws ClassCastException if any other kind comes back.
        val result = runBlocking { repository(days = 1, launches = 0).loadBanner(inApp = true) }

        val banner = (result as InfoBannerResult.Video).banner
        assertEquals("502", banner.id)
        // The video is expected as an HLS playlist under the backend's base url, in the horizontal
        // slot.
        assertEquals("${backend.baseUrl()}stream/ad-502/master.m3u8", banner.videoHorizontal)
        assertEquals(BannerType.CHANNEL, banner.type)
        // A channel banner carries the channel it leads to, 102, as a Long.
        assertEquals(102L, banner.channelId)
        // Unlike the start banner, this one expects clicks on the banner area to be off.
        assertEquals(false, banner.enableClickOnTheArea)
    }
}
