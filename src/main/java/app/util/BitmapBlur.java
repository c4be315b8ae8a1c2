/*
 * Blurs a bitmap by shrinking it, blurring the small copy and scaling it back to the original
 * size. scaleAndBlurBitmap first tries blurWithRenderScript, which writes the blur into the
 * shrunken bitmap in place. If that throws, it runs a two-pass software stack blur over the pixel
 * array instead. It then recycles the intermediate bitmap and the caller's input bitmap, so
 * callers must use only the returned bitmap afterwards.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BitmapBlur {
    /**
     * A scale below 1 makes the blur cheaper: scale 0.25 on a 400x200 bitmap blurs a 100x50 copy
     * and stretches it back to 400x200.
     */
    public static Bitmap scaleAndBlurBitmap(Context context, Bitmap bitmap, float radius, float scale) {
        int initialWidth = bitmap.getWidth();
        int initialHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // With scale 1 the matrix is identity and the result may be the source bitmap itself,
        // which the later recycle checks account for.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        Canvas canvas = new Canvas();
        paint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));
        canvas.scale(scale, scale);
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);

        try {
            // Any exception here, such as a radius the intrinsic rejects, sends control to the
            // software blur below. The return value is unused because the blur lands in
            // scaledBitmap itself.
            blurWithRenderScript(context, scaledBitmap, radius);
        } catch (Exception e) {
            // Software stack blur when RenderScript fails
            int rad = (int) radius;
            // A radius below 1 is raised to 1, including fractional ones truncated to 0, so the
            // kernel spans at least three pixels.
            if (rad < 1) {
                rad = 1;
            }

            int width = scaledBitmap.getWidth();
            int height = scaledBitmap.getHeight();

            int area = width * height;
            int[] pixel = new int[area];

            scaledBitmap.getPixels(pixel, 0, width, 0, 0, width, height);

            int w2 = width - 1;
            int h2 = height - 1;

            // Kernel width in pixels; radius 2 gives 5 taps.
            int p = rad + rad + 1;

            int[] red = new int[area];
            int[] green = new int[area];
            int[] blue = new int[area];

            int[] vmin = new int[Math.max(width, height)];
            // Sum of the triangular weights, which is (rad+1) squared; radius 2 gives weights
            // 1,2,3,2,1 totalling 9.
            int divSum = (p + 1) >> 1;
            divSum *= divSum;
            // Lookup table that turns a weighted channel sum into its average by integer division.
            // The largest possible sum is 255 times divSum, so 256*divSum entries cover every
            // index.
            int[] dv = new int[256 * divSum];

            for (int i = 0; i < 256 * divSum; i++) {
                dv[i] = (i / divSum);
            }

            // Circular buffer holding the rgb values of the pixels currently under the kernel.
            int[][] stack = new int[p][3];

            int radiusPlus1 = rad + 1;
            int yi = 0;
            int yw = 0;

            // Horizontal pass: blurs each row into the separate red, green and blue arrays,
            // dropping alpha.
            for (int y = 0; y < height; y++) {
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;

                // Seeds the kernel for x = 0. Positions left of the row start clamp to column 0
                // and those past the end clamp to w2, so edge pixels repeat. Weight rbs peaks at
                // rad+1 in the middle. inSum collects the pixels right of center, and outSum
                // collects the center and those to its left.
                for (int i = -rad; i <= rad; i++) {
                    int r = pixel[Math.min(w2, Math.max(i, 0)) + yi];
                    int[] sir = stack[i + rad];
                    sir[0] = (r & 16711680) >> 16;
                    sir[1] = (r & 65280) >> 8;
                    sir[2] = r & 255;
                    int rbs = radiusPlus1 - Math.abs(i);
                    rSum += sir[0] * rbs;
                    gSum += sir[1] * rbs;
                    bSum += sir[2] * rbs;
                    if (i > 0) {
                        rInSum += sir[0];
                        gInSum += sir[1];
                        bInSum += sir[2];
                    } else {
                        rOutSum += sir[0];
                        gOutSum += sir[1];
                        bOutSum += sir[2];
                    }
                }
                int stackIndex = rad;

                for (int x = 0; x < width; x++) {
                    red[yi] = dv[rSum];
                    green[yi] = dv[gSum];
                    blue[yi] = dv[bSum];
                    // Sliding one step right lowers the weight of the center and every pixel left
                    // of it by one, which subtracting outSum does.
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;

                    // Oldest slot, the leftmost in the window; it leaves outSum and is overwritten
                    // with the pixel entering on the right.
                    int[] stackpointsir = stack[(stackIndex - rad + p) % p];
                    rOutSum -= stackpointsir[0];
                    gOutSum -= stackpointsir[1];
                    bOutSum -= stackpointsir[2];
                    // The entering column depends only on x, so it is computed on the first row
                    // and reused for every later row. It clamps to w2 at the right edge.
                    if (y == 0) {
                        vmin[x] = Math.min(x + rad + 1, w2);
                    }

                    int r = pixel[yw + vmin[x]];

                    stackpointsir[0] = (r & 16711680) >> 16;
                    stackpointsir[1] = (r & 65280) >> 8;
                    stackpointsir[2] = r & 255;

                    rInSum += stackpointsir[0];
                    gInSum += stackpointsir[1];
                    bInSum += stackpointsir[2];

                    // Adding inSum raises the weights of the right half by one, completing the
                    // shift of the triangle.
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;

                    // The pixel that becomes the new center moves from the right half into outSum.
                    stackIndex = (stackIndex + 1) % p;
                    int[] pointsir = stack[stackIndex % p];
                    rOutSum += pointsir[0];
                    gOutSum += pointsir[1];
                    bOutSum += pointsir[2];
                    rInSum -= pointsir[0];
                    gInSum -= pointsir[1];
                    bInSum -= pointsir[2];
                    yi++;
                }
                yw += width;
            }
            // Vertical pass over the horizontally blurred channels, writing the final colors back
            // into pixel.
            for (int x = 0; x < width; x++) {
                // Starts rad rows above the top; Math.max clamps those positions to row 0 so the
                // top row repeats.
                int yp = -rad * width;
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;

                for (int i = -rad; i <= rad; i++) {
                    yi = Math.max(0, yp) + x;
                    int[] stackpointsir = stack[i + rad];
                    stackpointsir[0] = red[yi];
                    stackpointsir[1] = green[yi];
                    stackpointsir[2] = blue[yi];

                    int rbs = radiusPlus1 - Math.abs(i);
                    rSum += red[yi] * rbs;
                    gSum += green[yi] * rbs;
                    bSum += blue[yi] * rbs;
                    if (i > 0) {
                        rInSum += stackpointsir[0];
                        gInSum += stackpointsir[1];
                        bInSum += stackpointsir[2];
                    } else {
                        rOutSum += stackpointsir[0];
                        gOutSum += stackpointsir[1];
                        bOutSum += stackpointsir[2];
                    }
                    if (i < h2) {
                        yp += width;
                    }
                }
                yi = x;
                int stackIndex = rad;
                for (int y = 0; y < height; y++) {
                    // keep the original alpha channel
                    pixel[yi] = (pixel[yi] & ~0xffffff) | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];

                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;

                    int[] stackpointsir = stack[(stackIndex - rad + p) % p];
                    rOutSum -= stackpointsir[0];
                    gOutSum -= stackpointsir[1];
                    bOutSum -= stackpointsir[2];

                    // vmin is reused for rows: it is filled on the first column with the row
                    // offset of the entering pixel, clamped to the last row h2. Its length of
                    // max(width, height) fits both passes.
                    if (x == 0) {
                        vmin[y] = Math.min(y + radiusPlus1, h2) * width;
                    }
                    int r = x + vmin[y];

                    stackpointsir[0] = red[r];
                    stackpointsir[1] = green[r];
                    stackpointsir[2] = blue[r];

                    rInSum += stackpointsir[0];
                    gInSum += stackpointsir[1];
                    bInSum += stackpointsir[2];

                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;

                    stackIndex = (stackIndex + 1) % p;
                    stackpointsir = stack[stackIndex];

                    rOutSum += stackpointsir[0];
                    gOutSum += stackpointsir[1];
                    bOutSum += stackpointsir[2];

                    rInSum -= stackpointsir[0];
                    gInSum -= stackpointsir[1];
                    bInSum -= stackpointsir[2];

                    yi += width;
                }
            }

            // setPixels needs a mutable bitmap, so an immutable result is replaced by a mutable
            // ARGB_8888 copy.
            if (!scaledBitmap.isMutable()) {
                scaledBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            scaledBitmap.setPixels(pixel, 0, width, 0, 0, width, height);
        }

        // At scale 1 no resize is needed; the input is recycled unless it is the very bitmap being
        // returned.
        if (scale == 1f) {
            if (!bitmap.isRecycled() && scaledBitmap != bitmap) {
                bitmap.recycle();
            }
            return scaledBitmap;
        }

        // Stretches the blurred small bitmap back to the input's original dimensions.
        Bitmap resultBitmap = Bitmap.createScaledBitmap(scaledBitmap, initialWidth, initialHeight, true);

        // Both the intermediate and the input are released here, so only resultBitmap stays
        // usable.
        if (!scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        if (!bitmap.isRecycled() && resultBitmap != bitmap) {
            bitmap.recycle();
        }

        return resultBitmap;
    }

    @SuppressWarnings("deprecation")
    public static Bitmap blurWithRenderScript(Context context, Bitmap bitmap, float radius) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());

            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation shares the input's type, so copyTo writes back pixels of the
            // same size and format.
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            intrinsicBlur.setInput(input);
            intrinsicBlur.setRadius(radius);

            intrinsicBlur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }

        return bitmap;
    }

}
