package g7;

import android.os.Bundle;

/** What every ad request carries: the request agent and the AdMob network extras. */
public class AdRequestConfig {
    private final String requestAgent;
    private final Bundle networkExtras;

    public AdRequestConfig(String requestAgent, Bundle networkExtras) {
        this.requestAgent = requestAgent;
        this.networkExtras = networkExtras;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    /**
     * Returns the stored Bundle itself, so changes made to it reach every later request that uses
     * this config.
     */
    public Bundle getNetworkExtras() {
        return networkExtras;
    }
}
