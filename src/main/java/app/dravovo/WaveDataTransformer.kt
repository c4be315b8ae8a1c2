/*
 * Reshapes a byte array into a symmetric byte array for drawing, with the transform chosen by name
 * through transforms. Both transforms return an empty source unchanged. transFromData packs the
 * ten largest distinct magnitudes center-out with the toByteArray extension, mirrors a softened
 * prefix of the source around them and pads toward targetSize. calPeakData folds source magnitudes
 * into a mirror-image array of exactly targetSize.
 */
package app.dravovo

import kotlin.math.abs
import kotlin.math.max

object WaveDataTransformer {
    /**
     * Both functions take the source bytes and a target size and return new bytes, or the source
     * itself when it is empty.
     */
    val transforms = mapOf(
        "middle_type" to ::transFromData,
        "peak_type" to ::calPeakData
    )

    private fun transFromData(src: ByteArray, targetSize: Int): ByteArray {
        return if (src.isEmpty()) src
        else try {
            // Duplicates are dropped before abs, so 5 and -5 both become 5 and can appear twice;
            // -128 becomes 128, which toByte turns back into -128. Fewer than ten distinct values
            // give a shorter list.
            val randomMemberData = src.toSet().map { it }
                .toList()
                .map { abs(it.toInt()) }
                .sortedWith { a, b -> b - a }
                .toList()
                .take(10)
                .map { it.toByte() }
            // The largest magnitude, used as the clipping threshold below.
            val randomMax = randomMemberData[0]
            // Center-out order: magnitudes 9, 7, 5 become 7, 9, 5.
            val randomBytes = ArrayList(randomMemberData).toByteArray()
            // targetSize 64 gives (64 - 10) / 4 = 13 samples per side; any targetSize up to 45
            // falls to the minimum of 8.
            val randomSize = (targetSize - 10) / 4
            val additionalCount = max(8, randomSize)
            // take returns fewer samples when the source is shorter.
            val rawWave = src.take(additionalCount).map {
                when (val value = it) {
                    0.toByte() -> 0
                    else -> {
                        // With randomMax 100 the threshold is 80, so -95 becomes 95 / 5 * 4 = 76
                        // (integer division first); smaller values keep their sign.
                        if (abs(value.toInt()) > abs(randomMax * 4 / 5f)) {
                            abs(value.toInt()) / 5 * 4
                        } else {
                            value.toInt()
                        }

                    }
                }.toByte()
            }
            // Layout is reversed prefix, magnitude block, then prefix; 13 samples per side around
            // ten magnitudes gives 36 bytes.
            val wave = mutableListOf<Byte>()
            wave.addAll(rawWave.reversed())
            wave.addAll(randomBytes.toList())
            wave.addAll(rawWave)
            // Only a shortfall is padded, so the result can exceed targetSize. For 36 bytes and
            // targetSize 64, the 28 extra bytes go 14 to the front and 14 to the back, each 35% of
            // a source byte, truncated: 50 gives 17.
            val diff = wave.size - targetSize
            if (diff < 0) {
                for (i in 0 until abs(diff)) {
                    val v = (src[i % src.size] * 0.35).toInt().toByte()
                    val isInsert = (i % 2) == 0
                    if (isInsert) {
                        wave.add(0, v)
                    } else {
                        wave.add(v)
                    }
                }
            }
            wave.toByteArray()
        } catch (e: Throwable) {
            src
        }
    }

    /**
     * For targetSize 6, half is 3 and the result is |s3|,|s2|,|s1|,|s1|,|s2|,|s3|, so src[0] is
     * unused and an odd targetSize leaves the last byte 0. The source needs more than half
     * entries, or indexing throws here with no catch.
     */
    private fun calPeakData(src: ByteArray, targetSize: Int): ByteArray {
        return if (src.isEmpty()) src
        else {
            val result = ByteArray(targetSize)
            val half = targetSize / 2
            val wave = ByteArray(half) { 0 }
            for (i in wave.indices) {
                val v = abs(src[half - i].toInt()).toByte()
                wave[i] = v
                result[i] = v
            }
            for (i in 0 until half) {
                result[half + i] = wave[half - 1 - i]
            }
            result
        }
    }

    /**
     * Places the first element in the middle and the rest outward from it,
     * alternating between the left and the right side.
     */
    fun ArrayList<out Number>.toByteArray(): ByteArray {
        // Requires a non-empty list. With an even size the extra element lands on the left, so a,
        // b, c, d becomes d, b, a, c, and values above 127 wrap when converted to Byte.
        val result = ByteArray(size)
        val middle = size / 2
        val rightIndex = middle + 1
        val leftIndex = middle - 1

        result[middle] = this[0].toByte()

        var number = 1
        var n = 0
        while (number < size) {
            // n counts completed pairs, so left writes walk middle-1, middle-2 and so on, and
            // right writes land at middle+1, middle+2 because n has already been incremented.
            result[leftIndex - n] = this[number].toByte()
            number++
            n++

            if (number == size) {
                // Stops before the right write when the left write used the last element.
                break
            }

            result[rightIndex + n - 1] = this[number].toByte()
            number++
        }
        return result
    }
}
