/*
 * Holds a Compose preview lambda for EpisodeMarkingTvContainer with age limit 16, a long
 * health-warning text and an empty trailing lambda.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.runtime.Composable

internal val episodeMarkingTvContainerPreview: @Composable () -> Unit = {
    EpisodeMarkingTvContainer(
        ageLimit = 16,
        text = "Курение вредит вашему здоровью. Незаконное потребление наркотических средств, психотропных веществ, их аналогов причиняет вред здоровью, их незаконный оборот запрещен и влечет установленную законодательством ответственность"
    ) { }
}
