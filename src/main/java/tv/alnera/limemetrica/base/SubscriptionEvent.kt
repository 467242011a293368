/*
 * Maps each subscription-flow outcome to its Russian label in value.
 */
package tv.alnera.limemetrica.base

enum class SubscriptionEvent(val value: String) {
    View(value = "просмотр подписки"),
    Success(value = "успех"),
    Failure(value = "провал"),
}
