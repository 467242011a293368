/*
 * Sets the two kinds PromoCodeData can carry: PROMO and REFER.
 */
package com.ralvofen.kinolenta.domain.models

enum class PromoCodeType {
    PROMO,
    REFER
}
