/*
 * Stand-in for the request library's HTTP connection (not served by any registry). It really sends
 * the request with HttpURLConnection: GET or POST, form parameters, headers, user agent and
 * multipart files. When the system property evg.backend is set (e.g. http://127.0.0.1:8080),
 * it replaces the scheme, host and port of every URL, so requests reach the backend stand-in.
 */
package com.a.a.c;

import android.content.Context;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class b {

    public enum b_2 { GET, POST }

    /** Answer of a call: headers (names in any case) and body. */
    public static class a {
        public final Map<String, List<String>> a;
        public final String b;

        public a(Map<String, List<String>> headers, String body) {
            this.a = headers;
            this.b = body;
        }
    }

    private final String url;
    private b_2 method = b_2.GET;
    private final List<Pair<String, String>> parameters = new ArrayList<Pair<String, String>>();
    private final List<Pair<String, String>> files = new ArrayList<Pair<String, String>>();
    private Map<String, String> headers = new TreeMap<String, String>();
    private String userAgent;

    public b(Context context, String url) {
        this.url = url;
    }

    public void a(b_2 method) {
        this.method = method;
    }

    public void a(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            parameters.add(new Pair<String, String>(e.getKey(), e.getValue()));
        }
    }

    public void a(List<Pair<String, String>> params) {
        parameters.addAll(params);
    }

    public void a(String userAgent) {
        this.userAgent = userAgent;
    }

    public void b(Map<String, String> headers) {
        this.headers = headers;
    }

    /** Files to send as multipart parts: part name and file path. */
    public void b(List<Pair<String, String>> files) {
        this.files.addAll(files);
    }

    static String target(String url) {
        String backend = System.getProperty("evg.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        int hostEnd = url.indexOf('/', url.indexOf("//") + 2);
        return backend + (hostEnd < 0 ? "/" : url.substring(hostEnd));
    }

    private static String encode(List<Pair<String, String>> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Pair<String, String> p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.first, "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.second == null ? "" : p.second, "UTF-8"));
        }
        return sb.toString();
    }

    public a a() throws com.a.a.a.a {
        try {
            String query = encode(parameters);
            String address = target(url);
            if (method == b_2.GET && !query.isEmpty()) {
                address += (address.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
            con.setRequestMethod(method.name());
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getValue() != null) {
                    con.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (userAgent != null && !userAgent.isEmpty()) {
                con.setRequestProperty("User-Agent", userAgent);
            }
            if (method == b_2.POST) {
                con.setDoOutput(true);
                byte[] body;
                if (files.isEmpty()) {
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    body = query.getBytes(StandardCharsets.UTF_8);
                } else {
                    String boundary = "----evg" + System.nanoTime();
                    con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipart(boundary);
                }
                try (OutputStream out = con.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = con.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new com.a.a.a.a("HTTP " + status + " for " + address, status);
            }
            Map<String, List<String>> responseHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : con.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    responseHeaders.put(h.getKey(), h.getValue());
                }
            }
            try (InputStream in = con.getInputStream()) {
                return new a(responseHeaders, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new com.a.a.a.a(e);
        }
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Pair<String, String> p : parameters) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.first
                    + "\"\r\n\r\n" + (p.second == null ? "" : p.second) + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (Pair<String, String> f : files) {
            File file = new File(f.second);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.first
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(Files.readAllBytes(file.toPath()));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
