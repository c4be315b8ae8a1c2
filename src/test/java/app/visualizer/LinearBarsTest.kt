package app.visualizer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The track visualizer's bars (LinearBars, what its view model draws with) from a waveform capture. */
@RunWith(RobolectricTestRunner::class)
class LinearBarsTest {

    /** The bars as drawn: each one's top and bottom about the area's centre line. */
    private fun drawn(bars: LinearBars): List<Pair<Float, Float>> {
        val rects = ArrayList<Pair<Float, Float>>()
        bars.draw(object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
                rects.add(rect.top to rect.bottom)
            }
        })
        return rects
    }

    @Test
    fun samplesSetMirroredBarsUpToAThirdOfTheHeight() {
        val bars = LinearBars(Paint())
        bars.setBarCount(3)
        // silence (128), full scale (255), half scale (192) in an area 300 px high
        bars.update(Rect(0, 0, 170, 300), byteArrayOf(128.toByte(), 255.toByte(), 192.toByte()))

        val drawn = drawn(bars)
        assertEquals(-4f to 4f, drawn[0])                    // a silent bar stays 4 px each way
        assertEquals(100f * 127 / 128, drawn[1].second, 0.01f)
        assertEquals(-drawn[1].second, drawn[1].first, 0f)
        assertEquals(50f, drawn[2].second, 0.01f)
    }

    @Test
    fun longerCapturesAreSampledOncePerBar() {
        val bars = LinearBars(Paint())
        bars.setBarCount(2)
        // 8 samples for 2 bars: bars take samples 0 and 4
        val capture = ByteArray(8) { 128.toByte() }.also { it[4] = 255.toByte() }
        bars.update(Rect(0, 0, 100, 300), capture)

        val drawn = drawn(bars)
        assertEquals(4f, drawn[0].second, 0f)
        assertEquals(100f * 127 / 128, drawn[1].second, 0.01f)
    }
}
