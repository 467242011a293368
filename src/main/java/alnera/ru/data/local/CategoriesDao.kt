package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import io.reactivex.Flowable

import alnera.ru.data.models.CategoriesEntity

@Dao
interface CategoriesDao {
    @Query("SELECT * FROM categories ORDER BY sort")
    fun getCategoriesFlowable(): Flowable<List<CategoriesEntity>>

    @Query("SELECT * FROM categories ORDER BY sort")
    fun getAllCategories(): List<CategoriesEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(categories: List<CategoriesEntity>)

    @Query("DELETE FROM categories")
    fun clear()

    /**
     * The playlist's categories replace the stored ones in one transaction.
     */
    @Transaction
    fun replace(categories: List<CategoriesEntity>) {
        clear()
        insert(categories)
    }
}
