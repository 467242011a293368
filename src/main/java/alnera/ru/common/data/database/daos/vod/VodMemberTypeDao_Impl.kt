package alnera.ru.common.data.database.daos.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.vod.MemberTypeEntity

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class VodMemberTypeDao_Impl(
    __db: RoomDatabase,
) : VodMemberTypeDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public override fun getMemberType(): Flow<List<MemberTypeEntity>> {
        val _sql: String = "select * from vodMemberTypeFilter"
        return createFlow(__db, false, arrayOf("vodMemberTypeFilter")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _result: MutableList<MemberTypeEntity> = ArrayList<MemberTypeEntity>()
                while (_stmt.step()) {
                    val _item: MemberTypeEntity
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    _item = MemberTypeEntity(_tmpType,_tmpTitle)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
