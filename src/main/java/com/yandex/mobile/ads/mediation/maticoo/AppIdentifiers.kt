/*
 * Pairs an app key with a placement id for one ad request.
 */
package com.yandex.mobile.ads.mediation.maticoo

data class AppIdentifiers(val appKey: String, val placementId: String) {
    override fun toString(): String = "MaticooIdentifiers(appKey=$appKey, placementId=$placementId)"
}
