/*
 * Opens a URL from a fragment by building an ACTION_VIEW intent and starting it, and shows a short
 * error toast when no installed activity can handle that intent.
 */
package alnera.ru.common.ui.extentions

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
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
    }.run {
        tryStartActivity(context, this)
    }
}

private fun tryStartActivity(
    context: Context?,
    intent: Intent,
    onActivityNotFound: () -> Unit = {
        Toast.makeText(context, R.string.oops_error_and_restart_message, Toast.LENGTH_SHORT).show()
    }
) {
    // A null context, as when the fragment is not attached, skips both the launch and the toast.
    context?.let {
        try {
            it.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onActivityNotFound()
        }
    }
}
