/*
 * Holds ready-made composable lambdas that draw parts of the gamification screen from fixed sample
 * data built inside each lambda. Two lambdas call GamificationScreenContent, each with an awards
 * state, a shop state, an integer argument, two remembered boolean states that start false and ten
 * empty callbacks. Because every callback is empty, clicks in what they draw change nothing. A
 * third lambda drives ShopTab on its own with a balance of 7500, and the last is a lazy-list item
 * that draws the top-up section title with 24 dp of top padding. The sample lists are rebuilt each
 * time a lambda runs, so the two remembered flags are the only state kept across recompositions.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.ReferralData
import com.ralvofen.kinolenta.domain.models.ReferralLinkData
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UiEventTriggered
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary

/**
 * The sample lists come from their index. The seven streak days get day numbers 1 to 7 and rewards
 * 10 to 70, isToday is true for indices 0 to 2, and isClaimed is true only for index 3. Coin
 * package index 2 becomes price "297₽", 3000 coins, 300 bonus coins and bonusPercent 20, because
 * even indices get 20 and odd ones get 0. Subscription index 1 gives price "300₽" and discount
 * price "200₽". The full-screen shop data sets discountPercent to 30, while shopTabContent passes
 * null, so between them both the set and the absent discount are shown.
 */
object `ComposableSingletons$GamificationScreenKt` {

    // Whole screen filled with sample data, awards tab selected
    internal val awardsTabDataScreenContent: @Composable () -> Unit = {
        GamificationScreenContent(
            GamificationUiState.AwardsUiState.Data(
                List(7) { index ->
                    StreakDayData(index + 1, (index + 1) * 10, isToday = index < 3, isClaimed = index == 3)
                },
                5000,
                "Правила правила правила правила",
                UserData(null, null, null, null, null, null, null, null, "0", true, 0, false, ""),
                listOf(
                    AdForRewardData(
                        "9fab5bc8-bb79-497d-9985-80f79987a298",
                        "watch_ad_yandex",
                        null,
                        "Смотреть рекламу (0/3)",
                        "Получите бонус за рекламу: от 3 до 7 монет",
                        "+342342343243",
                        "15",
                        UiEventTriggered.ShowAd("watch_ad_yandex"),
                        "https://vk.com/club123456789",
                    ),
                    AdForRewardData(
                        "9fab5bc8-bb79-497d-9985-80f79987a298",
                        "watch_ad_yandex",
                        null,
                        "Смотреть рекламу (0/3)",
                        "Получите бонус за рекламу: от 3 до 7 монет",
                        "+3",
                        "15",
                        UiEventTriggered.ShowAd("watch_ad_yandex"),
                        "https://vk.com/club123456789",
                    ),
                ),
                ReferralLinkData(
                    referralData = ReferralData(
                        code = "",
                        referrerReward = "+50",
                        referredReward = "+50",
                        referralLink = "HALOU MY KLEINE PUPKEN",
                        referralSharingText = "dsfasdf",
                    ),
                    description = "монет за каждого друга",
                ),
            ),
            GamificationUiState.ShopUiState.Data(
                listOf(
                    UserSubscriptionData(
                        id = "1",
                        title = "1 месяц",
                        price = "299 ₽",
                        discountPrice = "499 ₽",
                        discountPercent = 50,
                        imageUrl = "",
                        expiresAt = "2025-12-31",
                        autoRenew = true,
                        googlePlayIdentifier = "premium_subscription",
                        paymentMethod = PaymentMethod.GooglePlay,
                    ),
                ),
                List(3) { index ->
                    SubscriptionData(
                        id = "id_$index",
                        title = "Subscription $index",
                        price = "${(index + 1) * 150}₽",
                        discountPrice = "${(index + 1) * 100}₽",
                        discountPercent = 30,
                        imageUrl = "https://static.example/icon-subscriptions/b691f44f0c1fd7f18f6f90e89db47177ffe39060.png",
                        googlePlayIdentifier = "identifier_$index",
                        paymentMethod = PaymentMethod.Yookassa,
                    )
                },
                List(6) { index ->
                    CoinPackageData(
                        id = "$index",
                        title = "Package $index",
                        price = "${(index + 1) * 99}₽",
                        coins = (index + 1) * 1000,
                        bonusCoins = (index + 1) * 100,
                        bonusPercent = if (index % 2 == 0) 20 else 0,
                        googlePlayIdentifier = "coin_pack_$index",
                        paymentMethod = PaymentMethod.Yookassa,
                    )
                },
                7500,
                "",
                "",
            ),
            0,
            remember { mutableStateOf(false) },
            remember { mutableStateOf(false) },
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    // Shop tab with sample subscriptions and coin packages
    internal val shopTabContent: @Composable () -> Unit = {
        ShopTab(
            currentBalance = 7500,
            currentUserSubscription = listOf(
                UserSubscriptionData(
                    id = "1",
                    title = "1 месяц",
                    price = "299 ₽",
                    discountPrice = "499 ₽",
                    discountPercent = 50,
                    imageUrl = "",
                    expiresAt = "2025-12-31",
                    autoRenew = true,
                    googlePlayIdentifier = "premium_subscription",
                    paymentMethod = PaymentMethod.GooglePlay,
                ),
            ),
            availableSubscriptions = List(3) { index ->
                SubscriptionData(
                    id = "id_$index",
                    title = "Subscription $index",
                    price = "${(index + 1) * 150}₽",
                    discountPrice = "${(index + 1) * 100}₽",
                    discountPercent = null,
                    imageUrl = "https://static.example/icon-subscriptions/b691f44f0c1fd7f18f6f90e89db47177ffe39060.png",
                    googlePlayIdentifier = "identifier_$index",
                    paymentMethod = PaymentMethod.Yookassa,
                )
            },
            availableCoinPackages = List(6) { index ->
                CoinPackageData(
                    id = "$index",
                    title = "Package $index",
                    price = "${(index + 1) * 99}₽",
                    coins = (index + 1) * 1000,
                    bonusCoins = (index + 1) * 100,
                    bonusPercent = if (index % 2 == 0) 20 else 0,
                    googlePlayIdentifier = "coin_pack_$index",
                    paymentMethod = PaymentMethod.Yookassa,
                )
            },
            onSubscriptionCardClick = {},
            onBuySubscriptionGoogleClick = {},
            onBuyCoinPackageGoogleClick = {}
        )
    }

    // Whole screen with both tabs in the error state, shop tab selected
    internal val errorStateScreenContent: @Composable () -> Unit = {
        GamificationScreenContent(
            GamificationUiState.AwardsUiState.Error,
            GamificationUiState.ShopUiState.Error,
            1,
            remember { mutableStateOf(false) },
            remember { mutableStateOf(false) },
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    // Title of the balance top-up section
    internal val topUpBalanceTitleItem: @Composable LazyItemScope.() -> Unit = {
        AutoText(
            text = stringResource(R.string.gamification_screen_top_up_balance_title),
            modifier = Modifier.padding(top = 24.dp),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
