/*
 * Inflates a midroll control overlay into the given container and wires its buttons to back,
 * previous and next callbacks. init must run before anything else: it finds the inflated root by
 * its "controllers" tag, then takes the root's first child as the vertical group and its second
 * child as the horizontal group. A tap on either group toggles the visibility of every button, and
 * a main-thread handler hides them again after SHOW_TIMEOUT.
 */
package alnera.ru.ctv.Advert.Managment

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import alnera.ru.ctv.R

class MidrollControllers(private var container: ViewGroup) : View.OnClickListener {

    private var root: ViewGroup? = null
    private var verticalContainer: ViewGroup? = null
    private var horizontalContainer: ViewGroup? = null

    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val timeoutRunnable: Runnable = Runnable { changeControlsVisibility(View.GONE) }

    private var midrollControllersInterface: MidrollControllersInterface? = null

    fun setMidrollControllersInterface(midrollControllersInterface: MidrollControllersInterface?) {
        this.midrollControllersInterface = midrollControllersInterface
    }

    fun init() {
        LayoutInflater.from(container.context).inflate(R.layout.layout_midroll_controllers, container)
        // Every child of the container is scanned, so if more than one carries the tag the last
        // one wins; if none does, the root!! below throws.
        for (child in 0 until container.childCount) {
            val currentChild = container.getChildAt(child)

            if (currentChild.tag == "controllers") {
                root = currentChild as ViewGroup
            }
        }

        verticalContainer = root!!.getChildAt(0) as ViewGroup
        verticalContainer!!.setOnClickListener(this)
        verticalContainer!!.getChildAt(0).setOnClickListener {
            midrollControllersInterface?.onBackClicked()
        }

        // Returning true consumes the touch, so the back action fires on the press itself.
        verticalContainer!!.getChildAt(0).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    midrollControllersInterface?.onBackClicked()
                }
            }
            true
        }

        horizontalContainer = root!!.getChildAt(1) as ViewGroup
        horizontalContainer!!.setOnClickListener(this)
        horizontalContainer!!.getChildAt(0).setOnClickListener {
            midrollControllersInterface?.onPrevClicked()
        }
        horizontalContainer!!.getChildAt(1).setOnClickListener {
            midrollControllersInterface?.onNextClicked()
        }

        // The controls start hidden, so the first tap on a group shows them.
        changeControlsVisibility(View.GONE)
    }

    fun bringToFront() {
        root?.bringToFront()
    }

    /**
     * Hiding cancels the pending timeout so that a stale hide cannot fire later, and showing
     * schedules a hide 5 s later.
     */
    override fun onClick(view: View?) {
        if (isControlsVisible()) {
            timeoutHandler.removeCallbacks(timeoutRunnable)
            changeControlsVisibility(View.GONE)
        } else {
            timeoutHandler.postDelayed(timeoutRunnable, SHOW_TIMEOUT)
            changeControlsVisibility(View.VISIBLE)
        }
    }

    private fun changeControlsVisibility(visibility: Int) {
        verticalContainer?.let { verticalContainer ->
            for (child in 0 until verticalContainer.childCount) {
                verticalContainer.getChildAt(child).visibility = visibility
            }
        }

        horizontalContainer?.let { horizontalContainer ->
            for (child in 0 until horizontalContainer.childCount) {
                horizontalContainer.getChildAt(child).visibility = visibility
            }
        }
    }

    private fun isControlsVisible(): Boolean {
        // Only the first child of each group is checked, and both must be visible to count as
        // shown.
        return verticalContainer?.getChildAt(0)?.visibility == View.VISIBLE && horizontalContainer?.getChildAt(0)?.visibility == View.VISIBLE
    }
}
