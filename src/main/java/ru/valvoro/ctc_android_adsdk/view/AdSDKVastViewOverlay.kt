/*
 * Draws the control layer over a VAST ad: skip, close, link, play button, title, progress spinner
 * and countdown. The player drives it through the VastViewOverlay setters, which show or hide each
 * control. Showing a control also moves focus to it. Button clicks go back out through the
 * listener given to setActionListener. Since each reveal grabs focus, the last setter called
 * decides which control is focused, and isPlaying(true) moves focus to close first, then skip,
 * then the overlay itself.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible

import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayListener
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayTrackingListener

class AdSDKVastViewOverlay @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VastViewOverlay {
    /**
     * Receives the skip, close, goto and play actions. While it is null, clicks are dropped.
     */
    private var listener: VastViewOverlayListener? = null

    private var trackingListener: VastViewOverlayTrackingListener? = null

    /**
     * Each getter looks the view up again on every access. The !! makes a missing id in
     * vast_overlay_v throw, while touchArea is optional and may be null.
     */
    private val skipAdV get() = findViewById<View>(R.id.skipAdV)!!
    private val closeAdV get() = findViewById<View>(R.id.closeAdV)!!
    private val openAdV get() = findViewById<View>(R.id.openAdV)!!
    private val playButtonV get() = findViewById<View>(R.id.playButtonV)!!
    private val adTitleV get() = findViewById<TextView>(R.id.adTitleV)!!
    private val progressBarV get() = findViewById<View>(R.id.progressBarV)!!
    private val touchArea get() = findViewById<View>(R.id.touchArea)

    /**
     * The overlay is its own view, so the host adds this FrameLayout directly.
     */
    override val view: View get() = this

    init {
        // Inflation has to come first, because every getter above searches the views added here to
        // this frame.
        LayoutInflater.from(context).inflate(R.layout.vast_overlay_v, this, true)

        skipAdV.setOnClickListener { listener?.onSkip() }
        closeAdV.setOnClickListener { listener?.onClose() }
        openAdV.setOnClickListener {
            listener?.onGoto(VastViewGoToContext.Label)
        }
        playButtonV.setOnClickListener { listener?.onPlay() }
        // Only the four clickable controls get the focus animation. The title, spinner and
        // countdown get none.
        setOnFocusAnimation(skipAdV)
        setOnFocusAnimation(closeAdV)
        setOnFocusAnimation(openAdV)
        setOnFocusAnimation(playButtonV)
    }

    /**
     * Chooses which control takes focus once playback runs: close if shown, otherwise skip,
     * otherwise the overlay itself. The link and the play button are never chosen here.
     */
    private fun calculateFocus() {
        when {
            closeAdV.isVisible -> {
                closeAdV.requestFocus()
            }
            skipAdV.isVisible -> {
                skipAdV.requestFocus()
            }
            else -> {
                requestFocus()
            }
        }
    }

    /**
     * On focus gain it plays scale_in and raises elevation to 12. On focus loss it plays scale_out
     * and drops elevation to 0. Elevation is set only on API 21+, where View.elevation exists, and
     * fillAfter holds each animation's final state instead of snapping back.
     */
    private fun setOnFocusAnimation(currentView: View) {
        currentView.setOnFocusChangeListener{ focusedView, hasFocus ->
            if(hasFocus) {
                val anim = AnimationUtils.loadAnimation(focusedView.context, R.anim.scale_in)
                currentView.startAnimation(anim)
                if (Build.VERSION.SDK_INT >= 21) {
                    currentView.elevation = 12f
                }
                anim.fillAfter = true
            } else {
                val anim = AnimationUtils.loadAnimation(focusedView.context, R.anim.scale_out)
                currentView.startAnimation(anim)
                if (Build.VERSION.SDK_INT >= 21) {
                    currentView.elevation = 0f
                }
                anim.fillAfter = true
            }
        }
    }

    /**
     * Assumes openAdV is a TextView in the layout. The cast throws otherwise.
     */
    override fun adLinkText(linkText: String?) {
        (openAdV as TextView).text = linkText
    }

    override fun adTitleText(titleText: String?) {
        adTitleV.text = titleText
    }

    /**
     * Hides with GONE, so a hidden button frees its layout space. Showing the button also gives it
     * focus.
     */
    override fun canClose(canClose: Boolean) {
        closeAdV.setVisibleOrGone(canClose)
        if (canClose)
            closeAdV.requestFocus()
    }

    /**
     * Showing the link also makes a tap on the touch area, if the layout has one, report a
     * Fullscreen goto plus a tracking goTo. The link button itself reports Label.
     */
    override fun canGoto(canGoto: Boolean) {
        openAdV.setVisibleOrGone(canGoto)
        if (canGoto) {
            touchArea?.setOnClickListener {
                listener?.onGoto(VastViewGoToContext.Fullscreen)
                trackingListener?.goTo()
            }
            openAdV.requestFocus()
        }
    }

    override fun canSkip(canSkip: Boolean) {
        skipAdV.setVisibleOrGone(canSkip)
        if (canSkip)
            skipAdV.requestFocus()
    }

    /**
     * Only changes whether the overlay frame itself is clickable. Child buttons keep their own
     * listeners.
     */
    override fun isInteractive(isInteractive: Boolean) {
        this.isClickable = isInteractive
    }

    override fun isLoading(isLoading: Boolean) {
        progressBarV.setVisibleOrGone(isLoading)
    }

    /**
     * On start, focus is recomputed and the play button is hidden, with its running focus
     * animation cleared first. On pause, the button is shown and focused, so a select press
     * reaches onPlay.
     */
    override fun isPlaying(isPlaying: Boolean) {
        if (isPlaying) {
            calculateFocus()
            playButtonV.clearAnimation()
            playButtonV.setVisibleOrGone(false)
        } else {
            playButtonV.setVisibleOrGone(true)
            playButtonV.requestFocus()
        }
    }

    override fun setActionListener(listener: VastViewOverlayListener?) {
        this.listener = listener
    }

    /**
     * Shows the whole seconds left, truncated toward zero, and the same number picks the plural
     * form. For example, total 30.0 and current 12.7 give 17.3, so 17 is shown. Nothing happens if
     * the layout has no countdownTextV.
     */
    override fun updateCounter(current: Double, total: Double) {
        val totalSeconds = (total - current).toInt()
        findViewById<TextView>(R.id.countdownTextV)?.let {
            it.text =  resources.getQuantityString(R.plurals.seconds, totalSeconds, totalSeconds)
        }
    }
}

/**
 * Maps true to VISIBLE and false to GONE.
 */
private fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
