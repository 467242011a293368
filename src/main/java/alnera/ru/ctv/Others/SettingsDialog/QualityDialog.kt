/*
 * Offers the three video qualities and checks the one passed in; a reported index maps back as 0
 * AUTO, 1 HIGH, 2 LOW.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.content.Context
import alnera.ru.ctv.R
import alnera.ru.domain.VideoQuality

/**
 * Rows: automatic, high, low.
 */
class QualityDialog(context: Context, private val quality: VideoQuality) : SettingDialog(context, SettingType.Quality) {

    /**
     * Builds the dialog from a setting type alone; the type is ignored and AUTO is checked.
     */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") type: SettingType) : this(context, VideoQuality.AUTO)

    override fun getTitle(): String = context.getString(R.string.quality_title)

    override fun getItems(): Array<String> = arrayOf(
        context.getString(R.string.auto_quality_text),
        context.getString(R.string.quality_high),
        context.getString(R.string.quality_low)
    )

    /**
     * Must match the row order of getItems, since the picked row index is what the listener
     * receives.
     */
    override fun getCheckedItem(): Int = when (quality) {
        VideoQuality.AUTO -> 0
        VideoQuality.HIGH -> 1
        VideoQuality.LOW -> 2
    }
}
