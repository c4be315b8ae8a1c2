package app.uri

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

class ResourceUriResolver : Fetcher<Uri> {
  override fun fetch(model: Uri, options: Options): Any? {
    val isResourceUri = model.scheme == "android.resource" &&
      !model.authority.isNullOrBlank() &&
      model.pathSegments.size == 2
    return when {
      isResourceUri -> {
        val packageName = model.authority ?: ""
        // Throws NameNotFoundException if the package is not installed.
        val resources = options.context.packageManager.getResourcesForApplication(packageName)
        val pathSegments = model.pathSegments
        val type = pathSegments[0]
        val id = resources.getIdentifier(pathSegments[1], type, packageName)
        // getIdentifier returns 0 for an unknown name, so a bad type or name throws
        // IllegalStateException here.
        check(id != 0) { "Invalid android.resource URI: $model" }
        "android.resource://$packageName/$id".toUri()
      }
      else -> null
    }
  }
}
