/*
 * Names the screen where sharing the app began, with Russian labels.
 */
package tv.alnera.limemetrica.base

enum class ShareAppScreen(val value: String) {
    Player("плеер") { },
    SideBar("сайдбар") { },
    Profile("профиль") { }
}
