/*
 * A nested scroll connection that, once the child has scrolled or flung, consumes all leftover
 * scroll and fling velocity, so none of it reaches the parent; pre-scroll and pre-fling keep the
 * interface's default behavior.
 */
package com.raldanor.musicplayer.ui.home;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Velocity;

import kotlin.coroutines.Continuation;

public final class RecommendPageKt$RecommendPage$3$1$1 implements NestedScrollConnection {
    @Override
    public Object onPostFling_RZ2iAVY(long consumed, long available, Continuation<? super Velocity> continuation) {
        // Reporting all available velocity as consumed ends the fling chain here.
        return Velocity.box_impl(available);
    }

    @Override
    public long onPostScroll_DzOQY0M(long consumed, long available, int source) {
        // Returning the whole remainder as consumed stops any leftover delta from reaching
        // ancestors.
        return available;
    }

    @Override
    public Object onPreFling_QWom1Mo(long available, Continuation continuation) {
        return androidx.compose.ui.input.nestedscroll.NestedScrollConnection.DefaultImpls.c(this, available, continuation);
    }

    @Override
    public long onPreScroll_OzD1aCk(long available, int source) {
        return androidx.compose.ui.input.nestedscroll.NestedScrollConnection.DefaultImpls.d(this, available, source);
    }
}
