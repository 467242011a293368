package ru.alnera.ads.utils

/**
 * Language the statistics are reported in.
 */
enum class LangStat {
    /**
     * AdsTuning starts with RU until the host sets a language.
     */
    RU,
    EN
}
