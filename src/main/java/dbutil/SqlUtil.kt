package dbutil

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Runs schema statements one after another, as the database migrations list them.
 */
object SqlUtil {
    @JvmStatic
    fun execAll(database: SupportSQLiteDatabase, vararg statements: String) {
        for (sql in statements) {
            database.execSQL(sql)
        }
    }
}
