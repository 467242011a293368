package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Query

import io.reactivex.Flowable

import alnera.ru.data.models.CategoriesEntity

@Dao
interface CategoriesDao {
    @Query("SELECT * FROM categories ORDER BY sort")
    fun getCategoriesFlowable(): Flowable<List<CategoriesEntity>>

    @Query("SELECT * FROM categories ORDER BY sort")
    fun getAllCategories(): List<CategoriesEntity>
}
