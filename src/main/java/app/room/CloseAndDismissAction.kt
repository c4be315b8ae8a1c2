package app.room

import c2.a5_2
import h1.z_2

class CloseAndDismissAction(
    val handle: z_2,
    val vs: a5_2?,
    val vm: CreateRoomViewModel,
    val selectViewModel: SelectSongViewModel
) : Function0<Unit> {
    /**
     * vs and handle are released first. Then the hint flag is set before the select-song page is
     * requested.
     */
    override fun invoke() {
        vs?.a()
        handle.b()
        selectViewModel.showHint.value = true
        vm.onAction(SongSelectAction.ShowSelectSongPage(true))
    }
}
