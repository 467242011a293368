/*
 * Declares Room access to the payment table, with a LiveData read of all rows, a replacing insert
 * and a full clear that update chains together.
 */
package alnera.ru.data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable

import alnera.ru.domain.models.config.PaymentData

@Dao
interface PaymentDao {

    @Query("SELECT * FROM payment")
    fun getPaymentData(): LiveData<List<PaymentData>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(payment: PaymentData): Completable

    @Query("DELETE FROM payment")
    fun delete(): Completable

    /**
     * Runs the insert only after the clear completes, so the table ends up holding just this
     * payment.
     */
    fun update(payment: PaymentData): Completable {
        return delete().andThen(insert(payment))
    }
}
