package app.audio.dao;

import androidx.room.util.StringUtil;

import java.util.Collection;

/**
 * Appends the "?" placeholders of an IN (...) list to a query being built. The count comes first,
 * the builder second.
 */
public final class PlaceholderUtil {
    private PlaceholderUtil() {
    }

    public static void appendPlaceholders(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }

    public static void append(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }

    public static void c(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }

    /**
     * One placeholder for each item of the list, then the tail; returns the list's size.
     */
    public static int a(Collection<?> items, StringBuilder builder, String tail) {
        int size = items.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(tail);
        return size;
    }
}
