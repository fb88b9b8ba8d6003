/*
 * Checks NFBundle under Robolectric: putValue should parse its string value into the type named by
 * the key's suffix and store it under the key with that suffix removed, and a bundle obtained
 * after reset should be empty.
 */
package com.nf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NFBundleTest {
    @Test
    public void putValueStoresByTheKeysTypeSuffix() {
        NFBundle nfBundle = NFBundle.of("name", "snake");
        nfBundle.putValue("level_int", "3");
        // 9000000000 exceeds the int maximum of 2147483647, so this assertion holds only if the
        // _long suffix really stores a long.
        nfBundle.putValue("score_long", "9000000000");
        nfBundle.putValue("ratio_double", "0.5");
        nfBundle.putValue("vip_bool", "true");
        Bundle bundle = nfBundle.getBundle();
        assertEquals("snake", bundle.getString("name"));
        assertEquals(3, bundle.getInt("level"));
        assertEquals(9000000000L, bundle.getLong("score"));
        assertEquals(0.5, bundle.getDouble("ratio"), 0);
        assertTrue(bundle.getBoolean("vip"));
    }

    @Test
    public void aResetBundleComesBackEmpty() {
        NFBundle nfBundle = NFBundle.persistentOf("k", "v");
        nfBundle.reset();
        NFBundle again = NFBundle.obtain();
        assertTrue(again.getBundle().isEmpty());
    }
}
