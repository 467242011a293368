/*
 * Labels which kind of manifest or stream signalling a Cue came from.
 */
package dat.sdk.library.adsmanagment.data.cue

enum class ScteType {
	DATERANGE,
	OATCLS,
	EXT_X_SCTE35,
	DATERANGE_CLOSURE,
	EXT_X_CUE_OUT,
	DASH,
	UNKNOWN;
}
