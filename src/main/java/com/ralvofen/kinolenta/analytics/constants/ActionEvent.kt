/*
 * Defines the kinds of user action events together with the string constants that name them. Type
 * is a sealed hierarchy, so a when over it can be exhaustive. Its cases carry string fields,
 * except Login, which carries a Boolean.
 */
package com.ralvofen.kinolenta.analytics.constants

object ActionEvent {
    sealed interface Type {
        data class Login(
            val authorized: Boolean
        ) : Type

        data class Link(
            val titleName: String,
            val titleId: String,
            val episodeNumber: String
        ) : Type

        data class Media(
            val url: String
        ) : Type

        data class Like(
            val titleName: String,
            val titleId: String,
            val episodeNumber: String,
            val episodeId: String
        ) : Type

        data class Favorites(
            val titleName: String,
            val titleId: String
        ) : Type

        /**
         * isSuccess is a String, not a Boolean, so callers pass its text through unchanged.
         */
        data class Delete(val isSuccess: String) : Type

        /**
         * Docs and Onboarding cases are data objects: they carry no data, and their equality and
         * toString come from the object name.
         */
        sealed interface Docs : Type {
            /** [POLICY] */
            data object Policy : Docs

            /** [BECOME_ACTOR] */
            data object BecomeActor : Docs

            /** [AGREEMENT] */
            data object Agreement : Docs

            /** [COLLABORATION] */
            data object Collaboration : Docs
        }

        sealed interface Onboarding : Type {
            /** [YES] */
            data object Yes : Onboarding

            /** [NO] */
            data object No : Onboarding
        }
    }

    /**
     * These are const vals inlined at their use sites, so changing a value means recompiling the
     * callers.
     */
    const val ACTION = "action"
    const val LOGIN = "login"
    const val LINK = "link"
    const val MEDIA = "media"
    const val DELETE = "delete"
    const val LIKE = "like"
    const val FAVORITES = "favorites"
    const val DOCS = "docs"
    /**
     * The name and the value differ here: BECOME_ACTOR holds "casting".
     */
    const val BECOME_ACTOR = "casting"
    const val POLICY = "policy"
    const val AGREEMENT = "agreement"
    const val COLLABORATION = "collaboration"
    const val ONBOARDING = "onboarding"
    const val LOGIN_TRUE = "on"
    const val LOGIN_FALSE = "off"
    const val YES = "yes"
    const val NO = "no"
}
