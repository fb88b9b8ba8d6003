package configdata;

/** One remote config value, kept as the text the service gave. */
public class ConfigValue {
    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    @Override
    public String toString() {
        // The raw text, so ConfigRepo's JSON carries the value unchanged.
        return value;
    }
}
