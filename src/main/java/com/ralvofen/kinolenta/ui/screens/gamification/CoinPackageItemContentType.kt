/*
 * Gives a grid the content type of an index by passing that list entry to contentType.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

private class CoinPackageItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
