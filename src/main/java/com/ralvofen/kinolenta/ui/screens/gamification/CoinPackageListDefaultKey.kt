/*
 * Key function returning null for any item passed to it.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

object CoinPackageListDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
