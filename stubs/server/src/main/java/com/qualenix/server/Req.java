// Replacement backend: one HTTP request, with its query, urlencoded form, multipart parts, JSON body and headers.
package com.qualenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Req {
    /** A business error: answered with HTTP 200 and this code/msg in the envelope. */
    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final class Part { final String name, filename, type; final byte[] data;
        Part(String name, String filename, String type, byte[] data) { this.name = name; this.filename = filename; this.type = type; this.data = data; } }

    final String method, path, host;
    final Map<String, String> params = new HashMap<>();
    final List<Part> files = new ArrayList<>();
    final HttpExchange ex;
    JsonObject json = new JsonObject();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "localhost" : h;
        parseForm(ex.getRequestURI().getRawQuery());
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] body = buf.toByteArray();
        String type = header("Content-Type").toLowerCase();
        if (body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/")) parseMultipart(body, header("Content-Type"));
        else if (type.contains("json") || body[0] == '{') {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                json = e.getAsJsonObject();
                json.entrySet().forEach(en -> { if (en.getValue().isJsonPrimitive()) params.put(en.getKey(), en.getValue().getAsString()); });
            }
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            params.put(k, v);
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }
    static String enc(String s) {
        try { return java.net.URLEncoder.encode(s, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = chunk.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = chunk.substring(0, sep), content = chunk.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename == null) params.put(name, new String(data, StandardCharsets.UTF_8));
            else {
                String ct = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                files.add(new Part(name, filename, ct.equals(head) ? "application/octet-stream" : ct.trim(), data));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    String header(String name) { String v = ex.getRequestHeaders().getFirst(name); return v == null ? "" : v; }

    String s(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
    int i(String k) { return (int) d(k); }
    long l(String k) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return (long) d(k); } }
    double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
    int page() { return Math.max(1, i("page")); }
    int size(int def) { int n = i("size"); return n > 0 ? n : def; }
    /** A comma list ("1,2,3"); empty items kept so aligned lists stay aligned. */
    List<String> list(String k) { return s(k).isEmpty() ? new ArrayList<>() : Arrays.stream(s(k).split(",", -1)).map(String::trim).collect(Collectors.toList()); }
    String base() { return "https://" + host + "/"; }

    static Fail fail(String msg) { return new Fail("1", msg); }
}
