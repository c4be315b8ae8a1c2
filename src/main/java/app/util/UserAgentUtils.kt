package app.util

import java.util.Locale
import kotlin.random.Random

/**
 * A browser user agent of a random Android phone, for the web pages the app loads (lyrics search,
 * script pages): a maker from OEM_BRANDS, a random model and build, a random Chrome version.
 */
object UserAgentUtils {
    val OEM_BRANDS = listOf("samsung", "xiaomi", "oppo", "vivo", "huawei", "realme", "motorola", "nokia", "tecno", "infinix")

    private const val CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"

    /** Random lower-case letters and digits. */
    fun randomString(length: Int): String = (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")

    fun buildRandomUserAgent(): String = String.format(
        Locale.US,
        "Mozilla/5.0 (Linux; Android %d; %s-%s Build/%s) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/%d.0.%d.%d Mobile Safari/537.36",
        Random.nextInt(8, 15),
        OEM_BRANDS.random().uppercase(Locale.ROOT),
        randomString(5).uppercase(Locale.ROOT),
        randomString(6).uppercase(Locale.ROOT),
        Random.nextInt(80, 131),
        Random.nextInt(2000, 6000),
        Random.nextInt(1, 200)
    )
}
