/*
 * Turns an index into a key by applying the key function to that item.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

class CoinPackageListKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
