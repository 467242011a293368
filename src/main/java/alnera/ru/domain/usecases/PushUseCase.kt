package alnera.ru.domain.usecases

import android.net.Uri

import io.reactivex.Single

import alnera.ru.domain.channel.ChannelRepository
import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.DeepLinkQueryParams
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.OpenData
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.TimeEpg
import alnera.ru.domain.utils.models.Configuration

/**
 * What a push or deep link opens: its first path segment is the channel id, or "subscription";
 * channel links come at the host "<package>.video" (or "<package>.kids.video" with kids mode).
 */
class PushUseCase(
    private val packageName: String,
    private val playlistRepository: PlaylistRepository,
    private val channelRepository: ChannelRepository,
    private val configuration: Configuration,
    private val openFirstChannelUseCase: OpenFirstChannelUseCase,
) {

    /**
     * isFinished: the app was started by this link, so the channel's stream data is asked again.
     * A channel the playlist does not hold opens the first channel.
     */
    fun get(uri: Uri, isFinished: Boolean): Single<OpenData> {
        // A link without a path segment opens nothing.
        val segment = uri.pathSegments?.firstOrNull() ?: return Single.just(OpenData.DoNothing)
        // Without a source query parameter the source is "push".
        val source = uri.getQueryParameter(DeepLinkQueryParams.SOURCE_PARAM_KEY) ?: PUSH_SOURCE

        // Subscription links open before and regardless of the host check.
        if (segment == SUBSCRIPTION_PUSH) {
            return Single.just(OpenData.OpenSubscription(source))
        }

        // With package name pkg, host pkg.video always matches; pkg.kids.video only with kids mode
        // enabled.
        val isChannelHost = uri.host == "$packageName$DEFAULT_HOST_SUFFIX" ||
                (configuration.isKidsModeEnabled && uri.host == "$packageName$KIDS_HOST_SUFFIX")
        if (!isChannelHost) {
            return Single.just(OpenData.DoNothing)
        }

        // The path segment is used as the channel id as it stands.
        return playlistRepository.getChannel(segment).flatMap { channels ->
            val channel = channels.firstOrNull()
            if (channel != null) {
                // The stream data is asked again only for a link that started the app.
                if (isFinished) requestChannel(segment)
                Single.just<OpenData>(OpenData.OpenPushChannel(channel))
            } else {
                // first() takes the first emission, or DoNothing if the stream completes empty.
                openFirstChannelUseCase.get().first(OpenData.DoNothing)
            }
        }
    }

    private fun requestChannel(channelId: String) {
        // The region is passed as null here, unlike the last-channel request.
        channelRepository.loadChannel(
            channelId,
            TimeEpg.getTimeZone(),
            null,
            object : RequestInterface<ChannelRequestData?> {
                override fun onSuccess(data: ChannelRequestData?) {}

                override fun onFailure(errorData: ErrorData) {}
            }
        )
    }

    private companion object {
        /**
         * Compared with the whole first path segment, so "subscription/x" still matches.
         */
        const val SUBSCRIPTION_PUSH = "subscription"
        const val PUSH_SOURCE = "push"
        const val DEFAULT_HOST_SUFFIX = ".video"
        const val KIDS_HOST_SUFFIX = ".kids.video"
    }
}
