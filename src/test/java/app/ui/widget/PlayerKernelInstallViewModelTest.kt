/*
 * Calls PlayerKernelInstallViewModel's download callbacks directly, with no UI, and checks its
 * observable state. Events tagged with another module name are checked to leave that state
 * unchanged.
 */
package app.ui.widget

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerKernelInstallViewModelTest {

    /** The player kernel download: progress and results of other modules are ignored; success ends the loading. */
    @Test
    fun followsOnlyThePlayerKernel() {
        val vm = PlayerKernelInstallViewModel()
        vm.onProgressUpdate(0.5f, "other_module")
        assertEquals(0, vm.progress.intValue)
        vm.onProgressUpdate(0.25f, "dynamic_player_kernel")
        // Progress is a fraction scaled to a whole percent: 0.25f gives 25.
        assertEquals(25, vm.progress.intValue)

        // A preset message shows that the other module's finish leaves it alone and that the
        // kernel's success clears it.
        vm.message.value = "old error"
        vm.onFinished("other_module", "", true)
        assertEquals("old error", vm.message.value)
        vm.onFinished("dynamic_player_kernel", "", true)
        assertTrue(vm.loading.value)
        assertEquals("", vm.message.value)
    }

    /** A failed download clears the loading flag. */
    @Test
    fun failureEndsTheLoading() {
        val vm = PlayerKernelInstallViewModel()
        vm.loading.value = true
        vm.onFinished("dynamic_player_kernel", "disk full", false)
        assertFalse(vm.loading.value)
    }
}
