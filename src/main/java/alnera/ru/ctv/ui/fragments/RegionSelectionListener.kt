/*
 * Turns spinner selections into the user's region in the settings view model and forces an ads
 * refresh when the region changes.
 */
package alnera.ru.ctv.ui.fragments

import android.view.View
import android.widget.AdapterView
import alnera.ru.domain.models.config.RegionsData

class RegionSelectionListener(private val regionData: List<RegionsData>, private val fragment: SettingsFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, positionSelected: Int, id: Long) {
        // Position 0 is the unset entry, so region positions are shifted by one: position 3 reads
        // regionData[2], and the spinner needs exactly one more entry than regionData.
        if (positionSelected > 0) {
            val regionCode = regionData[positionSelected - 1].code
            val regionText = regionData[positionSelected - 1].name
            // This is read before setUserRegion so that the check below compares against the
            // previous value.
            val oldRegionCode = fragment.viewModel.getUserRegion()
            fragment.viewModel.setUserRegion(regionCode, regionText)

            if (oldRegionCode != regionCode) {
                fragment.adsManager?.forceUpdateAds(regionCode)
            }
        } else {
            fragment.viewModel.setUserRegion(0, "не установлен")
            fragment.adsManager?.forceUpdateAds(0)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
