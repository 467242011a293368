/*
 * Builds a column of sidebar icon buttons from a fixed list of MenuView elements, adds their
 * ImageViews to the given container and turns each click into a SidebarEvent for whoever is set as
 * sidebarListener. The init block picks icons and their first visibility from tvMode and the
 * configured search position, then wraps them in a Menu. It registers a window-wide focus listener
 * and applies the first theme. Later calls reach individual icons through menu.getElementMenu, and
 * removeObserver must be called to detach the focus listener.
 */
package alnera.ru.ctv.ui.kit.sidebar

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import alnera.ru.common.domain.models.enums.SearchViewPosition
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.Constants.Enums.SideBarEvent
import alnera.ru.ctv.Constants.Enums.SideBarSource
import alnera.ru.ctv.Menu.DynamicMenu.Menu
import alnera.ru.ctv.Menu.DynamicMenu.MenuEnum
import alnera.ru.ctv.Menu.DynamicMenu.MenuItem
import alnera.ru.ctv.Menu.DynamicMenu.MenuView
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.Others.containsView
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.ctv.Statitics.CopyrightReporter
import alnera.ru.ctv.Statitics.CopyrightSource
import alnera.ru.domain.utils.ChannelsDisplayMods

/**
 * Sidebar menu: builds the icon set and forwards clicks through [sidebarListener].
 */
class SidebarMenu(
    private val fragment: Fragment,
    private val iconsContainer: ViewGroup,
    private val tvMode: Boolean,
    private val theme: Boolean,
    private val premiumVisibility: LiveData<Int>,
    /** Drives visibility of the EPG entry. */
    private val isShowEpg: Boolean,
) {

    /**
     * Every click handler reads this through a safe call, so clicks that happen before a listener
     * is assigned, or after it is cleared, are silently dropped.
     */
    var sidebarListener: SidebarListener? = null

    // Moves focus to the first menu item when focus enters the icons container from outside.
    private val iconsContainerFocusListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
            if (oldFocus == null) return@OnGlobalFocusChangeListener
            // Focus landing on the container itself is passed on to the first menu item, so the
            // container never keeps focus.
            if (newFocus == iconsContainer) {
                menu.getFirstElement()?.requestFocus()
                return@OnGlobalFocusChangeListener
            }
            // Example: focus moves from a view outside the container to the third icon; findFocus
            // on the container then returns that icon, so focus is sent to the first item instead.
            // Moves between icons inside the container are left alone.
            if (iconsContainer.containsView(oldFocus).not() && iconsContainer.findFocus() == newFocus) {
                menu.getFirstElement()?.requestFocus()
            }
        }

    /**
     * Read by the focus listener above, but that listener is only registered after this field is
     * assigned in init, so it never sees it uninitialised.
     */
    private val menu: Menu

    init {
        // One pixel size is used for both width and height of every icon.
        val iconSize = fragment.resources.getDimensionPixelSize(R.dimen.menu_app_icon_48)
        val searchViewPosition = if (tvMode) {
            ConfigurationApp.searchViewPositionTV
        } else {
            ConfigurationApp.searchViewPosition
        }

        // listOfNotNull drops the two Kinolenta entries in TV mode, because takeUnless turns them
        // into null there.
        val menuBuilders = listOfNotNull(
            createElement(iconSize, MenuEnum.Ads, R.drawable.menu_ic_subscribe, View.VISIBLE)
                .also { element ->
                    element.imageView?.visibility = View.GONE
                    // viewLifecycleOwner is only available while the fragment has a view, so this
                    // class must be built after the fragment's view exists. The purchase icon
                    // starts GONE and then follows each value of premiumVisibility.
                    premiumVisibility.observe(fragment.viewLifecycleOwner) { visibility ->
                        element.imageView?.visibility = visibility
                    }
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.PURCHASE)
                    }
                },
            createElement(iconSize, MenuEnum.Epg, R.drawable.menu_ic_epg)
                .also { element ->
                    element.imageView?.visibility =
                        if (isShowEpg) View.VISIBLE else View.GONE
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.EPG)
                    }
                },
            createElement(iconSize, MenuEnum.KinolentaFeed, R.drawable.menu_ic_kinolenta_series)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.KINOLENTA_SERIES)
                    }
                }
                .takeUnless { tvMode },
            createElement(iconSize, MenuEnum.KinolentaSeries, R.drawable.menu_ic_kinolenta_feed)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.KINOLENTA_FEED)
                    }
                }
                .takeUnless { tvMode },
            run {
                // With the search shown in the toolbar, the sidebar search icon is created hidden;
                // any other position keeps it visible.
                val visibility = if (searchViewPosition == SearchViewPosition.TOOLBAR) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                createElement(iconSize, MenuEnum.Search, R.drawable.menu_ic_search, visibility)
                    .also { element ->
                        element.imageView?.setOnClickListener {
                            sidebarListener?.onClicked(SidebarEvent.SEARCH)
                        }
                    }
            },
            createElement(iconSize, MenuEnum.Favorite, R.drawable.menu_ic_fav_off, View.GONE)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.FAVOURITE)
                    }
                },
            createElement(iconSize, MenuEnum.Estimate, R.drawable.menu_ic_estimate)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.ESTIMATE)
                    }
                },
            createElement(iconSize, MenuEnum.Share, R.drawable.menu_ic_share)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.SHARE_APP)
                    }
                },
            createElement(iconSize, MenuEnum.SendEmail, R.drawable.menu_ic_report_button)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.ISSUE_REPORT)
                    }
                },
            createElement(iconSize, MenuEnum.ChannelsDisplayMode, R.drawable.menu_ic_channels_display_mode_square, View.GONE)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.CHANNELS_DISPLAY_MODE)
                    }
                },
            createElement(iconSize, MenuEnum.Settings, R.drawable.menu_ic_settings)
                .also { element ->
                    element.imageView?.setOnClickListener {
                        sidebarListener?.onClicked(SidebarEvent.SETTINGS)
                    }
                },
            createElement(iconSize, MenuEnum.Telegram, R.drawable.menu_ic_telegram, View.GONE),
            createElement(iconSize, MenuEnum.Copyright, R.drawable.menu_ic_copyright, View.GONE)
                .also { element ->
                    element.imageView?.let { imageView ->
                        val padding = Utils.dpToPx(fragment.requireContext(), 12)
                        imageView.setPadding(padding, padding, padding, padding)
                    }
                }
        )

        // Menu receives the element list and owns the lookup by MenuEnum that every later method
        // relies on.
        menu = Menu(menuBuilders)

        // Clears any views already in the container before the icons are added, so building the
        // menu again does not leave old icons behind.
        iconsContainer.removeAllViews()
        iconsContainer.viewTreeObserver.addOnGlobalFocusChangeListener(iconsContainerFocusListener)
        // Views are added in the order that getMenuKeys returns; keys with no element or no
        // ImageView are skipped.
        menu.getMenuKeys().forEach { key ->
            menu.getElementMenu(key)?.imageView?.let { imageView ->
                iconsContainer.addView(imageView)
            }
        }

        // Outside TV mode the Telegram icon, created GONE, is shown and given a click handler. In
        // TV mode it stays hidden without a handler, and the report, rate and share icons are
        // hidden as well.
        if (tvMode.not()) {
            menu.getElementMenu(MenuEnum.Telegram)?.imageView?.let { imageView ->
                imageView.visibility = View.VISIBLE
                imageView.setOnClickListener {
                    sidebarListener?.onClicked(SidebarEvent.TELEGRAM)
                }
            }
        } else {
            menu.getElementMenu(MenuEnum.SendEmail)?.imageView?.visibility = View.GONE
            menu.getElementMenu(MenuEnum.Estimate)?.imageView?.visibility = View.GONE
            menu.getElementMenu(MenuEnum.Share)?.imageView?.visibility = View.GONE
        }

        // Runs last so every element already exists when backgrounds and tints are set.
        updateMenuTheme(theme)
    }

    private fun catalogClick(view: View) {
        sidebarListener?.onClicked(SidebarEvent.KINOLENTA_CATALOG)
    }

    private fun feedClick(view: View) {
        sidebarListener?.onClicked(SidebarEvent.KINOLENTA_FEED)
    }

    private fun copyrightClick(view: View) {
        ApplicationStatisticsReporter.sendSideBarEvent(
            SideBarEvent.COPYRIGHT,
            SideBarSource.ICON,
            tvMode,
            UserAgent.getVersionName()
        )
        CopyrightReporter.sendEvent(CopyrightSource.SIDEBAR)
        sidebarListener?.onClicked(SidebarEvent.COPYRIGHT)
    }

    /**
     * theme true selects the light background selector and tint, false the dark ones. Each icon is
     * looked up by key, so keys with no element in this menu (for example the Kinolenta ones in TV
     * mode) are skipped through the null-safe calls.
     */
    fun updateMenuTheme(theme: Boolean) {
        val iconBackground = if (theme) {
            R.drawable.selector_bg_sidebar_menu_light
        } else {
            R.drawable.selector_bg_sidebar_menu_dark
        }
        val iconTint = ContextCompat.getColorStateList(
            fragment.requireContext(),
            if (theme) R.color.sidebar_menu_icon_tint_light else R.color.sidebar_menu_icon_tint_dark
        )

        menu.getElementMenu(MenuEnum.Epg)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.KinolentaFeed)?.imageView?.applyItemTheme(iconBackground, iconTint)
        // Only the background is replaced here; this icon's tint and color filter are left as they
        // were.
        menu.getElementMenu(MenuEnum.KinolentaCatalog)?.imageView?.let { imageView ->
            imageView.background = ContextCompat.getDrawable(imageView.context, iconBackground)
        }
        menu.getElementMenu(MenuEnum.KinolentaSeries)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.Share)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.SendEmail)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.Settings)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.Estimate)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.Search)?.imageView?.applyItemTheme(iconBackground, iconTint)
        // Called without a tint, so any earlier tint on this icon is cleared to null.
        menu.getElementMenu(MenuEnum.AppInfo)?.imageView?.applyItemTheme(iconBackground)
        menu.getElementMenu(MenuEnum.Favorite)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.Ads)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.Telegram)?.imageView?.applyItemTheme(iconBackground)
        menu.getElementMenu(MenuEnum.Copyright)?.imageView?.applyItemTheme(iconBackground, iconTint)
        menu.getElementMenu(MenuEnum.ChannelsDisplayMode)?.imageView?.applyItemTheme(iconBackground, iconTint)
    }

    /**
     * The color filter is cleared so that only the tint list colours the icon; SRC_ATOP draws the
     * tint over the icon's opaque pixels. A null tintColor removes tinting entirely.
     */
    private fun ImageView.applyItemTheme(backgroundDrawable: Int, tintColor: ColorStateList? = null) {
        background = ContextCompat.getDrawable(context, backgroundDrawable)
        clearColorFilter()
        imageTintMode = PorterDuff.Mode.SRC_ATOP
        imageTintList = tintColor
    }

    /**
     * callOnClick runs the attached click listener directly, so SEARCH is sent even when the
     * search icon is hidden.
     */
    fun searchClick() {
        menu.getElementMenu(MenuEnum.Search)?.imageView?.callOnClick()
    }

    /**
     * Example: for LINE the button gets the square icon, and for any other mode it gets the line
     * icon.
     */
    fun setChannelsDisplayModeButtonImage(type: ChannelsDisplayMods) {
        menu.getElementMenu(MenuEnum.ChannelsDisplayMode)?.imageView?.setImageResource(
            if (type == ChannelsDisplayMods.LINE) {
                R.drawable.menu_ic_channels_display_mode_square
            } else {
                R.drawable.menu_ic_channels_display_mode_line
            }
        )
    }

    /**
     * Swaps the favourite icon between its on and off drawables; the icon's visibility is not
     * changed here.
     */
    fun updateFavourite(favourite: Boolean) {
        menu.getElementMenu(MenuEnum.Favorite)?.imageView?.setImageDrawable(
            fragment.resources.getDrawable(
                if (favourite) R.drawable.menu_ic_fav_on else R.drawable.menu_ic_fav_off
            )
        )
    }

    fun setFavouriteVisibility(isVisible: Boolean) {
        // No-op.
    }

    /**
     * Removing a listener from a ViewTreeObserver that is no longer alive throws
     * IllegalStateException, so the call is guarded by isAlive.
     */
    fun removeObserver() {
        if (iconsContainer.viewTreeObserver.isAlive) {
            iconsContainer.viewTreeObserver.removeOnGlobalFocusChangeListener(iconsContainerFocusListener)
        }
    }

    fun getMenuSize(): Int = menu.getMenuSize()

    /**
     * Returns false when the search element is missing or its icon is GONE or INVISIBLE.
     */
    fun isSearchVisible(): Boolean {
        return menu.getElementMenu(MenuEnum.Search)?.imageView?.visibility == View.VISIBLE
    }

    /**
     * Clears the highlight set by setSearchHighlighted, then moves focus to the search icon;
     * nothing is returned.
     */
    fun getSearchImageView() {
        menu.getElementMenu(MenuEnum.Search)?.imageView?.apply {
            isSelected = false
            requestFocus()
        }
    }

    fun setSearchHighlighted(isHighlighted: Boolean) {
        menu.getElementMenu(MenuEnum.Search)?.imageView?.isSelected = isHighlighted
    }

    /**
     * When initialVisibility is null the three-argument MenuItem constructor is used, so MenuItem
     * decides the starting visibility. requireContext requires the fragment to be attached.
     */
    private fun createElement(
        iconSize: Int,
        menuEnum: MenuEnum,
        @DrawableRes iconRes: Int,
        initialVisibility: Int? = null
    ): MenuView {
        val item = if (initialVisibility == null) {
            MenuItem(iconSize, iconSize, iconRes)
        } else {
            MenuItem(iconSize, iconSize, iconRes, initialVisibility)
        }
        return MenuView(fragment.requireContext(), menuEnum, item)
    }
}
