package alnera.ru.ctv.ui.kit

/**
 * Two-letter language codes compared against the locale when wrapping the context.
 */
private const val AR = "ar"
private const val EN = "en"
