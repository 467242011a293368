/*
 * Turns a per-item content type function into a lookup by list index.
 */
package com.ralvofen.kinolenta.ui.screens.main

internal class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])
}
