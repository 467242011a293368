package com.ralvofen.rmpvast.model

/** Language of the player page; [code] goes into its `lang` parameter. */
enum class RmpLanguage(val code: String) {
    /**
     * Changing a code changes the lang value the page receives.
     */
    RU("ru"),
    EN("en"),
}
