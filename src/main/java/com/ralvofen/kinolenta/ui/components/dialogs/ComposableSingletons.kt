/*
 * Holds composable lambdas, each stored as a val in an object, that render one dialog's content
 * with fixed sample data and callbacks that do nothing. Each val is built once, when its object is
 * initialized, so every caller shares the same lambda instance. Some lambdas nest others: the
 * right-to-left toggle wraps subtitleToggleOffContent, and the colored variant wraps that
 * right-to-left lambda, so the inner toggle sees both provided locals. State made with remember
 * belongs to the composition that runs a lambda, not to the object. The paging content turns a
 * fixed list into a single-emission flow and collects it during composition.
 */
package com.ralvofen.kinolenta.ui.components.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.ralvofen.kinolenta.domain.models.ReferralData
import com.ralvofen.kinolenta.domain.models.ReferralLinkData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.PreviewColors
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.VideoQuality
import com.ralvofen.kinolenta.ui.theme.LocalAppColors
import kotlinx.coroutines.flow.flowOf

/**
 * Passes fixed texts to CommonAlertContent, and both button callbacks are empty, so confirming or
 * dismissing has no effect here.
 */
object `ComposableSingletons$AlertDialogKt` {
    internal val rateAppAlertContent: @Composable (() -> Unit) = {
        CommonAlertContent(
            title = "Оценить приложение?",
            message = "Вы будете перенаправлены на страницу приложения в Google Play",
            confirmButtonText = "Да",
            dismissButtonText = "Нет",
            onDismissRequest = { },
            onConfirmRequest = { }
        )
    }
}

/**
 * The ReferralLinkData is not remembered, so it is rebuilt on every recomposition of this lambda,
 * and the rewards are passed as text, not as numbers.
 */
object `ComposableSingletons$GamificationInviteFriendDialogKt` {
    internal val inviteFriendDialogContent: @Composable (() -> Unit) = {
        val referralLinkData = ReferralLinkData(
            referralData = ReferralData(
                code = "KINO2024",
                referrerReward = "+500",
                referredReward = "200",
                referralLink = "https://app.example/referral/KINO2024",
                referralSharingText = "Присоединяйся к Kinolenta и получи бонусы!",
            ),
            description = "Пригласи друга и получи 500 монет. Друг также получит 200 монет при регистрации!"
        )
        GamificationInviteFriendDialog(
            data = referralLinkData,
            onDismiss = { },
            onInviteCodeCopied = { },
            shareCode = { }
        )
    }
}

/**
 * All dialog callbacks in this object are empty lambdas, so interactions change only the
 * remembered toggle state that is handed in.
 */
object `ComposableSingletons$PlayerSettingsDialogKt` {
    internal val playerSettingsContent: @Composable (() -> Unit) = {
        val audioTracks = listOf(
            AudioTrack("Русский", "ru", 0, 0),
            AudioTrack("English", "en", 0, 1),
            AudioTrack("Deutsch", "de", 0, 2)
        )
        CompositionLocalProvider(LocalAppColors provides PreviewColors) {
            // This list is built inside the provider block, so it is recreated on each
            // recomposition of that block; only the toggle state below is remembered.
            val videoQualities = listOf(
                VideoQuality(1080, 1920, 3000000, "1080p", 0, 0),
                VideoQuality(720, 1280, 2000000, "720p", 0, 1)
            )
            // remember keeps this MutableState across recompositions, and
            // PlayerSettingsDialogContent receives the state object itself, so any write it makes
            // shows up here.
            val isSubtitlesEnabled = remember {
                mutableStateOf(true)
            }
            // Every argument is positional, so they must follow the order of
            // PlayerSettingsDialogContent's parameters, and audioTracks[0] is passed both inside
            // the list and on its own.
            PlayerSettingsDialogContent(
                videoQualities,
                audioTracks,
                audioTracks[0],
                null,
                emptyMap(),
                { },
                { },
                { },
                1f,
                { },
                { },
                isSubtitlesEnabled,
                { }
            )
        }
    }

    internal val subtitleToggleOffContent: @Composable (() -> Unit) = {
        val isEnabled = remember {
            // This toggle starts as false, while the settings content above starts its toggle as
            // true.
            mutableStateOf(false)
        }
        SubtitleToggle(isEnabled = isEnabled, onToggle = { })
    }

    // Subtitle toggle shown with a right-to-left layout
    internal val rtlSubtitleToggleContent: @Composable (() -> Unit) = {
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl, subtitleToggleOffContent)
    }

    /**
     * The colors are provided outside and the Rtl direction inside, so SubtitleToggle renders with
     * PreviewColors and a right-to-left layout at once.
     */
    internal val previewColorsRtlSubtitleToggleContent: @Composable (() -> Unit) = {
        CompositionLocalProvider(LocalAppColors provides PreviewColors, rtlSubtitleToggleContent)
    }
}

/**
 * Both lambdas share the same title and subtitle and differ only in their button labels.
 */
object `ComposableSingletons$SimpleDialogKt` {
    internal val deleteAccountDialogContent: @Composable (() -> Unit) = {
        SimpleDialogContent(
            title = "Вы хотите удалить аккаунт?",
            subtitle = "После удаления аккаунта все данные исчезнут",
            primaryButton = "Оставить аккаунт",
            secondaryButton = "Удалить",
            onClose = { },
            onVariantChoose = { }
        )
    }

    /**
     * This lambda is the same as deleteAccountDialogContent except that it passes empty strings
     * for both button labels.
     */
    internal val deleteAccountDialogBlankButtonsContent: @Composable (() -> Unit) = {
        SimpleDialogContent(
            title = "Вы хотите удалить аккаунт?",
            subtitle = "После удаления аккаунта все данные исчезнут",
            primaryButton = "",
            secondaryButton = "",
            onClose = { },
            onVariantChoose = { }
        )
    }
}

object `ComposableSingletons$SubscriptionOnlyTitlesDialogKt` {
    /**
     * The receiver and Int parameter fit a lazy list item slot, but the Int is ignored, so every
     * item draws the same PosterPlaceholder.
     */
    internal val posterPlaceholderItemContent: @Composable (LazyItemScope.(Int) -> Unit) = {
        PosterPlaceholder()
    }

    /**
     * PagingData.from wraps the three titles as static pages, and flowOf emits that data once, so
     * collectAsLazyPagingItems loads no further data. The second subscription passes null where
     * the first passes 50. isCurrentUserPremium is fixed at false.
     */
    internal val subscriptionOnlyTitlesContent: @Composable (() -> Unit) = {
        val titles = listOf(
            TitleData(
                1,
                "Сериал 1",
                "Описание сериала 1",
                "2024",
                "serial-1",
                "https://example.com/poster1.jpg",
                10,
                10,
                10,
                emptyList(),
                false,
                100,
                true,
                5,
                5,
                12323,
                null,
                16
            ),
            TitleData(
                2,
                "Сериал 2",
                "Описание сериала 2",
                "2023",
                "serial-2",
                "https://example.com/poster2.jpg",
                8,
                8,
                8,
                emptyList(),
                false,
                200,
                false,
                4,
                4,
                10000,
                null,
                18
            ),
            TitleData(
                3,
                "Сериал 3",
                "Описание сериала 3",
                "2024",
                "serial-3",
                "https://example.com/poster3.jpg",
                12,
                12,
                12,
                emptyList(),
                true,
                150,
                true,
                6,
                6,
                1000,
                null,
                16
            )
        )
        val subscriptions = listOf(
            SubscriptionData(
                "sub1",
                "Monthly",
                "299₽",
                "199₽",
                50,
                "https://example.com/sub1.jpg",
                "monthly_sub",
                PaymentMethod.GooglePlay
            ),
            SubscriptionData(
                "sub2",
                "Yearly",
                "2990₽",
                "1990₽",
                null,
                "https://example.com/sub2.jpg",
                "yearly_sub",
                PaymentMethod.GooglePlay
            )
        )
        val pagingData = flowOf(PagingData.from(titles))
        val lazyPagingItems = pagingData.collectAsLazyPagingItems()
        SubscriptionOnlyTitlesContent(
            titles = lazyPagingItems,
            subscriptions = subscriptions,
            isCurrentUserPremium = false,
            onSubscriptionClick = { },
            onSubDialogDismiss = { }
        )
    }
}
