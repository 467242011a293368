/*
 * Enumerates three store variants, each built with its own string identifier.
 */
package alnera.ru.common.domain.models.billing

enum class StoreModel(storeId: String) {
    Google("subs_packs"),
    Huawei("h_subs_packs"),
    YooKassa("y_subs_packs")
}
