/*
 * Checks that AdRequestFactory puts the configured request agent on both kinds of request and
 * attaches the config's extras as AdMob network extras.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import g7.AdRequestConfig;

@RunWith(RobolectricTestRunner.class)
public class AdRequestFactoryTest {
    @Test
    public void everyRequestCarriesTheAgentAndTheAdMobExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        AdRequestFactory factory = new AdRequestFactory(new AdRequestConfig("snake-agent", extras));

        // The ad string passed in must come back unchanged on the request.
        AdRequest request = factory.buildWithAdString("ad-string");
        assertEquals("snake-agent", request.getRequestAgent());
        assertEquals("ad-string", request.getAdString());
        // assertSame requires the very Bundle given to the config, not an equal copy.
        assertSame(extras, request.getNetworkExtrasBundle(AdMobAdapter.class));
        // build() without an ad string still carries the agent.
        assertEquals("snake-agent", factory.build().getRequestAgent());
    }
}
