/*
 * Part of the backend stand-in (see BackendServer): its in-memory data, tables of rows, seeded from
 * the files of stubs/server/seed/.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> nextId = new LinkedHashMap<>();

    /** A store holding the rows of every seed/*.json file, in file-name order. */
    @SuppressWarnings("unchecked")
    static Store seeded() {
        Store store = new Store();
        File[] seeds = new File(BackendServer.ROOT, "seed").listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds == null) {
            throw new IllegalStateException("no seed folder under " + new File(BackendServer.ROOT).getAbsolutePath());
        }
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            try {
                Map<String, List<Map<String, Object>>> data = BackendServer.JSON.readValue(seed, Map.class);
                for (Map.Entry<String, List<Map<String, Object>>> t : data.entrySet()) {
                    for (Map<String, Object> row : t.getValue()) {
                        store.insert(t.getKey(), new LinkedHashMap<>(row));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + seed.getAbsolutePath(), e);
            }
        }
        return store;
    }

    /** Adds a row; a row without "id" gets the table's next id. Returns the row. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        int next = nextId.getOrDefault(table, 1);
        Object id = row.get("id");
        if (id == null) {
            row.put("id", next);
            id = next;
        }
        if (id instanceof Number && ((Number) id).intValue() >= next) {
            next = ((Number) id).intValue() + 1;
        }
        nextId.put(table, next);
        rows(table).add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    public synchronized List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) {
            if (where.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized Map<String, Object> first(String table, Predicate<Map<String, Object>> where) {
        for (Map<String, Object> row : rows(table)) {
            if (where.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The row whose column equals the value, compared as text. */
    public Map<String, Object> by(String table, String column, Object value) {
        String v = String.valueOf(value);
        return first(table, r -> v.equals(String.valueOf(r.get(column))));
    }

    public synchronized int delete(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> rows = rows(table);
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }
}
