// Part of the server stand-in (see StubServer): the state it keeps in memory. Each top-level array
// of stubs/server/seed.json is a table of records; the tables that the requests fill (sessions,
// codes, applications, notices, punches, groups, files...) start empty. Stored files are kept by key.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    /** stubs/server/ seen from the working directory (the project root, or app/ under Maven). */
    static Path home() {
        for (String dir : new String[]{"stubs/server", "../stubs/server"}) {
            Path p = Paths.get(dir, "seed.json");
            if (Files.isRegularFile(p)) {
                return p.getParent();
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
    }

    static Store load() {
        try {
            Path home = home();
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(home.resolve("seed.json")),
                    StandardCharsets.UTF_8), Feature.OrderedField);
            Store store = new Store();
            for (String table : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(table);
                List<JSONObject> list = store.t(table);
                for (int i = 0; i < rows.size(); i++) {
                    list.add(rows.getJSONObject(i));
                }
            }
            for (JSONObject f : store.t("StoredFile")) {
                store.putFile(f.getString("Key"), Files.readAllBytes(home.resolve(f.getString("File"))), f.getString("Type"));
            }
            return store;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    List<JSONObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject one(String table, String field, Object value) {
        for (JSONObject row : t(table)) {
            if (Api.same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    List<JSONObject> all(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : t(table)) {
            if (Api.same(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds a record with the next free number in its id field; returns it. */
    JSONObject insert(String table, String idField, JSONObject row) {
        int max = 0;
        for (JSONObject r : t(table)) {
            max = Math.max(max, r.getIntValue(idField));
        }
        row.put(idField, max + 1);
        t(table).add(row);
        return row;
    }

    void putFile(String key, byte[] bytes, String type) {
        files.put(key, bytes);
        fileTypes.put(key, type);
    }
}
