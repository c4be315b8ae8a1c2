package app.dravovo

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The two ways the cool-mode renders turn a captured audio frame into bar heights. */
class WaveDataTransformerTest {

    @Test
    fun peakTypeMirrorsTheMagnitudesAroundTheMiddle() {
        val peak = WaveDataTransformer.transforms.getValue("peak_type")
        val src = byteArrayOf(9, -1, 2, -3, 4)
        assertArrayEquals(byteArrayOf(3, 2, 1, 1, 2, 3), peak(src, 6))
    }

    @Test
    fun middleTypeGrowsTheFrameToTheTargetAndLeavesAnEmptyFrame() {
        val middle = WaveDataTransformer.transforms.getValue("middle_type")
        val src = ByteArray(40) { (it - 20).toByte() }
        val out = middle(src, 74)
        assertEquals(74, out.size)
        // The frame's loudest magnitudes are among the bars.
        assertTrue(out.contains(20.toByte()))
        val empty = ByteArray(0)
        assertTrue(middle(empty, 74) === empty)
    }
}
