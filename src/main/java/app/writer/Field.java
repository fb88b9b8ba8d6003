package app.writer;

/** A named field that a ValueWriter writes a value under. */
public final class Field {
    /**
     * Fixed at construction; null or empty names are not checked.
     */
    private final String name;

    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
