/*
 * Names the stores. PurchasePayment reads these labels as its payment field.
 */
package tv.alnera.limemetrica.base

enum class Store(val value: String) {

    Google("google play") {

    },

    Huawei("huawei") {

    },

    YooMoney("yoomoney") {

    },

    Pix("pix") {

    }

}
