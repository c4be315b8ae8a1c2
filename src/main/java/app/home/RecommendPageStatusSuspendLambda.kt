/*
 * Copies the playlist dialog with isLoading set from PermissionsUtilKt.b of the permission status,
 * assigns that copy to playlistDialog, then records the selected index.
 */
package app.home

import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionsUtilKt

private suspend fun recommendPageStatus(
    viewModel: RecommendViewModel,
    index: Int,
    permissionState: PermissionState
) {
    val updatedDialog = viewModel.getPlaylistDialog().copy(
        isLoading = PermissionsUtilKt.b(permissionState.status)
    )
    viewModel.playlistDialog.value = updatedDialog
    viewModel.selectedIndex = index
}
