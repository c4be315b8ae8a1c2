/*
 * Builds a RemoteConfig section straight from parsed JSON and checks each typed getter against
 * both a typed value and a string spelling of it. A missing key, a null section or a non-object
 * root returns the given default, while a present value that won't parse gives 0 or false.
 */
package app.json

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Every remote-config switch of the app (news, lyrics sources, playlist import, ads) reads its
 * section through RemoteConfig: values may come as JSON numbers/booleans or as strings.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    /**
     * A null json yields a section with no tree at all.
     */
    private fun section(json: String?) =
        RemoteConfig("news", "news_config", json?.let { JsonParser.parseString(it) })

    @Test
    fun valuesAreReadFromNumbersBooleansAndStrings() {
        // size is read from the string "12" as 12L, on from "TRUE" as true, and the nested obj
        // comes back as compact JSON text.
        val config = section("""{"count": 3, "size": "12", "on": "TRUE", "play": false, "name": "rss", "obj": {"a": 1}}""")
        assertEquals(3, config.getInt("count", -1))
        assertEquals(12L, config.getLong("size", -1L))
        assertTrue(config.getBoolean("on", false))
        assertFalse(config.getBoolean("play", true))
        assertEquals("rss", config.getString("name", ""))
        assertEquals("""{"a":1}""", config.getString("obj", ""))
    }

    @Test
    fun aMissingKeyOrSectionGivesTheDefaultButABadValueGivesZero() {
        val config = section("""{"count": "many", "flag": "yes"}""")
        assertEquals(7, config.getInt("absent", 7))
        // "many" is present but not a number, so the result is 0 rather than the default 7; "yes"
        // likewise reads as false.
        assertEquals(0, config.getInt("count", 7))
        assertFalse(config.getBoolean("flag", true))
        assertTrue(section(null).getBoolean("switch", true))
        // An array root has no keys, so the default 5 is returned.
        assertEquals(5, section("[1, 2]").getInt("count", 5))
    }
}
