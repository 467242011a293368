/*
 * Turns a StoreModel ordinal back into its value, and any other id falls back to YooKassa.
 */
package alnera.ru.common.domain.models.billing

fun getByOrdinal(id: Int): StoreModel {
    return when (id) {
        StoreModel.Google.ordinal -> StoreModel.Google
        StoreModel.Huawei.ordinal -> StoreModel.Huawei
        else -> StoreModel.YooKassa
    }
}
