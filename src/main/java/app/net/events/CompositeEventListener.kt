/*
 * Fans each OkHttp call event out to a list of child listeners in list order, so several listeners
 * can share one slot on a client. A child may itself be a composite, and then events travel depth
 * first through the tree. Each dispatch loop walks the public list with no lock. The list should
 * therefore be filled before the listener is installed, because changing it during a dispatch may
 * throw ConcurrentModificationException. dispatchCancel is an extra channel outside OkHttp's event
 * set that only composite children receive.
 */
package app.net.events

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Response
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

open class CompositeEventListener : EventListener() {
    /**
     * Dispatch follows insertion order, and a listener added twice gets every event twice. A
     * composite added to its own list recurses until the stack overflows.
     */
    @JvmField
    val listeners = ArrayList<EventListener>()

    /**
     * callStart, callEnd and callFailed stay open so subclasses can add handling; every other event override here is
     * final.
     */
    override fun callStart(call: Call) {
        // Children run one after another on the thread that raised the event. If one throws, the
        // children after it miss this event.
        for (eventListener in listeners) {
            eventListener.callStart(call)
        }
    }

    override fun callEnd(call: Call) {
        for (eventListener in listeners) {
            eventListener.callEnd(call)
        }
    }

    /**
     * Every child receives the same IOException instance.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        for (eventListener in listeners) {
            eventListener.callFailed(call, ioe)
        }
    }

    final override fun canceled(call: Call) {
        for (eventListener in listeners) {
            eventListener.canceled(call)
        }
    }

    final override fun dnsStart(call: Call, domainName: String) {
        for (eventListener in listeners) {
            eventListener.dnsStart(call, domainName)
        }
    }

    final override fun dnsEnd(
        call: Call,
        domainName: String,
        inetAddressList: List<InetAddress>
    ) {
        // Each child receives the same list reference that OkHttp passed in, not a copy.
        for (eventListener in listeners) {
            eventListener.dnsEnd(call, domainName, inetAddressList)
        }
    }

    final override fun proxySelectStart(call: Call, url: HttpUrl) {
        // The base-class handler runs before any child listener sees the event; the proxy, request,
        // response and connect events all keep this order.
        super.proxySelectStart(call, url)
        for (eventListener in listeners) {
            eventListener.proxySelectStart(call, url)
        }
    }

    final override fun proxySelectEnd(
        call: Call,
        url: HttpUrl,
        proxies: List<Proxy>
    ) {
        super.proxySelectEnd(call, url, proxies)
        for (eventListener in listeners) {
            eventListener.proxySelectEnd(call, url, proxies)
        }
    }

    final override fun requestHeadersStart(call: Call) {
        for (eventListener in listeners) {
            eventListener.requestHeadersStart(call)
        }
    }

    final override fun requestHeadersEnd(call: Call, request: Request) {
        for (eventListener in listeners) {
            eventListener.requestHeadersEnd(call, request)
        }
    }

    final override fun requestBodyStart(call: Call) {
        for (eventListener in listeners) {
            eventListener.requestBodyStart(call)
        }
    }

    /**
     * The byte count is forwarded unchanged to each child.
     */
    final override fun requestBodyEnd(call: Call, byteCount: Long) {
        for (eventListener in listeners) {
            eventListener.requestBodyEnd(call, byteCount)
        }
    }

    final override fun requestFailed(call: Call, ioe: IOException) {
        super.requestFailed(call, ioe)
        for (eventListener in listeners) {
            eventListener.requestFailed(call, ioe)
        }
    }

    /**
     * Declaration order here does not matter; each child sees these events in whatever order
     * OkHttp raises them.
     */
    final override fun responseHeadersStart(call: Call) {
        for (eventListener in listeners) {
            eventListener.responseHeadersStart(call)
        }
    }

    final override fun responseBodyStart(call: Call) {
        for (eventListener in listeners) {
            eventListener.responseBodyStart(call)
        }
    }

    final override fun responseHeadersEnd(call: Call, response: Response) {
        for (eventListener in listeners) {
            eventListener.responseHeadersEnd(call, response)
        }
    }

    final override fun responseBodyEnd(call: Call, byteCount: Long) {
        for (eventListener in listeners) {
            eventListener.responseBodyEnd(call, byteCount)
        }
    }

    final override fun responseFailed(call: Call, ioe: IOException) {
        super.responseFailed(call, ioe)
        for (eventListener in listeners) {
            eventListener.responseFailed(call, ioe)
        }
    }

    /**
     * Every acquire reaches each child, so a child that pairs acquire with release sees both
     * through this composite.
     */
    final override fun connectionAcquired(call: Call, connection: Connection) {
        for (eventListener in listeners) {
            eventListener.connectionAcquired(call, connection)
        }
    }

    final override fun connectionReleased(call: Call, connection: Connection) {
        for (eventListener in listeners) {
            eventListener.connectionReleased(call, connection)
        }
    }

    // Only nested composite listeners receive this notification.
    open fun dispatchCancel(call: Call, cancel: Boolean) {
        // Children that are not composites are skipped. Composite children repeat this loop on
        // their own lists, so the flag reaches composites at any depth. dispatchCancel stays open,
        // so a subclass override changes this propagation.
        for (eventListener in listeners) {
            if (eventListener is CompositeEventListener) {
                eventListener.dispatchCancel(call, cancel)
            }
        }
    }

    /**
     * Cache events pass through unchanged, like the rest.
     */
    final override fun cacheHit(call: Call, response: Response) {
        for (eventListener in listeners) {
            eventListener.cacheHit(call, response)
        }
    }

    final override fun cacheConditionalHit(call: Call, cachedResponse: Response) {
        for (eventListener in listeners) {
            eventListener.cacheConditionalHit(call, cachedResponse)
        }
    }

    final override fun cacheMiss(call: Call) {
        for (eventListener in listeners) {
            eventListener.cacheMiss(call)
        }
    }

    final override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        for (eventListener in listeners) {
            eventListener.connectStart(call, inetSocketAddress, proxy)
        }
    }

    final override fun secureConnectStart(call: Call) {
        for (eventListener in listeners) {
            eventListener.secureConnectStart(call)
        }
    }

    final override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        // The protocol can be null and is forwarded as is.
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        for (eventListener in listeners) {
            eventListener.connectEnd(call, inetSocketAddress, proxy, protocol)
        }
    }

    final override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // The address, proxy, possibly null protocol and exception all reach every child
        // unchanged.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        for (eventListener in listeners) {
            eventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        }
    }

    /**
     * The handshake is nullable and is handed to children without checks.
     */
    final override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        for (eventListener in listeners) {
            eventListener.secureConnectEnd(call, handshake)
        }
    }

    /**
     * Like every final event here, this only forwards; subclasses cannot add handling to it.
     */
    final override fun satisfactionFailure(call: Call, response: Response) {
        for (eventListener in listeners) {
            eventListener.satisfactionFailure(call, response)
        }
    }
}
