package alnera.ru.domain.repositories

/**
 * The user's favourite channels as the app's database keeps them.
 */
interface FavouritesRepository
