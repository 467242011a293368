/*
 * Purchase states, each carrying the string code used to represent it.
 */
package alnera.ru.common.data.api.request.billing

public enum class PurchaseStatusCode(
    public val code: String,
) {
    Pending("pending"),

    Cancel("canceled"),

    Succeeded("succeeded"),
}
