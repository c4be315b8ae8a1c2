/*
 * Parses any string into a Uri with toUri and never returns null.
 */
package app.uri

import androidx.core.net.toUri
import coil.request.Options

class StringUriMapper: Fetcher<String> {

  override fun fetch(model: String, options: Options): Any {
    return model.toUri()
  }
}
