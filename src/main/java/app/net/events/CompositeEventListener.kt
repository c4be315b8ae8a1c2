package app.net.events

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Call
import okhttp3.Response
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * Fans each event out to every entry of listeners in list order; with an empty list an event does
 * nothing beyond any base-class call. An exception thrown by one listener ends the loop, so the
 * listeners after it miss that event.
 */
open class CompositeEventListener : EventListener() {
    /**
     * Public and mutable; adding or removing entries while an event is being dispatched makes the
     * ArrayList iterator throw ConcurrentModificationException.
     */
    @JvmField
    val listeners = ArrayList<EventListener>()

    /**
     * f, d and e stay open so subclasses can add handling; every other event override here is
     * final.
     */
    override fun f(call: Call) {
        for (eventListener in listeners) {
            eventListener.f(call)
        }
    }

    override fun d(call: Call) {
        for (eventListener in listeners) {
            eventListener.d(call)
        }
    }

    override fun e(call: Call, ioe: IOException?) {
        for (eventListener in listeners) {
            eventListener.e(call, ioe)
        }
    }

    final override fun g(call: Call) {
        for (eventListener in listeners) {
            eventListener.g(call)
        }
    }

    final override fun n(call: Call, domainName: String?) {
        for (eventListener in listeners) {
            eventListener.n(call, domainName)
        }
    }

    final override fun m(
        call: Call,
        domainName: String?,
        inetAddressList: List<InetAddress>?
    ) {
        for (eventListener in listeners) {
            eventListener.m(call, domainName, inetAddressList)
        }
    }

    final override fun p(call: Call, url: HttpUrl) {
        // The base-class handler runs before any child listener sees the event; p, o, s, x, j, h
        // and i all keep this order.
        super.p(call, url)
        for (eventListener in listeners) {
            eventListener.p(call, url)
        }
    }

    final override fun o(
        call: Call,
        url: HttpUrl,
        proxies: List<Proxy>?
    ) {
        super.o(call, url, proxies)
        for (eventListener in listeners) {
            eventListener.o(call, url, proxies)
        }
    }

    final override fun u(call: okhttp3.internal.connection.RealCall) {
        for (eventListener in listeners) {
            eventListener.u(call)
        }
    }

    final override fun t(call: okhttp3.internal.connection.RealCall, request: Request?) {
        for (eventListener in listeners) {
            eventListener.t(call, request)
        }
    }

    final override fun r(call: okhttp3.internal.connection.RealCall) {
        for (eventListener in listeners) {
            eventListener.r(call)
        }
    }

    final override fun q(call: okhttp3.internal.connection.RealCall, byteCount: Long) {
        for (eventListener in listeners) {
            eventListener.q(call, byteCount)
        }
    }

    final override fun s(call: okhttp3.internal.connection.RealCall, ioe: IOException) {
        super.s(call, ioe)
        for (eventListener in listeners) {
            eventListener.s(call, ioe)
        }
    }

    final override fun z(call: okhttp3.internal.connection.RealCall) {
        for (eventListener in listeners) {
            eventListener.z(call)
        }
    }

    final override fun w(call: okhttp3.internal.connection.RealCall) {
        for (eventListener in listeners) {
            eventListener.w(call)
        }
    }

    final override fun y(call: okhttp3.internal.connection.RealCall, response: Response?) {
        for (eventListener in listeners) {
            eventListener.y(call, response)
        }
    }

    final override fun v(call: okhttp3.internal.connection.RealCall, byteCount: Long) {
        for (eventListener in listeners) {
            eventListener.v(call, byteCount)
        }
    }

    final override fun x(call: okhttp3.internal.connection.RealCall, ioe: IOException) {
        super.x(call, ioe)
        for (eventListener in listeners) {
            eventListener.x(call, ioe)
        }
    }

    final override fun k(call: okhttp3.internal.connection.RealCall, connection: okhttp3.internal.connection.RealConnection?) {
        for (eventListener in listeners) {
            eventListener.k(call, connection)
        }
    }

    final override fun l(call: Call, connection: okhttp3.internal.connection.RealConnection?) {
        for (eventListener in listeners) {
            eventListener.l(call, connection)
        }
    }

    // Only nested composite listeners receive this notification.
    open fun dispatchCancel(call: Call, cancel: Boolean) {
        for (eventListener in listeners) {
            // Each nested composite forwards the call to its own nested composites, so the
            // notification reaches every composite in the tree, depth-first.
            if (eventListener is CompositeEventListener) {
                eventListener.dispatchCancel(call, cancel)
            }
        }
    }

    final override fun b(call: Call, response: Response?) {
        for (eventListener in listeners) {
            eventListener.b(call, response)
        }
    }

    final override fun a(call: Call, cachedResponse: Response?) {
        for (eventListener in listeners) {
            eventListener.a(call, cachedResponse)
        }
    }

    final override fun c(call: Call) {
        for (eventListener in listeners) {
            eventListener.c(call)
        }
    }

    final override fun j(call: okhttp3.internal.connection.RealCall, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        super.j(call, inetSocketAddress, proxy)
        for (eventListener in listeners) {
            eventListener.j(call, inetSocketAddress, proxy)
        }
    }

    final override fun C(call: okhttp3.internal.connection.RealCall) {
        for (eventListener in listeners) {
            eventListener.C(call)
        }
    }

    final override fun h(
        call: okhttp3.internal.connection.RealCall,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.h(call, inetSocketAddress, proxy, protocol)
        for (eventListener in listeners) {
            eventListener.h(call, inetSocketAddress, proxy, protocol)
        }
    }

    final override fun i(
        call: okhttp3.internal.connection.RealCall,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        ioe: IOException?
    ) {
        super.i(call, inetSocketAddress, proxy, ioe)
        for (eventListener in listeners) {
            eventListener.i(call, inetSocketAddress, proxy, ioe)
        }
    }

    final override fun B(call: okhttp3.internal.connection.RealCall, handshake: Handshake?) {
        for (eventListener in listeners) {
            eventListener.B(call, handshake)
        }
    }

    final override fun A(call: Call, response: Response?) {
        for (eventListener in listeners) {
            eventListener.A(call, response)
        }
    }
}
