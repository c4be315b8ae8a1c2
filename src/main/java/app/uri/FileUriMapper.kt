package app.uri

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import coil.request.Options

class FileUriMapper : Fetcher<Uri> {
  override fun fetch(model: Uri, options: Options): Any? {
    val isAssetUri = model.scheme == ContentResolver.SCHEME_FILE &&
      model.pathSegments.firstOrNull() == "android_asset"
    val isApplicable = when {
      isAssetUri -> false
      else -> when (model.scheme) {
        ContentResolver.SCHEME_FILE, null ->
          (model.path ?: "").startsWith('/') && model.pathSegments.firstOrNull() != null
        else -> false
      }
    }
    if (!isApplicable) return null
    // Without a scheme the whole string is taken as a path on disk
    if (model.scheme != ContentResolver.SCHEME_FILE) return File(model.toString())
    // For file URIs only the decoded path is used, so any query or fragment is dropped.
    return model.path?.let { File(it) }
  }
}
