package store;

import com.melvirex.lenovo.data.GameDataContract;
import com.melvirex.lenovo.data.GameInfo;
import com.melvirex.lenovo.data.GamePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The games a notification has already suggested: the game hall's list (GameDataContract) and,
 * where no game hall keeps it, those noted in this process.
 */
public class NotifiedGameStore {
    private static final List<GameInfo> notified = new ArrayList<>();

    public static synchronized List<GameInfo> getGames() {
        // The game hall's list comes first, then the local games it lacks. contains uses
        // GameInfo's equals, and because games grows as it goes, a game noted twice locally
        // appears once.
        List<GameInfo> games = ShownGameStore.query(GameDataContract.getNotifiUri());
        for (GameInfo game : notified) {
            if (!games.contains(game)) {
                games.add(game);
            }
        }
        return games;
    }

    public static synchronized void add(GameInfo game) {
        // Kept locally before the insert, so the game counts in this process even when no game
        // hall takes it.
        notified.add(game);
        try {
            GamePrefs.GetContext().getContentResolver().insert(GameDataContract.getNotifiUri(), GameDataContract.toContentValues(game));
        } catch (RuntimeException e) {
            // No game hall to keep it: the list in this process stands.
        }
    }
}
