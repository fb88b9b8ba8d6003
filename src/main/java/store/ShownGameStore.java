package store;

import android.database.Cursor;
import android.net.Uri;

import com.melvirex.lenovo.data.GameDataContract;
import com.melvirex.lenovo.data.GameInfo;
import com.melvirex.lenovo.data.GamePrefs;

import java.util.ArrayList;
import java.util.List;

/** The games the player has already played: the game hall's history (GameDataContract). */
public class ShownGameStore {
    public static List<GameInfo> getGames() {
        return query(GameDataContract.getHistoryUri());
    }

    /** The games under a GameDataContract URI; none when no game hall answers for it. */
    static List<GameInfo> query(Uri uri) {
        // A fresh list on each call, so callers such as NotifiedGameStore may add to it.
        List<GameInfo> games = new ArrayList<>();
        // try-with-resources closes the cursor. A null cursor is allowed and just yields an empty
        // list.
        try (Cursor cursor = GamePrefs.GetContext().getContentResolver().query(uri, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                games.add(GameDataContract.fromCursor(cursor));
            }
        } catch (RuntimeException e) {
            // No game hall installed, or one that does not share its data.
        }
        return games;
    }
}
