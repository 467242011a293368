package alnera.ru.data.local

import androidx.room.Dao
import alnera.ru.domain.models.config.DocsData
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface DocsDao {
    fun insert(docsData: DocsData): Completable

    fun getDocs(): Single<DocsData>

    fun clear(): Completable
}

