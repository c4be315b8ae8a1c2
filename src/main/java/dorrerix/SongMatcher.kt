/*
 * Data class pairing a server file name with an md5 string.
 */
package dorrerix

data class SongMatcher(
    val serverFileName: String,
    val md5: String,
)
