/*
 * Holds the game groups parsed from a bundled JSON asset. load replaces the list and getGroups
 * returns it; both are synchronized on the class.
 */
package store;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.melvirex.lenovo.data.GameGroup;
import com.melvirex.lenovo.data.GamePrefs;

import java.util.ArrayList;
import java.util.List;

import util.LogUtil;
import v6.AssetReader;

/** The games to suggest, by group, from the list the app ships under GamePrefs.GAME_DATA. */
public class GameGroupStore {
    private static List<GameGroup> groups = new ArrayList<>();

    public static synchronized List<GameGroup> getGroups() {
        return groups;
    }

    public static synchronized void load(Context context) {
        try {
            // If reading or parsing throws, the exception is logged and the previous list stays,
            // which is empty until a load succeeds.
            groups = JSON.parseArray(AssetReader.readAsset(context, GamePrefs.GAME_DATA + ".json"), GameGroup.class);
        } catch (Exception e) {
            LogUtil.logException("nf_common_push_lib", e);
        }
    }
}
