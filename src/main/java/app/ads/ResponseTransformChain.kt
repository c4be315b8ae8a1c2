/*
 * Runs a JSON response through every registered interceptor in list order, each receiving the
 * previous one's output; with no interceptors the input comes back unchanged.
 */
package app.ads

import org.json.JSONObject

internal class ResponseTransformChain : CoroutineErrorHandler<JSONObject> {
    val interceptors = ArrayList<CoroutineErrorHandler<JSONObject>>()

    override fun transform(response: JSONObject): JSONObject {
        return applyInterceptors(response)

    }

    fun applyInterceptors(response: JSONObject): JSONObject {
        var transformedResponse = response

        interceptors.forEach { interceptor ->
            transformedResponse = interceptor.transform(transformedResponse)
        }

        return transformedResponse

    }

}
