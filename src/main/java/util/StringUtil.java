/*
 * Null-tolerant string checks, plus a mapping from a key's name suffix to a numeric value type.
 */
package util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal, and a null against a non-null is unequal.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /**
     * The value type a key names by its suffix: 1 "_int", 2 "_long", 3 "_double", 4 "_bool",
     * 0 for a plain string.
     */
    public static int valueType(String key) {
        // Suffixes are tested in this order, and a null key throws. For example "score_int" gives
        // 1, "flag_bool" gives 4 and "name" gives 0.
        if (key.endsWith("_int")) {
            return 1;
        } else if (key.endsWith("_long")) {
            return 2;
        } else if (key.endsWith("_double")) {
            return 3;
        } else if (key.endsWith("_bool")) {
            return 4;
        }
        return 0;
    }
}
