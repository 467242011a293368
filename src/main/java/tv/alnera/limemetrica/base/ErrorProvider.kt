/*
 * Closed set of singleton providers, each exposing a fixed lowercase string value, so a when over
 * ErrorProvider needs no else branch.
 */
package tv.alnera.limemetrica.base

sealed interface ErrorProvider {
    val value: String

    data object Google : ErrorProvider {
        override val value = "google"
    }

    data object YooKassa : ErrorProvider {
        override val value = "yookassa"
    }

    data object Pix : ErrorProvider {
        override val value = "pix"
    }

    data object Huawei : ErrorProvider {
        override val value = "huawei"
    }
}
