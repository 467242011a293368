/*
 * Pops the activity's back stack only while the fragment is still attached to an activity.
 */
package alnera.ru.ctv.Billing.ui

internal suspend fun BuySubscriptionFragment.popBackStackIfAttached() {
    if (activity != null) requireActivity().supportFragmentManager.popBackStack()
}
