/*
 * Logging to android.util.Log under one tag. Each line is prefixed with the simple class name from
 * the top frame of a new Throwable. Debug output depends on a build flag; errors are always
 * written. The inline overloads build the message only when it is written, and they resolve the
 * name in the caller's class.
 */
package com.dorsaren.core.utils

import com.dorsaren.core.BuildConfig

object Log {
	const val TAG = "TLPRT_ANDRD"
	/**
	 * Debug logging is on only when BuildConfig.IS_RC is true.
	 */
	val isDebugEnabled: Boolean = BuildConfig.IS_RC
	const val isErrorEnabled = true

	inline fun d(message: () -> String) {
		if (!isDebugEnabled) {
			return
		}

		// Because this function is inlined, the top frame belongs to the caller.
		val name = getName(Throwable())
		val text = message()
		android.util.Log.d(TAG, "${Thread.currentThread().name} $name: $text")
	}

	inline fun i(message: () -> String) {
		// Written at debug priority and not gated by isDebugEnabled.
		android.util.Log.d(TAG, message())
	}

	inline fun e(message: () -> String) {
		android.util.Log.e(TAG, "${getName(Throwable())} ${message()}")
	}

	fun d(message: String?) {
		// In these non-inline overloads the top frame is inside Log, so the name is "Log". A null
		// message prints as "null".
		if (isDebugEnabled) android.util.Log.d(TAG, "${Thread.currentThread().name} ${getName(Throwable())}: $message")
	}

	fun e(message: String) {
		android.util.Log.e(TAG, "${getName(Throwable())} $message")
	}

	fun e(throwable: Throwable) {
		e(throwable.detailedMessage())
	}

	fun getName(throwable: Throwable) : String {
		// For example, "com.dorsaren.core.server.WebSocketFacade" becomes "WebSocketFacade"; an
		// empty trace gives "".
		return throwable.stackTrace.firstOrNull()?.className?.substringAfterLast(".").orEmpty()
	}
}

inline fun logDebug(message: () -> String) {
    if (Log.isDebugEnabled) {
        val name = Log.getName(Throwable())
        android.util.Log.d(Log.TAG, "${Thread.currentThread().name} $name: ${message()}")
    }
}

/**
 * Errors of the local WebSocket server, which carries the page's WebRTC traffic; always logged.
 */
inline fun logErrorWebrtc(message: () -> String) {
    // Written whether or not debug logging is enabled.
    android.util.Log.e(Log.TAG, "${Log.getName(Throwable())} ${message()}")
}
