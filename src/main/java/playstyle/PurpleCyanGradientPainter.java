/*
 * Sets a three-stop horizontal LinearGradient shader on the inherited paint at construction. The
 * stops are 0, 0.5 and 1, and the first color is repeated at the end.
 */
package playstyle;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.compose.CommonUtilsKt;
import app.ui.widget.VisualizerViewModel;
import com.raldanor.base.utils.ScreenUtils;
import kotlin.collections.ArraysKt;

public final class PurpleCyanGradientPainter extends VisualizerViewModel {
    public PurpleCyanGradientPainter() {
        super(false);
        Paint paint = this.paint;
        Integer[] intArray = new Integer[]{0xFFAA61F6, 0xFF00FFF0, 0xFFAA61F6};
        Float[] floatArray = new Float[]{0.0f, 0.5f, 1.0f};

        // LinearGradient takes primitive arrays, so the boxed colors are copied into an int array
        // and the stops are converted to a float array.
        int[] intList = new int[intArray.length];
        for (int i = 0; intArray.length > i; ++i) {
            intList[i] = intArray[i];
        }
        float[] floatList = ArraysKt.toFloatArray(floatArray);
        // Horizontal gradient spanning the screen width minus 88dp
        paint.setShader(
                (Shader) new LinearGradient(0.0f, 0.0f, (float) ScreenUtils.INSTANCE.getRealScreenWidth() - (float) CommonUtilsKt.dpIntToPx(88), 0.0f, intList, floatList, Shader.TileMode.CLAMP));
    }
}
