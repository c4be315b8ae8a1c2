/*
 * A view that draws a circle with an anti-aliased paint colored from the white_10_p resource.
 */
package com.raldanor.ye.controller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raldanor.musicplayer.R;

public class FastWardRippleView extends View {

    public FastWardRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint field's initializer runs right after super returns and before this call, so
        // initPaint sees a non-null Paint.
        initPaint();
    }

    public FastWardRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public Paint paint = new Paint();

    public final void initPaint(){
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white_10_p));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(0,0,0,paint);
    }

}
