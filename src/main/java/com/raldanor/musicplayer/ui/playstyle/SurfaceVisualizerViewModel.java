/*
 * A visualizer ViewModel whose constructor gives the base paint a horizontal linear gradient that
 * moves from the first color to the second at the midpoint and back, spanning from x = 0 to the
 * screen width minus 88 dp.
 */
package com.raldanor.musicplayer.ui.playstyle;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.compose.runtime.internal.StabilityInferred;

import app.util4.AppUtils;
import com.raldanor.base.utils.ScreenUtils;
import com.raldanor.musicplayer.ui.widget.VisualizerViewViewModel;

import kotlin.collections.ArraysKt;

@StabilityInferred(parameters = 0)
public final class SurfaceVisualizerViewModel extends VisualizerViewViewModel {
    public static final int $stable = 0;

    public SurfaceVisualizerViewModel() {
        super(false);
        Paint paint = getPaint();
        Integer[] boxedColors = {Color.parseColor("#FFAA61F6"), Color.parseColor("#FF00FFF0"),
                Color.parseColor("#FFAA61F6")};
        // The colors are unboxed into an int array because LinearGradient takes int[] colors.
        int[] colors = new int[3];
        for (int i = 0; i < 3; i++) {
            colors[i] = boxedColors[i];
        }
        float[] positions = ArraysKt.toFloatArray(new Float[]{0.0f, 0.5f, 1.0f});
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        // CLAMP repeats the end color past the gradient's end, so pixels to the right of the end
        // point keep that color. Example: on a 1080 px wide screen where dpToPx(88) gives 264, the
        // gradient runs from 0 to 816 px.
        paint.setShader(new LinearGradient(0.0f, 0.0f, ScreenUtils.Companion.getScreenWidth() - AppUtils.dpToPx(88), 0.0f, colors, positions,
                Shader.TileMode.CLAMP));
    }
}
