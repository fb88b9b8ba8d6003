/*
 * Reads a bundled text file whole and decodes it as UTF-8, either by asset path or by res/raw
 * resource id.
 */
package v6;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a shipped text file whole, from the assets or from res/raw. */
public class AssetReader {
    public static String readAsset(Context context, String name) throws IOException {
        // try-with-resources closes the stream even when the read fails, and the IOException still
        // reaches the caller.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String readRaw(Context context, int id) throws IOException {
        try (InputStream in = context.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
