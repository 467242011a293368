/*
 * Wraps an event so that getContentIfNotHandled returns it once; peekContent always returns it.
 */
package tv.alnera.banners.presentation.base

class SideEffect<out T>(private val content: T) {

    var isHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (isHandled) {
        null
    } else {
        isHandled = true
        content
    }

    fun peekContent(): T = content
}
