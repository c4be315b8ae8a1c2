/*
 * Draws an audio waveform as connected line segments. update turns each adjacent pair of 8-bit
 * samples into one segment in points, and it compares a mean loudness against a decaying peak.
 * draw renders all of points with the active paint on frames that set a new peak and with the
 * normal paint otherwise. setBarCount must run before update to size points.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class WaveformRenderer implements Renderer {
    public final Paint normalPaint;
    public final Paint activePaint;
    public float peak = 0;
    public boolean peaked = false;
    /**
     * Four floats per segment (x0, y0, x1, y1); setBarCount must allow at least bytes.length - 1
     * segments for update's writes to fit.
     */
    public float[] points;

    public WaveformRenderer(Paint normalPaint, Paint activePaint) {
        this.normalPaint = normalPaint;
        this.activePaint = activePaint;
    }

    @Override
    public void update(Rect rect, byte[] bytes) {
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = rect.width() * i / (bytes.length - 1);
            // Adding 128 and casting back to byte flips the sign bit, so raw byte -128 draws at
            // mid-height; with height 300, raw byte 0 becomes -128 and lands at 150 - 100 = 50.
            points[i * 4 + 1] = (float) (rect.height() / 2
                    + ((byte) (bytes[i] + 128)) * (rect.height() / 3) / 128);
            points[i * 4 + 2] = rect.width() * (i + 1) / (bytes.length - 1);
            points[i * 4 + 3] = (float) (rect.height() / 2
                    + ((byte) (bytes[i + 1] + 128)) * (rect.height() / 3) / 128);
        }

        float t = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            t += Math.abs(bytes[i]);
        }

        // Mean absolute raw byte scaled by 128: four bytes all -128 sum to 384 over the first
        // three, giving 384 / 512 = 0.75.
        t = t / (bytes.length * 128);

        // A new peak switches to the active paint; otherwise the stored peak slowly decays.
        if (t > peak) {
            peak = t;
            peaked = true;
        } else {
            // At 1% decay per update, a peak of 0.5 drops to 0.495 after one frame without a
            // louder one.
            peak = (float) (peak * .99);
            peaked = false;
        }
    }

    @Override
    public VisualizerMode getStyle() {
        return VisualizerMode.WAVE;
    }

    @Override
    public void setBarCount(int size) {
        points = new float[size * 4];
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLines(points, peaked ? activePaint : normalPaint);
    }

    @Override
    public void onStop() {

    }
}
