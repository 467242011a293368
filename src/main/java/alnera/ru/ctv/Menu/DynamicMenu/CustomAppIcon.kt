/*
 * An image view that sends focus requests to priorityViewGroup while the activity's focused view
 * lies outside that group. It finds the activity by walking the context wrapper chain. When no
 * group is set, it takes focus normally.
 */
package alnera.ru.ctv.Menu.DynamicMenu

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import alnera.ru.ctv.Others.containsView

class CustomAppIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var priorityViewGroup: ViewGroup? = null

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        if (priorityViewGroup != null) {
            val activity = context.unwrapToActivity()
            // When focus is already inside the group, the icon itself takes focus through the
            // normal path.
            if (!priorityViewGroup!!.containsView(activity?.currentFocus)) {
                return priorityViewGroup!!.requestFocus()
            }
            return super.requestFocus(direction, previouslyFocusedRect)
        } else {
            return super.requestFocus(direction, previouslyFocusedRect)
        }
    }

    private fun Context.unwrapToActivity(): Activity? {
        var currentContext: Context? = this
        // Follows baseContext links until an Activity turns up. A context that is not a
        // ContextWrapper ends the loop, and the method returns null.
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }
}
