/*
 * Wraps android.util.Log behind one tag and one global switch; every writing method checks
 * isEnabled first and turns a null message into an empty string. The subTag forms join subTag and
 * message as "subTag: message" and pass the result on, so they obey the same switch.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log

/**
 * Журнал плеера: пишет в Logcat под общим тегом, пока журнал включён.
 */
object Loggi {
    private var tag = "Tv1Player"
    private var isEnabled = true

    @JvmStatic
    fun setTag(tag: String) {
        this.tag = tag
    }

    @JvmStatic
    fun setIsEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    @JvmStatic
    fun d(message: String?) {
        if (isEnabled) Log.d(tag, message.orEmpty())
    }

    /**
     * A null message shows here as the text "null", because the template turns it into text before
     * d(message) sees it; e.g. d("EPG", null) logs "EPG: null".
     */
    @JvmStatic
    fun d(subTag: String, message: String?) = d("$subTag: $message")

    @JvmStatic
    fun i(message: String?) {
        if (isEnabled) Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun w(message: String?) {
        if (isEnabled) Log.w(tag, message.orEmpty())
    }

    @JvmStatic
    fun w(subTag: String, message: String?) = w("$subTag: $message")

    /**
     * A null error is allowed: the message is then logged with no stack trace.
     */
    @JvmStatic
    fun w(message: String?, error: Throwable?) {
        if (isEnabled) Log.w(tag, message.orEmpty(), error)
    }

    @JvmStatic
    fun e(message: String?) {
        if (isEnabled) Log.e(tag, message.orEmpty())
    }

    @JvmStatic
    fun e(subTag: String, message: String?) = e("$subTag: $message")

    @JvmStatic
    fun e(message: String?, error: Throwable?) {
        if (isEnabled) Log.e(tag, message.orEmpty(), error)
    }
}
