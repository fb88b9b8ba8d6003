package i6;

import configdata.ConfigRepo;
import configdata.ConfigValue;

/** Gets the remote config once it is fetched and active. */
public interface RemoteConfigCallback {
    /**
     * data's toString is the whole config as JSON, in key order.
     */
    void onFetched(ConfigRepo<ConfigValue> data);
}
