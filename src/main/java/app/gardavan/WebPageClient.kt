package app.gardavan

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

class WebPageClient(
    private val lastUrl: Ref.ObjectRef<String>,
    private val pageUrl: Ref.ObjectRef<String>,
) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        lastUrl.element = ""
        pageUrl.element = url.orEmpty()
    }
}
