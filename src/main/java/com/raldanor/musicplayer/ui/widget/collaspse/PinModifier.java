/*
 * Compose parent-data modifier that marks a child as pinned for its parent layout.
 * modifyParentData returns a PinData holding the listener of an incoming ParentLayoutData, or null
 * for any other input. The remaining Modifier methods delegate to the library's default
 * implementations.
 */
package com.raldanor.musicplayer.ui.widget.collaspse;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier.Element.DefaultImpls;
import androidx.compose.ui.layout.ParentDataModifier;
import androidx.compose.ui.unit.Density;

import collapsing.ParentLayoutData;
import collapsing.PinData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class PinModifier implements ParentDataModifier {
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
        // Any other incoming parent data is discarded; a new PinData is built on every call.
        return new PinData(obj instanceof ParentLayoutData ? ((ParentLayoutData) obj).listener : null);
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
