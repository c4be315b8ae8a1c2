/*
 * Maps a Context to whatever the delegated call returns, passing the context twice.
 */
package com.raldanor.musicplayer.ui.widget

import android.content.Context

object ContextViewFactory : (Context) -> Any {
    override fun invoke(it: Context): Any {
        return androidx.appcompat.view.menu.a_2.a(it, "it", it)
    }
}
