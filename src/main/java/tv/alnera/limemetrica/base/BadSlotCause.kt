/*
 * Causes attached to a bad ad slot report, each with a fixed string value, as passed to
 * sendSlotAdsBad and sendSlotBannerAdsBad.
 */
package tv.alnera.limemetrica.base

enum class BadSlotCause(val value: String) {
    Subscription("подписка"),
    Timeout("таймаут"),
    Unavailable("запрещен показ"),
    Tv("режим тв"),
    Already("реклама"),
    Demo("демо"),
    Pip("pip"),
    DisallowMid35("запрещен мид35"),
    OnlySound("только звук"),
    WebViewNotInstalled("нет webview"),
    NoPlace("нет места")
}
