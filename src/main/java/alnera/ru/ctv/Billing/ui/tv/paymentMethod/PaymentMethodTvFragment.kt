package alnera.ru.ctv.Billing.ui.tv.paymentMethod

/**
 * Bundle key for the entry point passed to this fragment.
 */
private const val ARG_ENTRY_POINT = "entry_point"
