/*
 * Checks how ConfigService loads its JSON config under Robolectric. With the asset that the app's
 * resources name, it marks itself loaded and answers reads from the Other section. With that name
 * pointed at an absent file, it stays unloaded but still serves a config. Each test calls
 * AdDebugTools.init on the same context before it loads, and calls loadConfig before any getter.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.AdDebugTools;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {
    @Test
    public void theShippedAssetLoadsAndAnswersFromOther() {
        Context app = RuntimeEnvironment.getApplication();
        AdDebugTools.init(app);
        ConfigService config = new ConfigService();
        config.loadConfig(app);
        assertTrue(config.loaded);
        assertNotNull(config.getConfig().getJSONObject("Max"));
        assertEquals("https://www.example.com/privacy", config.getOtherString("lib_privacy_policy"));
        // Both getOtherInt and getInt are expected to give 0 for this key.
        assertEquals(0, config.getOtherInt("lib_singular_OAID"));
        assertEquals(0, config.getInt("lib_singular_OAID"));
    }

    @Test
    public void aMissingAssetFallsBackToTheRawConfig() {
        Context app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // This Resources copy is built from the app's own assets, metrics and configuration, so
        // only the config-name string differs.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.lib_google_config_name ? "missing.json" : super.getString(id);
            }
        };
        // getApplicationContext returns the wrapper itself, so code that switches to the
        // application context still sees the overridden resources.
        Context noAsset = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
        AdDebugTools.init(noAsset);
        ConfigService config = new ConfigService();
        config.loadConfig(noAsset);
        // loaded stays false, yet getConfig is non-null and has an AdScene section.
        assertFalse(config.loaded);
        assertNotNull(config.getConfig().getJSONObject("AdScene"));
        // checkLoaded is expected to return without throwing in the unloaded state.
        config.checkLoaded();
    }
}
