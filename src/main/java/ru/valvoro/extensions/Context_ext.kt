/*
 * Converts between dp and pixels using the screen density, and reads a raw resource as text.
 */
package ru.valvoro.extensions

import android.content.Context
import java.io.IOException

fun Context.dp2Px(dp: Int): Float {
    val displayMetrics = resources.displayMetrics
    return dp * (displayMetrics.density)
}

fun Context.px2Dp(px: Int): Float {
    val displayMetrics = resources.displayMetrics
    return px / (displayMetrics.density)
}


/**
 * use closes the stream even when reading throws.
 */
@Throws(IOException::class)
fun Context.readRaw(resourceId: Int): String = resources.openRawResource(resourceId).bufferedReader().use { it.readText() }
