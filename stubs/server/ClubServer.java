// Stand-in for the club's back end (outside code, not part of the app): a JDK-only HTTP server that
// answers the app's requests (?action=X&IDClub=... GETs and form POSTs to R.string.root_url) with the
// JSON envelopes kept in stubs/server/data/<action>.json (or <action>.<TipoApp>.json, e.g.
// splash.Empleado.json; a request for one PQR, IDPqr, gets only that PQR of the file), and
// GET /img/<name>.png with a generated one-colour PNG. Login, token,
// password recovery and password changes do real work against data/accounts.json and
// data/token_users.json.
// Run from the project root: java stubs/server/ClubServer.java [dataDir] [port]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ClubServer {

    /** Port of R.string.root_url, used when actions.xml cannot be read. */
    public static final int DEFAULT_PORT = 8642;

    // JSON keys of wrappers.ClubToken
    private static final String TOKEN_KEY = "Token";
    private static final String TOKEN_EXPIRES_KEY = "TiempoExpiracion";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dataDir;
    private final List<Map<String, Object>> accounts;
    private final Map<String, Object> tokenUsers;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> overrides = new java.util.concurrent.ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    private ClubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        accounts = (List<Map<String, Object>>) readData("accounts.json", new ArrayList<>());
        tokenUsers = (Map<String, Object>) readData("token_users.json", new LinkedHashMap<>());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), answering from dataDir. */
    public static ClubServer start(int port, Path dataDir) throws IOException {
        ClubServer server = new ClubServer(port, dataDir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Every request received so far, in order: its parameters (query and form), action included. */
    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The received requests of one action. */
    public List<Map<String, String>> requests(String action) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> request : received()) {
            if (action.equals(request.get("action"))) {
                list.add(request);
            }
        }
        return list;
    }

    public static void main(String[] args) throws Exception {
        Path dataDir = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : portOfRootUrl();
        ClubServer server = start(port, dataDir);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("ClubServer: http://127.0.0.1:" + server.port() + "/club, datos en " + dataDir.toAbsolutePath());
    }

    /** Port named by root_url in src/main/res/values/actions.xml (run from the project root). */
    private static int portOfRootUrl() {
        try {
            String xml = Files.readString(Paths.get("src/main/res/values/actions.xml"));
            Matcher m = Pattern.compile("name=\"root_url\"[^>]*>\\s*https?://[^:/]+:(\\d+)").matcher(xml);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        } catch (IOException | RuntimeException e) {
            // fall back to the default port
        }
        return DEFAULT_PORT;
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(method) && path.startsWith("/img/")) {
                send(exchange, "image/png", image(path.substring(5)));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, params);
            if ("POST".equals(method)) {
                parseBody(exchange, params);
            }
            String action = params.getOrDefault("action", "");
            received.add(Collections.unmodifiableMap(params));
            System.out.println(method + " " + action + " " + params);
            send(exchange, "application/json; charset=utf-8", answer(action, params).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, "application/json; charset=utf-8",
                    envelope(false, "Error del servidor: " + e, null).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String action, Map<String, String> params) throws IOException {
        switch (action) {
            case "login":
                return login(params.get("email"), params.get("clave"));
            case "get_token":
                return token(params.get("Usuario"), params.get("Clave"));
            case "recover_password":
            case "recover_employee_password":
                if (account(action.contains("employee") ? "Empleado" : "Socio", "email", params.get("email")) == null) {
                    return envelope(false, "El correo no está registrado", null);
                }
                return dataFile(action, params);
            case "change_password":
            case "change_employee_password":
            case "change_second_password":
                return changePassword(action, params);
            default:
                return dataFile(action, params);
        }
    }

    /** Answers the action with this envelope instead of its data file, until called with null. */
    public void override(String action, String json) {
        if (json == null) {
            overrides.remove(action);
        } else {
            overrides.put(action, json);
        }
    }

    /** data/<action>.<TipoApp>.json (e.g. splash.Empleado.json) when present, else data/<action>.json. */
    @SuppressWarnings("unchecked")
    private String dataFile(String action, Map<String, String> params) throws IOException {
        if (overrides.containsKey(action)) {
            return overrides.get(action);
        }
        if (!action.matches("\\w+")) {
            return envelope(false, "Acción no disponible: " + action, null);
        }
        String userType = params.getOrDefault("TipoApp", "");
        Path file = dataDir.resolve(action + "." + userType + ".json");
        if (!userType.matches("\\w+") || !Files.isRegularFile(file)) {
            file = dataDir.resolve(action + ".json");
        }
        if (!Files.isRegularFile(file)) {
            return envelope(false, "Acción no disponible: " + action, null);
        }
        String text = Files.readString(file, StandardCharsets.UTF_8);
        String idPqr = params.get("IDPqr");
        if (idPqr == null || idPqr.isEmpty()) {
            return text;
        }
        // A request for one PQR (getPQRById) is answered with that PQR, as the back end would.
        Map<String, Object> answer = (Map<String, Object>) Json.parse(text);
        if (answer.get("data") instanceof List) {
            List<Object> pqrs = new ArrayList<>((List<Object>) answer.get("data"));
            pqrs.removeIf(pqr -> pqr instanceof Map && ((Map<String, Object>) pqr).containsKey("IDPqr")
                    && !idPqr.equals(((Map<String, Object>) pqr).get("IDPqr")));
            answer.put("data", pqrs);
        }
        return Json.write(answer);
    }

    private static String envelope(boolean status, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("message", message);
        map.put("data", data);
        return Json.write(map);
    }

    // ---------------------------------------------------------------------------------------------
    // Login, token, passwords

    /**
     * Login carries no user type: the account found decides it (its member object holds the type
     * the app stores, "Socio" or "Empleado").
     */
    private synchronized String login(String email, String password) {
        Map<String, Object> account = account(null, "email", email);
        if (account == null || password == null || !password.equals(account.get("clave"))) {
            return envelope(false, "Usuario o contraseña incorrectos", null);
        }
        return envelope(true, "", account.get("miembro"));
    }

    @SuppressWarnings("unchecked")
    private String token(String user, String password) {
        Object users = tokenUsers.get("usuarios");
        if (users instanceof List && user != null && password != null) {
            for (Map<String, Object> u : (List<Map<String, Object>>) users) {
                if (user.equals(u.get("Usuario")) && password.equals(u.get("Clave"))) {
                    byte[] bytes = new byte[16];
                    random.nextBytes(bytes);
                    StringBuilder token = new StringBuilder();
                    for (byte b : bytes) {
                        token.append(String.format("%02x", b));
                    }
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put(TOKEN_KEY, token.toString());
                    data.put(TOKEN_EXPIRES_KEY, String.valueOf(tokenUsers.getOrDefault("expiraSegundos", 3600)));
                    return envelope(true, "", List.of(data));
                }
            }
        }
        return envelope(false, "Usuario o clave de la aplicación incorrectos", null);
    }

    /**
     * The app checks the current password itself and posts only the member id (IDSocio, or
     * IDUsuario for employees) with the new Clave (and SegundaClave when both change). The account's
     * "alCambiarClave" / "alCambiarSegundaClave" entries are copied into its member object, so the
     * forced-change flags clear after a change.
     */
    @SuppressWarnings("unchecked")
    private synchronized String changePassword(String action, Map<String, String> params) throws IOException {
        boolean employee = action.equals("change_employee_password") || "Empleado".equalsIgnoreCase(params.get("TipoApp"));
        String id = params.containsKey("IDUsuario") ? params.get("IDUsuario") : params.get("IDSocio");
        Map<String, Object> account = account(employee ? "Empleado" : "Socio", "id", id);
        if (account == null) {
            return envelope(false, "Usuario no encontrado", null);
        }
        String password = params.get("Clave");
        if (password == null || password.isEmpty()) {
            return envelope(false, "La clave no puede estar vacía", null);
        }
        Map<String, Object> member = (Map<String, Object>) account.get("miembro");
        if (action.equals("change_second_password")) {
            account.put("segundaClave", password);
            copyInto(account.get("alCambiarSegundaClave"), member);
        } else {
            account.put("clave", password);
            copyInto(account.get("alCambiarClave"), member);
            if (params.containsKey("SegundaClave")) {
                account.put("segundaClave", params.get("SegundaClave"));
                copyInto(account.get("alCambiarSegundaClave"), member);
            }
        }
        return dataFile(action, params);
    }

    @SuppressWarnings("unchecked")
    private static void copyInto(Object changes, Map<String, Object> member) {
        if (changes instanceof Map && member != null) {
            member.putAll((Map<String, Object>) changes);
        }
    }

    /** Account whose field key equals value (email ignoring case), of the given type (null = any). */
    private synchronized Map<String, Object> account(String type, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> account : accounts) {
            String accountType = String.valueOf(account.getOrDefault("tipo", "Socio"));
            if (type != null && !type.equalsIgnoreCase(accountType)) {
                continue;
            }
            Object field = account.get(key);
            if (field != null && (key.equals("email") ? value.equalsIgnoreCase(field.toString()) : value.equals(field.toString()))) {
                return account;
            }
        }
        return null;
    }

    private Object readData(String name, Object fallback) throws IOException {
        Path file = dataDir.resolve(name);
        return Files.isRegularFile(file) ? Json.parse(Files.readString(file, StandardCharsets.UTF_8)) : fallback;
    }

    // ---------------------------------------------------------------------------------------------
    // Form parsing

    private static void parseForm(String raw, Charset charset, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
            put(params, name, value);
        }
    }

    /** A repeated field keeps all its values, joined by commas. */
    private static void put(Map<String, String> params, String name, String value) {
        params.merge(name, value, (a, b) -> a + "," + b);
    }

    private static void parseBody(HttpExchange exchange, Map<String, String> params) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null) {
            contentType = "";
        }
        String boundary = headerParam(contentType, "boundary");
        if (contentType.toLowerCase().startsWith("multipart/") && boundary != null) {
            parseMultipart(body, boundary, params);
        } else {
            Charset charset = charset(contentType);
            parseForm(new String(body, charset), charset, params);
        }
    }

    /** Plain parts become fields; a file part is noted by its field name, file name and size. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int contentStart = headersEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // the CRLF before the delimiter
            String disposition = null;
            String partType = "";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    disposition = line;
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            String name = disposition == null ? null : headerParam(disposition, "name");
            if (name != null) {
                String fileName = headerParam(disposition, "filename");
                if (fileName != null) {
                    put(params, name, "[archivo " + fileName + ", " + (contentEnd - contentStart) + " bytes]");
                } else {
                    put(params, name, new String(body, contentStart, contentEnd - contentStart, charset(partType)));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String header, String param) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + param + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static Charset charset(String contentType) {
        String name = headerParam(contentType, "charset");
        try {
            return name != null ? Charset.forName(name) : StandardCharsets.UTF_8;
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------------
    // Images: /img/<name>.png answers a 64x64 PNG of one colour chosen from the name

    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int[] palette = {0x1E88E5, 0x43A047, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00897B, 0x3949AB, 0x6D4C41, 0xC0CA33, 0x546E7A};
            png = solidPng(64, 64, palette[Math.floorMod(name.hashCode(), palette.length)]);
            images.put(name, png);
        }
        return png;
    }

    private static byte[] solidPng(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---------------------------------------------------------------------------------------------
    // Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, strings, numbers, booleans, null

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.i != text.length()) {
                throw json.error("fin del texto esperado");
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (i >= s.length()) {
                throw error("valor esperado");
            }
            char c = s.charAt(i);
            switch (c) {
                case '{': {
                    Map<String, Object> map = new LinkedHashMap<>();
                    i++;
                    skipSpace();
                    if (peek('}')) {
                        return map;
                    }
                    do {
                        skipSpace();
                        String key = string();
                        skipSpace();
                        expect(':');
                        map.put(key, value());
                        skipSpace();
                    } while (peek(','));
                    expect('}');
                    return map;
                }
                case '[': {
                    List<Object> list = new ArrayList<>();
                    i++;
                    skipSpace();
                    if (peek(']')) {
                        return list;
                    }
                    do {
                        list.add(value());
                        skipSpace();
                    } while (peek(','));
                    expect(']');
                    return list;
                }
                case '"':
                    return string();
                default:
                    if (s.startsWith("true", i)) {
                        i += 4;
                        return Boolean.TRUE;
                    }
                    if (s.startsWith("false", i)) {
                        i += 5;
                        return Boolean.FALSE;
                    }
                    if (s.startsWith("null", i)) {
                        i += 4;
                        return null;
                    }
                    int start = i;
                    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                        i++;
                    }
                    if (start == i) {
                        throw error("carácter inesperado '" + c + "'");
                    }
                    String number = s.substring(start, i);
                    if (number.matches("-?\\d+")) {
                        return Long.parseLong(number);
                    }
                    return Double.parseDouble(number);
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            throw error("texto sin cerrar");
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error("se esperaba '" + c + "'");
            }
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException("JSON: " + message + " en la posición " + i);
        }

        @SuppressWarnings("unchecked")
        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            if (value == null || value instanceof Boolean || value instanceof Number) {
                sb.append(value);
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    sb.append(first ? "" : ",").append(write(e.getKey())).append(':').append(write(e.getValue()));
                    first = false;
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<Object>) value) {
                    sb.append(first ? "" : ",").append(write(o));
                    first = false;
                }
                sb.append(']');
            } else {
                sb.append('"');
                for (char c : value.toString().toCharArray()) {
                    switch (c) {
                        case '"': sb.append("\\\""); break;
                        case '\\': sb.append("\\\\"); break;
                        case '\n': sb.append("\\n"); break;
                        case '\r': sb.append("\\r"); break;
                        case '\t': sb.append("\\t"); break;
                        default:
                            if (c < 0x20) {
                                sb.append(String.format("\\u%04x", (int) c));
                            } else {
                                sb.append(c);
                            }
                    }
                }
                sb.append('"');
            }
            return sb.toString();
        }
    }
}
