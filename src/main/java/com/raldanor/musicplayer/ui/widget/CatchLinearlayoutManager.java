/*
 * A LinearLayoutManager that stops RecyclerView layout and vertical scrolling from passing
 * exceptions upward. Layout failures are caught and dropped, scroll failures report zero pixels
 * moved, and predictive item animations are turned off.
 */
package com.raldanor.musicplayer.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

public class CatchLinearlayoutManager extends LinearLayoutManager {
    public CatchLinearlayoutManager(Context context) {
        super(context);
    }

    // Swallows exceptions thrown while laying out children.
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
            Unit unit = Unit.INSTANCE;
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
    }

    // Reports no scroll when scrolling throws.
    @Override
    public final int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Object result;
        try {
            result = Integer.valueOf(super.scrollVerticallyBy(dx, recycler, state));
        } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
        }
        // When the call throws, result holds a Result.Failure. Mapping it to null makes the
        // Integer cast below succeed and makes the method return 0.
        if (result instanceof Result.Failure) {
            result = null;
        }
        Integer num = (Integer) result;
        return num != null ? num.intValue() : 0;
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView to skip the pre-layout pass that predictive
        // animations rely on.
        return false;
    }
}
