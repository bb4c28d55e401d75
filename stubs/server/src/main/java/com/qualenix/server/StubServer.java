// Replacement backend for the app (its real REST backend can't be had): serves the app, login and track bases from one root.
package com.qualenix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@code mvn -q -f stubs/server/pom.xml compile exec:java} (port: -Dserver.port, default 8080),
 * or in-process with {@link #start(int)}. Every answer is the ActionResult envelope with HTTP 200.
 * It speaks HTTPS only, as the app's client allows TLS connections alone: its self-signed certificate for
 * localhost is made once by the JDK's keytool in {@link #keystore()} (-Dserver.keystore), which clients trust
 * as their trust store (password {@link #STORE_PASSWORD}).
 */
public final class StubServer {
    interface Handler { Object handle(Req r) throws Exception; }

    /** A non-envelope answer (pictures, uploaded files, H5 pages). */
    static final class Raw { final String type; final byte[] body; final int status;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; } }

    /** Whole doubles go out as integers (59.0 -> 59), so they also fit the app's int fields. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (d, t, c) -> d == Math.rint(d) && !d.isInfinite() ? new JsonPrimitive(d.longValue()) : new JsonPrimitive(d))
            .create();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Store store = new Store();
    public static final String STORE_PASSWORD = "changeit";
    private final HttpsServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private StubServer(int port) throws IOException {
        new UserApi(store).register(this);
        new CatalogApi(store).register(this);
        new OrderApi(store).register(this);
        new MineApi(store).register(this);
        on("GET", "img/*", r -> new Raw(200, "image/png", png(r.path)));
        on("GET", "uploads/*", r -> {
            byte[] b = store.uploads.get(r.path);
            return b == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", b);
        });
        on("GET", "miniapph5/*", this::page);
        on("GET", "miniapph5/h5-app/newCustomer/*", this::page);
        http = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on this port (0 = any free port). */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new IllegalStateException("stub server: " + e, e); }
    }

    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    public Store store() { return store; }
    public String lastSmsCode(String phone) { return store.lastSmsCode(phone); }
    public String url() { return "https://localhost:" + port() + "/"; }

    /** The PKCS12 key store with the server's key and self-signed certificate. */
    public static File keystore() {
        return new File(System.getProperty("server.keystore", new File(System.getProperty("java.io.tmpdir"), "qualenix-stub-server.p12").getPath()));
    }

    private static SSLContext tls() throws IOException {
        File ks = keystore();
        try {
            if (!ks.exists()) {
                Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                        "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                        "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                        "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
                if (p.waitFor() != 0) throw new IOException("keytool failed for " + ks);
            }
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) { k.load(in, STORE_PASSWORD.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(k, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) { throw e; } catch (Exception e) { throw new IOException("TLS setup: " + e, e); }
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("server.port", 8080));
        System.out.println("Stub server on " + s.url() + " (" + s.routes.size() + " routes; certificate in " + keystore() + ")");
    }

    /** verb + path; a last segment "*" matches any one segment (ids in paths). */
    void on(String verb, String path, Handler h) { routes.put(verb + " " + path, h); }

    private Handler find(String verb, String path) {
        Handler h = routes.get(verb + " " + path);
        for (int cut = path.lastIndexOf('/'); h == null && cut > 0; cut = path.lastIndexOf('/', cut - 1))
            h = routes.get(verb + " " + path.substring(0, cut) + "/*");
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        String code = "0";
        try {
            Req r = new Req(ex);
            Handler h = find(r.method, r.path);
            Object out;
            if (h == null) { code = "404"; out = envelope(code, "no such endpoint: " + r.method + " /" + r.path, null); }
            else {
                synchronized (store) {
                    store.base = r.base();
                    try { out = h.handle(r); if (!(out instanceof Raw)) out = envelope("0", "ok", out); }
                    catch (Req.Fail f) { code = f.code; out = envelope(f.code, f.getMessage(), null); }
                }
            }
            if (out instanceof Raw) { Raw raw = (Raw) out; code = String.valueOf(raw.status); send(ex, raw.status, raw.type, raw.body); }
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            code = "500";
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope("500", "server error: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        }
    }

    private static Map<String, Object> envelope(String code, String msg, Object data) {
        Map<String, Object> m = Store.m("code", code, "msg", msg, "message", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** H5 pages named in the seed texts ("pages": name -> [title, body]); a plain page, no script. */
    @SuppressWarnings("unchecked")
    private Object page(Req r) {
        Map<String, List<String>> pages = (Map<String, List<String>>) store.texts.get("pages");
        List<String> p = pages.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (p == null) return new Raw(404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + p.get(0) + "</title></head><body><h1>" + p.get(0) + "</h1>" + p.get(1) + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 48x48 solid PNG whose colour follows from the picture's name, so different pictures look different. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode(), n = 48;
        byte[] rgb = {(byte) (80 + (h & 0x7f)), (byte) (80 + ((h >> 8) & 0x7f)), (byte) (80 + ((h >> 16) & 0x7f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) { raw.write(0); for (int x = 0; x < n; x++) raw.write(rgb); }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t); out.write(data);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
