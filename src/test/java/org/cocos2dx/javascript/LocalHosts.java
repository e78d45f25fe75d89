package org.cocos2dx.javascript;

import com.hs.adx.network.http.OkHttpClientFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Test support: sends the program's requests for a named server host to a local test server
 * (http on 127.0.0.1 at the given port, same path and query). Hosts not routed here are opened
 * as before. The JVM takes one URL handler factory, so it is installed once for the whole run.
 * OkHttp, which the URL handlers don't reach, is routed by client.
 */
public final class LocalHosts {

    /**
     * Maps each host to its port; it is a concurrent map because connections may be opened from
     * threads other than the one that calls route.
     */
    private static final Map<String, Integer> ports = new ConcurrentHashMap<>();
    /**
     * Both fields stay null until the first route, and the null check on defaultHttp also decides
     * whether the factory still has to be installed.
     */
    private static URL defaultHttp;
    private static URL defaultHttps;

    private LocalHosts() {
    }

    /** From now on, http(s)://host/... goes to http://127.0.0.1:port/... */
    public static synchronized void route(String host, int port) throws IOException {
        if (defaultHttp == null) {
            // URLs made before the factory keep the JDK's own handlers; new URLs made against them
            // as context use those handlers too.
            defaultHttp = new URL("http://localhost/");
            defaultHttps = new URL("https://localhost/");
            // The JVM allows only one factory per run and throws on a second call, which is why it
            // is installed only once.
            URL.setURLStreamHandlerFactory(protocol -> {
                // Returning null for any other protocol leaves that protocol to the JDK's own
                // handler.
                if (!protocol.equals("http") && !protocol.equals("https")) {
                    return null;
                }
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        Integer port = ports.get(u.getHost());
                        if (port != null) {
                            return new URL(defaultHttp, "http://127.0.0.1:" + port + u.getFile()).openConnection();
                        }
                        // A host that is not routed is opened again using a context URL of the
                        // same protocol, so the JDK's handler serves it and this factory is not
                        // entered again.
                        return new URL(u.getProtocol().equals("https") ? defaultHttps : defaultHttp, u.toString()).openConnection();
                    }
                };
            });
        }
        ports.put(host, port);
    }

    /** The client, sending the routed hosts to their port. */
    public static OkHttpClient routed(OkHttpClient client) {
        return client.newBuilder().addInterceptor(chain -> {
            Integer port = ports.get(chain.request().url().host());
            return chain.proceed(port == null ? chain.request() : chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build());
        }).build();
    }

    /** The own ADX SDK's clients (OkHttpClientFactory: one per portal, made at first use) are routed as they are made. */
    @SuppressWarnings("unchecked")
    public static synchronized void routeAdxSdkClients() throws Exception {
        // The factory's private static client map is reached through reflection.
        Field field = OkHttpClientFactory.class.getDeclaredField("sApiClients");
        field.setAccessible(true);
        // If the map is already the wrapping kind, a repeat call changes nothing.
        if (!(field.get(null) instanceof RoutedClients)) {
            RoutedClients clients = new RoutedClients();
            ((Map<String, OkHttpClient>) field.get(null)).forEach(clients::put);
            setStatic(field, clients);
        }
    }

    private static final class RoutedClients extends ConcurrentHashMap<String, OkHttpClient> {
        @Override
        public OkHttpClient put(String portal, OkHttpClient client) {
            // Every client stored through put is wrapped with the routing interceptor.
            return super.put(portal, routed(client));
        }
    }

    /** Sets a static final field (through Unsafe). */
    public static void setStatic(Field field, Object value) throws Exception {
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        // Unsafe writes the new value straight to the field's static slot, which works even when
        // the field is final.
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }
}
