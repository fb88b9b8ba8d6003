/*
 * Builds AdMob ad requests that carry the request agent and the AdMobAdapter network-extras bundle
 * from one shared config. Both build methods start from newBuilder, so those settings are in place
 * before per-request additions such as an ad string.
 */
package app.ads;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import g7.AdRequestConfig;

public class AdRequestFactory {
    private AdRequestConfig config;

    public AdRequestFactory(AdRequestConfig config) {
        this.config = config;
    }

    public AdRequest build() {
        return newBuilder().build();
    }

    public AdRequest buildWithAdString(String adString) {
        AdRequest.Builder builder = newBuilder();
        return builder.setAdString(adString).build();
    }

    public AdRequest.Builder newBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder()
                .setRequestAgent(config.getRequestAgent());
        builder.addNetworkExtrasBundle(AdMobAdapter.class, config.getNetworkExtras());
        return builder;
    }
}
