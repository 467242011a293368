// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.base.model

import android.view.View

class MediatedAdObject(
    val adObject: Any? = null,
    val bannerView: View? = null,
    val nativeAd: Any? = null,
    val adObjectInfo: MediatedAdObjectInfo,
)
