/*
 * Content type function that returns null for every item given.
 */
package com.ralvofen.kinolenta.ui.screens.main

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
