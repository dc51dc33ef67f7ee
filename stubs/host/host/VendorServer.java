// Stand-in for the vendor's REST server (accounts, SMS codes, key-value store, roles, templates, signals, faults, uploads) on localhost.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the API on the loopback address through one synchronized handler that splits the path on
 * slashes and matches it in route. Login and register need no token; every other call needs the
 * fixed apiToken or a session token issued at login. Failures return status 200 with an _err
 * message. Key-value records start from keyvalues.json and change in memory. Roles, templates,
 * signals and faults are reread from the data folder on each request, with {base} replaced by this
 * server's own URL.
 */
public class VendorServer {

    /** The token MyInterceptor sends with every call but login and register; any other fails with E1104. */
    public String apiToken = "YOUR_API_TOKEN";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final File data;
    private final File uploads;
    /**
     * Accounts, codes, verified phones, tokens and record changes live only in memory, so each run
     * starts from the data files alone and loses everything on stop.
     */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> store = new HashMap<>();

    /** data: the folder of the data files; uploads: where uploaded images go. Port 0 takes a free one. */
    public VendorServer(int port, File data, File uploads) throws IOException {
        this.data = data;
        this.uploads = uploads;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        for (Map.Entry<String, JsonElement> project : read("keyvalues.json").getAsJsonObject().entrySet()) {
            for (JsonElement record : project.getValue().getAsJsonArray()) {
                put(project.getKey(), record.getAsJsonObject().get("key").getAsString(), record.getAsJsonObject());
            }
        }
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to a phone, as the SMS gateway would have delivered it. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The cloud's record of a device's link, in each project's monitor record (type frequencychanger) that the Home tab's state request reads. */
    public synchronized void online(String serial, boolean online) {
        for (Map<String, JsonObject> records : store.values()) {
            for (JsonObject record : records.values()) {
                if (text(record, "type").equals("frequencychanger")) {
                    JsonObject state = new JsonObject();
                    state.addProperty("online", online ? 1 : 0);
                    record.getAsJsonObject("value").add(serial, state);
                }
            }
        }
    }

    private JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", baseUrl()));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        boolean image = false;
        byte[] out;
        try {
            Object result = route(exchange.getRequestMethod(), path, query, body, exchange.getRequestHeaders().getFirst("Content-Type"));
            image = result instanceof byte[];
            out = image ? (byte[]) result : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            if (result == null) {
                status = 404;
            }
        } catch (Failure e) {
            JsonObject error = new JsonObject();
            error.addProperty("_err", e.getMessage());
            out = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", image ? "image/jpeg" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object route(String method, String[] p, Map<String, String> query, byte[] body, String type) throws Exception {
        String at = String.join("/", p);
        if (method.equals("GET") && at.startsWith("resource/upload/")) {
            String name = at.substring("resource/upload/".length());
            File file = new File(uploads, name).exists() ? new File(uploads, name) : new File(data, "upload/" + name);
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        }
        JsonObject in = body.length > 0 && type != null && type.startsWith("application/json")
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : null;
        if (at.equals("auth/login")) {
            JsonObject user = users.get(text(in, "username"));
            if (user == null || !text(user, "password").equals(text(in, "password"))) {
                throw new Failure("E1001: wrong user name or password");
            }
            JsonObject out = new JsonObject();
            out.addProperty("user", text(user, "user"));
            out.addProperty("name", text(user, "name"));
            out.addProperty("desc", text(user, "desc"));
            out.addProperty("token", token(text(user, "user")));
            return out;
        }
        if (at.equals("auth/register")) {
            if (users.containsKey(text(in, "user"))) {
                throw new Failure("E1002: the user already exists");
            }
            if (!verified.remove(text(in, "phone"))) {
                throw new Failure("E1006: the phone number has not been verified");
            }
            users.put(text(in, "user"), in);
            JsonObject out = new JsonObject();
            out.addProperty("user", text(in, "user"));
            out.addProperty("name", text(in, "name"));
            out.addProperty("token", token(text(in, "user")));
            return out;
        }
        String token = query.get("token");
        if (!apiToken.equals(token) && !tokens.containsKey(token)) {
            throw new Failure("E1104: invalid token");
        }
        if (at.equals("auth/changepassword")) {
            JsonObject user = users.get(text(in, "user"));
            if (user == null || !text(in, "user").equals(tokens.get(text(in, "token")))) {
                throw new Failure("E1104: invalid token");
            }
            user.addProperty("password", text(in, "password"));
            JsonObject out = new JsonObject();
            out.addProperty("user", text(user, "user"));
            return out;
        }
        if (p[0].equals("auth") && p.length == 4) {
            String phone = p[2];
            JsonObject out = new JsonObject();
            out.addProperty("phone", phone);
            switch (p[1]) {
                case "sendsmscode":
                    codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                    verified.remove(phone);
                    System.out.println("[sms] verification code for " + phone + ": " + codes.get(phone));
                    out.addProperty("user", phone);
                    out.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                    return out;
                case "validatesmscode":
                    checkCode(phone, p[3]);
                    verified.add(phone);
                    out.addProperty("code", p[3]);
                    return out;
                case "loginbysmscode":
                    checkCode(phone, p[3]);
                    if (!users.containsKey(phone)) {
                        throw new Failure("E1003: the user does not exist");
                    }
                    codes.remove(phone);
                    out.addProperty("token", token(phone));
                    return out;
            }
        }
        if (at.equals("dcom/rpc/authorityJudge")) {
            JsonObject out = new JsonObject();
            out.addProperty("data", false);
            return out;
        }
        if (at.startsWith("resource/upload/") && method.equals("POST")) {
            return upload(type, body);
        }
        if (p.length < 7 || !p[0].equals("model")) {
            return null;
        }
        String kind = p[4];
        String project = p[6];
        String key = p.length > 7 ? p[7] : "+";
        String filter = query.get("filter");
        switch (kind) {
            case "keyvalues":
                Map<String, JsonObject> records = store.computeIfAbsent(project, k -> new LinkedHashMap<>());
                switch (method) {
                    case "GET":
                        return key.equals("+") ? select(records.values(), filter) : found(records.get(key), key);
                    case "POST":
                    case "PUT":
                        return put(project, p.length > 7 ? key : text(in, "key"), in);
                    case "DELETE":
                        JsonArray out = new JsonArray();
                        out.add(found(records.remove(key), key));
                        return out;
                }
                return null;
            case "roles":
                return select(read("roles.json").getAsJsonArray(), filter);
            case "equipmenttemplates":
                JsonArray templates = read("templates.json").getAsJsonArray();
                return key.equals("+") ? templates : find(templates, "template", p[8]);
            case "equipmentsignals":
            case "equipmentproperties":
                String file = (kind.equals("equipmentsignals") ? "signals-" : "faults-") + p[8] + ".json";
                if (!new File(data, file).exists()) {
                    throw new Failure("E2001: no such template: " + p[8]);
                }
                JsonArray list = read(file).getAsJsonArray();
                return p[9].equals("+") ? list : find(list, kind.equals("equipmentsignals") ? "signal" : "property", p[9]);
        }
        return null;
    }

    private JsonObject upload(String type, byte[] body) throws IOException, Failure {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            String fileName = new File(name.group(1)).getName();
            File file = new File(uploads, "img/public/" + fileName);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            JsonObject out = new JsonObject();
            out.addProperty("resource", "resource/upload/img/public/" + fileName);
            out.addProperty("_id", "resource/upload/img/public/" + fileName);
            out.addProperty("type", "resource");
            out.addProperty("name", fileName);
            out.addProperty("path", "img/public/" + fileName);
            out.addProperty("extension", fileName.substring(fileName.lastIndexOf('.') + 1));
            out.addProperty("size", file.length());
            out.addProperty("createtime", now());
            return out;
        }
        throw new Failure("E3001: no file in the upload");
    }

    private synchronized JsonObject put(String project, String key, JsonObject record) {
        Map<String, JsonObject> records = store.computeIfAbsent(project, k -> new LinkedHashMap<>());
        JsonObject old = records.get(key);
        record.addProperty("key", key);
        record.addProperty("_id", key);
        record.addProperty("createtime", old != null ? text(old, "createtime") : now());
        record.addProperty("updatetime", now());
        records.put(key, record);
        return record;
    }

    private void checkCode(String phone, String code) throws Failure {
        if (!code.equals(codes.get(phone))) {
            throw new Failure("E1005: wrong verification code");
        }
    }

    private String token(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The records whose fields named in the JSON filter (dotted paths such as value.user) hold the same values. */
    private static JsonArray select(Iterable<? extends JsonElement> records, String filter) {
        JsonObject wanted = filter == null || filter.isEmpty() ? new JsonObject() : JsonParser.parseString(filter).getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement record : records) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> field : wanted.entrySet()) {
                JsonElement value = record;
                for (String name : field.getKey().split("\\.")) {
                    value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
                }
                match &= field.getValue().equals(value);
            }
            if (match) {
                out.add(record);
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray list, String field, String value) throws Failure {
        for (JsonElement element : list) {
            if (value.equalsIgnoreCase(text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure("E2001: not found: " + value);
    }

    private static JsonObject found(JsonObject record, String key) throws Failure {
        if (record == null) {
            throw new Failure("E2001: not found: " + key);
        }
        return record;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    private static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }
}
