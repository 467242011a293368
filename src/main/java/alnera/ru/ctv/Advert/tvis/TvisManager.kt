/*
 * Defines a contract for Tvis. It sets up with an activity, an HTTP client, a user agent and a
 * mute state, then runs for a channel inside a container using the given fragment manager, helper
 * and fragment. It reports through an optional listener, exposes whether it is showing or
 * expanded, and can be allowed, denied or disposed.
 */
package alnera.ru.ctv.Advert.tvis

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import alnera.ru.domain.models.playlist.ChannelData
import okhttp3.OkHttpClient
import ru.alnera.ads.TvisListener
import tv.alnera.hbb.FtsHelper

interface TvisManager {
    fun initTvis(
        appCompatActivity: AppCompatActivity,
        isMuted: Boolean,
        client: OkHttpClient,
        userAgent: String
    )

    fun runTvis(
        channelData: ChannelData?,
        tvisContainer: FrameLayout,
        fragmentManager: FragmentManager,
        ftsHelper: FtsHelper,
        fragment: Fragment
    )

    fun setTvisListener(tvisListener: TvisListener?)

    fun disposeTvis()

    fun isTvisShowing(): Boolean

    fun isTvisExpanded(): Boolean

    fun allowTvis()

    fun denyTvis()
}
