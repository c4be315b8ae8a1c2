/*
 * Opens the system picker limited to images. It first sets an ad helper flag and hides the bottom
 * sheet, in that order, so both are done before the picker launches.
 */
package app.playlist

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import ads2.OpenAdHelper

/**
 * 选择图片操作。
 *
 * @param sheet 模态底部表单状态
 * @param pickerLauncher 图片选择启动器
 *
 * @constructor 创建选择图片操作。
 */
private class PickPictureAction(
    val sheet: ModalBottomSheetState,
    val pickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) : Function0<Unit> {

    /**
     * 选择图片操作。
     */
    override fun invoke() {
        OpenAdHelper.skipNextForeground = true
        sheet.setVisible(false)
        pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
