package app.audio.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;

/**
 * Starts the SQL of a write whose IN (...) list is sized at run time: checks that the database is
 * not inside a suspending transaction, then returns a builder holding the given head.
 */
public final class DbSqlBuilder {
    private DbSqlBuilder() {
    }

    public static StringBuilder newBuilder(RoomDatabase database, String sql) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(sql);
        return builder;
    }

    public static StringBuilder a(RoomDatabase database, String sql) {
        return newBuilder(database, sql);
    }

    public static StringBuilder begin(RoomDatabase database, String sql) {
        return newBuilder(database, sql);
    }

    public static StringBuilder create(RoomDatabase database, String sql) {
        return newBuilder(database, sql);
    }

    public static StringBuilder createBuilder(RoomDatabase database, String sql) {
        return newBuilder(database, sql);
    }
}
