/*
 * Hides and restores a window's system bars, using the insets controller on Android R and later
 * and legacy visibility flags on older versions. `hideNavigationBar` hides the bars and installs a
 * visibility listener. When the bars come back, that listener schedules message 0 on a main-looper
 * handler, which hides them again 3000 ms later. `showNavigationBar` undoes all of this. It sets
 * `disableHandler`, drops queued messages and the listener, and clears the layout flag. Call
 * `showNavigationBar` after `hideNavigationBar` to stop the automatic re-hiding.
 */
package alnera.ru.common.ui.helpers

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.view.WindowInsetsCompat

class SystemBarHelper(private val window: Window) {

  /**
   * Holds the listener installed by `hideNavigationBar`, so a later call can detach it before
   * adding a new one.
   */
  private var uiVisibilityChangeListener: View.OnSystemUiVisibilityChangeListener? = null

  /**
   * Handles only message code 0 and returns true for it. Any other message, or any message while
   * disabled, returns false.
   */
  @Suppress("DEPRECATION")
  private val handlerHideBar = Handler(Looper.getMainLooper()) {
    if ((it.what == 0) and (!disableHandler)) {
      setFlags()
      window.decorView.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_IMMERSIVE
          or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_FULLSCREEN
          or View.SYSTEM_UI_FLAG_LOW_PROFILE)
      return@Handler true
    }
    return@Handler false
  }

  /**
   * Read only when a message is handled, which is after construction. Set by `showNavigationBar`
   * so a late message does not re-hide the bars.
   */
  private var disableHandler = false

  @Suppress("DEPRECATION")
  fun hideNavigationBar() {
    // Re-arms the handler after an earlier `showNavigationBar` disabled it.
    disableHandler = false
    window.decorView.systemUiVisibility =
      (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    hide()
    uiVisibilityChangeListener?.let {
        window.decorView.setOnSystemUiVisibilityChangeListener(null)
    }
    uiVisibilityChangeListener = View.OnSystemUiVisibilityChangeListener { visibility ->
      if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
        setFlags()
        val msg = handlerHideBar.obtainMessage(0)
        // The bars stay visible for 3000 ms before the handler hides them again.
        handlerHideBar.sendMessageDelayed(msg, 3000)

          val windowDecorView = window.decorView
        if (!(windowDecorView.systemUiVisibility == 0)) {
            windowDecorView.systemUiVisibility = 0
        }
      }
    }
    window.decorView.setOnSystemUiVisibilityChangeListener(uiVisibilityChangeListener)
  }

  @Suppress("DEPRECATION")
  private fun hide() {
    setFlags()
    // Android R and later hide the bars through the insets controller. Older versions rely on the
    // legacy flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.insetsController?.hide(WindowInsetsCompat.Type.systemBars())
    } else {
      window.decorView.systemUiVisibility = (
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
    // From Android P, SHORT_EDGES lets content draw into the display cutout area while the bars
    // are hidden.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val attr = window.attributes
        if (attr != null) {
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attr
        }
    }
  }

  @Suppress("DEPRECATION")
  fun showNavigationBar() {
    // The flag is set before the queue is cleared, so no message can run a re-hide during
    // teardown.
    disableHandler = true
    handlerHideBar.removeCallbacksAndMessages(null)
    window.decorView.setOnSystemUiVisibilityChangeListener(null)
    removeFlags()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.insetsController?.show(WindowInsetsCompat.Type.systemBars())
    }
    // Zero clears every legacy visibility flag set by the hide paths.
    window.decorView.systemUiVisibility = 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val attributes = window.attributes
        if (attributes != null) {
            // NEVER restores the default, so content no longer extends into the cutout.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = attributes
        }
    }
    uiVisibilityChangeListener?.let {
        window.decorView.setOnSystemUiVisibilityChangeListener(null)
    }
    uiVisibilityChangeListener = null
  }

  /**
   * FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen's decor bounds. Both hide
   * paths and the handler re-apply it.
   */
  private fun setFlags() {
    window.setFlags(
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    )
  }

  private fun removeFlags() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
  }
}
