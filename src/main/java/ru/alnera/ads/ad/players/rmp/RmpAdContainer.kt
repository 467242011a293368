/*
 * Supplies BaseAdContainer with the rmp_ad_container layout and the given LayoutInflater.
 */
package ru.alnera.ads.ad.players.rmp

import android.view.LayoutInflater
import alnera.ru.android_ads.R
import ru.alnera.ads.ad.players.base.BaseAdContainer

internal class RmpAdContainer(layoutInflater: LayoutInflater) : BaseAdContainer(
    R.layout.rmp_ad_container,
    layoutInflater
) {
}
