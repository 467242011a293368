package ru.alnera.ads.api.data.repository.socDem

private const val AUTHORIZATION_HEADER_NAME = "Authorization"
private const val BEARER_TOKEN = "Bearer"
private const val PLACEHOLDER_ADDRESS = "{address}"
private const val PLACEHOLDER_APPLICATION_ID = "{application_id}"
private const val PLACEHOLDER_APP_BUNDLE = "[APPBUNDLE]"
private const val PLACEHOLDER_MH_USER_ID = "{mh_user_id}"
/**
 * Note the double braces, unlike the other single-brace placeholders.
 */
private const val PLACEHOLDER_UID = "{{UID}}"
/**
 * Status value meaning no information is available.
 */
private const val REQUEST_STATUS_NO_INFO = "no_info"
private const val TAG_LOG_SOC_DEM_REMOTE = "ads_soc_dem_remote"
