package listener;

import android.os.Message;

/** Gets the main-thread messages ActivityService does not handle itself. */
public interface MessageListener {
    void onMessage(Message msg);
}
