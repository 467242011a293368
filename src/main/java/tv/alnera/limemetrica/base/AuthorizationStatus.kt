/*
 * Sign-in methods, each holding a fixed lowercase string label.
 */
package tv.alnera.limemetrica.base

enum class AuthorizationStatus(val status: String) {
    Email("email"),
    VK("vk id"),
    Yandex("яндекс id"),
    Google("google id");
}
