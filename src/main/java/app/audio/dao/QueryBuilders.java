package app.audio.dao;

import androidx.room.util.StringUtil;

/**
 * Starts the SQL of a query whose IN (...) lists are sized at run time: a builder holding the
 * given head.
 */
public final class QueryBuilders {
    private QueryBuilders() {
    }

    public static StringBuilder newBuilder(String sql) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(sql);
        return builder;
    }

    public static StringBuilder createBuilder(String sql) {
        return newBuilder(sql);
    }

    public static StringBuilder newStringBuilder(String sql) {
        return newBuilder(sql);
    }

    public static StringBuilder start(String sql) {
        return newBuilder(sql);
    }

    public static StringBuilder startBuilder(String sql) {
        return newBuilder(sql);
    }
}
