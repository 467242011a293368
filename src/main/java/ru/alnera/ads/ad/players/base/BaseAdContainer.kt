package ru.alnera.ads.ad.players.base

import android.view.LayoutInflater
import android.widget.RelativeLayout

/**
 * The view an ad player draws into; it is inflated without a parent and placed into the slot's
 * video container by AdsContainerManager.
 */
abstract class BaseAdContainer(
    layoutId: Int,
    layoutInflater: LayoutInflater
) {
    val adView: RelativeLayout = layoutInflater.inflate(layoutId, null) as RelativeLayout
}
