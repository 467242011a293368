/*
 * Connection error sides, client, backend or frontend, as hyphenated string values.
 */
package tv.alnera.limemetrica.base

enum class ConnectError (val value: String) {
    Client("error-client"),
    Backend("error-backend"),
    Frontend("error-frontend")
}
