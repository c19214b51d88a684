package org.bukkit.configuration;

import java.util.*;

/** Bukkit API stand-in: a section of values by dotted path, nested sections in insertion order. */
public class MemorySection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
    }

    /** Sets the value at the path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            if (!(map.get(head) instanceof MemorySection) && value != null) {
                map.put(head, new MemorySection());
            }
            if (map.get(head) instanceof MemorySection) {
                ((MemorySection) map.get(head)).set(path.substring(dot + 1), value);
            }
        } else if (value instanceof Map) {
            MemorySection section = new MemorySection();
            section.fill((Map<?, ?>) value);
            map.put(path, section);
        } else if (value != null) {
            map.put(path, value);
        } else {
            map.remove(path);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Every list item becomes a string here, nulls and maps included; Bukkit keeps only strings
     * and primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /** Sets each entry of a map read from YAML; keys such as y coordinates become strings. */
    protected void fill(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            set(String.valueOf(entry.getKey()), entry.getValue());
        }
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
        }
        return values;
    }
}
