/*
 * A FrameLayout that, when its own layout height is wrap_content, measures its height as nine
 * sixteenths of the width it is offered. Any other height setting measures it like a plain
 * FrameLayout. All constructors chain down to the three-argument one.
 */
package com.raldanor.mvplayer.youtube.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public class SixteenByNineFrameLayout extends FrameLayout {
    public static final int $stable = 0;

    public SixteenByNineFrameLayout(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SixteenByNineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SixteenByNineFrameLayout(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bit 2 defaults attrs to null and bit 4 defaults the style attribute to 0.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public SixteenByNineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content height, force a 16:9 height from the measured width.
        if (getLayoutParams().height == -2) {
            // The width is multiplied before the integer division, so only one truncation happens.
            // For example, a width of 1600 gives 1600*9/16 = 900, and 1080 gives 9720/16 = 607.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, View.MeasureSpec.EXACTLY);
        }
        // When the height is not wrap_content, the parent's original height spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
