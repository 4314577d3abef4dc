/*
 * Exercises the SDK's storage on Robolectric's application context. PreferenceStore keeps a type
 * and bundle values that a second instance on the same context reads back. IntStore and TokenStore
 * return their defaults of -1 and null. ConfigCache loads defaults into ConfigKeys' static
 * settings and lays downloaded Properties over them. ConfigKeys' export, apply and load calls
 * round-trip those settings.
 */
package fr.fenroren.sdk.payment.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.fenroren.sdk.payment.background.ConfigKeys;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void preferencesKeepTheScreenStateAndTheBundleSettings() {
		PreferenceStore store = new PreferenceStore(context);
		// A store with nothing saved reports type -1.
		assertEquals(-1, store.getType());
		store.saveType(26);
		Bundle settings = new Bundle();
		settings.putString("product", "p1");
		settings.putInt("count", 3);
		settings.putBoolean("auto", true);
		// The long entry, read back through getInt, gives the missing-value default of -1.
		settings.putLong("skipped", 1L);
		store.saveBundle(settings);

		// A new instance on the same context sees the saved values, so they are persisted and not
		// held in the first object.
		PreferenceStore reread = new PreferenceStore(context);
		assertEquals(26, reread.getType());
		assertEquals("p1", reread.getString("product"));
		assertEquals(3, reread.getInt("count"));
		assertTrue(reread.getBoolean("auto"));
		assertEquals(-1, reread.getInt("skipped"));
	}

	@Test
	public void encryptedStoresHoldNothingWithoutTheirCipher() {
		// the cipher's algorithm and key are hidden strings (empty), so no DES cipher is built
		assertEquals(-1, new IntStore(context).getInt("208011234567890"));
		// For the same key, TokenStore gives null, just as IntStore gives -1.
		assertNull(new TokenStore(context).getToken("208011234567890"));
	}

	@Test
	public void downloadedSettingsOverrideTheDefaultsAndRoundTrip() throws Exception {
		ConfigCache cache = new ConfigCache();
		cache.load(context);
		// After load, the retry-count default reads "3" through ConfigKeys' static lookup.
		assertEquals("3", ConfigKeys.getText(ConfigKeys.RETRY_COUNT));
		Properties downloaded = new Properties();
		downloaded.setProperty("SAMPLE_SETTING", "v1");
		cache.update(downloaded);
		assertEquals("v1", ConfigKeys.getText("SAMPLE_SETTING"));

		// The exported bytes snapshot the settings while SAMPLE_SETTING is still "v1".
		byte[] saved = ConfigKeys.exportConfig();
		downloaded.setProperty("SAMPLE_SETTING", "v2");
		// applyConfig returns true when the properties change a value.
		assertTrue(ConfigKeys.applyConfig(downloaded));
		assertEquals("v2", ConfigKeys.getText("SAMPLE_SETTING"));
		// Loading the exported text restores "v1", overwriting the applied "v2".
		ConfigKeys.loadConfig(new String(saved, "UTF-8"));
		assertEquals("v1", ConfigKeys.getText("SAMPLE_SETTING"));
		// Empty Properties change nothing, so applyConfig returns false.
		assertFalse(ConfigKeys.applyConfig(new Properties()));
	}
}
