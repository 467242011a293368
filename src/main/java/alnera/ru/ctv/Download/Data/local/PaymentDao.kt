/*
 * Treats payment_table as holding the latest payment data. update deletes every row and inserts
 * the new one in a single transaction, and getPaymentData streams the table as LiveData that
 * refreshes after each write.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import alnera.ru.domain.models.config.PaymentData

@Dao
interface PaymentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(payment: PaymentData?)

    @Transaction
    fun update(payment: PaymentData) {
        delete()
        insert(payment)
    }

    @Query("DELETE FROM payment_table")
    fun delete()

    @Query("Select * from payment_table")
    fun getPaymentData(): LiveData<List<PaymentData?>?>?
}
