package app.uri

import android.content.res.Resources
import androidx.core.net.toUri
import coil.request.Options

class ResourceIdUriMapper : Fetcher<Int> {

  override fun fetch(model: Int, options: Options): Any? {
  // EFFECTS Maps resource IDs ([Int]) to [Uri]s. Returns null if the ID does not exist.
  val context = options.context
  // getResourceEntryName throws for unknown IDs, which is turned into a null result.
  val exists = try {
    context.resources.getResourceEntryName(model) != null
  } catch (e: Resources.NotFoundException) {
    false
  }
  return if (!exists) null else "android.resource://${context.packageName}/$model".toUri()
  }
}
