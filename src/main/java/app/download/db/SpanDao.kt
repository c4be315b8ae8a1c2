package app.download.db

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement

class SpanDao constructor(
    private val database: RoomDatabase,
) : TaskDao {
    private val insertAdapter: SpanInsertAdapter = SpanInsertAdapter()
    private val deleteAdapter: SpanDeleteAdapter = SpanDeleteAdapter()
    private val deleteStatement: DeleteByTaskStatement = DeleteByTaskStatement()
    /**
     * k() sits in finally, so it runs even when an insert throws.
     */
    override fun saveAll(vararg spans: DownloadSpan) {
        database.b()
        database.c()
        try {
            insertAdapter.g(*spans)
            database.o()
        } finally {
            database.k()
        }
    }

    override fun save(span: DownloadSpan) {
        database.b()
        database.c()
        try {
            deleteAdapter.e(span)
            database.o()
        } finally {
            database.k()
        }
    }

    /**
     * The statement is taken before c() and handed back through deleteStatement.c in finally,
     * after k(), so it is returned on success and failure alike.
     */
    override fun deleteByKey(taskKey: String?) {
        database.b()
        val statement: SupportSQLiteStatement = deleteStatement.a()
        if (taskKey == null) {
            statement.x0(1)
        } else {
            statement.b0(1, taskKey)
        }
        database.c()
        try {
            statement.E()
            database.o()
        } finally {
            database.k()
            deleteStatement.c(statement)
        }
    }

    override fun getAll(): ArrayList<DownloadSpan> {
        val statement: RoomSQLiteQuery = RoomSQLiteQuery.b(0, "SELECT * FROM DbCacheDlSpan")
        database.b()
        // Columns are found by name, so table column order does not matter, but every name must
        // exist.
        val cursor: Cursor = DBUtil.b(database, statement, false)
        try {
            val taskKeyIndex: Int = CursorUtil.b(cursor, "task_key")
            val filePathIndex: Int = CursorUtil.b(cursor, "file_path")
            val positionInFileIndex: Int = CursorUtil.b(cursor, "pos_in_file")
            val positionInTaskIndex: Int = CursorUtil.b(cursor, "pos_in_task")
            val spanLengthIndex: Int = CursorUtil.b(cursor, "span_length")
            val timeIndex: Int = CursorUtil.b(cursor, "time")
            // Sized from the row count; with no rows the loop never runs and an empty list is
            // returned.
            val result = ArrayList<DownloadSpan>(cursor.count)
            while (cursor.moveToNext()) {
                val item: DownloadSpan = DownloadSpan()
                item.taskKey = cursor.getString(taskKeyIndex)
                item.filePath = cursor.getString(filePathIndex)
                item.positionInFile = cursor.getLong(positionInFileIndex)
                item.positionInTask = cursor.getLong(positionInTaskIndex)
                item.spanLength = cursor.getLong(spanLengthIndex)
                item.time = cursor.getLong(timeIndex)
                result.add(item)
            }
            return result
        } finally {
            // Cursor and statement are released even when reading a row throws.
            cursor.close()
            statement.release()
        }
    }
    private inner class SpanInsertAdapter : EntityInsertionAdapter<DownloadSpan>(database) {
        /**
         * Placeholders bind in this column order: 1 task_key, 2 file_path, 3 pos_in_file, 4
         * pos_in_task, 5 span_length, 6 time. With OR REPLACE, a row clashing on a unique key
         * overwrites the old one instead of failing the batch.
         */
        public override fun b(): String = "INSERT OR REPLACE INTO `DbCacheDlSpan` (`task_key`,`file_path`,`pos_in_file`,`pos_in_task`,`span_length`,`time`) VALUES (?,?,?,?,?,?)"

        public override fun d(statement: SupportSQLiteStatement, entity: DownloadSpan) {
            if (entity.taskKey == null) {
                statement.x0(1)
            } else {
                statement.b0(1, entity.taskKey!!)
            }
            if (entity.filePath == null) {
                statement.x0(2)
            } else {
                statement.b0(2, entity.filePath!!)
            }
            statement.j0(3, entity.positionInFile)
            statement.j0(4, entity.positionInTask)
            statement.j0(5, entity.spanLength)
            statement.j0(6, entity.time)
        }
    }

    private inner class SpanDeleteAdapter : EntityDeletionOrUpdateAdapter<DownloadSpan>(database) {
        /**
         * Only key, path and file offset pick the row; pos_in_task, span_length and time are
         * ignored.
         */
        public override fun b(): String = "DELETE FROM `DbCacheDlSpan` WHERE `task_key` = ? AND `file_path` = ? AND `pos_in_file` = ?"

        public override fun d(statement: SupportSQLiteStatement, entity: DownloadSpan) {
            if (entity.taskKey == null) {
                statement.x0(1)
            } else {
                statement.b0(1, entity.taskKey!!)
            }
            if (entity.filePath == null) {
                statement.x0(2)
            } else {
                statement.b0(2, entity.filePath!!)
            }
            statement.j0(3, entity.positionInFile)
        }
    }

    private inner class DeleteByTaskStatement : SharedSQLiteStatement(database) {
        public override fun b(): String = "DELETE FROM DbCacheDlSpan WHERE task_key = ?"
    }
}
