/*
 * Stores each emitted drag flag and mirrors it into the shared isDrag boolean reference.
 */
package com.raldanor.musicplayer.ui.widget

import kotlin.jvm.internal.Ref

class DragStateCollector(private val isDrag: Ref.BooleanRef) : suspend (Boolean) -> Unit {
    var value = false

    override suspend fun invoke(value: Boolean) {
        this.value = value
        isDrag.element = this.value
    }
}
