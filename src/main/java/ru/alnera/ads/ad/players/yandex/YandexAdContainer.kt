/*
 * Looks up the two views the Yandex player needs once, when the container is built, and hands them
 * out through plain getters.
 */
package ru.alnera.ads.ad.players.yandex

import android.view.LayoutInflater

import com.google.android.exoplayer2.ui.PlayerView
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView

import alnera.ru.android_ads.R

import ru.alnera.ads.ad.players.base.BaseAdContainer

/**
 * The Yandex instream view wraps the player view the creative plays in.
 */
internal class YandexAdContainer(layoutInflater: LayoutInflater, layoutId: Int) :
    BaseAdContainer(layoutId, layoutInflater) {

    /**
     * requireNotNull throws if the layout lacks player_view or instream_ad_view, so layoutId must
     * provide both.
     */
    private val playerView: PlayerView = requireNotNull(adView.findViewById(R.id.player_view))
    private val instreamAdView: InstreamAdView = requireNotNull(adView.findViewById(R.id.instream_ad_view))

    fun getPlayerView(): PlayerView = playerView

    fun getInstreamAdView(): InstreamAdView = instreamAdView
}
