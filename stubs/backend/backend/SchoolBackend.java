/*
 * Stand-in for the school's API server, which is not to be had here: a small HTTP server on this
 * machine that answers the six calls of the app's BrilarelService over a JSON data file (schools,
 * accounts, children). It checks Basic auth, issues an api_key at each login and records device
 * tokens and password-restore requests. Run by itself: SchoolBackend <data file> <port>.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchoolBackend {

    private static final String BASE = "/api/v1/";

    /** The data file as loaded; changes to it show in later answers. */
    public final JsonObject data;
    /** The last device token posted by each username. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** The emails of accounts whose password restore was requested. */
    public final List<String> restoreRequests = new CopyOnWriteArrayList<>();

    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final String authorization;
    private final HttpServer server;

    public SchoolBackend(String dataFile, int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        JsonObject auth = data.getAsJsonObject("basic_auth");
        String pair = auth.get("username").getAsString() + ":" + auth.get("password").getAsString();
        authorization = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new SchoolBackend(args[0], Integer.parseInt(args[1]));
        System.out.println("School backend stand-in on http://localhost:" + args[1] + BASE);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 401;
        JsonElement answer = null;
        if (authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            JsonObject body = exchange.getRequestMethod().equals("POST")
                    ? new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : null;
            answer = answer(path, query(exchange.getRequestURI().getRawQuery()), body);
            status = answer != null ? 200 : 401;
        }
        byte[] bytes = (answer != null ? answer.toString() : "{\"error\": 401}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The answer to a call, or null when it is refused. */
    private JsonElement answer(String path, Map<String, String> query, JsonObject body) {
        if (path.equals("users/login/")) {
            return login(body);
        }
        if (path.equals("users/request_restore/")) {
            if (find("accounts", "email", body.get("email")) != null) {
                restoreRequests.add(body.get("email").getAsString());
            }
            return new JsonPrimitive("ok");
        }
        JsonObject account = sessions.get(String.valueOf(query.get("api_key")));
        if (account == null || !account.get("username").getAsString().equals(query.get("username"))) {
            return null;
        }
        JsonObject result = new JsonObject();
        switch (path) {
            case "children/":
                JsonArray children = new JsonArray();
                for (JsonElement id : account.getAsJsonArray("children")) {
                    children.add(find("children", "id", id));
                }
                result.add("objects", children);
                return result;
            case "devices/":
                devices.put(account.get("username").getAsString(), body.get("regid").getAsString());
                return new JsonPrimitive("ok");
            case "users/urls/":
                result.add("urls", find("schools", "domain", account.get("school")).get("urls"));
                return result;
            default:
                return null;
        }
    }

    /**
     * An email and password of an account, or a child's guest code: a guest account that sees that
     * one child, at the school of the child's parent.
     */
    private JsonObject login(JsonObject body) {
        JsonObject account = null;
        if (body.has("code")) {
            JsonObject child = find("children", "guest_code", body.get("code"));
            if (child == null) {
                return null;
            }
            JsonArray children = new JsonArray();
            children.add(child.get("id"));
            for (JsonElement parent : data.getAsJsonArray("accounts")) {
                if (parent.getAsJsonObject().getAsJsonArray("children").contains(child.get("id"))) {
                    account = new JsonObject();
                    account.addProperty("username", "guest-" + body.get("code").getAsString());
                    account.addProperty("role", "guest");
                    account.add("school", parent.getAsJsonObject().get("school"));
                    account.add("children", children);
                }
            }
        } else {
            account = find("accounts", "email", body.get("email"));
            if (account != null && !account.get("password").equals(body.get("password"))) {
                account = null;
            }
        }
        if (account == null) {
            return null;
        }
        String apiKey = UUID.randomUUID().toString().replace("-", "");
        sessions.put(apiKey, account);
        JsonObject school = find("schools", "domain", account.get("school"));
        JsonObject user = new JsonObject();
        user.add("username", account.get("username"));
        user.addProperty("api_key", apiKey);
        user.add("role", account.get("role"));
        user.add("school", school.get("domain"));
        user.add("color", school.get("color"));
        user.add("logo", school.get("logo"));
        user.add("urls", school.get("urls"));
        return user;
    }

    private JsonObject find(String list, String field, JsonElement value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (value != null && value.equals(element.getAsJsonObject().get(field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
