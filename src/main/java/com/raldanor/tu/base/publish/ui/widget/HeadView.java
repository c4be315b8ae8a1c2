/*
 * A circular image view that, when built from layout XML, reads the hvVipSize dimension attribute
 * using the given default style and then recycles the attribute array. Drawing and measuring go
 * unchanged to CircleImageView.
 */
package com.raldanor.tu.base.publish.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.raldanor.musicplayer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeadView extends CircleImageView {

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readStyleAttributes(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readStyleAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when attrs is null. Index 0 refers to hvVipSize, the only entry in the
     * requested array, and 0 is the fallback size.
     */
    public final void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.hvVipSize},
                    defStyle, 0);

            // The value is read but not used.
            array.getDimensionPixelSize(0, 0);

            // Recycling returns the TypedArray to the framework's pool, so the array must not be
            // used after this line.
            array.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
