/*
 * Wraps one Apache HttpClient with a pooled connection manager: http goes through the library's
 * plain socket factory, and https through sockets from the platform's default SSLSocketFactory.
 * newInstance is the only way to build an instance. execute hands each request to that one shared
 * client, so connections are reused within an instance.
 */
package com.dallanex.upay.net;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP client for HttpManager's workers, over Apache HttpClient.
 */
public final class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        // Android's own org.apache.http.conn.ssl classes shadow HttpClient's SSL factory, so https goes through the
        // platform's SSLSocketFactory here.
        PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new PlatformSslSocketFactory()).build());
        return new AndroidHttpClient(HttpClients.custom().setUserAgent(userAgent).setConnectionManager(connections).build());
    }

    private static final class PlatformSslSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            return SSLSocketFactory.getDefault().createSocket();
        }

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                                    InetSocketAddress local, HttpContext context) throws IOException {
            // Reuses the socket the connection manager passes in, or else makes a new SSL socket;
            // a local address, if given, must be bound before connect.
            Socket s = socket != null ? socket : createSocket(context);
            if (local != null) s.bind(local);
            s.connect(remote, timeout);
            return s;
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // Wraps an already-connected socket, such as a proxy tunnel, in TLS for target and
            // port; true makes closing the TLS socket also close the socket beneath it.
            return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
        }
    }

    /**
     * Blocks the calling thread; callers should consume or close each response entity so its
     * connection goes back to the pool.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
