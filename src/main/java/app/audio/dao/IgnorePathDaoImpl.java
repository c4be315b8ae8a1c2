/*
 * Implements IgnorePathDao over Room for the ignore_path table, where each row holds a path, a
 * numeric path type and an add date. Inserts go through an insertion adapter. Deleting by type
 * reuses one shared compiled statement, while deleting listed paths compiles fresh SQL sized to
 * the list. Reads map cursor rows into IgnorePath objects. Each write runs in its own transaction,
 * which is committed only if setTransactionSuccessful is reached before endTransaction.
 */
package app.audio.dao;

import androidx.annotation.NonNull;


import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.IgnorePath;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class IgnorePathDaoImpl implements IgnorePathDao {
    /**
     * Room database used by every statement and query in this DAO.
     */
    public final RoomDatabase database;
    public final IgnorePathInsertAdapter insertionAdapter;
    public final DeleteIgnorePathQuery deleteByTypeQuery;

    public IgnorePathDaoImpl(@NonNull MediaDatabase database) {
        this.database = database;
        this.insertionAdapter = new IgnorePathInsertAdapter(database);
        new IgnorePathClear(database);
        this.deleteByTypeQuery = new DeleteIgnorePathQuery(database);
    }

    @Override
    public void insertPaths(List<IgnorePath> paths) {
        // Room check that throws if this blocking call runs inside a suspending transaction. The
        // whole list is then inserted in one transaction, so a failure part way through rolls back
        // every row.
        database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(paths);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public void replacePaths(int range, List paths) {
        final StringBuilder stringBuilder =
            DbSqlBuilder.createBuilder(this.database,
                "Delete FROM ignore_path WHERE path IN (");
        // the returned count is the number of path placeholders before the type parameter
        int pathCount = PlaceholderUtil.a(paths, stringBuilder,
            ") AND path_type = ?");
        final String sql = stringBuilder.toString();
        final var statement = this.database.compileStatement(sql);
        int argIndex = 1;
        // Path values bind from index 1 in list order. A null element binds SQL NULL, and a NULL
        // in an IN list matches no row, so that element deletes nothing.
        for (final Object path : (List<String>) paths) {
            if (path == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, (String) path);
            }

            ++argIndex;
        }

        // The type parameter comes right after the path placeholders: with two paths, the paths
        // bind at 1 and 2 and the type at 3.
        argIndex = pathCount + 1;
        long pathType = (long) range;
        statement.bindLong(argIndex, pathType);
        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public void deletePathsByType(int range) {
        this.database.assertNotSuspendingTransaction();
        final SharedSQLiteStatement statementPool = this.deleteByTypeQuery;
        // The shared statement is borrowed here and returned in the outer finally, even if
        // execution fails, so later calls can reuse it.
        final var statement = statementPool.acquire();
        int argIndex = 1;
        final long pathType = (long) range;
        statement.bindLong(argIndex, pathType);
        try {
            this.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            final SharedSQLiteStatement releasePool = this.deleteByTypeQuery;
            releasePool.release(statement);
        }
    }

    @Override
    public ArrayList getPathsByType(int range) {
        final int length = 1;
        final String sql = "SELECT * FROM ignore_path where path_type = ? ORDER BY add_date DESC";
        // One bind argument is declared for the single path_type placeholder, and the pooled query
        // object is released with the cursor in the finally block.
        final var sqlQuery = RoomSQLiteQuery.acquire(sql, length);
        final int bindIndex = 1;
        final long intValue = range;
        sqlQuery.bindLong(bindIndex, intValue);
        this.database.assertNotSuspendingTransaction();
        final var cursor = DBUtil.query(this.database, sqlQuery, false);
        try {
            final int colPath =
                CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int colPathType =
                CursorUtil.getColumnIndexOrThrow(cursor, "path_type");
            final int colAddDate =
                CursorUtil.getColumnIndexOrThrow(cursor, "add_date");
            // Rows come newest first by add_date, and a NULL path column becomes a null path. An
            // empty result yields an empty list, not null.
            final ArrayList<IgnorePath> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String pathVal;
                if (cursor.isNull(colPath)) {
                    pathVal = null;
                } else {
                    pathVal = cursor.getString(colPath);
                }
                final int pathTypeVal = cursor.getInt(colPathType);
                final long addDateVal = cursor.getLong(colAddDate);
                _result.add(new IgnorePath(pathVal, pathTypeVal, addDateVal));
            }
            return _result;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }
}
