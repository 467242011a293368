// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.base.initialize

sealed class MediatedAdapterInitializationResult {
    object Success : MediatedAdapterInitializationResult()

    class Failure(val code: Int, val message: String) : MediatedAdapterInitializationResult()
}
