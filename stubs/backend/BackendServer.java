// Stand-in for the app's backend (the TChat API server, which can't be had): an in-memory HTTP
// server on the JDK's com.sun.net.httpserver, answering the app's requests in the JSON shapes the
// app reads. Started by tests (new BackendServer().start(0)), by the start command, or on its own
// (main). The app is pointed at it with the System property tchat.base_url.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP side: routes each POST by its path to the handlers of an area, parses form-encoded and
 * multipart bodies into a Request (with the user that user_id and token name), and writes the
 * handler's map as a JSON object with HTTP 200. An unknown path answers HTTP 404.
 */
public class BackendServer {

    /** Everything the server knows; tests may read it and register users through it. */
    public final Store store = new Store();
    private final UserHandlers userHandlers = new UserHandlers(store);
    private final StartHandlers startHandlers = new StartHandlers(store);
    private final UserJobsHandlers userJobsHandlers = new UserJobsHandlers(store, userHandlers);
    private final PayHandlers payHandlers = new PayHandlers(store);
    private final DynamicHandlers dynamicHandlers = new DynamicHandlers(store);
    private final DateHandlers dateHandlers = new DateHandlers(store);
    private final SettingHandlers settingHandlers = new SettingHandlers(store);
    private final CallHandlers callHandlers = new CallHandlers(store);
    private final ChatHandlers chatHandlers = new ChatHandlers(store);
    private final BackpackHandlers backpackHandlers = new BackpackHandlers(store);
    private HttpServer server;

    public BackendServer() {
    }

    /** Starts listening on 127.0.0.1 (port 0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Switch sent by /randomname as isOpenPhoneRegister (default false). */
    public void setPhoneRegisterOpen(boolean open) {
        store.phoneRegisterOpen = open;
    }

    /** Switch sent by /randomname as isOpenFemaleRegister (default false). */
    public void setFemaleRegisterOpen(boolean open) {
        store.femaleRegisterOpen = open;
    }

    /** data.status of /system/city/strategy (default 2, the app's own default launchCount). */
    public void setCityStrategy(int status) {
        store.cityStrategy = status;
    }

    /** Marks an order paid; only a test calls this. False when there is no such order. */
    public boolean markOrderPaid(String orderId) {
        return store.markOrderPaid(orderId);
    }

    /**
     * Usage: BackendServer PORT [USER ...], USER = name,sex,yyyy-MM-dd[,phone,password[,latitude,
     * longitude,city]]; each USER is registered at start and its id and token printed.
     */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            String[] f = (args[i] + ",,,,,,,").split(",", -1);
            Store.User user = backend.store.register(f[0], Integer.valueOf(f[1]), f[2], empty(f[3]), empty(f[4]));
            if (f[5].length() > 0) {
                backend.store.setLocation(user.id, Double.parseDouble(f[5]), Double.parseDouble(f[6]), null, f[7], null);
            }
            System.out.println("user " + user.id + " " + user.name + " token " + user.token);
        }
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }

    private static String empty(String s) {
        return s.length() == 0 ? null : s;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        if (dynamicHandlers.serveFile(exchange)) {
            return;
        }
        try {
            Request request = new Request(exchange);
            synchronized (store) {
                request.user = store.authenticate(request.get("user_id"), request.get("token"));
                String path = exchange.getRequestURI().getPath();
                reply = userHandlers.handle(path, request);
                reply = reply != null ? reply : startHandlers.handle(path, request);
                reply = reply != null ? reply : settingHandlers.handle(path, request);
                reply = reply != null ? reply : callHandlers.handle(path, request);
                reply = reply != null ? reply : chatHandlers.handle(path, request);
                reply = reply != null ? reply : userJobsHandlers.handle(path, request);
                reply = reply != null ? reply : payHandlers.handle(path, request);
                reply = reply != null ? reply : dynamicHandlers.handle(path, request);
                reply = reply != null ? reply : dateHandlers.handle(path, request);
                reply = reply != null ? reply : backpackHandlers.handle(path, request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(1, "Server error");
        }
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = error(404, "No such endpoint");
        }
        byte[] body = toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ------------------------------------------------------------------ replies

    /** A reply map from key, value pairs, in order. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** ret 0 with msg "ok" and the given data fields. */
    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = map("ret", 0, "msg", "ok");
        map.putAll(map(keyValues));
        return map;
    }

    static Map<String, Object> error(int ret, String msg) {
        return map("ret", ret, "msg", msg);
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // A null value leaves the key out, so the app's opt getters see it as absent.
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.charAt(sb.length() - 1) != '{') {
                    sb.append(',');
                }
                writeJson(sb, String.valueOf(entry.getKey()));
                sb.append(':');
                writeJson(sb, entry.getValue());
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            for (Object item : (Collection<?>) value) {
                if (sb.charAt(sb.length() - 1) != '[') {
                    sb.append(',');
                }
                writeJson(sb, item);
            }
            sb.append(']');
        } else if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
            sb.append("null");
        } else if (value == null || value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            String s = value.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    // ------------------------------------------------------------------ requests

    /** The parameters of one request (query, form or multipart text parts), its file parts and its user. */
    static class Request {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        /** The body of a JSON request (Content-Type application/json), else null. */
        String json;
        /** The user that user_id and token name, or null. */
        Store.User user;
        /** The Host header: where the app reached this server. */
        final String host;

        Request(HttpExchange exchange) throws IOException {
            host = exchange.getRequestHeaders().getFirst("Host");
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                json = new String(body, "UTF-8");
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(new String(body, "UTF-8"));
            }
        }

        String get(String key) {
            String value = params.get(key);
            return value == null || value.length() == 0 ? null : value;
        }

        int getInt(String key, int defaultValue) {
            String value = get(key);
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        }

        Double getDouble(String key) {
            try {
                return get(key) == null ? null : Double.valueOf(get(key).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.length() == 0) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** Each part: its name from Content-Disposition; a part with a filename is a file. */
        private void parseMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
            // ISO-8859-1 maps bytes to chars one to one, so indexes are byte offsets.
            String text = new String(body, "ISO-8859-1");
            String delimiter = "--" + boundary;
            int start = text.indexOf(delimiter);
            while (start >= 0) {
                int headersStart = start + delimiter.length() + 2;
                int next = text.indexOf("\r\n" + delimiter, headersStart);
                int headersEnd = text.indexOf("\r\n\r\n", headersStart);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = text.substring(headersStart, headersEnd);
                byte[] content = text.substring(headersEnd + 4, next).getBytes("ISO-8859-1");
                String name = attribute(headers, "name");
                if (name != null) {
                    if (attribute(headers, "filename") != null) {
                        files.put(name, content);
                    } else {
                        params.put(name, new String(content, "UTF-8"));
                    }
                }
                start = next + 2;
            }
        }

        private static String attribute(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = headers.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 3;
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        }
    }
}
