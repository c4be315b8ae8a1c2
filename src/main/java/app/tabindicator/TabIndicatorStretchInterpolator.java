/*
 * Moves a TabLayout indicator between two tabs by easing its left and right edges along different
 * curves, so the two edges travel at different speeds. Top and bottom keep the drawable's current
 * values.
 */
package app.tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import app.animation.AnimationMath;

/**
 * {@link TabLayout} 指示器拉伸插值器
 * 宽度方向上左右拉伸 + 收缩 双重动画
 */
public final class TabIndicatorStretchInterpolator extends TabIndicatorInterpolator {

    @Override
    public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float progress, @NonNull Drawable tabIndicator1) {
        RectF startIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);

        // 根据指示器滑动方向，为左右边缘选择不同的插值曲线
        float leftWidth;
        float rightWidth;
        // The leading edge (right when moving right, left when moving left) gets sin, which rises
        // fast early. The trailing edge gets 1 - cos, which rises slowly. Both go from 0 to 1 as
        // progress does, and at 0.5 they give 0.707 and 0.293.
        if (startIndicator.left < endIndicator.left) {
            leftWidth = (float) (1 - Math.cos(progress * Math.PI / 2));
            rightWidth = (float) Math.sin(progress * Math.PI / 2);
        } else {
            leftWidth = (float) Math.sin(progress * Math.PI / 2);
            rightWidth = (float) (1 - Math.cos(progress * Math.PI / 2));
        }
        // Edge positions are truncated to int before they are interpolated.
        int interpolatedLeft = AnimationMath.lerpInt(leftWidth, (int) startIndicator.left, (int) endIndicator.left);
        int interpolatedRight = AnimationMath.lerpInt(rightWidth, (int) startIndicator.right, (int) endIndicator.right);

        tabIndicator1.setBounds(interpolatedLeft, tabIndicator1.getBounds().top,
                interpolatedRight, tabIndicator1.getBounds().bottom);
    }
}
