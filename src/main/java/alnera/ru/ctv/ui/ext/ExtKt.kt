/*
 * Extension helpers for activities, fragments and contexts. They switch immersive full screen on
 * and off, keeping the screen awake while it is on. They also read the display's shorter and
 * longer side in pixels, and send the user to the home screen. Fragment variants forward to their
 * host activity and do nothing when the fragment has none.
 */
@file:JvmName("ExtKt")

package alnera.ru.ctv.ui.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import kotlin.math.min

fun Activity.enterFullScreen() {
    // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
    // briefly before they hide again.
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun Activity.exitFullScreen() {
    // Undoes both parts of enterFullScreen, so the screen may sleep again.
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

fun Fragment.enterFullScreen() {
    activity?.enterFullScreen()
}

fun Fragment.exitFullScreen() {
    activity?.exitFullScreen()
}

fun Context.isSplitPlayer(): Boolean = false

val Context.portraitWidth: Int
    get() {
        // Shorter display side whatever the current orientation: 1080x1920 and 1920x1080 both give
        // 1080.
        return min(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
    }

fun Context.getDisplayMinSize(): Int {
    return Math.min(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
}

fun Context.getDisplayMaxSize(): Int {
    return Math.max(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
}

fun Fragment.isSplitPlayer(): Boolean {
    return context?.isSplitPlayer() ?: false
}

fun Fragment.svApp() {
    try {
        // Starts the home launcher in a new task, which sends this app to the background; if
        // starting it throws, the host activity is finished instead.
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    } catch (e: Exception) {
        activity?.finish()
        e.printStackTrace()
    }
}
