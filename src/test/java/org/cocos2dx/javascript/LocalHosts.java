package org.cocos2dx.javascript;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test support: sends the program's requests for a named server host to a local test server
 * (http on 127.0.0.1 at the given port, same path and query). Hosts not routed here are opened
 * as before. The JVM takes one URL handler factory, so it is installed once for the whole run.
 */
public final class LocalHosts {

    private static final Map<String, Integer> ports = new ConcurrentHashMap<>();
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
            URL.setURLStreamHandlerFactory(protocol -> {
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
                        return new URL(u.getProtocol().equals("https") ? defaultHttps : defaultHttp, u.toString()).openConnection();
                    }
                };
            });
        }
        ports.put(host, port);
    }
}
