/*
 * Previews ErrorTvComponent with a sample internet-problem title, message and retry label, and a
 * trailing action that does nothing.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.runtime.Composable

internal val errorTvComponentPreview: @Composable () -> Unit = {
    ErrorTvComponent(
        title = "Что-то с интернетом.",
        text = "Проверьте соединение и попробуйте обновить",
        buttonTitle = "Повторить",
    ) { }
}
