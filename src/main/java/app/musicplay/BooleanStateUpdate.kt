/*
 * Stores the flag in visibleHolder; booleanStateCollector calls this inside withIoContext.
 */
package app.musicplay

fun booleanStateUpdate(viewModel: MusicPlayViewModel, v: Boolean) {
    viewModel.visibleHolder = v
}
