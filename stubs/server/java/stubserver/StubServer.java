// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend: one HTTP server on 127.0.0.1 that answers the app's form posts, uploads,
 * the API-gateway mirror of the same paths and the two WeChat OAuth URLs, from a State seeded by
 * stubs/server/seed.json.
 *
 * Point the app at it with the system properties jrqcn.baseUrl (baseUrl()), jrqcn.gatewayHost
 * (hostAndPort()), jrqcn.gatewayScheme (HTTP) and jrqcn.wxOauthBase (baseUrl()); see
 * pointAppHere().
 */
public class StubServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final Dispatcher dispatcher;

    private StubServer(HttpServer server, ExecutorService pool, State state, Dispatcher dispatcher) {
        this.server = server;
        this.pool = pool;
        this.state = state;
        this.dispatcher = dispatcher;
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. The seed is loaded fresh each time. */
    public static StubServer start(int port) throws IOException {
        return start(port, State.load());
    }

    public static StubServer start(int port, State state) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Dispatcher d = new Dispatcher(state);
        AccountEndpoints.register(d, state);
        WeChatEndpoints.register(d, state);
        CourseEndpoints.register(d, state);
        StudyEndpoints.register(d, state);
        PaperEndpoints.register(d, state);
        LiveEndpoints.register(d, state);
        OrderEndpoints.register(d, state);
        SettingEndpoints.register(d, state);
        server.createContext("/", d);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        StubServer s = new StubServer(server, pool, state, d);
        state.setBaseUrl(s.baseUrl());
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** "127.0.0.1:PORT", the value for jrqcn.gatewayHost. */
    public String hostAndPort() {
        return "127.0.0.1:" + port();
    }

    /** Sets the four app settings (system properties) to this server. */
    public void pointAppHere() {
        System.setProperty("jrqcn.baseUrl", baseUrl());
        System.setProperty("jrqcn.gatewayHost", hostAndPort());
        System.setProperty("jrqcn.gatewayScheme", "HTTP");
        System.setProperty("jrqcn.wxOauthBase", baseUrl());
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live state, for tests (read stored notes, mark an order paid ...). */
    public State state() {
        return state;
    }

    /** Test hook: marks an order paid, as a payment gateway's callback would. */
    public void markPaid(String orderIdOrGuid) {
        state.markPaid(orderIdOrGuid);
    }

    /** Paths of the requests served so far, in order. */
    public List<String> requestLog() {
        synchronized (state) {
            return new java.util.ArrayList<>(dispatcher.log);
        }
    }

    /** Every endpoint path this server answers. */
    public List<String> endpoints() {
        return dispatcher.paths();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        StubServer s = start(port);
        System.out.println("stub server listening on " + s.baseUrl());
    }
}
