package fr.fenroren.sdk.payment.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Set;

/**
 * Preferences data store for a type value and the settings of a Bundle.
 */
public class PreferenceStore
{
    /* -- Preferences -- */
    // The key name for the shared preferences
    private static final String prefsName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 12127);
    private static final String typeKey = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 33730);

    /* -- Private -- */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public PreferenceStore(Context context)
    {
        prefs = context.getSharedPreferences(prefsName, 0);
        prefsEditor = prefs.edit();
    }

    /**
     * Records the type.
     *
     * @param type - int
     */
    public void saveType(int type)
    {
        prefsEditor.putInt(typeKey, type);
        prefsEditor.commit();
    }

    /**
     * Saves the supported types of the Bundle (Boolean, Integer, Float and String values).
     *
     * @param args - Bundle of arguments to store
     */
    public void saveBundle(Bundle args)
    {
        // Keep the stored type before putting the settings
        int type = getType();
        prefsEditor.putInt(typeKey, type);

        if (args != null && args.size() > 0) {
            Set<String> keys = args.keySet();
            for (String key : keys) {
                if (args.get(key) instanceof Boolean) {
                    prefsEditor.putBoolean(key, args.getBoolean(key));
                } else if (args.get(key) instanceof Integer) {
                    prefsEditor.putInt(key, args.getInt(key));
                } else if (args.get(key) instanceof Float) {
                    prefsEditor.putFloat(key, args.getFloat(key));
                } else if (args.get(key) instanceof String) {
                    prefsEditor.putString(key, args.getString(key));
                }
            }
        }
        prefsEditor.commit();
    }

    /**
     * @return int - The type of the preferences currently stored, -1 if none
     * @see #saveBundle(Bundle)
     */
    public int getType()
    {
        return prefs.getInt(typeKey, -1);
    }

    /**
     * @param key - String of preference to retrieve
     * @return boolean - the stored value, false if absent
     */
    public boolean getBoolean(String key)
    {
        return prefs.getBoolean(key, false);
    }

    /**
     * @param key - String of preference to retrieve
     * @return int - the stored value, -1 if absent
     */
    public int getInt(String key)
    {
        return prefs.getInt(key, -1);
    }

    /**
     * @param key - String of preference to retrieve
     * @return String - String version of preference to retrieve
     */
    public String getString(String key)
    {
        return prefs.getString(key, fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[0], 14330));
    }
}
