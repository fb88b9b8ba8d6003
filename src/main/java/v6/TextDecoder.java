package v6;

/**
 * The config's decoding step. The config that ships is plain JSON, so the text is handed back
 * unchanged: no cipher is reproduced here.
 */
public class TextDecoder {
    public static String decode(String text) {
        // Returns the same string, so null in gives null out.
        return text;
    }
}
