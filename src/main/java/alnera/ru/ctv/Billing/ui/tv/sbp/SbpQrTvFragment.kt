package alnera.ru.ctv.Billing.ui.tv.sbp

/**
 * Bundle key under which the fragment's entry point argument is stored.
 */
private const val ARG_ENTRY_POINT = "entry_point"
