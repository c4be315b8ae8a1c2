/*
 * Request data that RoomCoverInterceptor turns into a resolved cover URL.
 */
package interceptor

data class FetchRoomCoverData(val id: String, val path: String?, val allowHardware: Boolean)
