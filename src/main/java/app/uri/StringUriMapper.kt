package app.uri

import androidx.core.net.toUri
import request.FetchOptions

class StringUriMapper: Fetcher<String> {

  override fun fetch(model: String, options: FetchOptions): Any {
    // Never null; Uri parsing does not validate, so malformed strings still give a Uri.
    return model.toUri()
  }
}
