/*
 * The set of profile navigation targets is closed. Each target is a stateless data object marked
 * @Immutable for Compose, so a when over them needs no else branch.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ProfileScreenNavigate {
    @Immutable
    data object Wallet: ProfileScreenNavigate
    @Immutable
    data object Shop: ProfileScreenNavigate
    @Immutable
    data object Languages: ProfileScreenNavigate
    @Immutable
    data object PromoCodes: ProfileScreenNavigate
    @Immutable
    data object DeleteAccount: ProfileScreenNavigate
}
