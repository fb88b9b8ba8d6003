/*
 * Holds the notification config parsed from a bundled JSON asset. Until init succeeds, the field
 * holds a default-constructed config.
 */
package store;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.melvirex.lenovo.data.GamePrefs;
import com.melvirex.lenovo.notification.NotificationServiceDatas;

import util.LogUtil;
import v6.AssetReader;

/** The notification texts by group, loaded from the asset the app ships under GamePrefs.GAME_NOTIFICATION_DATA. */
public class NotificationStore {
    public static NotificationServiceDatas config = new NotificationServiceDatas();

    public static synchronized void init(Context context) {
        try {
            String text = AssetReader.readAsset(context, GamePrefs.GAME_NOTIFICATION_DATA + ".json");
            // The field is replaced only when reading and parsing both succeed; an exception is
            // logged and the previous object is kept.
            config = JSON.parseObject(text, NotificationServiceDatas.class);
        } catch (Exception e) {
            LogUtil.logException("nf_common_push_lib", e);
        }
    }
}
