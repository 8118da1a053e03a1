// Part of the server stand-in (see StubServer): one API request, its fields as the app sends them
// (a form post with the param class's field names, lists as loopj writes them "key[0]=..", a
// multipart post when a field is a file, or the one JSON post) and who sent it.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Req {

    static final String COOKIE = "OASESSION";

    /** A file part of a multipart post. */
    static final class Part {
        final String name;
        final String type;
        final byte[] bytes;

        Part(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Field names match case-insensitively: the JSON post spells them as its getters do. */
    final Map<String, Object> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, Part> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    String cookie;
    String newSession;
    JSONObject acc;
    JSONObject ent;
    JSONObject emp;

    static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type != null ? type : "";
        if (type.startsWith("multipart/form-data")) {
            r.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/json")) {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (json != null) {
                r.fields.putAll(json);
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.add(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) {
                        r.cookie = kv[1];
                    }
                }
            }
        }
        return r;
    }

    /** "key", "key[]" and "key[n]" all name the field key; more than one value makes a list. */
    @SuppressWarnings("unchecked")
    private void add(String name, String value) {
        int bracket = name.indexOf('[');
        if (bracket > 0 && name.endsWith("]")) {
            name = name.substring(0, bracket);
            Object old = fields.get(name);
            List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>();
            if (old != null && !(old instanceof List)) {
                list.add(old);
            }
            list.add(value);
            fields.put(name, list);
        } else if (fields.containsKey(name)) {
            Object old = fields.get(name);
            List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>(List.of(old));
            list.add(value);
            fields.put(name, list);
        } else {
            fields.put(name, value);
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    String partType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            partType = line.substring(13).trim();
                        }
                    }
                    files.put(name, new Part(filename, partType, content));
                } else {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String attribute) {
        String marker = " " + attribute + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + attribute + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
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

    /**
     * Who sends this: BelongUniqueAccount ("<account>_<enterprise code>", the code empty in personal
     * mode) names the account and the enterprise; the session cookie set at login must belong to that
     * account. A client without cookies (the device-log client) is let through while the account has
     * a session. Returns the failure to answer with, or null.
     */
    StubServer.Result identify(Store store) {
        JSONObject session = cookie != null ? store.one("Session", "Token", cookie) : null;
        String unique = s("BelongUniqueAccount");
        if (unique != null && unique.lastIndexOf('_') > 0) {
            int cut = unique.lastIndexOf('_');
            acc = store.one("Account", "Phone", unique.substring(0, cut));
            String code = unique.substring(cut + 1);
            ent = code.isEmpty() ? null : store.one("Enterprise", "Code", code);
        } else if (session != null) {
            acc = store.one("Account", "AccountID", session.get("AccountID"));
            ent = store.one("Enterprise", "ID", session.get("EnterpriseID"));
        }
        if (acc == null) {
            return new StubServer.Result(-9, "登录已失效，请重新登录", null);
        }
        if (cookie != null && store.one("Revoked", "Token", cookie) != null) {
            return new StubServer.Result(-7, "密码已修改，请重新登录", null);
        }
        boolean known = session != null ? Api.same(session.get("AccountID"), acc.get("AccountID"))
                : cookie == null && store.one("Session", "AccountID", acc.get("AccountID")) != null;
        if (!known) {
            return new StubServer.Result(-9, "登录已失效，请重新登录", null);
        }
        if (ent != null) {
            emp = Api.employee(ent.getIntValue("ID"), acc.getIntValue("AccountID"));
            if (emp == null) {
                return new StubServer.Result(-30, "您已不是该企业的员工", null);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ fields

    String s(String name) {
        Object v = fields.get(name);
        if (v instanceof List) {
            List<?> list = (List<?>) v;
            return list.isEmpty() ? null : String.valueOf(list.get(0));
        }
        return v == null ? null : String.valueOf(v);
    }

    /** The field, or "" when it was not sent. */
    String str(String name) {
        String v = s(name);
        return v == null ? "" : v;
    }

    int i(String name, int otherwise) {
        String v = s(name);
        try {
            return v == null || v.isEmpty() ? otherwise : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    int i(String name) {
        return i(name, 0);
    }

    double d(String name) {
        String v = s(name);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean b(String name) {
        String v = s(name);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    List<String> list(String name) {
        Object v = fields.get(name);
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                out.add(String.valueOf(o));
            }
        } else if (v != null && !String.valueOf(v).isEmpty()) {
            out.add(String.valueOf(v));
        }
        return out;
    }

    JSONArray array(String name) {
        Object v = fields.get(name);
        return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
    }

    Part file(String name) {
        return files.get(name);
    }

    int skip() {
        return Math.max(0, i("skip", 0));
    }

    int rows() {
        return i("rows", 10) > 0 ? i("rows", 10) : 10;
    }

    // ------------------------------------------------------------------ who

    int accountId() {
        return acc.getIntValue("AccountID");
    }

    int entId() {
        return ent != null ? ent.getIntValue("ID") : 0;
    }

    String uid() {
        return acc.getString("UID");
    }
}
