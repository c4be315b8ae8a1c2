/*
 * Color helpers kept in a companion object: sRGB linearization, gray colors from CIE L* lightness,
 * the luminance of mid gray, alpha scaling of packed colors and display names for theme keys.
 * labToArgb turns one lightness into equal x, y and z ratios, scales them by whitePoint and passes
 * them to XyzConversions.argbFromXyz.
 */
package app.config

import android.content.res.Configuration
import android.graphics.Color
import kotlin.math.pow

class ColorUtils(newConfig: Configuration) {
    companion object {
        val rgbToLms = arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f),
        )

        val lmsToRgb = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f),
        )

        /**
         * labToArgb multiplies its x, y and z ratios by these three values, in this order, before
         * calling argbFromXyz.
         */
        val whitePoint = floatArrayOf(95.047f, 100.0f, 108.883f)
        val rgbToXyz = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f),
        )

        /**
         * 计算中灰度：L* = 50 对应的亮度 Y
         */
        fun midLuminance() = ((50 + 16.0) / 116.0).pow(3).toFloat() * 100f

        /**
         * 由 L* 求灰色的 argb
         */
        fun labToArgb(l: Float): Int {
            // Lightness below 1 gives pure black and above 99 pure white, so the conversion runs
            // only for 1..99.
            if (l < 1.0f) return Color.BLACK
            if (l > 99.0f) return Color.WHITE
            val fy = (l + 16.0f) / 116.0f
            // Above L* 8 the cube is used, below it the linear branch; for L* 50, fy is 66 / 116 =
            // 0.569 and y is 0.1842.
            val y = if (l > 8.0f) fy * fy * fy else l / 903.2963f
            val cube = fy * fy * fy
            // x and z use the same ratio as y, so the result is a neutral gray; for L* 50 the
            // scaled values are about 17.51, 18.42 and 20.06.
            val x = if (cube > 0.008856452f) cube else (fy * 116.0f - 16.0f) / 903.2963f
            val z = if (cube > 0.008856452f) cube else (fy * 116.0f - 16.0f) / 903.2963f
            return XyzConversions.argbFromXyz(
                x * whitePoint[0], y * whitePoint[1], z * whitePoint[2]
            )
        }

        /**
         * 线性化 sRGB 分量 (0..255)，结果范围 0..100
         */
        fun linearized(i: Int): Float {
            val f = i / 255.0f
            // Example: 255 gives f = 1 and then 100; 10 gives f = 0.0392, which is under 0.04045,
            // so the result is 0.0392 / 12.92 * 100 = 0.30.
            return (if (f <= 0.04045f) f / 12.92f else ((f + 0.055f) / 1.055f).pow(2.4f)) * 100f
        }

        //颜色叠加 透明度
        fun withAlphaFactor(color:Long,alphaFactor:Float):Long{
            // A NaN factor or a factor of 1 or more returns the color unchanged. Otherwise the
            // color's existing alpha is scaled by the factor, not replaced.
            return if((alphaFactor.isNaN() || alphaFactor>=1) ){
                color
            }else{
                PackedColors.withAlpha(color, PackedColors.alpha(color).times(alphaFactor))
            }
        }

        /**
         * 本地化主题
         */
        fun String.localizeThemeName():String{
            // Known theme keys map to English display names. Any other key, including one that is
            // already a display name, is returned as it is.
            return when(this){
                "second"-> "Radiant Nights"
                "third"-> "Blue Ocean"
                "fourth"-> "Fiery Rhythms"
                "five"-> "Rainforest"
                "six"-> "Green Vibe"
                "seven"-> "Record Revival"
                "custom" -> "Customize"
                else-> this
            }
        }
    }
}
