package alnera.ru.domain.rating

/**
 * The user's rating of the app with an optional comment (v4/rating).
 */
interface RatingRepository {
    /**
     * The rating value is passed as a String, not a number.
     */
    fun send(email: String, comment: String, value: String)
}
