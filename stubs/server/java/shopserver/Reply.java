// Part of the shop server stand-in (stubs/server): what a route answers. JSON replies use the envelope
// the app's FlowerJsonCallback reads: {"status": 0 for success, "message": text, "result": data}.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Reply {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int code;
    private final String type;
    private final byte[] body;

    private Reply(int code, String type, byte[] body) {
        this.code = code;
        this.type = type;
        this.body = body;
    }

    /**
     * result: a JsonElement, a String, a number or null (no data).
     */
    public static Reply ok(String message, Object result) {
        return envelope(0, message, result);
    }

    public static Reply fail(int status, String message) {
        return envelope(status, message, null);
    }

    public static Reply file(String type, byte[] body) {
        return new Reply(200, type, body);
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Reply envelope(int status, String message, Object result) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        json.add("result", GSON.toJsonTree(result));
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
