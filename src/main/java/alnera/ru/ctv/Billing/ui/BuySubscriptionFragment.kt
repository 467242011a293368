package alnera.ru.ctv.Billing.ui

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

private const val PURCHASE_ENTRY_POINT = "purchase_entry_point"
private const val MOBILE_PRIORITY = "mobile_priority"
private const val ALLOW_ROTATION = "allow_rotation"

/**
 * Null receiver is tolerated; both steps are skipped.
 */
private fun EditText?.requestFocusAndShowKeyboard(activity: Activity) {
    this?.requestFocus()
    // Showing the keyboard is posted so it runs after focus is applied.
    this?.post {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
    }
}
