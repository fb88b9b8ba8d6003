/*
 * Fluent writer of typed values, each keyed by a Field, with one method per primitive type plus
 * objects; object values may be null, and each call returns a writer for chaining or throws
 * IOException.
 */
package app.writer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueWriter {
    @NonNull
    public ValueWriter writeBoolean(@NonNull Field f, boolean value) throws IOException;

    @NonNull
    public ValueWriter writeLong(@NonNull Field f, long value) throws IOException;

    @NonNull
    public ValueWriter writeInt(@NonNull Field f, int value) throws IOException;

    @NonNull
    public ValueWriter writeDouble(@NonNull Field f, double value) throws IOException;

    @NonNull
    public ValueWriter writeObject(@NonNull Field f, @Nullable Object value) throws IOException;
}
