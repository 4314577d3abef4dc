package fr.fenroren.sdk.payment.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Encrypted store for a token and its expiry date, bound to a slot ID.
 */
public class TokenStore {

    /* -- Preferences -- */
    private static final String prefsName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 9405);
    private static final String encryptedKeyName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 18363);
    private static final String tokenKeyName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 12933);
    private static final String expiryKeyName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 5316);

    /* -- Private -- */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private fr.fenroren.sdk.payment.util.DesCipher cipher;
    private String tokenKey;
    private String expiryKey;
    private String encryptedKey;

    public TokenStore(Context context)
    {
        prefs = context.getSharedPreferences(prefsName, 0);
        prefsEditor = prefs.edit();

        try {
            cipher = new fr.fenroren.sdk.payment.util.DesCipher();
            encryptedKey = cipher.encrypt(encryptedKeyName);
            tokenKey = cipher.encrypt(tokenKeyName);
            expiryKey = cipher.encrypt(expiryKeyName);
        } catch (Exception e) {
            cipher = null;
        }
    }

    /**
     * Attempts to retrieve the token stored against the provided Slot ID.
     *
     * @param slotId - String Slot ID for the token
     * @return Object[] - For the value to exist it must be stored against the same Slot ID
     *  and not expired. If these conditions are met the token and its expiry date is returned,
     *  else null
     */
    public Object[] getToken(String slotId)
    {
        if (prefs.contains(tokenKey)) {
            if (!prefs.getString(tokenKey, fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[0], 10482)).equals(cipher.encrypt(slotId))) {
                clear();
                return null;
            }
            if (prefs.contains(encryptedKey) && prefs.contains(expiryKey)) {
                long expiry = prefs.getLong(expiryKey, 0);
                if (new Date(expiry).after(new Date())) {
                    return new Object[]{cipher.decrypt(prefs.getString(encryptedKey, fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[0], 22177))),
                            new Date(prefs.getLong(expiryKey, 0))};
                } else {
                    clearExpiry();
                }
            }
        } else {
            clear();
        }
        return null;
    }

    /**
     * Replaces the existing token value and binds it to the provided Slot ID.
     *
     * @param token - String the token to store
     * @param expiry - Date the token expires
     * @param slotId - String the Slot ID the token belongs to
     */
    public void saveToken(String token, Date expiry, String slotId)
    {
        prefsEditor.putLong(expiryKey, expiry.getTime());
        prefsEditor.putString(encryptedKey, cipher.encrypt(token));
        prefsEditor.putString(tokenKey, cipher.encrypt(slotId));
        prefsEditor.commit();
    }

    /**
     * Remove the expiry date and the token value
     */
    private void clearExpiry()
    {
        prefsEditor.remove(expiryKey);
        prefsEditor.remove(encryptedKey);
        prefsEditor.commit();
    }

    /**
     * Remove the Slot ID bound to the token
     */
    private void clearTokenKey()
    {
        prefsEditor.remove(tokenKey);
        prefsEditor.commit();
    }

    /**
     * Clear the stored token value
     */
    public void clear()
    {
        clearExpiry();
        clearTokenKey();
    }
}
