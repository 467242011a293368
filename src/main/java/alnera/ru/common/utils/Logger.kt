package alnera.ru.common.utils

// Logging is disabled: every call is a no-op.
object Logger {
    /**
     * Every method is empty, so the arguments are evaluated but nothing is written.
     */
    fun v(tag: String? = null, message: String) {}

    fun d(tag: String? = null, message: String) {}

    fun i(tag: String? = null, message: String) {}

    fun e(tag: String? = null, message: String) {}
}
