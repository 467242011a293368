package alnera.ru.ctv.ConfigurationApp

/**
 * How the Valvoro EPG is joined with the app's own (ConfigurationApp.mergeValvoroMode).
 */
enum class MergeValvoroMode {
    /**
     * This is the only mode, so every value read back is MERGED.
     */
    MERGED,
}
