// Part of the shop server stand-in (stubs/server): one request as a route sees it: its params (query,
// form or multipart, merged), uploaded files, the member of its token, and paging.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    public static class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final State state;
    private final String rest;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, List<Part>> files = new HashMap<>();

    Call(State state, HttpExchange exchange, String rest) throws IOException {
        this.state = state;
        this.rest = rest;
        parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
    }

    public State state() {
        return state;
    }

    /**
     * The path segment below the route's path ("" for the route's own path).
     */
    public String rest() {
        return rest;
    }

    /**
     * The param, null when absent or empty.
     */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    public String need(String name) {
        String value = param(name);
        if (value == null) throw new Fail("缺少参数" + name);
        return value;
    }

    public int intParam(String name, int def) {
        String value = param(name);
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误" + name);
        }
    }

    public List<Part> files(String name) {
        return files.getOrDefault(name, Collections.emptyList());
    }

    public Part file(String name) {
        List<Part> parts = files(name);
        return parts.isEmpty() ? null : parts.get(0);
    }

    /**
     * The member whose token the request carries, or null.
     */
    public JsonObject member() {
        String token = param("token");
        return token == null ? null : state.find("members", "token", token);
    }

    /**
     * The member of the token; without a valid token the request fails with NOT_LOGIN.
     */
    public JsonObject login() {
        JsonObject member = member();
        if (member == null) throw new Fail(Fail.NOT_LOGIN, "请先登录");
        return member;
    }

    /**
     * One page of list by the params cur_page (from 1, default 1) and page_size (default 10).
     */
    public JsonArray page(JsonArray list) {
        int size = Math.max(1, intParam("page_size", 10));
        int from = (Math.max(1, intParam("cur_page", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, list.size()); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    public Reply ok(String message, Object result) {
        return Reply.ok(message, result);
    }

    private void parseQuery(String query) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) continue;
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new Part(fileName.group(1), content));
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
