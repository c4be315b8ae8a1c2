/*
 * Singleton factory that returns a new, empty JSONObject on every call.
 */
package app.ads

import org.json.JSONObject

object JsonObjectFactory : Function0<JSONObject> {
    override fun invoke() = JSONObject()
}
