/*
 * Checks the two named transforms WaveRenderer draws from. Per the expected values, peak_type
 * turns 9, -1, 2, -3, 4 at width 6 into magnitudes 1, 2, 3 mirrored around the middle. middle_type
 * stretches a 40-byte capture to 74 values and returns nothing for an empty one.
 */
package app.dravovo

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The cool-mode wave renderer's data shapes: what WaveRenderer draws from a capture. */
class WaveDataTransformerTest {
    private val peak = WaveDataTransformer.transforms.getValue("peak_type")
    private val middle = WaveDataTransformer.transforms.getValue("middle_type")

    @Test
    fun peakDataIsTheMirroredMagnitudeOfTheCapture() {
        val src = byteArrayOf(9, -1, 2, -3, 4)
        assertArrayEquals(byteArrayOf(3, 2, 1, 1, 2, 3), peak(src, 6))
    }

    @Test
    fun middleDataFillsTheRendererWidthAndKeepsAnEmptyCapture() {
        val src = ByteArray(40) { (it * 3 - 60).toByte() }
        assertEquals(74, middle(src, 74).size)
        assertEquals(0, middle(ByteArray(0), 74).size)
    }
}
