/*
 * Stores and reads DownloadSpan rows in the DbCacheDlSpan table through Room's adapter and
 * statement classes, implementing TaskDao by hand. Inserts and single deletes go through entity
 * adapters, while deletion by task key binds a shared statement that is acquired and released on
 * each call. getAll maps every row into a new DownloadSpan. Each method first asserts it is not
 * inside a suspending transaction, and each write runs in its own transaction, which is rolled
 * back if the write throws before setTransactionSuccessful.
 */
package app.download.db

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class SpanDao constructor(
    private val database: RoomDatabase,
) : TaskDao {
    /**
     * These helpers are built once per DAO and reused by every call; they are inner classes so
     * they can pass the outer database to their Room base classes.
     */
    private val insertAdapter: SpanInsertAdapter = SpanInsertAdapter()
    private val deleteAdapter: SpanDeleteAdapter = SpanDeleteAdapter()
    private val deleteStatement: DeleteByTaskStatement = DeleteByTaskStatement()
    /**
     * All spans passed in one call commit together or not at all. Because the SQL is INSERT OR
     * REPLACE, a span that clashes with an existing row on a unique key overwrites that row
     * instead of failing.
     */
    override fun insert(vararg spans: DownloadSpan) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(spans)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Matches only on taskKey, filePath and positionInFile, so a span whose length or time has
     * since changed still removes its stored row.
     */
    override fun delete(span: DownloadSpan) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deleteAdapter.handle(span)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * A null key is bound as SQL NULL, and task_key = NULL is never true, so that call deletes
     * nothing. Releasing the statement in finally, after endTransaction, returns it for the next
     * call even when the delete throws.
     */
    override fun deleteByKey(taskKey: String?) {
        database.assertNotSuspendingTransaction()
        val statement: SupportSQLiteStatement = deleteStatement.acquire()
        if (taskKey == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, taskKey)
        }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteStatement.release(statement)
        }
    }

    /**
     * The query has no ORDER BY, so callers must not rely on row order; an empty table gives an
     * empty list. Column indices are looked up by name once and throw if a column is missing. The
     * finally block closes the cursor and returns the query to Room's pool on every path.
     */
    override fun getAll(): ArrayList<DownloadSpan> {
        val statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM DbCacheDlSpan", 0)
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(database, statement, false)
        try {
            val taskKeyIndex: Int = CursorUtil.getColumnIndexOrThrow(cursor, "task_key")
            val filePathIndex: Int = CursorUtil.getColumnIndexOrThrow(cursor, "file_path")
            val positionInFileIndex: Int = CursorUtil.getColumnIndexOrThrow(cursor, "pos_in_file")
            val positionInTaskIndex: Int = CursorUtil.getColumnIndexOrThrow(cursor, "pos_in_task")
            val spanLengthIndex: Int = CursorUtil.getColumnIndexOrThrow(cursor, "span_length")
            val timeIndex: Int = CursorUtil.getColumnIndexOrThrow(cursor, "time")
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
            cursor.close()
            statement.release()
        }
    }
    /**
     * Binds the six values in the same order as the column list in createQuery, starting at index
     * 1.
     */
    private inner class SpanInsertAdapter : EntityInsertionAdapter<DownloadSpan>(database) {
        public override fun createQuery(): String = "INSERT OR REPLACE INTO `DbCacheDlSpan` (`task_key`,`file_path`,`pos_in_file`,`pos_in_task`,`span_length`,`time`) VALUES (?,?,?,?,?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: DownloadSpan) {
            if (entity.taskKey == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, entity.taskKey!!)
            }
            if (entity.filePath == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.filePath!!)
            }
            statement.bindLong(3, entity.positionInFile)
            statement.bindLong(4, entity.positionInTask)
            statement.bindLong(5, entity.spanLength)
            statement.bindLong(6, entity.time)
        }
    }

    /**
     * Placeholders 1 to 3 follow the order of the WHERE clause.
     */
    private inner class SpanDeleteAdapter : EntityDeletionOrUpdateAdapter<DownloadSpan>(database) {
        public override fun createQuery(): String = "DELETE FROM `DbCacheDlSpan` WHERE `task_key` = ? AND `file_path` = ? AND `pos_in_file` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: DownloadSpan) {
            if (entity.taskKey == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, entity.taskKey!!)
            }
            if (entity.filePath == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.filePath!!)
            }
            statement.bindLong(3, entity.positionInFile)
        }
    }

    /**
     * Its single placeholder is bound by deleteByKey before each execution.
     */
    private inner class DeleteByTaskStatement : SharedSQLiteStatement(database) {
        public override fun createQuery(): String = "DELETE FROM DbCacheDlSpan WHERE task_key = ?"
    }
}
