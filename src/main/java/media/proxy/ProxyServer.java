package media.proxy;

import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.log.Logger2;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;

public final class ProxyServer {

    /**
     * The handler and the worker that must later close its stream run on the same thread, so this
     * ThreadLocal carries the stream between them without any shared lock.
     */
    public static final ThreadLocal<StreamHolder> threadState = new ThreadLocal<>();

    /**
     * INSTANCE is built when SingletonHolder is first touched, and JVM class initialization makes
     * that creation happen once across threads.
     */
    public static final class SingletonHolder {
        public static final ProxyServer INSTANCE = new ProxyServer();
    }

    /**
     * Stays null if the ListenerThread constructor throws, e.g. when the port is already bound, so
     * a later start tries again.
     */
    public ListenerThread listener = null;

    /**
     * Synchronized so concurrent callers cannot both see null and create two listeners.
     */
    public final synchronized void start() {
        if (listener == null) {
            try {
                listener = new ListenerThread();
                // The listener is a user thread while workers are daemons, so only the listener
                // keeps a plain JVM alive.
                listener.setDaemon(false);
                listener.start();

                try {
                    // The socket is already bound in the ListenerThread constructor, so clients
                    // can connect once start returns even if accept has not yet run.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutable box stored in threadState so the handler can set the stream after the holder is
     * registered.
     */
    public static final class StreamHolder {
        public DecryptInputStream stream;
    }

    public final class WorkerThread extends Thread {

        public final HttpService service;
        public final HttpServerConnection connection;

        public WorkerThread(HttpService service, HttpServerConnection connection) {
            this.service = service;
            this.connection = connection;
        }

        @Override
        public void run() {
            Log.d("c", "WorkerThread name=" + getName());
            HttpContext context = new BasicHttpContext(null);
            try {
                // Keep-alive connections carry several requests, so one worker loops with one
                // context until the connection closes or an exception ends it.
                while (!Thread.interrupted() && this.connection.isOpen()) {
                    Log.d("c", "WorkerThread handleRequest");
                    this.service.handleRequest(this.connection, context);
                }
            } catch (ConnectionClosedException ex) {
                Log.d("c", "WorkerThread ConnectionClosedException=" + Logger2.stackTraceToString(ex));
            } catch (IOException ex) {
                Log.d("c", "WorkerThread IOException=" + Logger2.stackTraceToString(ex));
            } catch (HttpException ex) {
                Log.d("c", "WorkerThread HttpException=" + Logger2.stackTraceToString(ex));
            } catch (Exception ex) {
                Log.d("c", "WorkerThread Exception=" + Logger2.stackTraceToString(ex));
            } finally {
                try {
                    // Shutdown runs in finally so the socket is released whichever exception ended
                    // the loop.
                    this.connection.shutdown();
                    Log.d("c", "WorkerThread shutdown");
                } catch (Exception e) {
                    Log.d("c", "WorkerThread Exception=" + Logger2.stackTraceToString(e));
                }
                // Runs on the worker thread itself, so threadState.get returns the holder the
                // handler set during this connection.
                releaseStream();
            }
        }

        /**
         * Closes the stream held for the calling thread and clears its threadState entry; with no
         * holder it returns at once.
         */
        public static void releaseStream() {
            if (threadState.get() == null) {
                return;
            }
            StreamHolder holder = threadState.get();
            try {
                Log.d("c", "hookHelper start close:" + Thread.currentThread().getName());
                if (holder != null && holder.stream != null) {
                    holder.stream.close();
                }
                threadState.set(null);
                threadState.remove();
            } catch (Exception ex) {
                Log.d("c", "hookHelper close exception:" + Logger2.stackTraceToString(ex));
            }
        }
    }

    public final class ListenerThread extends Thread {

        public final ServerSocket serverSocket;
        public final HttpParams params;
        public final HttpService service;

        public ListenerThread() throws IOException {
            // Binding to loopback means only processes on the same device can connect; a backlog
            // of 0 falls back to the platform default queue length.
            this.serverSocket = new ServerSocket(59999, 0, InetAddress.getByName("127.0.0.1"));
            this.params = new BasicHttpParams();
            // With an 8000 ms read timeout, a connection idle for that long throws from
            // handleRequest, which ends its worker.
            this.params
                    // Socket read timeout in milliseconds
                    .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 8000)
                    // Set the default socket buffer size
                    .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
                    .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                    .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
                    .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");

            // Set up the HTTP protocol processor
            BasicHttpProcessor httpproc = new BasicHttpProcessor();

            // Set up request handlers
            HttpRequestHandlerRegistry reqistry = new HttpRequestHandlerRegistry();
            // The "*" pattern routes every request URI to the single decrypt handler.
            reqistry.register("*", new DecryptRequestHandler());

            // Set up the HTTP service
            this.service = new HttpService(
                    httpproc,
                    new DefaultConnectionReuseStrategy(),
                    new DefaultHttpResponseFactory());
            // The service resolves handlers from the registry and takes the socket settings above.
            this.service.setHandlerResolver(reqistry);
            this.service.setParams(this.params);
        }

        @Override
        public void run() {
            // Accepts until the thread is interrupted, starting one worker per accepted socket.
            while (!Thread.interrupted()) {
                try {
                    // Set up HTTP connection
                    Socket socket = this.serverSocket.accept();
                    Log.d("c", "RequestListenerThread socket accept");
                    DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                    conn.bind(socket, this.params);

                    // Start worker thread
                    Thread tx = new WorkerThread(this.service, conn);
                    // Workers are daemons so open connections never keep the process alive on
                    // their own.
                    tx.setDaemon(true);
                    tx.start();
                } catch (InterruptedIOException ex) {
                    // An interrupted I/O call ends the accept loop, while other failures,
                    // including plain IOExceptions, only skip to the next accept.
                    Log.d("c", "RequestListenerThread InterruptedIOException=" + Logger2.stackTraceToString(ex));
                    break;
                } catch (IOException ex) {
                    Log.d("c", "RequestListenerThread IOException=" + Logger2.stackTraceToString(ex));
                    continue;
                } catch (Exception ex) {
                    Log.d("c", "RequestListenerThread IOException=" + Logger2.stackTraceToString(ex));
                    continue;
                }
            }
        }
    }
}
