/*
 * Compose parent-data modifier that tags a child with a parallax ratio for its parent layout to
 * read. modifyParentData builds a ParallaxData from the ratio and carries over the listener when
 * the incoming parent data is a ParentLayoutData. The remaining Modifier methods delegate to the
 * library's default implementations.
 */
package com.raldanor.musicplayer.ui.widget.collaspse;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier.Element.DefaultImpls;
import androidx.compose.ui.layout.ParentDataModifier;
import androidx.compose.ui.unit.Density;

import collapsing.ParallaxData;
import collapsing.ParentLayoutData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ParallaxModifier implements ParentDataModifier {
    /**
     * Stored unchanged and passed into every ParallaxData this modifier creates.
     */
    private final float ratio;

    public ParallaxModifier(float ratio) {
        this.ratio = ratio;
    }

    @Override // androidx.compose.ui.Modifier
    public boolean all(Function1 function1) {
        return Modifier.Element.DefaultImpls.a(this, function1);
    }

    @Override // androidx.compose.ui.Modifier
    public boolean any(Function1 function1) {
        return Modifier.Element.DefaultImpls.b(this, function1);
    }

    @Override // androidx.compose.ui.layout.ParentDataModifier
    public Object modifyParentData(Density density, Object obj) {
        Intrinsics.checkNotNullParameter(density, "<this>");
        // Incoming parent data of any other type is dropped rather than merged; only a
        // ParentLayoutData contributes its listener, otherwise the listener is null.
        return new ParallaxData(this.ratio, obj instanceof ParentLayoutData ? ((ParentLayoutData) obj).listener : null);
    }

    @Override // androidx.compose.ui.Modifier
    public Object foldIn(Object obj, Function2 function2) {
        return Modifier.Element.DefaultImpls.c(this, obj, function2);
    }

    @Override // androidx.compose.ui.Modifier
    public Object foldOut(Object obj, Function2 function2) {
        return Modifier.Element.DefaultImpls.d(this, obj, function2);
    }

    @Override // androidx.compose.ui.Modifier
    public Modifier then(Modifier modifier) {
        return androidx.compose.ui.Modifier.DefaultImpls.a(this, modifier);
    }
}
