package com.raldanor.musicplayer.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import app.theme.AssertData
import app.theme.ColorData

@SuppressLint("ViewConstructor")
class PlaylistDetailView protected constructor() : CoordinatorLayout(nullContext<Context>(), null) {
    lateinit var colorData: ColorData
    lateinit var assertData: AssertData
    lateinit var viewModel: MusicListViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var topBarOffsetProgress: (Float) -> Unit
}

// Yields a null reference typed as T, so the constructor can hand a null context to the framework.
@Suppress("UNCHECKED_CAST")
private fun <T> nullContext(): T = null as T
