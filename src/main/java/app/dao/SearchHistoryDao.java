/*
 * Declares search history access: a Flow of entries by type, varargs insert, and clear.
 */
package app.dao;

import app.database.entity.TextContent;

public interface SearchHistoryDao {
    kotlinx.coroutines.flow.Flow getByType(int type);

    void insert(TextContent... textContents);

    void clear();
}
