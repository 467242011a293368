/*
 * Base fragment with helpers that subclasses use to show or dismiss dialog fragments found by tag
 * and to post work through a Handler. Both dialog helpers log a warning and return when the
 * fragment manager is null.
 */
package ru.welsavia.channelone.tv1player.player

import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.welsavia.channelone.tv1player.util.Loggi

abstract class BaseFragment : Fragment() {

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment.
     */
    private val mainThreadHandler = Handler()

    protected fun dismissDialogIfExist(tag: String?) {
        val fm: FragmentManager? = fragmentManager
        if (fm == null) {
            Loggi.w(TAG, "Fragment manager is null. Do nothing.")
            return
        }

        (fm.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
    }

    protected fun runInMainThread(payload: () -> Unit) {
        mainThreadHandler.post { payload() }
    }

    protected fun showDialogSafely(dialog: DialogFragment, tag: String?) {
        // While the fragment is not resumed, the dialog is dropped without any log.
        if (!isResumed) return

        val fm: FragmentManager? = fragmentManager
        if (fm == null) {
            Loggi.w(TAG, "Fragment manager is null. Do nothing.")
            return
        }

        dialog.show(fm, tag)
    }

    companion object {
        private const val TAG = "BASE_FRAGMENT"
    }
}
