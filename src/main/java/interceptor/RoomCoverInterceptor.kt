/*
 * Coil interceptor that replaces FetchRoomCoverData with the URL RoomUrl.loadUrl resolves, and
 * passes other requests on unchanged.
 */
package interceptor

import coil.intercept.Interceptor
import coil.request.ImageResult
import app.room.RoomUrl

class RoomCoverInterceptor : Interceptor {

    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        var request = chain.request
        val data = request.data
        if (data is FetchRoomCoverData) {
            val url = RoomUrl.loadUrl(data.path.orEmpty(), data.id).second
            // With no URL, the request keeps its original data; removeSuffix drops customcover
            // only at the end.
            if (url != null) {
                request = request.newBuilder()
                    .allowHardware(data.allowHardware)
                    .data(url.removeSuffix("customcover"))
                    .build()
            }
        }
        return chain.proceed(request)
    }
}
