// Stand-in for the app's backend server (test code): one local HTTPS server for every host the app names.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on port 443 of the loopback address the hosts file gives the app's host (system property {@code stub.port} to change the port) with the certificate made
 * by {@code stubs/make-cert.sh} ({@code target/stub-server/keystore.p12}, property
 * {@code stub.keystore}, password changeit). The test JVM maps the app's hosts to that address with
 * {@code -Djdk.net.hosts.file=target/stub-server/hosts} (made from stubs/hosts) and trusts {@code target/stub-server/truststore.p12}.
 * Routes come from the {@code *Area} classes of this package; the data from {@link State}.
 *
 * <pre>
 *   StubServer.start();                          // idempotent
 *   StubServer.state().setMaintenance(true, "Back at 6 AM");
 *   StubServer.state().setLatestVersion(104);    // optional update for 103
 *   StubServer.reset();                          // back to the data file
 * </pre>
 */
public final class StubServer {
    /** The loopback address the hosts file (-Djdk.net.hosts.file) gives the app's host, else 127.0.0.1. */
    static java.net.InetAddress address() throws java.io.IOException {
        try {
            return java.net.InetAddress.getByName("www.rentals.example");
        } catch (java.net.UnknownHostException e) {
            return java.net.InetAddress.getLoopbackAddress();
        }
    }

    public static final String KEYSTORE_PASSWORD = "changeit";
    private static final String OWNER_THREAD = "stub-server-owner";
    private static StubServer running;
    /** Lives while this copy of the class runs the server; interrupting it stops the server. */
    private static Thread owner;

    private final State state;
    private final Router router = new Router();
    private final HttpsServer server;
    private final ExecutorService pool;
    private final boolean verbose = Boolean.getBoolean("stub.verbose");

    private StubServer(State state, int port, Path keystore) throws Exception {
        this.state = state;
        for (Area area : findAreas()) {
            area.register(router, state);
        }
        server = HttpsServer.create(new InetSocketAddress(address(), port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /**
     * Starts the server once; later calls return the running one. A copy of this class in another
     * class loader (a second Robolectric sandbox) that started it first is asked to stop, so this
     * copy can take the port; it then starts fresh from the data file.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (OWNER_THREAD.equals(t.getName())) {
                    t.interrupt();
                    try {
                        t.join(10_000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            try {
                Path data = Paths.get(System.getProperty("stub.data", "stubs/server-data.json"));
                Path keystore = Paths.get(System.getProperty("stub.keystore", "target/stub-server/keystore.p12"));
                int port = Integer.getInteger("stub.port", 443);
                running = new StubServer(new State(data), port, keystore);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start: " + e, e);
            }
            CountDownLatch never = new CountDownLatch(1);
            owner = new Thread(() -> {
                try {
                    never.await();
                } catch (InterruptedException e) {
                    stop();
                }
            }, OWNER_THREAD);
            owner.setDaemon(true);
            owner.start();
        }
        return running;
    }

    /** The running server's state (starts the server if needed). */
    public static State state() {
        return start().state;
    }

    /** Reloads the seed data: every change made by requests or tests is gone. */
    public static void reset() {
        state().reset();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
        if (owner != null && owner != Thread.currentThread()) {
            owner.interrupt();
        }
        owner = null;
    }

    public Router router() {
        return router;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("stub.verbose", System.getProperty("stub.verbose", "true"));
        StubServer s = start();
        for (Router.Route r : s.router.routes()) {
            System.out.println("route " + r.method + " " + r.pattern);
        }
        System.out.println("stub server on https://" + address().getHostAddress() + ":" + s.port() + "/ (Ctrl-C to stop)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try (InputStream in = ex.getRequestBody()) {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            // Taken from the raw request target: some URLs are built as DOMAIN + "/api/...", and URI
            // would read "//api/..." as a host named "api". One slash is meant.
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            String rawPath = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
            req = new Req(ex.getRequestMethod().toUpperCase(), host, path, q < 0 ? null : target.substring(q + 1),
                    ex.getRequestHeaders(), in.readAllBytes());
            state.log(req);
            boolean[] otherMethod = {false};
            Router.Match m = router.find(req.method, req.path, otherMethod);
            if (m == null) {
                reply = otherMethod[0] ? Reply.error(405, "method not allowed: " + req.method + " " + req.path)
                        : Reply.error(404, "no such endpoint: " + req.path);
            } else if (state.isMaintenance() && !m.route.duringMaintenance) {
                reply = Reply.error(503, state.maintenanceInfo());
            } else {
                req.setPathVars(m.vars);
                synchronized (state) {
                    reply = m.route.handler.handle(req);
                }
            }
        } catch (HttpError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "stub server error: " + e);
        }
        if (verbose) {
            System.out.println(reply.status + " " + req + (reply.json != null ? " -> " + reply.json : ""));
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.contentType);
        reply.headers.forEach(h::set);
        boolean noBody = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod()) || reply.status == 204;
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        if (!Files.exists(keystore) && Files.exists(Paths.get("stubs/make-cert.sh"))) {
            // Run outside the build (an IDE, a hand start): make the certificate the build would make.
            new ProcessBuilder("bash", "stubs/make-cert.sh", keystore.toAbsolutePath().getParent().toString())
                    .inheritIO().start().waitFor();
        }
        if (!Files.exists(keystore)) {
            throw new IllegalStateException("no keystore at " + keystore.toAbsolutePath()
                    + ": run bash stubs/make-cert.sh target/stub-server");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Every concrete class stubserver.*Area next to this one (a directory or a jar), sorted by name. */
    private static List<Area> findAreas() throws Exception {
        List<String> names = new ArrayList<>();
        // Where this class came from (a directory or a jar); asked by resource, since a class
        // loader such as Robolectric's defines classes without a code source.
        URL self = StubServer.class.getResource("StubServer.class");
        if ("file".equals(self.getProtocol())) {
            String[] files = new File(self.toURI()).getParentFile().list();
            for (String f : files == null ? new String[0] : files) {
                if (f.endsWith("Area.class") && !f.contains("$")) {
                    names.add("stubserver." + f.substring(0, f.length() - 6));
                }
            }
        } else if ("jar".equals(self.getProtocol())) {
            String jarPath = self.getPath().substring(0, self.getPath().indexOf("!/"));
            try (JarFile jar = new JarFile(new File(new URL(jarPath).toURI()))) {
                for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                    String n = en.nextElement().getName();
                    if (n.matches("stubserver/[^/$]+Area\\.class")) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        names.sort(null);
        List<Area> areas = new ArrayList<>();
        for (String n : names) {
            Class<?> c = Class.forName(n);
            if (Area.class.isAssignableFrom(c) && !c.isInterface() && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                areas.add((Area) c.getDeclaredConstructor().newInstance());
            }
        }
        return areas;
    }
}
