package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks that AppConfig's switch, flags and cached value read back what was set, starting from
 * false on a fresh Robolectric app. It also checks that isConfigured turns true once setEnabled
 * has been called, even with false.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void keepsFlagsSwitchAndValueInPreferences() {
        assertFalse(AppConfig.getSwitch());
        AppConfig.setSwitch(true);
        assertTrue(AppConfig.getSwitch());
        AppConfig.setLegacyFlag(true);
        assertTrue(AppConfig.getLegacyFlag());
        AppConfig.setFlag(true);
        assertTrue(AppConfig.getFlag());

        assertFalse(AppConfig.isConfigured());
        AppConfig.setEnabled(false);
        assertTrue(AppConfig.isConfigured());
        assertFalse(AppConfig.isEnabled());

        AppConfig.setCachedValue("group-b");
        assertEquals("group-b", AppConfig.getCachedValue());
    }
}
