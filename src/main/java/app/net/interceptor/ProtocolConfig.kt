package app.net.interceptor

import okhttp3.Protocol

/** The protocols the API client speaks: HTTP/2 where the server offers it, else HTTP/1.1. */
class ProtocolConfig : List<Protocol> by listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)
