package fr.fenroren.sdk.payment.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Encrypted store for a single integer, bound to a key.
 */
public class IntStore
{
    /* -- Preferences -- */
    // The key name for the shared preferences
    private static final String prefsName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 22165);
    private static final String valueKeyName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 21677);
    private static final String checkKeyName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 18917);

    /* -- Private -- */
    // Preferences storage
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private fr.fenroren.sdk.payment.util.DesCipher cipher;
    private String valueKey;
    private String checkKey;

    public IntStore(Context context)
    {
        prefs = context.getSharedPreferences(prefsName, 0);
        prefsEditor = prefs.edit();

        try {
            cipher = new fr.fenroren.sdk.payment.util.DesCipher();
            valueKey = cipher.encrypt(valueKeyName);
            checkKey = cipher.encrypt(checkKeyName);
        } catch (Exception e) {
            cipher = null;
        }
    }

    /**
     * Attempts to retrieve the integer stored against the provided key.
     *
     * @param key - String The key for the integer
     * @return int - For the value to exist it must be stored against the same key, else -1
     */
    public int getInt(String key)
    {
        if (prefs.contains(checkKey)) {
            if (!prefs.getString(checkKey, fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[0], 8889)).equals(cipher.encrypt(key))) {
                clear();
                return -1;
            }

            if (prefs.contains(valueKey)) {
                String decypted = cipher.decrypt(prefs.getString(valueKey, fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[0], 34288)));
                return Integer.parseInt(decypted);
            }
        } else {
            clear();
        }
        return -1;
    }

    /**
     * Store the integer
     *
     * @param value - int
     * @param key - String
     */
    public void saveInt(int value, String key)
    {
        prefsEditor.putString(valueKey, cipher.encrypt(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[0], 876) + value));
        prefsEditor.putString(checkKey, cipher.encrypt(key));
        prefsEditor.commit();
    }

    /**
     * Clear the value
     */
    private void clearValue()
    {
        prefsEditor.remove(valueKey);
        prefsEditor.commit();
    }

    /**
     * Clear the key
     */
    private void clearCheck()
    {
        prefsEditor.remove(checkKey);
        prefsEditor.commit();
    }

    /**
     * Clear the stored objects
     */
    public void clear()
    {
        clearValue();
        clearCheck();
    }
}
