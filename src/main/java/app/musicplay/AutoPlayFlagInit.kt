/*
 * Seeds the view model's visibleHolder from current network availability.
 */
package app.musicplay

import app.util.NetworkMonitor

fun autoPlayFlagInit(viewModel: MusicPlayViewModel) {
    val visible = NetworkMonitor.isNetworkAvailable()
    viewModel.visibleHolder = visible
}
