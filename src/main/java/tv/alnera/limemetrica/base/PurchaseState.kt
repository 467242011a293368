/*
 * Purchase result states: general ones first, then groups prefixed Huawei_ and Google_; ordinals
 * follow this declaration order.
 */
package tv.alnera.limemetrica.base

// enum for error messages
enum class PurchaseState {
    Network_error,
    Item_not_support,
    Developer_error,
    Failed,
    Already_owned,
    Not_owned,
    User_cancel,
    Unknown,

    Huawei_order_vr_uninstall_error,
    Huawei_order_product_not_login,
    Huawei_order_high_risk_operations,

    Google_feature_not_supported,
    Google_service_disconnected,
    Google_billing_unavailable
}
