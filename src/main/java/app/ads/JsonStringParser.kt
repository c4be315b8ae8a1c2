/*
 * Parses a string into a JSONObject; malformed input makes the JSONObject constructor throw
 * JSONException.
 */
package app.ads

import org.json.JSONObject

internal object JsonStringParser : (String) -> JSONObject {
    override fun invoke(config: String): JSONObject = JSONObject(config)
}
