/*
 * A RelativeLayout that clips its drawing to a rounded rectangle. draw saves the canvas, calls
 * updatePath, clips, draws and restores. updatePath rebuilds the clip only when the width, height
 * or radius has changed since the last build. roundMode picks which corners are rounded.
 */
package com.raldanor.ye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class RoundRectLayout extends RelativeLayout {
    public Path clipPath;
    public int lastWidth;
    public int lastHeight;
    public int cornerRadius = 2;
    public int lastCornerRadius = 2;
    public int roundMode = 1; //1四角圆角 2左圆角 3上圆角 4右圆角 5下圆角 0没有圆角

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 开启硬件加速时改用软件层绘制
        if(isHardwareAccelerated()){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        this.clipPath = new Path();
        this.clipPath.setFillType(Path.FillType.EVEN_ODD);
        DisplayMetrics metrics = null;
        try {
            metrics = getContext().getResources().getDisplayMetrics();
        } catch (Exception e) {
            e.printStackTrace();
        }
        float radius = cornerRadius;
        // Scales the default radius of 2 by display density, adding 0.5 before truncating: at
        // density 3 this gives 6.5, truncated to 6. Without metrics it falls back to 4.
        setCornerRadius((int) (metrics != null ? radius * metrics.density + 0.5f : radius * 2));
    }

    public final void updatePath() {
        // The last* fields hold the inputs of the current path. lastCornerRadius starts at 2, so a
        // radius changed in the constructor also forces a rebuild.
        if (getWidth() == lastWidth && getHeight() == lastHeight && lastCornerRadius == cornerRadius) {
            return;
        }
        lastWidth = getWidth();
        lastHeight = getHeight();
        lastCornerRadius = cornerRadius;

        clipPath.reset();
        // Each radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left
        // in that order. A mode outside 1 to 5 leaves the path empty after reset.
        switch (roundMode) {
            case 1: {
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            }
            case 2: {
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius}, Path.Direction.CW);
                break;
            }
            case 3: {
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, Path.Direction.CW);
                break;
            }
            case 4: {
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0}, Path.Direction.CW);
                break;
            }
            case 5: {
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try{
            if (roundMode != 0) {
                int pos = canvas.save();
                updatePath();
                canvas.clipPath(this.clipPath);
                super.draw(canvas);
                // restoreToCount returns the canvas to the state saved before clipping, so the
                // clip does not carry into later drawing on the same canvas.
                canvas.restoreToCount(pos);
            } else {
                super.draw(canvas);
            }
        } catch (UnsupportedOperationException e){
            e.printStackTrace();
        }
    }

    public void setCornerRadius(int px) {
        cornerRadius = px;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
        // Setting lastWidth to -1 makes the next updatePath rebuild, since no real width matches
        // it.
        lastWidth = -1;
    }
}
