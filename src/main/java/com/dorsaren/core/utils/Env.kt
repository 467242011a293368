/*
 * Wraps an Android Context to expose its files and cache directories and its assets, plus a static
 * API-level check.
 */
package com.dorsaren.core.utils

import android.content.Context
import android.os.Build
import java.io.File
import java.io.InputStream

class Env(
	private val context: Context,
) {
	/**
	 * Each read goes through the context again instead of caching a File.
	 */
	val filesDir: File get() = context.filesDir
	val cacheDir: File get() = context.cacheDir

	fun openAsset(fileName: String) : InputStream {
		return context.assets.open(fileName)
	}

	companion object {
		fun hasApi29(): Boolean {
			// True on Android 10 (API 29) and later.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
		}
	}
}
