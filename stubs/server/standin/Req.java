/*
 * Part of the stand-in server (see StandInServer): one request, with its parameters gathered from
 * the query string, a form or JSON body and multipart text parts, its uploaded files, and the user
 * that its Authorization token stands for.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

    /** One uploaded file part. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String type;
        public final byte[] data;

        public Upload(String field, String fileName, String type, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    public String method;
    /** The path without its leading slash, e.g. login/login */
    public String path;
    /** For a prefix route, what follows the prefix. */
    public String rest;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The body parsed as JSON, or null when it is not JSON. */
    public JsonElement json;
    public byte[] body;
    public String token;
    /** The server's base URL as the request reached it: http://HOST/ */
    public String baseUrl;
    private State state;

    static Req parse(HttpExchange ex, State state, byte[] body) throws Exception {
        Req r = new Req();
        r.state = state;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        r.body = body;
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        r.baseUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                r.parseMultipart(type, body);
            } else if (type.startsWith("application/x-www-form-urlencoded") && body[0] != '{') {
                // The app's interceptor (HttpManager) labels its JSON bodies as a form; those are
                // read as JSON below.
                decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else {
                try {
                    r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (Exception notJson) {
                    r.json = null;
                }
                if (r.json != null && r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            r.params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        }
        return r;
    }

    static void decodeForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private void parseMultipart(String type, byte[] body) {
        String boundary = type.replaceFirst(".*boundary=", "").replace("\"", "");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, dataStart, Math.max(0, dataEnd - dataStart));
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                String partType = headers.replaceFirst("(?s).*Content-Type:\\s*([^\\r\\n]*).*", "$1");
                files.put(name, new Upload(name, fileName, partType.contains(":") ? "application/octet-stream" : partType, data.toByteArray()));
            } else if (name != null) {
                params.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A parameter, or null. */
    public String p(String name) {
        return params.get(name);
    }

    /** A parameter that the call must have; its absence fails with the app's shape. */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new StandInServer.Fail(200, "PARAM_MISSING", "缺少参数 " + name);
        }
        return v;
    }

    /** The body as a JSON object (empty when there is none). */
    public JsonObject obj() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The user that the token stands for; a missing or unknown token fails as the app expects. */
    public Map<String, Object> user() {
        if (token == null || token.isEmpty()) {
            throw new StandInServer.Fail(401, "LOGIN_USER_NO_TOKEN", "请先登录");
        }
        Map<String, Object> u = state.userByToken(token);
        if (u == null) {
            throw new StandInServer.Fail(401, "LOGIN_TOKEN_RZXXSX", "登录信息已失效，请重新登录");
        }
        return u;
    }

    /** The user, or null when the call carries no valid token. */
    public Map<String, Object> userOrNull() {
        return token == null ? null : state.userByToken(token);
    }
}
