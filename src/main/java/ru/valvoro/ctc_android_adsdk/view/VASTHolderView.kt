package ru.valvoro.ctc_android_adsdk.view

import android.os.Build
import android.text.Html

/**
 * FROM_HTML_MODE_LEGACY on API 24 and later matches the behaviour of the older one-argument call.
 */
internal fun String.decodeHtmlEntities(): String {
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.NOUGAT) {
		Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
	} else {
		@Suppress("DEPRECATION")
		Html.fromHtml(this).toString()
	}
}
