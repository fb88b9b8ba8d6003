package configdata;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/** The remote config values by key; its text is the config as JSON, which Unity gets. */
public class ConfigRepo<T> {
    /**
     * Linked, so the JSON lists keys in the order they were first put. Putting a key again
     * replaces its value in place.
     */
    private final Map<String, T> values = new LinkedHashMap<>();

    public void put(String key, T value) {
        values.put(key, value);
    }

    public T get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        Map<String, String> text = new LinkedHashMap<>();
        for (Map.Entry<String, T> entry : values.entrySet()) {
            // Every value becomes text, so each JSON value is a string. A null value becomes
            // "null".
            text.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return JSON.toJSONString(text);
    }
}
