/*
 * Opens a URL from a Fragment in whatever app handles ACTION_VIEW, and shows a short toast instead
 * when no app does.
 */
package alnera.ru.common.extentions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.fragment.app.Fragment

import alnera.ru.common.R

fun Fragment.openUrl(url: String) {
  Intent(Intent.ACTION_VIEW).apply {
    data = Uri.parse(url)
    // NO_HISTORY keeps the opened activity off the back stack once the user leaves it, and
    // NEW_TASK starts it in its own task.
    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK
  }.also { intent ->
    tryStartActivity(
      context = context,
      intent = intent,
    )
  }
}

// Without a matching activity, a restart hint is shown by default.
private fun tryStartActivity(
  context: Context?,
  intent: Intent,
  function: () -> Unit = {
    Toast.makeText(context, R.string.oops_error_and_restart_message, Toast.LENGTH_SHORT).show()
  },
) {
  // A fragment without a context gets neither the activity nor the toast, so the call does
  // nothing.
  context?.let {
    try {
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      function()
    }
  }
}
