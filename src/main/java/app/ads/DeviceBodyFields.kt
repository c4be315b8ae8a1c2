/*
 * Holds device screen size, scale, density, type and app package values. The defaults describe a
 * portrait phone with zero sizes, an empty dpi, a null package and ortbDeviceType 4.
 */
package app.ads

data class DeviceBodyFields(
    val deviceWidth: Int = 0,
    val deviceHeight: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val scale: Float = 0.0F,
    val dpi: String? = "",
    val ortbDeviceType: Int = 4,
    val deviceType: String = "phone",
    val packageName: String? = null,
    val versionName: String? = null,
    val isPortrait: Boolean = true
)
