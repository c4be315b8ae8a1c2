/*
 * Compose parent-data modifier that gives a child two alignments, one for the collapsed state and
 * one for the expanded state, for its parent layout to use. modifyParentData builds a RoadData
 * from both alignments and keeps the listener of an incoming ParentLayoutData. The remaining
 * Modifier methods delegate to the library's default implementations.
 */
package com.raldanor.musicplayer.ui.widget.collaspse;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier.Element.DefaultImpls;
import androidx.compose.ui.layout.ParentDataModifier;
import androidx.compose.ui.unit.Density;

import collapsing.ParentLayoutData;
import collapsing.RoadData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class RoadModifier implements ParentDataModifier {
    /**
     * Both alignments are required non-null by the constructor and never change afterwards.
     */
    private final Alignment whenCollapsed;
    private final Alignment whenExpanded;

    public RoadModifier(Alignment whenCollapsed, Alignment whenExpanded) {
        Intrinsics.checkNotNullParameter(whenCollapsed, "whenCollapsed");
        Intrinsics.checkNotNullParameter(whenExpanded, "whenExpanded");
        this.whenCollapsed = whenCollapsed;
        this.whenExpanded = whenExpanded;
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
        // The alignment order is collapsed then expanded; parent data of any type other than
        // ParentLayoutData is dropped, leaving the listener null.
        return new RoadData(this.whenCollapsed, this.whenExpanded, obj instanceof ParentLayoutData ? ((ParentLayoutData) obj).listener : null);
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
