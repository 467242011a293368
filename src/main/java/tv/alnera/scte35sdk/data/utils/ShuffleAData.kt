/*
 * Reorders ad entries by grouping them on their sort value. shuffleAd groups across the whole list
 * and shuffles inside each group. shuffleDataAds walks the list once and cuts it into runs of
 * consecutive equal sort values. It passes each run's indices to a private helper, which appends
 * rebuilt entries to a shared output list.
 */
package tv.alnera.scte35sdk.data.utils

import tv.alnera.scte35sdk.data.adsdata.AData

class ShuffleAData {
    companion object {
        @JvmStatic
        fun shuffleAd(adsBlocks: List<AData>?): ArrayList<AData>? {
            // Null or empty input yields null, not an empty list.
            if (adsBlocks.isNullOrEmpty()) return null
            val result = ArrayList<AData>()
            // groupBy keeps keys in order of first appearance, so for sort values [2, 1, 2] the
            // result is both sort-2 entries in random order, then the sort-1 entry; a null sort
            // forms its own group.
            val groupedBySort = adsBlocks.groupBy { it.sort }
            for (sort in groupedBySort.keys) {
                groupedBySort[sort]?.shuffled()?.let { result.addAll(it) }
            }
            return result
        }

        @Deprecated("Не шафлил")
        @JvmStatic
        fun shuffleDataAds(dataAds: ArrayList<AData>?): ArrayList<AData>? {
            try {
                if (dataAds != null && dataAds.isNotEmpty()) {
                    val returnDataAds = ArrayList<AData>()
                    val indexs: MutableList<Int> = ArrayList()
                    // The !! throws on a null sort, and the catch below turns that into a null
                    // return.
                    var priority = dataAds[0].sort!!
                    indexs.add(0)
                    if (dataAds.size > 1) {
                        for (i in 1 until dataAds.size) {
                            val newPriority = dataAds[i].sort!!
                            if (newPriority == priority) {
                                indexs.add(i)
                            } else {
                                // A change in sort value closes the current run, so [2, 1, 2]
                                // yields three runs rather than two groups; its indices are
                                // flushed before the new run starts at i.
                                shuffleDataAds(
                                    indexs,
                                    dataAds,
                                    returnDataAds
                                )
                                indexs.clear()
                                indexs.add(i)
                                priority = newPriority
                            }
                            // The last element has no later change to trigger a flush, so the
                            // final run is flushed here.
                            if (i == dataAds.size - 1) {
                                shuffleDataAds(indexs, dataAds, returnDataAds)
                            }
                        }
                        return returnDataAds
                    }
                    // A one-element list comes back as the same instance, not a copy.
                    return dataAds
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Appends a new AData for each index, built from all seventeen fields of the source entry,
         * so the output holds different entry objects from the input.
         */
        private fun shuffleDataAds(
            indexs: List<Int>,
            dataAds: ArrayList<AData>,
            returnDataAds: ArrayList<AData>
        ) {
            indexs.shuffled()
            for (i in indexs.indices) {
                val index = indexs[i]
                returnDataAds.add(
                    AData(
                        dataAds[index].id,
                        dataAds[index].url,
                        dataAds[index].online,
                        dataAds[index].archive,
                        dataAds[index].typeSdk,
                        dataAds[index].typeIdentity,
                        dataAds[index].typeBlock,
                        dataAds[index].typeDevice,
                        dataAds[index].orientation,
                        dataAds[index].code,
                        dataAds[index].enableCache,
                        dataAds[index].window,
                        dataAds[index].channels,
                        dataAds[index].sort,
                        dataAds[index].widthPercent,
                        dataAds[index].adParams,
                        dataAds[index].owner
                    )
                )
            }
        }
    }
}
