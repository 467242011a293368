/*
 * A logging facade whose four methods all have empty bodies, so calls produce no output.
 */
package alnera.ru.common.domain.utils

private const val LOG_TAG = "common_logger"

object Logger {
    fun i(tag: String? = null, message: String) {
    }

    fun d(tag: String? = null, message: String) {
    }

    fun e(tag: String? = null, message: String) {
    }

    fun v(tag: String? = null, message: String) {
    }
}
