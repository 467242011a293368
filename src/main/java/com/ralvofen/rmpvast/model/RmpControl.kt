package com.ralvofen.rmpvast.model

/**
 * A control the player page shows over an ad; [jsName] is the name the page knows it by.
 */
enum class RmpControl(val jsName: String) {
    /**
     * The page matches on jsName, so change those values, not the enum names.
     */
    SKIP("skip"),
    CLICK("click"),
    DISABLE_ADS("disable_ads"),
    INFO("info"),
    MORE_MENU("more_menu"),
    NOTICE("notice"),
}
