/*
 * Fluent writer of text and boolean tokens; each call returns a writer for chaining and may throw
 * IOException.
 */
package app.writer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface TokenWriter {
    @NonNull
    public TokenWriter add(@Nullable String text) throws IOException;

    @NonNull
    public TokenWriter writeBoolean(boolean value) throws IOException;
}
