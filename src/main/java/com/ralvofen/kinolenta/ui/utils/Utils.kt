/*
 * Helpers shared by the UI layer: text formatting for play times and counters, Compose preview and
 * image helpers, and Context extensions that launch share, email, settings and store screens, read
 * volume and copy to the clipboard. Count formatting goes from formatCount through formatCompact.
 * ImageOption loads remote images through createImageRequest. shareLink and shareText both open a
 * chooser titled by the same string resource. The functions hold no shared state and can be called
 * in any order.
 */
package com.ralvofen.kinolenta.ui.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.PreviewColors
import com.ralvofen.kinolenta.ui.theme.kinolentaAppColors
import com.ralvofen.kinolenta.ui.theme.LocalAppColors
import com.ralvofen.kinolenta.ui.theme.utils.KinolentaPreviewColors

import java.util.Locale

private const val PACKAGE_KINOLENTA = "reels.shorts.drama.kinolenta"
private const val PACKAGE_QISSA = "rjoy.story.shorts.drama"
private const val PACKAGE_REELPIX = "com.shorts.drama.reelpix"

private const val APP_NAME_KINOLENTA = "kinolenta"
private const val APP_NAME_QISSA = "qissa"
private const val APP_NAME_REELPIX = "dramzz"
private const val APP_NAME_UNKNOWN = "unknown app"

private const val PACKAGE = "package:%s"
private const val PLAIN_TEXT_TYPE = "text/plain"
private const val BUFFERED_TEXT = "buffered_text"
private const val MAIL_TO_URI_INTENT = "mailto:%s?subject=%s&body=%s"
private const val PLAY_MARKET_PACKAGE = "com.android.vending"
private const val PLAY_MARKET_URI = "market://details?id=%s"
private const val TIME_FORMAT = "%02d:%02d"

/**
 * Minutes are not wrapped at 60, so 3_725_000 ms gives 3725 s, minutes 62 and seconds 5, formatted
 * as "62:05". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
 */
fun formatTime(ms: Long): String {
    val seconds = (ms / 1000) % 60
    val minutes = (ms / 1000) / 60
    return String.format(
        Locale.ENGLISH,
        TIME_FORMAT,
        minutes,
        seconds
    )
}

fun formatCount(count: Int): String {
    // The value is widened to Long so the thresholds below compare without Int limits; anything at
    // or below zero falls into the empty-string branch.
    val clampedCount = if (count < 0) 0L else count.toLong()

    return when {
        clampedCount == 0L -> ""
        clampedCount < 1_000L -> clampedCount.toString()
        // Example: 1_500 becomes 1.5 and then "1.5K"; 1_000 becomes "1.0", which formatCompact
        // trims to "1K".
        clampedCount < 1_000_000L -> formatCompact(clampedCount, 1_000.0, "K")
        clampedCount < 1_000_000_000L -> formatCompact(clampedCount, 1_000_000.0, "M")
        else -> formatCompact(clampedCount, 1_000_000_000.0, "B")
    }
}

/**
 * Values of 100 or more in the chosen unit drop the decimal, so 150_000 with divisor 1_000 gives
 * "150K", while 12_300 gives "12.3K".
 */
private fun formatCompact(value: Long, divisor: Double, suffix: String): String {
    val number = value / divisor
    val decimals = if (number >= 100) 0 else 1
    val formatted = String.format(Locale.ENGLISH, "%.${decimals}f", number)
    return (if (decimals != 0) {
        // With one decimal, the zero is trimmed first and then the dot: "10.0" becomes "10." and
        // then "10". The dot stops the zero trim, so integer digits are kept.
        formatted.trimEnd('0').trimEnd('.') // убираем .0
    } else {
        formatted
    }) + suffix
}


@Composable
fun WithPreviewColors(content: @Composable () -> Unit) {
    // Both colour locals are supplied, the app palette with the night variant, so composables that
    // read either one render inside previews.
    CompositionLocalProvider(
        LocalAppColors provides PreviewColors,
        kinolentaAppColors provides KinolentaPreviewColors.night,
    ) {
        content()
    }
}

@Composable
fun isInPreview(): Boolean {
    // True only while the composable is drawn by an inspection or preview tool, not at runtime.
    return LocalInspectionMode.current
}

/**
 * Flips the drawn content horizontally by negating scaleX in the graphics layer. Layout size and
 * position stay as measured.
 */
fun Modifier.mirrorIfRtl(isRtl: Boolean): Modifier =
    if (isRtl) this.graphicsLayer { scaleX = -1f } else this

@Composable
fun ImageOption(
    modifier: Modifier = Modifier,
    context: Context,
    path: String?,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // propagateMinConstraints hands the Box's minimum size to its single child, so the image fills
    // the space the caller gives it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
        propagateMinConstraints = true,
        content = {
            if (path != null) {
                // When loading fails or the model resolves to null, the same drawable as the
                // null-path placeholder is shown, but with the caller's contentScale and no
                // padding.
                AsyncImage(
                    model = createImageRequest(context, path),
                    contentDescription = null,
                    contentScale = contentScale,
                    error = painterResource(R.drawable.ic_invite_friend_dialog),
                    fallback = painterResource(R.drawable.ic_invite_friend_dialog),
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_invite_friend_dialog),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.padding(12.dp)
                )
            }
        },
    )
}

/**
 * Does nothing for a null or blank link. The message text is drawn at random from a typed array of
 * string resources, each formatted with title and link.
 */
fun Context.shareLink(link: String?, title: String) {
    if (link.isNullOrBlank()) {
        return
    }
    try {
        val fetchValues = resources.obtainTypedArray(R.array.shared_links_texts)

        // An empty array or an entry that is not a resource yields -1, and the share is then
        // skipped silently.
        val fetchResId = if (fetchValues.length() > 0) {
            val randomIndex = (0 until fetchValues.length()).random()

            fetchValues.getResourceId(randomIndex, -1)

        } else {
            -1
        }
        // The typed array is released before the chosen string is formatted; only the resource id
        // is kept.
        fetchValues.recycle()

        if (fetchResId != -1) {
            val fetchLinkText = getString(fetchResId, title, link)

            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, fetchLinkText)
                type = PLAIN_TEXT_TYPE
            }
            startActivity(
                Intent.createChooser(
                    sendIntent,
                    getString(R.string.share_window_title)
                )
            )
        }
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.openEmailClient(address: String, sign: String, appeal: String) {
    // appeal is matched against known package ids to choose the name placed in the subject. Any
    // other value uses the unknown label.
    val appName = when (appeal) {
        PACKAGE_KINOLENTA -> APP_NAME_KINOLENTA
        PACKAGE_QISSA -> APP_NAME_QISSA
        PACKAGE_REELPIX -> APP_NAME_REELPIX
        else -> APP_NAME_UNKNOWN
    }
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        // Only sign is URI-encoded into the body; address and the app name are inserted as they
        // are.
        data = MAIL_TO_URI_INTENT.format(
            address,
            appName,
            Uri.encode(sign)
        ).toUri()
    }
    // The intent is started only when some activity can handle mailto.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

fun Context.openSettingsOnNotifyPermission() {
    Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        addCategory(Intent.CATEGORY_DEFAULT)
        // The package: URI points the settings screen at this app's own details page.
        data = PACKAGE.format(this@openSettingsOnNotifyPermission.packageName).toUri()
    }.also {
        startActivity(it)
    }
}

fun Context.currentSystemVolume(streamType: Int = AudioManager.STREAM_MUSIC): Int {
    // Returns the stream's current volume index, not a percentage; the maximum depends on the
    // device.
    val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    return am.getStreamVolume(streamType)
}

fun Context.shareText(text: String) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        type = PLAIN_TEXT_TYPE
    }
    startActivity(
        Intent.createChooser(
            sendIntent,
            getString(R.string.share_window_title)
        )
    )
}

fun Context.copyTextToSystemBuffer(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(BUFFERED_TEXT, text)
    // Replaces whatever clip the system clipboard held before.
    clipboard.setPrimaryClip(clip)
}

fun Context.openGooglePlayApp() {
    val uri = PLAY_MARKET_URI.format(packageName).toUri()
    Intent(Intent.ACTION_VIEW, uri).apply {
        // Pinned to the store package, so no other handler of market: URIs is offered.
        setPackage(PLAY_MARKET_PACKAGE)
        this@openGooglePlayApp.startActivity(this)
    }
}

/**
 * data is passed to the image loader as it is, so URLs, files or resource ids all work. Disk
 * caching and crossfade are on unless the caller turns them off.
 */
fun createImageRequest(
    context: Context,
    data: Any?,
    diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
    crossfade: Boolean = true
): ImageRequest =
    ImageRequest.Builder(context = context)
        .data(data)
        .diskCachePolicy(diskCachePolicy)
        .crossfade(crossfade)
        .build()
