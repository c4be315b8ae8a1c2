package com.raldanor.musicplayer.db

import app.database.entity.CacheInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app database: its cache table (read by the account cache and the push texts) keeps, replaces and drops rows by id. */
@RunWith(RobolectricTestRunner::class)
class BaseDatabaseTest {

    @Test
    fun cacheRowsAreStoredUpdatedAndDeletedById() = runBlocking(Dispatchers.IO) {
        val dao = BaseDatabase.instance.cacheDao()

        dao.insert(CacheInfo("user", "v1"))
        assertEquals("v1", dao.getById("user")!!.data)

        assertEquals(1, dao.update(CacheInfo("user", "v2")))
        assertEquals("v2", dao.getById("user")!!.data)

        assertEquals(1, dao.deleteById("user"))
        assertNull(dao.getById("user"))
    }
}
