// Stands in for the app's backend server, its SMS gateway, the Aliyun OSS bucket uploads go to, and the H5 pages:
// a JDK HttpServer on loopback with in-memory state seeded from /server/seed.json; every lesson video is lesson.mp4.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves every request through one handler, where the order of checks decides the answer. PUTs are
 * stored by path once their security token passes. Any method on a stored path gets the stored
 * bytes back. Paths under /img/ and /video/ get fixed media. Everything else becomes an Api.Req
 * and goes to Api.page for h5/ paths or Api.call otherwise.
 */
public class TuchunServer {
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPoP5xFEmIY1TCqYfhqAAAv6LwQyuhD5QAAAABJRU5ErkJggg==");
    private final HttpServer http;
    private final Api api;
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    private TuchunServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api = new Api(baseUrl());
        http.createContext("/", this::handle);
        http.start();
    }

    public static TuchunServer start(int port) {
        try {
            return new TuchunServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Value for the app setting "oss_endpoint": a host name (the OSS SDK sends no Host for a bare IP), taken as the bucket's own domain, so uploads go to /key. */
    public String ossEndpoint() {
        return "http://localhost:" + getPort();
    }

    /** Value for the app setting "oss_cdn_endpoint": the bucket's domain, serving /key. */
    public String cdnEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The last SMS code sent to phone for type ("1" login, "2" password reset), or null. */
    public String smsCode(String phone, String type) {
        return api.code(phone, type);
    }

    /** Lets every upload security token handed out so far run out, as time does. */
    public void expireUploadTokens() {
        api.expireSts();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        TuchunServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Tuchun server at " + s.baseUrl() + "  (server_url=" + s.baseUrl() + " oss_endpoint=" + s.ossEndpoint()
                + " oss_cdn_endpoint=" + s.cdnEndpoint() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = read(ex.getRequestBody());
            // Only the security token is checked here; the request signature is never verified,
            // unlike Aliyun OSS, which refuses a PUT whose signature does not match with a 403
            // SignatureDoesNotMatch error.
            if (method.equals("PUT") && !api.stsValid(nz(ex.getRequestHeaders().getFirst("x-oss-security-token")))) {
                send(ex, 403, "application/xml", "<Error><Code>SecurityTokenExpired</Code></Error>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (method.equals("PUT")) {
                synchronized (objects) {
                    objects.put(path, body);
                    types.put(path, ex.getRequestHeaders().getFirst("Content-Type"));
                }
                String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
                ex.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", md5.substring(0, 16));
                send(ex, 200, null, new byte[0]);
                return;
            }
            synchronized (objects) {
                if (objects.containsKey(path)) {
                    send(ex, 200, types.get(path), objects.get(path));
                    return;
                }
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", read(TuchunServer.class.getResourceAsStream("lesson.mp4")));
                return;
            }
            Api.Req r = new Api.Req();
            r.token = nz(ex.getRequestHeaders().getFirst("token"));
            r.headerUid = nz(ex.getRequestHeaders().getFirst("userId"));
            form(ex.getRequestURI().getRawQuery(), r.p);
            String ct = nz(ex.getRequestHeaders().getFirst("Content-Type")), text = new String(body, StandardCharsets.UTF_8);
            if (ct.contains("json") && !text.trim().isEmpty()) {
                r.body = Api.G.fromJson(text, JsonElement.class);
                if (r.body.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : ((JsonObject) r.body).entrySet())
                        if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            } else {
                form(text, r.p);
            }
            String sub = path.substring(1);
            if (sub.startsWith("h5/")) {
                String html = api.page(sub, r);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", nz(html).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = api.call(sub, r);
                send(ex, json == null ? 404 : 200, "application/json; charset=utf-8", nz(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static void form(String s, Map<String, String> out) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }
}
