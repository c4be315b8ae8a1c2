/*
 * Reads every cached conversion row from CacheDataSource and drops any null entries.
 */
package app.ui.mine

import app.cache.CacheDataSource

internal object ConvertListInDbTask {
    operator fun invoke() = CacheDataSource.instance.getAll().filterNotNull()
}
