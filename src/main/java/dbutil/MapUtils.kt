package dbutil

import androidx.room.util.TableInfo

/**
 * Schema-check helper of the database: puts a table's last column into its column map and
 * returns the empty foreign-key set (sized for the keys added after it) of that table.
 */
object MapUtils {
    @JvmStatic
    fun putAndNewSet(
        columns: MutableMap<String, TableInfo.Column>,
        name: String,
        column: TableInfo.Column,
        foreignKeyCount: Int
    ): MutableSet<TableInfo.ForeignKey> {
        columns[name] = column
        return HashSet(foreignKeyCount)
    }
}
