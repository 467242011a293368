// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.base.initialize

import android.content.Context

interface MediatedAdapterInitializer {
    suspend fun initialize(context: Context, localExtras: Map<String, String>): MediatedAdapterInitializationResult
}
