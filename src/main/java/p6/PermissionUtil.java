/*
 * Requests only the permissions that are not yet granted. It then reports the result to Unity as a
 * JSON map from each permission to a granted flag.
 */
package p6;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.nf.service.UnitySendMessage;

import java.util.ArrayList;
import java.util.List;

/** Asks for the permissions the game needs; the answer, permission by permission, goes to Unity. */
public class PermissionUtil {
    /**
     * If every permission is already held, no prompt appears and the result is reported right
     * away. A new int array is all zeros, which equals PERMISSION_GRANTED, so every permission
     * reports true.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            int[] granted = new int[permissions.length];
            onRequestPermissionsResult(activity, requestCode, permissions, granted);
        } else {
            // Only the missing subset is requested, so the system's answer covers just those
            // permissions.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The ordered JSONObject keeps the keys in request order. If the two arrays differ in
        // length, the loop stops at the shorter one.
        JSONObject result = new JSONObject(true);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        UnitySendMessage.PermissionsFinish(result.toJSONString());
    }
}
