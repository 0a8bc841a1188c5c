/*
 * Stand-in for the union's backend (https://app.company.example/de/...), which can't be had here:
 * a small HTTP server on this machine serving the paths the app's request classes call. Accounts,
 * salts, offices and calendar files come from the data files beside this class; member requests,
 * device registrations and uploads are kept while it runs.
 *
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=backend.UnionBackend -Dexec.args=8080
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class UnionBackend {
    private final File dataDir;
    private final Properties accounts = new Properties();
    public final Properties salts = new Properties();
    private HttpServer server;

    public final List<String> memberRequests = Collections.synchronizedList(new ArrayList<String>());
    public final Set<String> registrations = Collections.synchronizedSet(new HashSet<String>());
    public final File uploadDir;

    public UnionBackend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = new FileInputStream(new File(dataDir, "accounts.properties"))) {
            accounts.load(in);
        }
        try (InputStream in = new FileInputStream(new File(dataDir, "salts.properties"))) {
            salts.load(in);
        }
        uploadDir = Files.createTempDirectory("evg-uploads").toFile();
    }

    /** Starts serving on 127.0.0.1 (port 0 takes a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // like most web servers, repeated slashes count as one
            String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith(".ics")) {
                File ics = new File(new File(dataDir, "ics"), new File(path).getName());
                if (!ics.isFile()) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    send(ex, 200, "text/calendar; charset=utf-8", new String(Files.readAllBytes(ics.toPath()), StandardCharsets.UTF_8));
                }
            } else if (path.equals("/de/login/")) {
                login(ex, form(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/de/api/memberrequest/")) {
                Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
                String email = f.get("email");
                boolean valid = email != null && hash("email=" + email + salts.getProperty("member")).equals(f.get("hash"));
                if (valid) {
                    memberRequests.add(email);
                }
                sendJson(ex, "{\"status\":\"" + (valid ? "ok" : "error") + "\"}");
            } else if (path.equals("/de/api/mobiledevice/")) {
                mobileDevice(ex, form(ex.getRequestURI().getRawQuery()));
            } else if (path.equals("/de/api/photo/")) {
                photo(ex, body);
            } else if (path.equals("/de/api/contacts/")) {
                String contacts = new String(Files.readAllBytes(new File(dataDir, "contacts.json").toPath()), StandardCharsets.UTF_8);
                sendJson(ex, "{\"status\":\"ok\",\"result\":" + contacts.trim() + "}");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void login(HttpExchange ex, Map<String, String> f) throws IOException {
        String user = f.get("userid");
        String pwd = f.get("pwd");
        if (user != null && !user.isEmpty() && pwd != null && pwd.equals(accounts.getProperty(user))) {
            ex.getResponseHeaders().add("Set-Cookie", "EVGSESSION=" + UUID.randomUUID() + "; Path=/");
            sendJson(ex, "{\"status\":\"ok\"}");
        } else {
            sendJson(ex, "{\"status\":\"error\",\"errorNr\":1,\"errorText\":\"Benutzername oder Passwort falsch\"}");
        }
    }

    private void mobileDevice(HttpExchange ex, Map<String, String> f) throws IOException {
        String action = String.valueOf(f.get("action"));
        String id = f.get("registrationId");
        String payload = "action=" + action + "&vendor=" + f.get("vendor") + "&registrationId=" + id;
        int errorNr = 0;
        String errorText = "";
        if (id == null || id.isEmpty() || !hash(payload + salts.getProperty("push")).equals(f.get("hash"))) {
            errorNr = 2;
            errorText = "invalid hash";
        } else if (action.equals("add") && !registrations.add(id)) {
            errorNr = 5;
            errorText = "device already registered";
        } else if (action.equals("remove") && !registrations.remove(id)) {
            errorNr = 5;
            errorText = "device not registered";
        } else if (!action.equals("add") && !action.equals("remove")) {
            errorNr = 3;
            errorText = "unknown action";
        }
        if (errorNr == 0) {
            sendJson(ex, "{\"status\":\"ok\"}");
        } else {
            sendJson(ex, "{\"status\":\"error\",\"errorNr\":" + errorNr + ",\"errorLine\":" + (100 + errorNr)
                    + ",\"errorFile\":\"mobiledevice.php\",\"errorText\":\"" + errorText + "\"}");
        }
    }

    private void photo(HttpExchange ex, byte[] body) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, String> fields = new HashMap<String, String>();
        String fileName = "";
        byte[] file = null;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = attribute(headers, "name");
            if (headers.contains("filename=\"")) {
                fileName = new File(attribute(headers, "filename")).getName();
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String payload = "title=" + enc(fields.get("title")) + "&description=" + enc(fields.get("description"))
                + "&uploaderName=" + enc(fields.get("uploaderName")) + "&uploaderEmail=" + enc(fields.get("uploaderEmail"))
                + "&uploaderTel=" + enc(fields.get("uploaderTel"));
        boolean valid = file != null && hash(payload + salts.getProperty("photo")).equals(fields.get("hash"));
        if (valid) {
            Files.write(new File(uploadDir, fileName).toPath(), file);
        }
        sendJson(ex, "{\"status\":\"" + (valid ? "ok" : "error") + "\",\"result\":{\"origFilename\":\"" + fileName + "\"}}");
    }

    private static String attribute(String headers, String key) {
        int start = headers.indexOf(" " + key + "=\"") + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Union backend stand-in at " + new UnionBackend(new File("stubs/backend")).start(port));
    }
}
