/*
 * Builds ContentValues from a string map and content URIs for the StatisticProvider authority of
 * the running package. toContentValues tries a reflective field assignment on older Android
 * versions and falls back to copying entries, while getUri memoizes one Uri per database name in a
 * map held for the whole process.
 */
package app.provider

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build

import app.logging.Logger as EventLogger

import java.lang.reflect.Field
import java.util.HashMap
import java.util.LinkedHashMap

object ProviderUtil {
    /**
     * Keyed by database name; an entry is added on first lookup and never removed.
     */
    private val uriCache: LinkedHashMap<String, Uri> = LinkedHashMap()
    var reflectionChecked = false
    var debugEnabled = false

    fun toContentValues(values: HashMap<String, String?>): ContentValues {
        val contentValues = ContentValues()
        // On API 28 and below the map is assigned to the private mValues field by reflection; any
        // failure is only logged, so the copy loop below then runs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                val filed: Field = ContentValues::class.java.getDeclaredField("mValues")
                filed.isAccessible = true
                filed.set(contentValues, values)
            } catch (e: Exception) {
                EventLogger.error("Koi-","${e}reflection getContentValueFromMap error")
            }
        }

        // Copy the entries one by one when the reflective assignment left the values empty
        if (contentValues.size() == 0) {
            val iterator: MutableIterator<*> = values.entries.iterator()

            while(iterator.hasNext()) {
                val entry: Map.Entry<*, *> = iterator.next() as Map.Entry<*, *>
                contentValues.put(entry.key as String?, entry.value as String?)
            }
        }
        return contentValues
    }

    fun getUri(context: Context, dbName: String): Uri {
        var uri: Uri
        return if (uriCache.containsKey(dbName)) {
            uriCache[dbName]!!
        } else {
            uri = Uri.parse("content://${context.packageName}.StatisticProvider/$dbName");
            uriCache[dbName] = uri
            uri
        }
    }
}
