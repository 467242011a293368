/*
 * Room's implementation of UserDao, working on connections of the given RoomDatabase. Inserts and
 * deletes run as writes inside a transaction. getUserData reads in a flow that Room re-runs when
 * the user table changes. isLoggedUserExists is a one-off read outside a transaction. Each
 * statement is closed in a finally block, so a failed step or a failed column lookup still frees
 * it.
 */
package alnera.ru.common.data.database.daos.user

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.user.UserEntity

public class UserDao_Impl(
  private val db: RoomDatabase,
) : UserDao {
  private val insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity> =
      object : EntityInsertAdapter<UserEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `user` (`id`,`user_id`,`username`,`avatar`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
      // Parameter order must match the column list in createQuery: id, user_id, username, avatar.
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.userId)
      statement.bindText(3, entity.username)
      statement.bindText(4, entity.avatar)
    }
  }

  public override suspend fun insert(userEntity: UserEntity): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapterOfUserEntity.insert(_connection, userEntity)
  }

  public override fun getUserData(): Flow<UserEntity?> {
    val _sql: String = "SELECT * FROM user LIMIT 1"
    // Passing "user" as the observed table makes the flow emit a fresh result after every insert
    // or clearTable.
    return createFlow(db, false, arrayOf("user")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, so a schema without one of these columns throws here
        // rather than reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        // With an empty table step() returns false and the flow emits null, which is how callers
        // see that no user is stored.
        if (_stmt.step()) {
          UserEntity(
            id = _stmt.getLong(_columnIndexOfId).toInt(),
            userId = _stmt.getLong(_columnIndexOfUserId),
            username = _stmt.getText(_columnIndexOfUsername),
            avatar = _stmt.getText(_columnIndexOfAvatar),
          )
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The arguments mean read-only and no transaction, unlike the writes, which pass false, true.
   */
  public override suspend fun isLoggedUserExists(): Boolean = performSuspending(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT EXISTS(SELECT 1 FROM user)")
    try {
      // EXISTS yields a single 0 or 1, so a nonzero value means at least one row, for example 1
      // for a stored user.
      _stmt.step() && _stmt.getLong(0) != 0L
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearTable(): Unit = performSuspending(db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM user")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
