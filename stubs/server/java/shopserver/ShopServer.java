// Part of the shop server stand-in (stubs/server): a small HTTP server on the JDK's com.sun.net.httpserver
// that answers the app's Api in place of the real shop server. It listens on the port of "host" in
// src/main/assets/api.properties and serves each endpoint at the path of its key there; state lives in
// memory, seeded from stubs/server/resources/seed.json (paths relative to the working directory, the
// project root). Each area registers its endpoints in its own file (AccountRoutes, HomeRoutes, ...).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ShopServer {

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static ShopServer running;

    private final Properties api = new Properties();
    private final Map<String, Route> routes = new HashMap<>();
    private final State state;
    private final HttpServer http;

    private ShopServer() throws IOException {
        try (InputStream in = new FileInputStream("src/main/assets/api.properties")) {
            api.load(in);
        }
        state = new State(api);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        AfterSaleRoutes.register(this);
        PointsRoutes.register(this);
        CircleRoutes.register(this);
        ArticleRoutes.register(this);

        URI host = URI.create(api.getProperty("host"));
        http = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /**
     * Starts the server with a fresh state from the seed, stopping one that runs.
     */
    public static synchronized ShopServer start() throws IOException {
        stop();
        running = new ShopServer();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    public State state() {
        return state;
    }

    /**
     * Serves key's path (from api.properties) with route; also every path one segment below it
     * (Call.rest() holds that segment).
     */
    public void on(String key, Route route) {
        String path = api.getProperty(key);
        if (path == null) throw new IllegalStateException("no key " + key + " in api.properties");
        routes.put(path, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            String rest = "";
            int slash = path.lastIndexOf('/');
            if (route == null && slash > 0) {
                route = routes.get(path.substring(0, slash));
                rest = path.substring(slash + 1);
            }
            Reply reply;
            if (route == null) {
                reply = Reply.notFound();
            } else {
                Call call = new Call(state, exchange, rest);
                synchronized (state) {
                    try {
                        reply = route.handle(call);
                    } catch (Fail fail) {
                        reply = Reply.fail(fail.status, fail.getMessage());
                    }
                }
            }
            reply.send(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            Reply.fail(Fail.ERROR, "服务器错误").send(exchange);
        } finally {
            exchange.close();
        }
    }
}
