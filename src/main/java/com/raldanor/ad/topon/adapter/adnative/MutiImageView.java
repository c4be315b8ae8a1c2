/*
 * A horizontal LinearLayout for multi-image layouts that converts a 5dp gap to whole pixels once,
 * in its constructor.
 */
package com.raldanor.ad.topon.adapter.adnative;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 自定义多图的布局view
 */
public class MutiImageView extends LinearLayout {
    public final int spacing;

    public MutiImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 1.5 gives 7.5 +
        // 0.5 = 8.
        spacing = (int) ((5 * scale) + 0.5f);
    }
}
