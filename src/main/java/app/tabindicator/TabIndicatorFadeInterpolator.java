/*
 * Drives a TabLayout indicator that fades out over the start tab and fades back in over the end
 * tab, rather than moving between them.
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
 * {@link TabLayout} 指示器渐显渐隐插值器
 */
public final class TabIndicatorFadeInterpolator extends TabIndicatorInterpolator {

    @Override
    public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float progress, @NonNull Drawable tabIndicator1) {
        RectF startIndicator;
        float alpha;
        // The bounds switch from the start tab to the end tab at progress 0.5, the point where the
        // two alpha ranges meet.
        if (progress < 0.5f) {
            startIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
            // 在动画的前半部分，透明度线性降低
            alpha = AnimationMath.lerpInRange(1f, 0f, 0f, 0.5f, progress);
        } else {
            startIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);
            // 在动画的后半部分，透明度线性增加
            alpha = AnimationMath.lerpInRange(0f, 1f, 0.5f, 1f, progress);
        }

        // Only left and right come from the tab; top and bottom keep the drawable's current
        // values.
        tabIndicator1.setBounds((int) startIndicator.left, tabIndicator1.getBounds().top,
                (int) startIndicator.right, tabIndicator1.getBounds().bottom);
        // The alpha fraction is scaled by 255 into the Drawable alpha range and truncated.
        tabIndicator1.setAlpha((int) (alpha * 255f));
    }
}
