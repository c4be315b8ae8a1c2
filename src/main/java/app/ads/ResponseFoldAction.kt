/*
 * Casts the response to LoadSuccess, so any other type throws ClassCastException. It passes the
 * result to session.h under the request identifier and stores it on the request. Then it hands the
 * request, session.a.a and the session twice to session.e.a.
 */
package app.ads

class ResponseFoldAction(
    val request: LoadRequest,
    val session: com.chartboost.sdk.impl.a3_2
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        (response as LoadSuccess).let {
            session.h(request.identifier, it.result)
            request.result = it.result

            val location = session.a.a
            session.e.a(
                request,
                location,
                session,
                session
            )
        }
    }
}
