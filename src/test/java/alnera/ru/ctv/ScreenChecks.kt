package alnera.ru.ctv

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import org.xmlpull.v1.XmlPullParser

// What the layout checks of the job tests read off a screen: where a view lies, what it stands
// on, how well its text reads there, and an icon's shape.

/** The view's bounds on the screen. */
fun box(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

/** The view has a size and lies wholly inside the container. */
fun inside(view: View, container: View) = view.width > 0 && view.height > 0 && box(container).contains(box(view))

/** The colour a view stands on: the nearest background below it. */
fun ground(v: View): Int {
    // The view's own background counts first, then each parent up to the decor view.
    var p: View? = v
    while (p != null) {
        when (val bg = p.background) {
            is ColorDrawable -> return bg.color
            is GradientDrawable -> bg.color?.let { return it.defaultColor }
        }
        p = p.parent as? View
    }
    // Black is assumed when nothing on the way has a colour.
    return Color.BLACK
}

/** The contrast ratio of two colours (1 to 21; text reads from 4.5). */
fun contrast(a: Int, b: Int): Double {
    // Relative luminance: each channel is scaled to 0..1, linearised, then weighted. White gives
    // 1.0 and black gives 0.0.
    fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }
        .map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
        .let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
    // The result does not depend on the order of a and b, and the +0.05 keeps it finite against
    // black. White on black: 1.05 / 0.05 = 21.
    return (maxOf(lum(a), lum(b)) + 0.05) / (minOf(lum(a), lum(b)) + 0.05)
}

/** The outline of a vector drawable: its first path's data. */
fun pathData(res: Resources, id: Int): String? = res.getXml(id).let { xml ->
    generateSequence { xml.next().takeIf { it != XmlPullParser.END_DOCUMENT } }
        .firstNotNullOfOrNull { xml.getAttributeValue("http://schemas.android.com/apk/res/android", "pathData") }
}
