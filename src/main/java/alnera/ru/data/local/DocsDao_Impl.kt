/*
 * Stores and reads DocsData in the docs_data table through Room's RxJava wrappers. insert and
 * clear return Completables that do their work in a write transaction when subscribed. getDocs
 * returns a Single built from a read-only query. Nullable URL fields are written as SQL NULL and
 * read back as null, while the id is bound and read as a Long with no null handling. No type
 * converters are used, so requiredConverters is empty.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createCompletable
import androidx.room.RxRoom.Companion.createSingle
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import io.reactivex.Single
import alnera.ru.domain.models.config.DocsData
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class DocsDao_Impl(
  private val db: RoomDatabase,
) : DocsDao {
  private val insertAdapterOfDocsData: EntityInsertAdapter<DocsData> = object :
      EntityInsertAdapter<DocsData>() {
    // A key conflict replaces the existing row instead of failing, so repeated inserts with the
    // same key keep one row.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `docs_data` (`id`,`user_agreement`,`privacy_policy`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DocsData) {
      statement.bindLong(1, entity.id)
      val _tmpUserAgreementUrl: String? = entity.userAgreementUrl
      if (_tmpUserAgreementUrl == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpUserAgreementUrl)
      }
      val _tmpPrivacyPolicyUrl: String? = entity.privacyPolicyUrl
      if (_tmpPrivacyPolicyUrl == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpPrivacyPolicyUrl)
      }
    }
  }

  /**
   * Nothing runs until the Completable is subscribed; the flags mark the work as a write done
   * inside a transaction.
   */
  public override fun insert(docsData: DocsData): Completable = createCompletable(db, false, true) { _connection ->
    insertAdapterOfDocsData.insert(_connection, docsData)
  }

  public override fun getDocs(): Single<DocsData> {
    val _sql: String = "SELECT * FROM docs_data"
    // Read-only and outside a transaction, unlike the writes in this DAO.
    return createSingle(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * returns columns in table order, so indexes are looked up by name;
        // getColumnIndexOrThrow throws if a column is missing.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserAgreementUrl: Int = getColumnIndexOrThrow(_stmt,
            "user_agreement")
        val _columnIndexOfPrivacyPolicyUrl: Int = getColumnIndexOrThrow(_stmt,
            "privacy_policy")
        val _result: DocsData?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUserAgreementUrl: String?
          if (_stmt.isNull(_columnIndexOfUserAgreementUrl)) {
            _tmpUserAgreementUrl = null
          } else {
            _tmpUserAgreementUrl = _stmt.getText(_columnIndexOfUserAgreementUrl)
          }
          val _tmpPrivacyPolicyUrl: String?
          if (_stmt.isNull(_columnIndexOfPrivacyPolicyUrl)) {
            _tmpPrivacyPolicyUrl = null
          } else {
            _tmpPrivacyPolicyUrl = _stmt.getText(_columnIndexOfPrivacyPolicyUrl)
          }
          _result = DocsData(
            id = _tmpId,
            userAgreementUrl = _tmpUserAgreementUrl,
            privacyPolicyUrl = _tmpPrivacyPolicyUrl,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the delete in a write transaction when subscribed, and use closes the statement after its
   * single step.
   */
  public override fun clear(): Completable = createCompletable(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM docs_data"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
