/*
 * Closed choice of two payment routes, so a `when` over it can be exhaustive without an else
 * branch.
 */
package com.ralvofen.kinolenta.domain.models.billing

sealed interface PaymentMethod {

    data object GooglePlay : PaymentMethod

    data object Yookassa : PaymentMethod

}
