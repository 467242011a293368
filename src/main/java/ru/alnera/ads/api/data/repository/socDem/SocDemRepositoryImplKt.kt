/*
 * Holds a private log tag constant, visible only within this file.
 */
package ru.alnera.ads.api.data.repository.socDem

private const val TAG_LOG_SOC_DEM = "ads_soc_dem_repository"
