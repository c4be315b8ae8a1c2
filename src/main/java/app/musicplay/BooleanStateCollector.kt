/*
 * Stores a received Boolean in visibleHolder, running the write inside withIoContext.
 */
package app.musicplay

import app.compose.withIoContext

suspend fun booleanStateCollector(viewModel: MusicPlayViewModel, x: Boolean) =
    withIoContext { booleanStateUpdate(viewModel, x) }
