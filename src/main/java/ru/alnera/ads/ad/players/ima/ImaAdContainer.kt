package ru.alnera.ads.ad.players.ima

import android.view.LayoutInflater

import com.google.android.exoplayer2.ui.PlayerView

import alnera.ru.android_ads.R

import ru.alnera.ads.ad.players.base.BaseAdContainer

/**
 * IMA draws its UI over adView and plays the creative in playerView.
 */
class ImaAdContainer(layoutInflater: LayoutInflater, layoutId: Int) :
    BaseAdContainer(layoutId, layoutInflater) {
    /**
     * Throws at construction when the layout has no player_view, so a wrong layoutId fails before
     * playback.
     */
    val playerView: PlayerView = requireNotNull(adView.findViewById(R.id.player_view))
}
