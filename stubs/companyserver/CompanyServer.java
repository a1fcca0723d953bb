/*
 * Stand-in for the company's REST server, which can't be had here: a small working replacement
 * that answers the app's ApiService calls from the data in a JSON file (users with passwords,
 * ASNs with their items, suggestion concerns) and keeps each suggestion form submitted to it.
 * It listens on this machine's loopback address only.
 *
 * Start it alone: mvn -q test-compile exec:java -Dexec.mainClass=companyserver.CompanyServer
 *   -Dexec.classpathScope=test -Dexec.args="8080 stubs/data.json"
 */
package companyserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompanyServer {
    private static final String[] REQUIRED_FORM_FIELDS = {
        "formUserName", "formUserDepartmentName", "concern", "suggestionDescription",
        "suggestionMatterConcernedUserCode"
    };

    private final JsonObject data;
    private final HttpServer server;
    private final List<JsonObject> suggestions = new CopyOnWriteArrayList<>();

    /** A reply: HTTP status and JSON body. */
    private record Reply(int status, JsonElement body) {}

    private interface Handler {
        Reply handle(Map<String, String> query, String body);
    }

    public CompanyServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/api/login", this::login);
        route("/api/logout", this::logout);
        route("/api/asn-status", this::asnStatus);
        route("/api/suggestion-concerns", (query, body) -> new Reply(200,
            json("Success", true, "Message", "", "Data", data.get("concerns"))));
        route("/api/suggestions", this::submitSuggestion);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The suggestion forms received so far, as sent. */
    public List<JsonObject> suggestions() {
        return suggestions;
    }

    private Reply login(Map<String, String> query, String body) {
        JsonObject credentials = JsonParser.parseString(body).getAsJsonObject();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject().deepCopy();
            if (user.get("userCode").equals(credentials.get("userCode"))
                    && user.get("password").equals(credentials.get("password"))) {
                user.remove("password");
                return new Reply(200, user);
            }
        }
        return new Reply(401, json("Message", "Invalid user code or password"));
    }

    private Reply logout(Map<String, String> query, String body) {
        String userCode = query.get("userCode");
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userCode").getAsString().equals(userCode)) {
                return new Reply(200, json("success", true, "message", "Logged out"));
            }
        }
        return new Reply(400, json("message", "Unknown user " + userCode));
    }

    private Reply asnStatus(Map<String, String> query, String body) {
        String asnNo = query.get("asnNo");
        JsonElement asn = data.getAsJsonObject("asns").get(asnNo);
        return asn != null ? new Reply(200, asn) : new Reply(404, json("Message", "ASN No " + asnNo + " not found"));
    }

    private Reply submitSuggestion(Map<String, String> query, String body) {
        JsonObject form = JsonParser.parseString(body).getAsJsonObject();
        for (String field : REQUIRED_FORM_FIELDS) {
            JsonElement value = form.get(field);
            if (value == null || value.isJsonNull() || value.getAsString().isBlank()) {
                return new Reply(400, json("success", false, "message", "Missing required field: " + field));
            }
        }
        suggestions.add(form);
        return new Reply(200, json("success", true,
            "message", "Suggestion No. " + suggestions.size() + " submitted successfully"));
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            Reply reply;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply = handler.handle(parseQuery(exchange), body);
            } catch (RuntimeException e) {
                reply = new Reply(400, json("Message", "Bad request: " + e.getMessage()));
            }
            send(exchange, reply);
        });
    }

    private static Map<String, String> parseQuery(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object from key, value, key, value... */
    private static JsonObject json(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    public static void main(String[] args) throws IOException {
        CompanyServer server = new CompanyServer(Integer.parseInt(args[0]), Path.of(args[1]));
        server.start();
        System.out.println("Company server stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }
}
