/*
 * Draws an animated shimmer highlight: a linear or radial gradient shader sized from the
 * drawable's bounds. Each frame it is moved across the bounds by an offset tied to an animation
 * value and rotated by a tilt. onBoundsChange copies the new bounds, rebuilds the shader and may
 * start the animator. draw reads the config, the shader, and either progress or the animator's
 * current value. The config and animator are public fields set from outside, so updateShader must
 * run again after the config changes. Each animator frame invalidates the drawable, which leads to
 * another draw.
 */
package ui.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldanor.style.widget.shimmer.ShimmerConfig;

public final class ShimmerDrawable extends Drawable {
    @Nullable
    public ValueAnimator animator;
    public final Matrix matrix;
    public final Paint paint;
    public final Rect bounds;
    /**
     * A negative value means no fixed position: draw then uses the animator's current value, or 0
     * when there is no animator; a value of 0 or more overrides the animator.
     */
    public float progress = -1.0F;
    @Nullable
    public ShimmerConfig shimmerConfig;
    public final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            ShimmerDrawable.this.invalidateSelf();
        }
    };

    public ShimmerDrawable() {
        this.paint = new Paint();
        this.bounds = new Rect();
        this.matrix = new Matrix();
        this.paint.setAntiAlias(true);
    }

    public final void startAnimation() {
        ValueAnimator animator = this.animator;
        if (animator != null && !animator.isStarted()) {
            ShimmerConfig config = this.shimmerConfig;
            // Starts only when the config asks for auto start and a callback is attached, since
            // invalidateSelf reaches no view without a callback.
            if (config != null && config.autoStart && this.getCallback() != null) {
                this.animator.start();
            }
        }
    }

    public final void updateShader() {
        Rect bounds = this.getBounds();
        int dstWidth = bounds.width();
        int dstHeight = bounds.height();
        // Zero width or height leaves the previous shader in place, so draw may use one sized for
        // older bounds.
        if (dstWidth != 0 && dstHeight != 0) {
            ShimmerConfig config = this.shimmerConfig;
            if (config != null) {
                int shaderWidth = config.fixedWidth;
                // A fixed size of 0 or less falls back to the ratio; e.g. bounds width 200 with
                // widthRatio 0.5 gives a shader width of 100.
                if (shaderWidth <= 0) {
                    shaderWidth = Math.round(config.widthRatio * dstWidth);
                }
                int shaderHeight = config.fixedHeight;
                if (shaderHeight <= 0) {
                    shaderHeight = Math.round(config.heightRatio * dstHeight);
                }
                Shader shader;
                if (config.shape != 1) {
                    // Directions 1 and 3 run vertically, the others horizontally.
                    boolean vertical = config.direction == 1 || config.direction == 3;
                    float endX = vertical ? 0.0F : (float) shaderWidth;
                    float endY = vertical ? (float) shaderHeight : 0.0F;
                    shader = new LinearGradient(0.0F, 0.0F, endX, endY, config.colors, config.positions, Shader.TileMode.CLAMP);
                } else {
                    // The radius is the larger side divided by the square root of 2; e.g. sides
                    // 100 and 60 give about 70.7, centred at (50, 30).
                    float radius = (float) (Math.max(shaderWidth, shaderHeight) / Math.sqrt(2.0));
                    shader = new RadialGradient(shaderWidth / 2.0F, shaderHeight / 2.0F, radius, config.colors, config.positions, Shader.TileMode.CLAMP);
                }
                this.paint.setShader(shader);
            }
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        ShimmerConfig config = this.shimmerConfig;
        if (config != null) {
            // With no shader yet, as before the first nonzero bounds, nothing is painted.
            if (this.paint.getShader() != null) {
                // The tilt is in degrees; e.g. a tilt of 20 gives a tangent of about 0.364.
                float tiltTan = (float) Math.tan(Math.toRadians(config.tilt));
                // Distance the highlight travels along each axis, widened by the tilt.
                float verticalTravel = this.bounds.width() * tiltTan + this.bounds.height();
                // e.g. bounds of 300 by 100 with tilt 0 give horizontalTravel 300 and
                // verticalTravel 100.
                float horizontalTravel = tiltTan * this.bounds.height() + this.bounds.width();
                float animatedValue = this.progress;
                if (animatedValue < 0.0F) {
                    ValueAnimator animator = this.animator;
                    if (animator != null) {
                        // The animated value is cast to Float, so the animator must produce float
                        // values.
                        animatedValue = (Float) animator.getAnimatedValue();
                    } else {
                        animatedValue = 0.0F;
                    }
                }

                float dxVal = 0.0F;
                float dyVal;
                int direction = config.direction;
                // Directions 1 and 3 move the highlight vertically, and 2 and every other value
                // move it horizontally; within each axis the two branches swap the order of the
                // range ends they pass.
                if (direction != 1) {
                    if (direction != 2) {
                        if (direction == 3) {
                            dyVal = com.mbridge.msdk.activity.a_2.b(-verticalTravel, verticalTravel, animatedValue, verticalTravel);
                        } else {
                            float start = -horizontalTravel;
                            dxVal = com.mbridge.msdk.activity.a_2.b(horizontalTravel, start, animatedValue, start);
                            dyVal = 0.0F;
                        }
                    } else {
                        dxVal = com.mbridge.msdk.activity.a_2.b(-horizontalTravel, horizontalTravel, animatedValue, horizontalTravel);
                        dyVal = 0.0F;
                    }
                } else {
                    float start = -verticalTravel;
                    dyVal = com.mbridge.msdk.activity.a_2.b(verticalTravel, start, animatedValue, start);
                }

                Matrix matrix = this.matrix;
                matrix.reset();
                // The rotation pivots on the centre of the bounds, and preTranslate applies the
                // offset before the rotation, so the highlight moves along the tilted axis.
                matrix.setRotate(config.tilt, this.bounds.width() / 2.0F, this.bounds.height() / 2.0F);
                matrix.preTranslate(dxVal, dyVal);
                this.paint.getShader().setLocalMatrix(matrix);
                // Fills this.bounds, the copy made in onBoundsChange, rather than getBounds().
                canvas.drawRect(this.bounds, this.paint);
            }
        }
    }

    @Override
    public final int getOpacity() {
        ShimmerConfig config = this.shimmerConfig;
        // Returns -3 when the config clips to children or shimmers alpha, and -1 otherwise,
        // including when no config is set.
        return config != null && (config.clipToChildren || config.alphaShimmer) ? -3 : -1;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The copy is taken before updateShader runs and is the rect that draw measures and fills.
        this.bounds.set(rect);
        this.updateShader();
        this.startAnimation();
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
    }
}
