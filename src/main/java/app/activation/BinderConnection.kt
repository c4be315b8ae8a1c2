/*
 * Passes the first binder from onServiceConnected to a waiting thread through a one-slot queue;
 * later connections are ignored and disconnection does nothing.
 */
package app.activation

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.LinkedBlockingQueue

class BinderConnection : ServiceConnection {
    /**
     * Set by the caller that claims the binder; it is not read here.
     */
    var taken = false
    private var delivered = false
    val binderQueue = LinkedBlockingQueue<IBinder>(1)

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        if (delivered) return
        runCatching {
            binderQueue.put(service)
            delivered = true
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}
