package alnera.ru.yandexvpaid

import android.view.View

internal fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE rather than INVISIBLE, so the hidden view takes no layout space.
 */
internal fun View.hide() {
    visibility = View.GONE
}
