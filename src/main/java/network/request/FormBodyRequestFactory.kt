/*
 * Rewrites a form-body request so its parameters are merged, optionally encrypted and re-encoded.
 * buildRequest collects public extra params and the decoded form fields into one sorted map and
 * serializes it to JSON. It passes that JSON to the config's crypto and chooses which keys to send
 * from the enableRequestEncode and enableSign flags. The result is a new request with the same
 * method and a rebuilt FormBody. A request whose body is not a FormBody is returned as is.
 */
package network.request

import android.util.Log
import app.config2.ProcessConfig
import app.network.ContentSource
import okhttp3.FormBody
import okhttp3.HttpUrl
import org.json.JSONObject
import java.util.TreeMap

internal class FormBodyRequestFactory protected constructor() : ProviderBase(null) {
    override fun buildRequest(locationInfo: ProcessConfig): ContentSource {
        // 获取Request源
        val formBody = this.source
        val body = formBody.body as? FormBody
        if (body != null) {
            val params = TreeMap<String, String>()

            val publicParamsProcessor = locationInfo.publicParamsProcessor
            if (publicParamsProcessor != null) {
                val extraParams: Map<String, String>? = publicParamsProcessor.extraParams()
                if (!extraParams.isNullOrEmpty()) {
                    params.putAll(extraParams)
                }
            }
            val i = body.names.size
            for (ix in 0 until i) {
                // Form fields are put after the extra params, so a field with the same name
                // overrides the extra value. Decoding here keeps the fields from being encoded
                // twice when the body is rebuilt below.
                params[HttpUrl.percentDecode(body.names[ix], plusIsSpace = true)] =
                    HttpUrl.percentDecode(body.values[ix], plusIsSpace = true)
            }
            val charset = FormBody.charset(null)
            val encodedNames: MutableList<String> = ArrayList()
            val encodedValues: MutableList<String> = ArrayList()

            val jsonObject = JSONObject(params)
            val plaintext = jsonObject.toString()
            Log.i("Request", "form params: ${params.size}")
            val crypto = locationInfo.crypto
            // A null crypto gives an empty map, which leaves params plain and unchanged.
            val encryptParams: Map<String, String> = crypto?.encryptParams(plaintext) ?: HashMap()
            if (encryptParams.isNotEmpty()) {
                // With encoding off, the encrypted keys are added beside the plain ones, minus
                // "v-raw". With encoding on, only encrypted keys are sent, and "v-s" is dropped
                // when signing is off.
                if (!locationInfo.enableRequestEncode) {
                    params.putAll(encryptParams)
                    params.remove("v-raw")
                } else if (!locationInfo.enableSign) {
                    params.clear()
                    params.putAll(encryptParams)
                    params.remove("v-s")
                } else {
                    params.clear()
                    params.putAll(encryptParams)
                }
            }
            // Iterating the TreeMap sends fields sorted by name. Names and values escape the same
            // set, and with plusIsSpace a literal "+" is escaped so it is not read back as a
            // space.
            for ((name, value) in params) {
                encodedNames.add(
                    HttpUrl.percentEncode(
                        name,
                        encodeSet = " \"':;<=>@[]^`{}|/\\?#&!\$(),~",
                        plusIsSpace = true,
                        charset = charset
                    )
                )
                encodedValues.add(
                    HttpUrl.percentEncode(
                        value,
                        encodeSet = " \"':;<=>@[]^`{}|/\\?#&!\$(),~",
                        plusIsSpace = true,
                        charset = charset
                    )
                )
            }

            val builder = ContentSource.Builder(formBody)
            // The names and values are already encoded, and the two lists stay the same length and
            // in step because both are filled in one loop.
            val newBody = FormBody(encodedNames, encodedValues)
            builder.method(formBody.method, newBody)
            return builder.build()
        }
        return formBody
    }
}
