package app.musicplay

import app.intent2.MusicPlayDetailsParams
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The now-playing page's "open related page" deep link (deeplink/OpenRelatedPage → MusicPlayPageKt's
 * handleMusicPlayParams): the menus close and the target's page opens; other actions change nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MusicPlayParamsTest {

    @Test
    fun relatedPageTargetOpensItsPageAndClosesTheMenu() {
        val vm = MusicPlayViewModel()
        vm.setDialogState(vm.dialogState.copy(showMoreDialog = true))
        handleMusicPlayParams(vm, MusicPlayDetailsParams("open_related_page", "1"), null)
        assertTrue(vm.dialogState.showEqualizerPage)
        assertFalse(vm.dialogState.showMoreDialog)

        handleMusicPlayParams(vm, MusicPlayDetailsParams("open_related_page", "4"), null)
        assertTrue(vm.dialogState.showCoolModeSettingPage)
    }

    @Test
    fun otherActionsOpenNothing() {
        val vm = MusicPlayViewModel()
        handleMusicPlayParams(vm, MusicPlayDetailsParams("play", "1"), null)
        assertFalse(vm.dialogState.showEqualizerPage)
    }
}
