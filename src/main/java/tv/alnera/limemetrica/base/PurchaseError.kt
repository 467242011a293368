/*
 * Models why a purchase failed as a closed set of kinds. Each kind has a fixed group label and an
 * optional nested detail built from its constructor argument.
 */
package tv.alnera.limemetrica.base

sealed interface PurchaseError {
    val group: String
    val nested: String?

    class Provider(provider: ErrorProvider) : PurchaseError {
        override val group: String = "provider_error"
        // The detail is the provider's value text, so it is never null here.
        override val nested: String = provider.value
    }

    class User(reason: UserCancelReason) : PurchaseError {
        override val group: String = "user_canceled"
        override val nested: String = reason.value
    }

    class Network(apiCode: Int? = null) : PurchaseError {
        override val group: String = "network_error"
        /**
         * An API code of 404 becomes the text "404". With no code, nested stays null.
         */
        override val nested: String? = apiCode?.toString()
    }

    class Backend(message: String?) : PurchaseError {
        override val group: String = "backend_error"
        override val nested: String? = message
    }

    /**
     * Auth and Client carry no detail, so nested is always null for them.
     */
    class Auth : PurchaseError {
        override val group: String = "auth_required"
        override val nested: String? = null
    }

    class Client() : PurchaseError {
        override val group: String = "client_error"
        override val nested: String? = null
    }
}
