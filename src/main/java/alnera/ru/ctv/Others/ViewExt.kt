/*
 * Kotlin extension helpers for Android screens: text span positions and click handlers, searching
 * nested views, dp-to-pixel conversion, clearing constraints, and launching mail or browser
 * intents. The other half connects LiveData and coroutine flows to plain callbacks inside fragment
 * or activity lifecycle scopes. The create* factories build shared flows, some seeded with a
 * starting value, and the observe* helpers collect them only while the fragment is at least
 * STARTED.
 */
package alnera.ru.ctv.Others

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.ads.IsAdPlayingData
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel
import ru.alnera.ads.events.StandaloneEvent

/**
 * If the phrase is absent, indexOf gives -1, so a missing four-letter phrase yields (-1, 3);
 * callers must check the start before using the pair as span bounds.
 */
fun SpannableString.getFirstAndLastIndexOfPhrase(phrase: String): Pair<Int, Int> {
    val length = phrase.length
    val start = indexOf(phrase)
    val end = start + length
    return Pair(start, end)
}

/**
 * Depth-first search through every nested ViewGroup, comparing children with equals; the receiver
 * itself never counts as a match, and a null view returns false.
 */
fun ViewGroup.containsView(view: View?): Boolean {
    if (view == null) {
        return false
    }

    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child == view) {
            return true
        }
        if (child is ViewGroup && child.containsView(view)) {
            return true
        }
    }
    return false
}

/**
 * lastIndex is an exclusive end, and the exclusive-exclusive flag keeps text inserted at either
 * edge out of the clickable range.
 */
fun SpannableString.setOnClickListener(firstIndex: Int, lastIndex: Int, listener: View.OnClickListener) {
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }
    }, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

val Context.isTablet: Boolean
    get() = resources.getBoolean(R.bool.is_tablet)

/**
 * Scales by screen density, so with a density of 2.0, toPx(16) returns 32f.
 */
fun Context.toPx(dp: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        resources.displayMetrics
    )
}

/**
 * Removes only the start, end, top and bottom anchors of viewId; other settings in the set stay.
 */
fun ConstraintSet.clearDirections(viewId: Int) {
    clear(viewId, ConstraintSet.START)
    clear(viewId, ConstraintSet.END)
    clear(viewId, ConstraintSet.TOP)
    clear(viewId, ConstraintSet.BOTTOM)
}

fun Context.sendMail(mail: String, chooserTitle: String = "", subject: String = "", text: String = "") {
    try {
        // SENDTO with a bare mailto: URI limits matching apps to mail clients; the recipient
        // travels in EXTRA_EMAIL instead.
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
        }.let {
            Intent.createChooser(it, chooserTitle).let { chooser ->
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The same toast appears whether nothing resolves the chooser or
                // Utils.getAvailableApps returns false.
                if (chooser.resolveActivity(packageManager) != null) {
                    if (Utils.getAvailableApps(this, it)) {
                        startActivity(chooser)
                    } else {
                        Toast.makeText(this, R.string.no_mail_client_title, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this, R.string.no_mail_client_title, Toast.LENGTH_LONG).show()
                }
            }
        }
    } catch (e: Exception) {
        // Any failure is only printed; the caller gets no signal.
        e.printStackTrace()
    }
}

private const val NULL = "NULL"

// Passes a value on only when it differs from the last one seen
fun <T> LiveData<T>.observeAsEvent(owner: androidx.lifecycle.LifecycleOwner, observer: Observer<in T>) {
    // A value already present at registration is stored here, so LiveData's first delivery of it
    // is skipped; for example, with 5 present, 5 is dropped, a later 7 passes, and a repeated 7 is
    // dropped. A null start is replaced by NULL, so the first delivery passes.
    var oldValue: Any? = this.value ?: NULL
    val localObserver = Observer<T> { newValue ->
        if (oldValue == NULL || oldValue != newValue) {
            oldValue = newValue
            observer.onChanged(newValue)
        }
    }

    this.observe(owner, localObserver)
}

/**
 * Replay of one seeded with false means every new collector gets false at once.
 */
fun createSharedFlow(): MutableSharedFlow<Boolean> = MutableSharedFlow<Boolean>(replay = 1).apply { tryEmit(false) }

/**
 * No replay, so late collectors miss earlier events; the extra buffer lets tryEmit succeed while
 * collectors lag.
 */
fun createSlotCloseSharedFlow(): MutableSharedFlow<StandaloneEvent> = MutableSharedFlow<StandaloneEvent>(
    extraBufferCapacity = 64
)

fun createIsAdPlayingSharedFlow(): MutableSharedFlow<IsAdPlayingData?> = MutableSharedFlow<IsAdPlayingData?>(
    replay = 1
).apply {
    // Seeds the replay slot, so collectors first receive null.
    tryEmit(null)
}

fun Fragment.observeSlotCloseSharedFlow(flow: Flow<StandaloneEvent>, callbackToJava: (StandaloneEvent) -> Unit) {
    lifecycleScope.launch {
        // Collection stops below STARTED and restarts on the next start, following the fragment's
        // own lifecycle, not its view's.
        flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
            callbackToJava(it)
        }
    }
}

fun Fragment.observeIsAdPlayingDataSharedFlow(flow: Flow<IsAdPlayingData>, callbackToJava: (IsAdPlayingData) -> Unit) {
    lifecycleScope.launch {
        flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
            callbackToJava(it)
        }
    }
}

fun Fragment.observeBooleanFlow(flow: Flow<Boolean>, callbackToJava: (Boolean) -> Unit) {
    lifecycleScope.launch {
        flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
            callbackToJava(it)
        }
    }
}

/**
 * Unlike the helpers above, collects for the whole lifecycleScope regardless of state, and returns
 * the Job.
 */
fun <T> Fragment.observeFlowWithLifecycle(flow: Flow<T>, callbackToJava: (T) -> Unit) = lifecycleScope.launch {
    flow.collect {
        callbackToJava(it)
    }
}

fun Fragment.runWhenResumed(action: Runnable) {
    // Without a view there is no owner, so the action never runs.
    val viewLifecycleOwner = if (view != null) viewLifecycleOwnerLiveData.value else null
    if (viewLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
        return
    }

    viewLifecycleOwner?.lifecycleScope?.launch {
        // Suspends until RESUMED; the coroutine is cancelled if the view lifecycle is destroyed
        // first.
        viewLifecycleOwner.lifecycle.withResumed {
            action.run()
        }
    }
}

fun <T> Fragment.getLifeCycleScope(): LifecycleCoroutineScope = lifecycleScope

fun getBitrateList(owner: LifecycleOwner, viewModel: VideoViewModel, onResult: (List<Int>) -> Unit) {
    // onResult runs in the owner's lifecycleScope, so it is cancelled with that owner.
    owner.lifecycleScope.launch {
        onResult(viewModel.getBitrateList())
    }
}

/**
 * The Int from startEvent is ignored; destroying the activity before the delay ends cancels the
 * call.
 */
fun AppCompatActivity.runByTimeout(delayMillis: Long, startEvent: () -> Int) = lifecycleScope.launch {
    delay(delayMillis)
    startEvent()
}

fun Context.openLink(link: String) {
    val implicitIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    // Does nothing when no app can handle the link.
    if (implicitIntent.resolveActivity(packageManager) != null) {
        startActivity(implicitIntent)
    }
}
