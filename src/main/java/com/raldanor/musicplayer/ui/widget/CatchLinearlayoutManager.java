package com.raldanor.musicplayer.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

public class CatchLinearlayoutManager extends LinearLayoutManager {
    public CatchLinearlayoutManager(Context context) {
        super(1);
    }

    // Swallows exceptions thrown while laying out children.
    @Override
    public final void c0(RecyclerView.u_2 recycler, RecyclerView.y_2 state) {
        try {
            super.c0(recycler, state);
            Unit unit = Unit.a;
        } catch (Throwable throwable) {
            ResultKt.a(throwable);
        }
    }

    // Reports no scroll when scrolling throws.
    @Override
    public final int q0(int dx, RecyclerView.u_2 recycler, RecyclerView.y_2 state) {
        Object result;
        try {
            result = Integer.valueOf(super.q0(dx, recycler, state));
        } catch (Throwable throwable) {
            result = ResultKt.a(throwable);
        }
        if (result instanceof Result.Failure) {
            result = null;
        }
        Integer num = (Integer) result;
        return num != null ? num.intValue() : 0;
    }

    @Override
    public final boolean B0() {
        return false;
    }
}
