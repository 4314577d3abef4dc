package fr.fenroren.sdk.payment.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Debug;

import fr.fenroren.sdk.payment.PaymentManager;
import fr.fenroren.sdk.payment.background.ConfigKeys;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

/**
 * Storage for the cached configuration file
 */
public class ConfigCache {

    /** -- Properties -- */
    // File name for the cached configuration
    private static final String configFileName = fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 1343);
    // Duration in ms to cache the configuration
    private int cacheDurationMillis;

    // Private application directory and external storage directory
    private File cacheDir;
    private File externalCacheDir;

    /**
     * Sets up the paths to the internal and external cache
     * @param context - Application context
     * When no cache exists and the configuration in assets can be applied, that one is used.
     * Otherwise the cached configuration is loaded, falling back to the one in assets.
     */
    public void load(Context context)
    {
        cacheDir = context.getDir(fr.fenroren.sdk.payment.debugging.DebugGuard.decodeString(new byte[]{}, 9916) + PaymentManager.BASE_URL_TEMPLATE, Context.MODE_PRIVATE);
        externalCacheDir = new File(fr.fenroren.sdk.payment.util.FileStorage.externalStoragePath()
                + fr.fenroren.sdk.payment.monitoring.DebugMonitor.decodeString(new byte[]{}, 16082) + PaymentManager.BASE_URL_TEMPLATE
                + fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 25952));

        if (!hasExternalCache() && !hasInternalCache() && ConfigKeys.applyConfig(loadAssetConfig(context))) {
            resetCacheDuration();
            return;
        }

        resetCacheDuration();
        // If the cached config can't be read, use the one from assets
        if (loadCachedConfig() == false) {
            ConfigKeys.applyConfig(loadAssetConfig(context));
        }
    }

    public static int getDebugState()
    {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    /**
     * Checks cached configuration file exists and is valid. Calls internal or external
     * validity methods
     * @return bool - true when cached configuration file doesn't exist, or has expired
     */
    public boolean isOutdated()
    {
        if (hasExternalCache()) {
            return !isExternalCacheValid();
        } else if (hasInternalCache()) {
            return !isInternalCacheValid();
        }
        return true;
    }

    /**
     * Checks the internal cached configuration file exists
     * @return bool - true when cached configuration file exists
     */
    private boolean hasInternalCache()
    {
        fr.fenroren.sdk.payment.util.FileStorage.setBaseDirectory(cacheDir);
        return fr.fenroren.sdk.payment.util.FileStorage.fileExists(configFileName);
    }

    /**
     * Checks the internal cached configuration file is valid
     * @return bool - true when cached configuration file has not expired
     * @see #cacheDurationMillis
     */
    private boolean isInternalCacheValid()
    {
        fr.fenroren.sdk.payment.util.FileStorage.setBaseDirectory(cacheDir);
        return new Date().getTime() - fr.fenroren.sdk.payment.util.FileStorage.getLastModified(configFileName) < cacheDurationMillis;
    }

    /**
     * Checks the external cached configuration file exists
     * @return bool - true when cached configuration file exists
     */
    private boolean hasExternalCache()
    {
        fr.fenroren.sdk.payment.util.FileStorage.setBaseDirectory(externalCacheDir);
        return fr.fenroren.sdk.payment.util.FileStorage.fileExists(configFileName);
    }

    /**
     * Checks the external cached configuration file is valid
     * @return bool - true when cached configuration file has not expired
     * @see #cacheDurationMillis
     */
    private boolean isExternalCacheValid()
    {
        fr.fenroren.sdk.payment.util.FileStorage.setBaseDirectory(externalCacheDir);
        return new Date().getTime() - fr.fenroren.sdk.payment.util.FileStorage.getLastModified(configFileName) < cacheDurationMillis;
    }

    /**
     * Attempts to load the cached config from the current storage directory
     * @return bool - false when the file could not be read
     */
    private boolean loadCachedConfig()
    {
        try {
            byte[] configData = fr.fenroren.sdk.payment.util.FileStorage.readFile(configFileName);
            String config = new String(configData);
            ConfigKeys.loadConfig(config);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Attempts to load the configuration properties from the asset folder
     * @param context - Application Context
     * @return Properties
     */
    private Properties loadAssetConfig(Context context)
    {
        Properties properties = new Properties();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(configFileName);
            properties.loadFromXML(inputStream);
        } catch (Exception e) {
        }
        return properties;
    }

    /**
     * Saves the configuration properties to storage
     * @param configProperties - Properties to be saved
     */
    public void update(Properties configProperties) throws FileNotFoundException, IOException
    {
        if (configProperties == null || configProperties.size() == 0)
            return;

        if (fr.fenroren.sdk.payment.util.FileStorage.hasSpaceFor(20 * 1024))
            fr.fenroren.sdk.payment.util.FileStorage.setBaseDirectory(externalCacheDir);
        else
            fr.fenroren.sdk.payment.util.FileStorage.setBaseDirectory(cacheDir);

        if (ConfigKeys.applyConfig(configProperties)) {
            resetCacheDuration();
            fr.fenroren.sdk.payment.util.FileStorage.writeFile(configFileName, ConfigKeys.exportConfig());
        }
    }

    /**
     * Resets the {@link #cacheDurationMillis} to its fixed duration
     */
    private void resetCacheDuration()
    {
        cacheDurationMillis = 8640000;
    }
}
