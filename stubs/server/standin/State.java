/*
 * Part of the stand-in server (see StandInServer): its whole state, in memory. Each kind of thing
 * (users, meetings, posts, circles, ...) is a table of rows; a row is a map of the JSON fields that
 * the app reads. The seed files beside this file (Routes.SEEDS) give the rows that a new server
 * starts with.
 */
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class State {

    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** token -> user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** uploaded files by id */
    public final Map<String, Req.Upload> uploads = new HashMap<>();
    private long nextId = 1000;

    State() {
        for (String name : Routes.SEEDS) {
            seed(name);
        }
    }

    private void seed(String name) {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> seed = StandInServer.GSON.fromJson(r,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                List<Map<String, Object>> rows = table(e.getKey());
                for (Map<String, Object> row : e.getValue()) {
                    // Gson reads JSON numbers as doubles; whole ones are kept as longs.
                    for (Map.Entry<String, Object> f : row.entrySet()) {
                        if (f.getValue() instanceof Double && ((Double) f.getValue()) % 1 == 0) {
                            f.setValue(((Double) f.getValue()).longValue());
                        }
                    }
                    rows.add(row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read " + name, e);
        }
    }

    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** Adds a row, giving it an "id" when it has none; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (row.get("id") == null) {
            row.put("id", newId());
        }
        table(table).add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Rows whose field equals the value (compared as text). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        return where(table, row -> value != null && String.valueOf(value).equals(String.valueOf(row.get(field))));
    }

    public Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Map<String, Object> byId(String table, Object id) {
        return first(table, "id", id);
    }

    public synchronized boolean delete(String table, Predicate<Map<String, Object>> test) {
        return table(table).removeIf(test);
    }

    /** Logs a user in: a new token that stands for the user from now on. */
    public String login(Map<String, Object> user) {
        String token = "Bearer " + UUID.randomUUID();
        tokens.put(token, String.valueOf(user.get("id")));
        return token;
    }

    public Map<String, Object> userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    /** Keeps an uploaded file; returns the path (relative to the base URL) that serves it back. */
    public String store(Req.Upload upload) {
        String id = newId();
        uploads.put(id, upload);
        String name = upload.fileName == null || upload.fileName.isEmpty() ? "file" : upload.fileName;
        return "files/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
