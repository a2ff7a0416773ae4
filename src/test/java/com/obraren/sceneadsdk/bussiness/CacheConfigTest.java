/*
 * Checks CacheConfig.parse on three inputs: an object holding an entry list, an object holding a
 * number, and an empty object.
 */
package com.obraren.sceneadsdk.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheConfigTest {

    @Test
    public void parsesEntriesWithTheirExpiry() throws Exception {
        // the keys are hidden strings: with the stand-in each of them is "", so one key holds the entry list
        JSONObject entry = new JSONObject().put("", "home");
        // The list's non-object element "skip" is dropped, which leaves one entry.
        CacheConfig config = CacheConfig.parse(new JSONObject().put("", new JSONArray().put(entry).put("skip")));
        assertEquals(1, config.getEntries().size());
        assertEquals("home", config.getEntries().get(0).name);
        // An entry that gives no expiry of its own gets 3,600,000 ms, one hour.
        assertEquals(3_600_000L, config.getEntries().get(0).expireMillis);
        assertEquals(0L, config.getExpireMillis());

        // A plain number is read as seconds, so 90 gives 90,000 ms, and the entries come back as
        // an empty list.
        CacheConfig timed = CacheConfig.parse(new JSONObject().put("", 90));
        assertEquals(0, timed.getEntries().size());
        assertEquals(90_000L, timed.getExpireMillis());

        // With nothing to read, the entries stay null and the expiry stays 0.
        CacheConfig empty = CacheConfig.parse(new JSONObject());
        assertNull(empty.getEntries());
        assertEquals(0L, empty.getExpireMillis());
    }
}
