package alnera.ru.ctv.Billing.ui.tv.sberPay

/** Ключ аргумента с точкой входа на экран. */
private const val ARG_ENTRY_POINT = "entry_point"
