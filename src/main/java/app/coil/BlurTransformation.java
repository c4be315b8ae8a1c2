package app.coil;

import android.graphics.Bitmap;

import app.context.AppContext;

import app.util.BitmapBlur;

public final class BlurTransformation implements coil.transform.Transformation {
    public final String cacheKey;
    public final float radius;
    public final float sampling;

    @Override
    public final String getCacheKey() {
        return this.cacheKey;
    }

    public BlurTransformation(float radius, float sampling) {
        this.radius = radius;
        this.sampling = sampling;
        // The key combines the class name with radius and sampling, so instances with different
        // parameters produce different keys.
        this.cacheKey = BlurTransformation.class.getName() + "-" + radius + "-" + sampling;
    }

    @Override
    public final Object transform(Bitmap bitmap, coil.size.Size size, kotlin.coroutines.Continuation<? super Bitmap> continuation) {
        // Blurs a mutable ARGB_4444 copy, leaving the input untouched. A null blur result falls
        // back to the input.
        Bitmap bitmapScaleAndBlurBitmap = BitmapBlur.scaleAndBlurBitmap(AppContext.getAppContext(), bitmap.copy(Bitmap.Config.ARGB_4444, true), this.radius, this.sampling);
        return bitmapScaleAndBlurBitmap == null ? bitmap : bitmapScaleAndBlurBitmap;
    }

    // Bit 1 of the mask selects the default radius, bit 2 the default sampling.
    public BlurTransformation(float sampling, int mask) {
        // For example, mask 1 with 0.5f gives radius 25 and sampling 0.5, while mask 2 gives
        // radius 0 and sampling 0.25.
        this((mask & 1) != 0 ? 25.0f : 0.0f, (mask & 2) != 0 ? 0.25f : sampling);
    }
}
