package com.ralvofen.kinolenta.ui.tv.episodes

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import coil.Coil
import coil.compose.AsyncImage
import coil.network.HttpException
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.tv.components.ErrorTvComponent
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import com.ralvofen.kinolenta.ui.tv.theme.tvBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvBrand
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.utils.createImageRequest

/**
 * Failures are logged with the URL and throwable, including those that trigger the retry.
 */
private fun episodesPreviewRequest(
    context: Context,
    previewImageUrl: String,
    size: IntSize,
    diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
): ImageRequest =
    context.createImageRequest(previewImageUrl, diskCachePolicy, false)
        .newBuilder()
        .apply {
            // A zero size means the layout is not measured yet, so no explicit size is set.
            if (size != IntSize.Zero) {
                size(size.width, size.height)
            }
        }
        .listener(
            onError = { request, result ->
                Log.e(
                    "EpisodesTvPreview",
                    "Preview load failed: url=${request.data}, error=${result.throwable}",
                    result.throwable,
                )
            },
        )
        .build()

@Composable
private fun EpisodesTvPreview(
    previewImageUrl: String,
    size: IntSize,
) {
    val context = LocalContext.current
    // Keyed on the URL, so a new preview starts again with the disk cache enabled and gets its own
    // single retry.
    var retryCount by remember(previewImageUrl) { mutableStateOf(0) }
    val request = remember(previewImageUrl, size, retryCount) {
        episodesPreviewRequest(
            context = context,
            previewImageUrl = previewImageUrl,
            size = size,
            diskCachePolicy = if (retryCount == 0) CachePolicy.ENABLED else CachePolicy.DISABLED,
        )
    }

    // The scrim fills the space that ContentScale.Fit leaves around the image.
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim),
        onError = { state ->
            val throwable = state.result.throwable
            // On the first decode failure, drop the disk cache entry and reload once without the disk cache.
            if (retryCount == 0 && throwable is IllegalStateException && throwable !is HttpException) {
                Log.w(
                    "EpisodesTvPreview",
                    "Preview decode failed, retry without disk cache: url=$previewImageUrl",
                )
                // This runs before the reload so that later loads with the disk cache enabled do
                // not read the failing entry again.
                Coil.imageLoader(context).diskCache?.remove(previewImageUrl)
                // Changing this key rebuilds the request with the disk cache disabled. Because the
                // check needs retryCount == 0, a preview is retried at most once.
                retryCount = 1
            }
        },
        contentScale = ContentScale.Fit,
    )
}

@Composable
internal fun EpisodesTvLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvBackgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = tvBrand)
    }
}

/**
 * onRetry runs when the error component's button is clicked.
 */
@Composable
internal fun EpisodesTvError(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvBackgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        ErrorTvComponent(
            title = stringResource(R.string.error_title),
            subTitle = stringResource(R.string.error_text),
            buttonTitle = stringResource(R.string.error_retry_button_title),
            onClick = onRetry,
        )
    }
}

@Composable
private fun Preview_EpisodesTvPlayerContent() {
    WithTvPreviewColors {
        episodesTvScreenPreviewContent()
    }
}
