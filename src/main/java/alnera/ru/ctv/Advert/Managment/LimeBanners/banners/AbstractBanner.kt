/*
 * Shared base for network banners: showing and loading flags, plus setup, refresh and teardown
 * operations that each subclass implements.
 */
package alnera.ru.ctv.Advert.Managment.LimeBanners.banners

abstract class AbstractBanner {

    var isShowing: Boolean = false
    var isLoading: Boolean = false

    abstract fun setParams(bannerId: String?, adSize: Any?)

    abstract fun destroyBanner()
    abstract fun bannerIsNull(): Boolean
    abstract fun refreshBanner()
}
