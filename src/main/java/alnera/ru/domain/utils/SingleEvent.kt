package alnera.ru.domain.utils

/**
 * A value handed out once: the first get() returns it, every later get() returns null.
 */
open class SingleEvent<out T>(private val content: T) {

    /**
     * With null content every get() returns null, the first one included.
     */
    private var handled = false

    fun get(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
