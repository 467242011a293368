package alnera.ru.data.repository

import alnera.ru.data.local.FavouritesDao
import alnera.ru.domain.repositories.FavouritesRepository

class FavouritesRepositoryImpl(private val favouritesDao: FavouritesDao) : FavouritesRepository
