package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.obraren.tool.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void keepsFlagsSwitchAndValueInPreferences() {
        // every key is a hidden string: with the stand-in all four share the key "", so each write
        // replaces the last, and a string there cannot be read as a flag
        AppConfig.setCachedValue("");
        assertEquals("unset", PrefsUtils.getString("", "unset"));
        AppConfig.setCachedValue("group-b");
        assertEquals("group-b", AppConfig.getCachedValue());
        assertEquals("group-b", PrefsUtils.getString("", null));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();

        assertFalse(AppConfig.getSwitch());
        AppConfig.setSwitch(true);
        assertTrue(AppConfig.getSwitch());
        AppConfig.setLegacyFlag(false);
        assertFalse(AppConfig.getSwitch());
        AppConfig.setFlag(true);
        assertTrue(AppConfig.getFlag());
        assertTrue(AppConfig.getLegacyFlag());

        assertFalse(AppConfig.isConfigured());
        AppConfig.setEnabled(false);
        assertTrue(AppConfig.isConfigured());
        assertFalse(AppConfig.isEnabled());
    }
}
