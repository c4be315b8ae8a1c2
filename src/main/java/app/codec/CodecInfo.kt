package app.codec

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import util.CollectionUtils
import androidx.compose.ui.layout.LayoutCoordinates
import datamanager.AudioDataManager
import androidx.compose.ui.geometry.Rect
import app.net.events.IStatConfig
import com.obdeza.component.PubParams.CorePublicParams

/**
 * Codec-string, XOR, layout-bounds and network helpers.
 * Implements [IStatConfig] to supply common parameters for the logging framework.
 */
class CodecInfo : IStatConfig {

    /** [IStatConfig] 接口实现：提供通用打点参数 */
    override fun getPublicParams(): Map<String, String?> {
        // Any exception from collecting the parameters is logged and an empty map returned, so
        // callers get no parameters instead of the exception.
        return try {
            CorePublicParams.getAll()
        } catch (e: Throwable) { // also the native library's UnsatisfiedLinkError / NoClassDefFoundError
            e.printStackTrace()
            CollectionUtils.logError("", "get all PublicParams error!!$e")
            emptyMap()
        }
    }

    companion object {

        // ---- XOR 解密 ----
        @JvmField
        val xorKey = byteArrayOf(0x00)  // 8-bit XOR key
        @JvmField
        val byteSequence = byteArrayOf(0x66, 0x36, 0x50, 0x4A, 0x6B, 0x54, 0x5C, 0x43)

        /** The 8-byte key the scrambled (v3) index is XORed with, by the name the decrypt readers use. */
        @JvmField
        val obfuscatedKey = byteSequence

        /** xorInPlace by the name the decrypt readers call. */
        @JvmStatic
        fun xorBytes(off: Int, len: Int, b: ByteArray?) = xorInPlace(off, len, b)

        // ---- 起始码 ----
        @JvmField
        val startCode: ByteArray = byteArrayOf(0, 0, 0, 1)  // 0x00000001

        // ---- HEVC 前缀 ----
        @JvmField
        val profilePrefixes = arrayOf("", "A", "B", "C")  // prefix letters of HEVC codec strings

        // ---- 音频仓库 ----
        /** Shared [AudioDataManager] instance */
        @JvmStatic
        fun audioDataManager(): AudioDataManager {
            return AudioDataManager.instance
        }

        /**
         * Bounds of a node inside its parent layout, or its own size when it has no parent.
         */
        @JvmStatic
        fun parentBounds(node: LayoutCoordinates): Rect {
            // A parent is assumed to be a LayoutCoordinates; any other parent type fails the cast with
            // ClassCastException.
            val parent = node.parentLayout()
            return if (parent != null) {
                (parent as LayoutCoordinates).boundsOf(node, true)
            } else {
                val size = node.measuredSize
                // measuredSize packs two ints: the high 32 bits become right and the low 32 bits
                // become bottom, anchored at 0,0.
                Rect(0.0f, 0.0f, (size shr 32).toInt().toFloat(), (size and 0xFFFFFFFFL).toInt().toFloat())
            }
        }

        /**
         * Builds an AVC codec string from its components.
         *
         * @param profile    AVC profile indicator
         * @param constraint constraint flags byte
         * @param level      AVC level indicator
         * @return formatted codec string (e.g. "avc1.4D401F")
         */
        @JvmStatic
        fun avcCodecString(
            profile: Int,
            constraint: Int,
            level: Int
        ): String = String.format("avc1.%02X%02X%02X", profile, constraint, level)

        /**
         * Builds an HEVC codec string.
         *
         * @param tier       index into [profilePrefixes]
         * @param colorspace 'H' when true, 'L' otherwise
         * @param range      decimal value after the prefix
         * @param tierId     hexadecimal value
         * @param levelBytes trailing bytes, trailing zeros are dropped
         * @param numBytes   decimal value after the 'H'/'L' letter
         * @return formatted codec string (e.g. "hvc1.A1.6.L93.B0")
         */
        @JvmStatic
        fun hevcCodecString(
            tier: Int,
            colorspace: Boolean,
            range: Int,
            tierId: Int,
            levelBytes: IntArray,
            numBytes: Int
        ): String {
            // Example: tier 1, range 1, tierId 6, colorspace false, numBytes 93, levelBytes [0xB0,
            // 0, 0] gives "hvc1.A1.6.L93.B0". tier must lie in 0..3.
            return StringBuilder(FormatUtils.format(
                "hvc1.%s%d.%X.%c%d",
                profilePrefixes[tier],
                range,
                tierId,
                if (colorspace) 'H' else 'L',
                numBytes
            )).let { sb: StringBuilder ->
                var length = levelBytes.size
                // Trailing zero bytes are dropped; an all-zero or empty levelBytes adds no suffix
                // at all.
                while (length > 0 && levelBytes[length - 1] == 0) {
                    length--
                }

                for (i2 in 0 until length) {
                    sb.append(String.format(".%02X", levelBytes[i2]))
                }
                sb
            }.toString()
        }

        /**
         * XOR-decrypts a byte array in place using the static key.
         *
         * @param off start offset within the array
         * @param len number of bytes to process
         * @param b   target byte array
         */
        @JvmStatic
        fun xorInPlace(off: Int, len: Int, b: ByteArray?) {
            // null check
            if (b == null) return

            // bounds check
            if (off + len > b.size) return

            // Reached only with a non-null array and off + len not past its end; a len of 0
            // changes nothing.
            for (i in off until off + len) b[i] = (b[i].toInt() xor xorKey[0].toInt()).toByte()
        }

        /**
         * Computes the axis-aligned bounding box of a layout element by
         * clipping its bounds to the root size and mapping the corners through the root.
         *
         * @param t the layout element to measure
         * @return bounding [Rect], or [Rect.EMPTY] when the clipped area is empty
         */
        @JvmStatic
        fun boundingBoxOf(t: LayoutCoordinates): Rect = clippedBounds(t)

        @JvmStatic
        fun clippedBounds(t: LayoutCoordinates): Rect {
            var localBounds: Rect
            val rootView = findRoot(t)
            // The high 32 bits of packedSize bound the x edges, the low 32 bits bound the y edges.
            val root0 = (rootView.packedSize() shr 32).toInt().toFloat()
            val root1 = (rootView.packedSize() and 0xFFFFFFFFL).toInt().toFloat()

            var layoutBounds = rootView.boundsOf(t, true)

            // Each edge is clamped to 0..root size: with root width 100, left -5 becomes 0 and
            // right 120 becomes 100.
            localBounds = Rect(
                when { layoutBounds.left < 0.0f -> 0.0f;  layoutBounds.left > root0 -> root0;  else -> layoutBounds.left },
                when { layoutBounds.top < 0.0f -> 0.0f;  layoutBounds.top > root1 -> root1;  else -> layoutBounds.top },
                when { layoutBounds.right < 0.0f -> 0.0f;  layoutBounds.right > root0 -> root0;  else -> layoutBounds.right },
                when { layoutBounds.bottom < 0.0f -> 0.0f;  layoutBounds.bottom > root1 -> root1;  else -> layoutBounds.bottom }
            )


            return localBounds.run {

                // An edge pair clamped onto the same value leaves no visible area, so EMPTY is
                // returned instead of mapping.
                if (left == right || top == bottom) {
                    Rect.EMPTY
                } else {

                    // Points pack x's raw float bits in the high 32 bits and y's in the low; the
                    // mask stops a y with its sign bit set from sign-extending over x.
                    var topLeft = rootView.mapPosition((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 4294967295L))

                    var topRight = rootView.mapPosition((right.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 4294967295L))

                    var bottomRight = rootView.mapPosition((right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 4294967295L))

                    var bottomLeft = rootView.mapPosition((left.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 4294967295L))

                    // Min and max over all four mapped corners keep the box correct when the
                    // mapping does not preserve corner order.
                    var smallX = minOf(
                        java.lang.Float.intBitsToFloat((topLeft shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((topRight shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((bottomLeft shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((bottomRight shr 32).toInt())
                    )

                    var bigX = maxOf(
                        java.lang.Float.intBitsToFloat((topLeft shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((topRight shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((bottomLeft shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((bottomRight shr 32).toInt())
                    )

                    var smallY = minOf(
                        java.lang.Float.intBitsToFloat((topLeft and 4294967295L).toInt()),
                        java.lang.Float.intBitsToFloat((topRight and 4294967295L).toInt()),
                        java.lang.Float.intBitsToFloat((bottomLeft and 4294967295L).toInt()),
                        java.lang.Float.intBitsToFloat((bottomRight and 4294967295L).toInt())
                    )

                    var bigY = maxOf(
                        java.lang.Float.intBitsToFloat((topLeft and 4294967295L).toInt()),
                        java.lang.Float.intBitsToFloat((topRight and 4294967295L).toInt()),
                        java.lang.Float.intBitsToFloat((bottomLeft and 4294967295L).toInt()),
                        java.lang.Float.intBitsToFloat((bottomRight and 4294967295L).toInt())
                    )

                    Rect(smallX, smallY, bigX, bigY)
                }

            }
        }

        /**
         * Traverse to the root view
         * @return root layout element (outermost [LayoutCoordinates] or topmost layout)
         */
        @JvmStatic
        fun findRoot(t: LayoutCoordinates): LayoutCoordinates {
            // traverse up from the given layout to the top-level
            var currentLayout: LayoutCoordinates = t
            // The parentLayout chain is followed to its end; a layout without a parent is its own
            // root.
            var parentParentLayout = t.parentLayout()

            while (parentParentLayout != null) {
                currentLayout = parentParentLayout
                parentParentLayout = parentParentLayout.parentLayout()
            }

            var root = currentLayout
            // Only a LayoutCoordinates root continues up its outer chain; any other root is returned as
            // found.
            if ((root is LayoutCoordinates)) {
                var rootView: LayoutCoordinates = root

                var outer = root.outer
                while (outer != null) {
                    rootView = outer
                    outer = outer.outer
                }

                root = rootView
            }

            return root
        }

        @JvmStatic
        fun networkLabel(context: Context?): String {
            val networkType: String
            @Suppress("DEPRECATION")
            if (context == null) {
                networkType = "unknown"
            } else {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                val manager = context.getSystemService(
                    "connectivity"
                ) as ConnectivityManager
                var info: NetworkInfo?

                try {
                    // Failure to read the active network is reported as "unknown", not "no_net".
                    info = manager.activeNetworkInfo
                } catch (e: Exception) {
                    return "unknown"
                }

                if (info == null || !info.isConnected) {
                    return "no_net"
                }

                // Type 1 maps to wifi; type 0 is split by subtype into 2G, 3G and 4G labels; other
                // types and subtypes give "unknown".
                when (info.type) {
                    1 -> return "wifi"
                    0 -> when (info.subtype) {
                        1, 2, 4, 7, 11 -> return "2G"
                        3, 8, 9, 10, 5, 6, 12, 14, 15 -> return "3G"
                        13 -> return "4G"
                        else -> return "unknown"
                    }
                    else -> return "unknown"
                }
            }
            // Reached only for a null context; every other path returns earlier.
            return networkType
        }
    }
}
