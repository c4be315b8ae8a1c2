package dallezo

import android.view.View
import androidx.core.view.drawToBitmap
import app.compose.saveBitmapAsPng
import app.context.AppContext
import app.share.ShareAppInfo
import app.share.ShareViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Shares the listen-together report as an image: [view] (the off-screen report the dialog attaches for this) is
 * drawn once it has been laid out, saved as cache/share/lt_report.png and sent to [app] like the other share
 * images. [onFinished] gets, on the main thread, whether it was sent.
 */
suspend fun shareReportImage(view: View, app: ShareAppInfo, onFinished: (Boolean) -> Unit) {
    val sent = runCatching {
        // The view is attached on the next frame after the dialog asks for it.
        var waited = 0
        while (!view.isLaidOut && waited < 2000) {
            delay(50)
            waited += 50
        }
        val bitmap = withContext(Dispatchers.Main) { view.drawToBitmap() }
        val dir = File(AppContext.context.cacheDir, "share")
        dir.mkdirs()
        val file = File(dir, "lt_report.png")
        saveBitmapAsPng(file, bitmap)
        withContext(Dispatchers.Main) {
            ShareViewModel.sendFile(file.absolutePath, app.pkgName, app.launchClassName)
        }
    }.isSuccess
    withContext(Dispatchers.Main) { onFinished(sent) }
}
