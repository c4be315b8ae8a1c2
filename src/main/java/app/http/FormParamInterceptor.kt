/*
 * Rebuilds form-encoded request bodies so the configured public parameters come first, followed by
 * the request's own fields. Multipart bodies, other body types and requests without a body are
 * returned unchanged.
 */
package app.http

import app.config2.ProcessConfig
import network.request.ProviderBase
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request

class FormParamInterceptor protected constructor() : ProviderBase(null) {
    override fun intercept(config: ProcessConfig): Request {
        return source.run {
            when (source.body) {
                is FormBody -> Request.Builder(source).apply {
                    // The original method is kept; only the body is replaced.
                    method(
                        source.method,
                        FormBody.Builder(null).apply {
                            // A missing processor or params map adds nothing, leaving only the
                            // original fields.
                            config.publicParamsProcessor?.params?.forEach {
                                add(it.key, it.value)
                            }
                            val formBody = source.body as FormBody
                            // Re-add the existing fields in decoded form; add() encodes them again
                            repeat(formBody.size) {
                                add(formBody.name(it), formBody.value(it))
                            }
                        }.build()
                    )
                }.build()
                is MultipartBody -> this
                else -> this
            }
        }
    }
}
