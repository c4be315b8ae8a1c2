package app.musicplay

import androidx.compose.runtime.MutableState

/**
 * The names RootPageStateKt's CheckDefaultPlayStyle rebuilds the open player's style with:
 * `viewModel.mutableViewState.value = viewModel.viewState.copy(playStyle = …)`.
 */

/** The page's view state as a MutableState: setting its value writes [viewState] back. */
val MusicPlayViewModel.mutableViewState: MutableState<PlayPageViewState>
    get() = object : MutableState<PlayPageViewState> {
        override var value: PlayPageViewState
            get() = viewState
            set(state) {
                viewState = state
            }

        override fun component1(): PlayPageViewState = value

        override fun component2(): (PlayPageViewState) -> Unit = { value = it }
    }

/** The view state with another player style. */
fun PlayPageViewState.copy(playStyle: Int): PlayPageViewState = copy(playerStyle = playStyle)
