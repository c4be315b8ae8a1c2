package app.net.events

import app.network.b0_2
import app.network.c0_2
import app.network.f_2
import app.network.h0_2
import app.network.r_2
import app.network.u_2
import app.network.w_2
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * Fans each event out to every entry of listeners in list order; with an empty list an event does
 * nothing beyond any base-class call. An exception thrown by one listener ends the loop, so the
 * listeners after it miss that event.
 */
open class CompositeEventListener : r_2() {
    /**
     * Public and mutable; adding or removing entries while an event is being dispatched makes the
     * ArrayList iterator throw ConcurrentModificationException.
     */
    @JvmField
    val listeners = ArrayList<r_2>()

    /**
     * f, d and e stay open so subclasses can add handling; every other event override here is
     * final.
     */
    override fun f(call: f_2) {
        for (eventListener in listeners) {
            eventListener.f(call)
        }
    }

    override fun d(call: f_2) {
        for (eventListener in listeners) {
            eventListener.d(call)
        }
    }

    override fun e(call: f_2, ioe: IOException?) {
        for (eventListener in listeners) {
            eventListener.e(call, ioe)
        }
    }

    final override fun g(call: f_2) {
        for (eventListener in listeners) {
            eventListener.g(call)
        }
    }

    final override fun n(call: f_2, domainName: String?) {
        for (eventListener in listeners) {
            eventListener.n(call, domainName)
        }
    }

    final override fun m(
        call: f_2,
        domainName: String?,
        inetAddressList: List<InetAddress>?
    ) {
        for (eventListener in listeners) {
            eventListener.m(call, domainName, inetAddressList)
        }
    }

    final override fun p(call: f_2, url: w_2) {
        // The base-class handler runs before any child listener sees the event; p, o, s, x, j, h
        // and i all keep this order.
        super.p(call, url)
        for (eventListener in listeners) {
            eventListener.p(call, url)
        }
    }

    final override fun o(
        call: f_2,
        url: w_2,
        proxies: List<Proxy>?
    ) {
        super.o(call, url, proxies)
        for (eventListener in listeners) {
            eventListener.o(call, url, proxies)
        }
    }

    final override fun u(call: et.e_2) {
        for (eventListener in listeners) {
            eventListener.u(call)
        }
    }

    final override fun t(call: et.e_2, request: c0_2?) {
        for (eventListener in listeners) {
            eventListener.t(call, request)
        }
    }

    final override fun r(call: et.e_2) {
        for (eventListener in listeners) {
            eventListener.r(call)
        }
    }

    final override fun q(call: et.e_2, byteCount: Long) {
        for (eventListener in listeners) {
            eventListener.q(call, byteCount)
        }
    }

    final override fun s(call: et.e_2, ioe: IOException) {
        super.s(call, ioe)
        for (eventListener in listeners) {
            eventListener.s(call, ioe)
        }
    }

    final override fun z(call: et.e_2) {
        for (eventListener in listeners) {
            eventListener.z(call)
        }
    }

    final override fun w(call: et.e_2) {
        for (eventListener in listeners) {
            eventListener.w(call)
        }
    }

    final override fun y(call: et.e_2, response: h0_2?) {
        for (eventListener in listeners) {
            eventListener.y(call, response)
        }
    }

    final override fun v(call: et.e_2, byteCount: Long) {
        for (eventListener in listeners) {
            eventListener.v(call, byteCount)
        }
    }

    final override fun x(call: et.e_2, ioe: IOException) {
        super.x(call, ioe)
        for (eventListener in listeners) {
            eventListener.x(call, ioe)
        }
    }

    final override fun k(call: et.e_2, connection: et.f_2?) {
        for (eventListener in listeners) {
            eventListener.k(call, connection)
        }
    }

    final override fun l(call: f_2, connection: et.f_2?) {
        for (eventListener in listeners) {
            eventListener.l(call, connection)
        }
    }

    // Only nested composite listeners receive this notification.
    open fun dispatchCancel(call: f_2, cancel: Boolean) {
        for (eventListener in listeners) {
            // Each nested composite forwards the call to its own nested composites, so the
            // notification reaches every composite in the tree, depth-first.
            if (eventListener is CompositeEventListener) {
                eventListener.dispatchCancel(call, cancel)
            }
        }
    }

    final override fun b(call: f_2, response: h0_2?) {
        for (eventListener in listeners) {
            eventListener.b(call, response)
        }
    }

    final override fun a(call: f_2, cachedResponse: h0_2?) {
        for (eventListener in listeners) {
            eventListener.a(call, cachedResponse)
        }
    }

    final override fun c(call: f_2) {
        for (eventListener in listeners) {
            eventListener.c(call)
        }
    }

    final override fun j(call: et.e_2, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        super.j(call, inetSocketAddress, proxy)
        for (eventListener in listeners) {
            eventListener.j(call, inetSocketAddress, proxy)
        }
    }

    final override fun C(call: et.e_2) {
        for (eventListener in listeners) {
            eventListener.C(call)
        }
    }

    final override fun h(
        call: et.e_2,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: b0_2?
    ) {
        super.h(call, inetSocketAddress, proxy, protocol)
        for (eventListener in listeners) {
            eventListener.h(call, inetSocketAddress, proxy, protocol)
        }
    }

    final override fun i(
        call: et.e_2,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        ioe: IOException?
    ) {
        super.i(call, inetSocketAddress, proxy, ioe)
        for (eventListener in listeners) {
            eventListener.i(call, inetSocketAddress, proxy, ioe)
        }
    }

    final override fun B(call: et.e_2, handshake: u_2?) {
        for (eventListener in listeners) {
            eventListener.B(call, handshake)
        }
    }

    final override fun A(call: f_2, response: h0_2?) {
        for (eventListener in listeners) {
            eventListener.A(call, response)
        }
    }
}
