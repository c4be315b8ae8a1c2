/*
 * Compose parent-data modifier that attaches a ProgressListener to a child for its parent layout.
 * modifyParentData wraps the stored listener in a new ProgressUpdateData on each call. The
 * remaining Modifier methods delegate to the library's default implementations.
 */
package com.raldanor.musicplayer.ui.widget.collaspse;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier.DefaultImpls;
import androidx.compose.ui.Modifier.Element;
import androidx.compose.ui.layout.ParentDataModifier;
import androidx.compose.ui.unit.Density;

import collapsing.ProgressListener;
import collapsing.ProgressUpdateData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressUpdateListenerModifier implements ParentDataModifier {
    /**
     * Required non-null by the constructor check; the same listener goes into every
     * ProgressUpdateData created.
     */
    private final ProgressListener listener;

    public ProgressUpdateListenerModifier(ProgressListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override // androidx.compose.ui.Modifier
    public boolean all(Function1 function1) {
        return Modifier.Element.DefaultImpls.a(this, function1);
    }

    @Override // androidx.compose.ui.Modifier
    public boolean any(Function1 function1) {
        return Modifier.Element.DefaultImpls.b(this, function1);
    }

    @Override // androidx.compose.ui.Modifier
    public Object foldIn(Object obj, Function2 function2) {
        return Modifier.Element.DefaultImpls.c(this, obj, function2);
    }

    @Override // androidx.compose.ui.Modifier
    public Object foldOut(Object obj, Function2 function2) {
        return Modifier.Element.DefaultImpls.d(this, obj, function2);
    }

    @Override // androidx.compose.ui.layout.ParentDataModifier
    public Object modifyParentData(Density density, Object obj) {
        Intrinsics.checkNotNullParameter(density, "<this>");
        // Ignores the incoming parent data entirely, so anything it held, including a
        // ParentLayoutData listener, is replaced here, unlike the other modifiers in this package
        // that keep that listener.
        return new ProgressUpdateData(this.listener);
    }

    @Override // androidx.compose.ui.Modifier
    public Modifier then(Modifier modifier) {
        return Modifier.DefaultImpls.a(this, modifier);
    }
}
