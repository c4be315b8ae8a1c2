package app.home

import app.state2.a_2
import app.state2.c_2

private suspend fun recommendPageStatus(
    viewModel: RecommendViewModel,
    index: Int,
    permissionState: a_2
) {
    // isLoading is derived from the permission status. A fresh copy replaces the dialog value.
    val updatedDialog = viewModel.getPlaylistDialog().copy(
        isLoading = c_2.b(permissionState.status)
    )
    viewModel.playlistDialog.value = updatedDialog
    viewModel.selectedIndex = index
}
