package app.share

import android.graphics.Bitmap
import app.context.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The card share (ShareAction.ShareImage → the page captures the card → SaveBitmapAction): a tap while a
 * capture is pending is ignored, and once the capture is handled the next tap is taken.
 */
@RunWith(RobolectricTestRunner::class)
class ShareCardCaptureTest {

    @Test
    fun aTapWaitsForThePendingCaptureAndTheNextOneIsTaken() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val vm = ShareViewModel()
        val save = ShareAppInfo.ShareAppInfoFactory.createSaveImageAction()
        val other = ShareAppInfo("org.telegram.messenger", "org.telegram.ui.LaunchActivity", "Telegram", null, null)

        vm.handleAction(ShareAction.ShareImage(save))
        vm.handleAction(ShareAction.ShareImage(other))
        assertTrue(vm.currentState().captureBitmap)
        assertEquals(save, vm.pendingTarget)

        runBlocking { SaveBitmapAction(vm, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))() }
        assertFalse(vm.currentState().captureBitmap)
        assertNull(vm.pendingTarget)

        vm.handleAction(ShareAction.ShareImage(other))
        assertEquals(other, vm.pendingTarget)
        assertTrue(vm.currentState().captureBitmap)
    }
}
